/*
 * Registers an account by email. The user first asks for a code, which is mailed after a confirm
 * dialog. They then submit the email, the code and a password entered twice. After a server check
 * of the code, the register request is sent, and on success the screen signs in with the same
 * credentials. Validation problems and server outcomes are posted as UserSession.CodeEvent
 * integers on the EventBus, and receivedRegistEvent turns them back into toasts or into starting
 * the code countdown. The fields email, password and encryptedPassword carry input between the
 * click handler, the verify callback and the presenter callbacks, so their assignment order
 * matters.
 */
package com.galvovex.product.memberCenter.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvovex.mobile.common.DialogUtils;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.api.UserSession;
import com.galvovex.product.memberCenter.presenter.LoginPresenter;
import com.galvovex.product.memberCenter.presenter.RegisterPresenter;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.view.LoadingView;
import com.galvovex.product.memberCenter.view.AccountView;
import com.galvovex.product.util.NewsNavigator;
import com.galvovex.product.util.TaskSubmitUtil;
import com.galvovex.product.util.Md5Util;
import com.galvovex.product.util.ToastUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 邮箱注册：获取并校验验证码后提交注册，注册成功后自动登录
 */
public class NewRegisterActivity2 extends BaseActivity implements LoadingView,AccountView {

	private final String TAG = NewRegisterActivity2.class.getSimpleName();
	@Bind(R.id.edt_regist_pwd_one)
	EditText edtRegistPwdOne;
	@Bind(R.id.edt_regist_pwd_two)
	EditText edtRegistPwdTwo;
	@Bind(R.id.btn_regist2)
	Button btnRegist2;
	@Bind(R.id.regist_phone)
	EditText registPhone;
	@Bind(R.id.register_sms_code)
	EditText registerSmsCode;
	@Bind(R.id.register_username)
	EditText registerUsername;
	@Bind(R.id.register_nickname)
	EditText registerNickname;
	@Bind(R.id.register_region)
	EditText registerRegion;
	@Bind(R.id.register_org)
	EditText registerOrg;
	@Bind(R.id.register_position)
	EditText registerPosition;
	@Bind(R.id.regist_get_sms)
	Button registGetSms;
	@Bind(R.id.home_mainview_split)
	View split;

	@Bind(R.id.tv_home_title)
	TextView title;
	@Bind(R.id.btn_login)
	TextView btn_login;

	@Bind(R.id.view_btn_left)
	LinearLayout btnleft;
	
	/**
	 * Created in onCreate and started only when a code-13 event arrives, so it must exist before
	 * any such event is posted.
	 */
	private SmsCountDownTimer smsTimer;
	/**
	 * Single handler for all four clickable views. Both the login text and the header's left area
	 * simply close the screen.
	 */
	@OnClick({ R.id.btn_regist2, R.id.btn_login, R.id.regist_get_sms, R.id.view_btn_left })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_regist2:

			// Captured here because the verify callback, buildRegisterParams and buildLoginParams
			// all read this field later rather than the text box.
			email = registerUsername.getText().toString();

			final String checkSms = registerSmsCode.getText().toString();
			// Password, code and email rules run first, so the code check below is reached only
			// with otherwise valid input.
			if (isRegisterInputValid()) {
				if (!StringUtils.isBlank(checkSms)) {
					//验证验证码
					ResultCallback<String> verifyHandler = new ResultCallback<String>() {
						HashMap<String, String> resultMap = new HashMap<String, String>();

						// Plain "true" or "false" replies are only recorded in resultMap, and no
						// request follows them. Any other non-blank reply is parsed as JSON, and
						// its value.code decides the next step: "fail" shows a wrong-code toast,
						// and anything else submits registration. A blank reply does nothing.
						@Override
						public void onSuccess(String response) {
							if (!StringUtils.isBlank(response)) {
								if (response.equals("true")) {
									resultMap.put("success", "true");
								} else if (response.equals("false")) {
									resultMap.put("success", "false");
								} else {

									String error = null;
									try {
										JSONObject bodyObject = new JSONObject(response);
										JSONObject dataJson = bodyObject.getJSONObject("value");
										Object object = dataJson.get("code");
										error = object.toString();
										if (error.equals("fail")) {
											ToastUtil.updateToast(context, "验证码错误！");
										} else {
											// Registration is sent only after the server accepts
											// the code. Its outcome comes back through
											// onAccountLoaded or onRegistError.
											registerPresenter.register(buildRegisterParams(),
													ReaderApplication.versionName);
										}
									} catch (Exception e) {
										// A malformed reply or a missing value/code key lands here
										// and asks the user to fetch a new code.
										e.printStackTrace();
										ToastUtil.updateToast(context, smsVerifyFailMsg);
									}

								}
							}
						}

						@Override
						public void onError(String message) {
							ToastUtil.updateToast(context, "验证码发送失败！");
						}

						@Override
						public void onComplete() {
						}
					};
					registerPresenter.checkVerifyCode(context, verifyHandler, email, checkSms);// 校验验证码
				}else{
					// checkPasswordInput already rejects an empty code. This branch is therefore
					// reached only when the text is non-empty but StringUtils.isBlank still judges
					// it blank.
					EventBus.getDefault().post(new UserSession.CodeEvent(16,"请输入验证码"));
				}
			}
			break;
		case R.id.regist_get_sms:
			email = registerUsername.getText().toString();
			// 防止多次点击发送出多封邮件
			if (NewsNavigator.isFastClick()) { return; }
			if (!smsEnabled) { return; }
			if (checkEmailInput()) {
				// The request is sent only if the user confirms the dialog, which repeats the
				// address. The email field captured just above is the one used.
				DialogUtils.DialogCallBack call = new DialogUtils.DialogCallBack() {
					@Override
					public void callBack() {
						registerPresenter.sendVerifyCode(context, email, 0);
					}
				};
				DialogUtils.dialogBuilder(this, getString(R.string.app_name), "是否发送验证码到" + email + "？", call);
			} else {
				EventBus.getDefault().post(new UserSession.CodeEvent(17, "请输入有效的邮箱"));
			}
			break;
		case R.id.btn_login:
			finish();
			break;
		case R.id.view_btn_left:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 检查输入框的内容是否全部都填了且格式有效
	 */
	private boolean isRegisterInputValid() {
		// The password check runs first, so its messages take precedence over an invalid-email
		// message.
		if (checkPasswordInput() && checkEmailInput()) {
			return true;
		} else {
			return false;
		}

	}
	private boolean smsEnabled = true;


	private LoginPresenter loginPresenter;

	/**
	 * 检查邮箱输入是否有效
	 */
	private boolean checkEmailInput() {
		// Returns true only for a non-blank address whose trimmed form matches isValidEmail. A
		// blank field returns false with no event, because checkPasswordInput already reports the
		// empty case. A malformed address posts code 17.
		String username = registerUsername.getText().toString();
		if (!StringUtils.isBlank(registerUsername.getText().toString())) {
			if (isValidEmail(registerUsername.getText().toString().trim())) {
				if (!StringUtils.isBlank(username)) {
					return true;
				}
			} else {
				EventBus.getDefault().post(new UserSession.CodeEvent(17, "请输入有效的邮箱"));
				registerUsername.setClickable(true);
				registerUsername.setFocusable(true);
				return false;
			}
		}
		return false;
	}

	/**
	 *提交注册参数前的输入判断
	 */
	private boolean checkPasswordInput() {
		// Also stores password and confirmPassword in fields. The first failing rule posts its
		// code and stops, in this order: empty email (5), empty code (19), empty password (18),
		// length (7), then mismatch (8).
		password = edtRegistPwdOne.getText().toString();// 密码
		confirmPassword = edtRegistPwdTwo.getText().toString();// 确认密码
		
		String username = registerUsername.getText().toString();
		String checkSms = registerSmsCode.getText().toString();
		
		if (username.equals("")) {
			EventBus.getDefault().post(new UserSession.CodeEvent(5, "邮箱不能为空"));
			btnRegist2.setClickable(true);
			btnRegist2.setFocusable(true);
			return false;
		}else if (checkSms.equals("")){
			EventBus.getDefault().post(new UserSession.CodeEvent(19, "验证码不能为空"));
			btnRegist2.setClickable(true);
			btnRegist2.setFocusable(true);
			return false;
		} else if (password.equals("")) {
			EventBus.getDefault().post(new UserSession.CodeEvent(18, "密码不能为空"));
			btnRegist2.setClickable(true);
			btnRegist2.setFocusable(true);
			return false;
		} else if (!(password.length() >= 6 && password.length() <= 18)) {
			EventBus.getDefault().post(new UserSession.CodeEvent(7, "密码长度须在6~18位之间"));
			btnRegist2.setClickable(true);
			btnRegist2.setFocusable(true);
			return false;
		} else if (!password.equals(confirmPassword)) {
			EventBus.getDefault().post(new UserSession.CodeEvent(8, "密码不一致"));
			btnRegist2.setClickable(true);
			btnRegist2.setFocusable(true);
			return false;
		}
		return true;
	}

	

	private String phone;

	private RegisterPresenter registerPresenter;

	


	private Bundle arguments;

	@Override
	protected void saveArguments(Bundle savedInstanceState) {
		// The Bundle kept here is what initData reads "phone" from, so it must be non-null by
		// then.
		arguments = savedInstanceState;
	}

	@Override
	public void onRegistError(String msg) {
		// The loading dialog is always dismissed. A blank message gives no toast.
		dismissLoadingDialog();
		if(StringUtils.isBlank(msg)) return;
		ToastUtil.showToast(context, msg);
	}

	/**
	 * On code "1", the MD5 password computed in buildRegisterParams is saved under "password" in
	 * user_info, and a login follows using the same credentials. The REGIST task is submitted
	 * whenever the response carries a member, whatever the code.
	 */
	@Override
	public void onAccountLoaded(Account account) {
		if (account != null && account.getCode().equals("1")) {
			// 注册成功后自动登录
			sharedPrefs.edit().putString("password", encryptedPassword).apply();

			loginPresenter.login(buildLoginParams(account), ReaderApplication.versionName);
		} else {
			ToastUtil.showToast(context, account.getMsg());
		}
		if (account.getMember() != null) {
			application.taskSubmitter.submitTask(context, TaskSubmitUtil.TaskType.REGIST,
					account.getMember().getUserid());
		}
	}

	@Override
	public void resetVerifyCode() {
		registerSmsCode.setText("");
		registPhone.setEnabled(true);
		registGetSms.setText("获取");
		registGetSms.setClickable(true);
		registGetSms.setTextColor(getResources().getColor(R.color.theme_color));
	}

	/**
	 * Records the subscription flag on the application first. When not subscribed, code "1" caches
	 * the account JSON under a key built from the site id, signals success, returns result 100 and
	 * closes. Any other code signals failure and also closes. When subscribed, the screen stays
	 * open, and the cache and event happen only if the message is empty.
	 */
	@Override
	public void onLoginResult(Account account, boolean appSubscribed) {
		this.account = account;
		application.isSubscribed = appSubscribed;
		if (appSubscribed == false) {
			if (account != null && account.getCode().equals("1")) {
					cache.put("login_siteID_" + ReaderApplication.siteId, new com.google.gson.Gson().toJson(account));
					EventBus.getDefault().post(
							new UserSession.CodeEvent(11, account.getMsg()));
					// 传递登录成功的用户对象
					EventBus.getDefault().postSticky(new UserSession.AccountEvent(this.account));
					
					setResult(100);
					application.isAdShown = true;
					finish();
			} else {
				EventBus.getDefault().post(
						new UserSession.CodeEvent(12, account.getMsg()));
				finish();
			}
		} else {
			if(account!=null&&"".equals(account.getMsg())){
				cache.put("login_siteID_" + ReaderApplication.siteId,new com.google.gson.Gson().toJson(account));
				EventBus.getDefault().postSticky( new UserSession.AccountEvent(account));
				ToastUtil.showToast(context, "登录成功");
			}
		}
	}

	private String email;
	@Override
	protected void initView() {
		// Subscribes this screen to the CodeEvent and DataEvent handlers below. onDestroy removes
		// the subscription.
		EventBus.getDefault().register(this);

		btn_login.setText(Html.fromHtml("<u>登录</u>"));
		application.isAdShown = false;
	}

	public String password;//密码
	public String confirmPassword;
	private String encryptedPassword;//加密后的密码

	/**
	 * These values are matched in receivedRegistEvent, but the posts in onClick and
	 * checkPasswordInput use bare literals such as 5, 7, 8 and 16 to 19. Changing a constant
	 * therefore means changing those literals too.
	 */
	private final int serverErrorCode = 3;
	private final int networkErrorCode = 4;
	private final int emailEmptyCode = 5;
	private final int phoneFormatErrorCode = 6;
	private final int passwordLengthCode = 7;
	private final int passwordMismatchCode = 8;
	private final int registerSuccessCode = 9;
	private final int statusCode10 = 10;
	private final int loginSuccessCode = 11;
	private final int loginFailCode = 12;
	private final int startSmsTimerCode = 13;
	private final int smsVerifyFailCode = 14;
	private final int smsSendFailCode = 44;
	private final int smsSentCode = 15;
	private final int smsCodeInputCode = 16;
	private final int passwordEmptyCode = 18;
	private final int smsCodeEmptyCode = 19;
	private final int invalidEmailCode = 17;
	

	private final String serverErrorMsg = "服务器连接失败";
	private final String networkErrorMsg = "网络连接失败";
	private final String emailEmptyMsg = "必填信息不能为空";
	private final String phoneFormatErrorMsg = "手机号码格式错误";
	private final String passwordLengthMsg = "密码长度须在6~18位之间";
	private final String invalidEmailMsg = "请输入有效的邮箱";
	private final String passwordMismatchMsg = "密码不一致";
	private final String registerSuccessMsg = "注册成功";
	private final String registerFailMsg = "注册失败";
	private final String loginSuccessMsg = "登录成功";
	private final String loginFailMsg = "登录失败，请重新登录";
	private final String smsSendFailMsg = "获取验证码失败";
	private final String smsVerifyFailMsg = "验证码校验失败，请重新获取";
	private final String smsSentMsg = "验证码已发送";
	private final String smsCodeEmptyMsg = "请输入验证码";

	/**
	 * Only logs the event's code and count. The payload is read but not used.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void registSucessCallBack(UserSession.DataEvent event) {
		int status = event.code;
		int requestCode = event.count;
		Object param = event.payload;
		Log.e(TAG, "~~~"+status+"~~~"+requestCode);
	
	}
	/**
	 * Runs on the main thread, so it can touch views directly. Most codes map to a toast, and
	 * codes 14 and 44 also restore the get-code button color. Unknown codes are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receivedRegistEvent(UserSession.CodeEvent event) {
		switch (event.code) {
			case serverErrorCode:
				ToastUtil.showToast(context, serverErrorMsg);
				break;
			case networkErrorCode:
				ToastUtil.showToast(context, networkErrorMsg);
				break;
			case emailEmptyCode:
				ToastUtil.showToast(context, "邮箱不能为空");
				break;
			case phoneFormatErrorCode:
				ToastUtil.showToast(context, phoneFormatErrorMsg);
				break;
			case passwordLengthCode:
				ToastUtil.showToast(context, passwordLengthMsg);
				break;
			case invalidEmailCode:
				ToastUtil.showToast(context, invalidEmailMsg);
				break;
			case passwordMismatchCode:
				ToastUtil.showToast(context, passwordMismatchMsg);
				break;
			case registerSuccessCode:
				ToastUtil.showToast(context, registerSuccessMsg);
				break;
			case loginSuccessCode:
				ToastUtil.showToast(context, loginSuccessMsg);
				break;
			case loginFailCode:
				ToastUtil.showToast(context, loginFailMsg);
				break;
			// Code 13 is posted by onSmsCodeSent once the presenter reports the code was mailed,
			// and that starts the 60-second countdown.
			case startSmsTimerCode:
				smsTimer.start();
				break;
			case smsVerifyFailCode:
				registGetSms.setTextColor(getResources().getColor(R.color.theme_color));
				ToastUtil.showToast(context, smsVerifyFailMsg);
				break;
			case smsSendFailCode:
				registGetSms.setTextColor(getResources().getColor(R.color.theme_color));
				registPhone.setEnabled(true);
				ToastUtil.showToast(context, smsSendFailMsg);
				break;
			case smsSentCode:
				ToastUtil.showToast(context, smsSentMsg);
				break;
			case smsCodeInputCode:
				ToastUtil.showToast(context, smsCodeEmptyMsg);
				break;
			case passwordEmptyCode:
				ToastUtil.showToast(context, "密码不能为空");
				break;
			case smsCodeEmptyCode:
				ToastUtil.showToast(context, "验证码不能为空");
				break;
			default:
				break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops pending ticks from updating the button after the screen is gone.
		smsTimer.cancel();
		EventBus.getDefault().unregister(this);
	}

	private void initState() {
	}

	/** 验证码倒计时 */
	private class SmsCountDownTimer extends CountDownTimer {
		public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			registGetSms.setText("获取");
			registGetSms.setClickable(true);
			registGetSms.setTextColor(getResources().getColor(R.color.theme_color));
		}

		/**
		 * Locks the button and shows the whole seconds left, using integer division. For example,
		 * 45500 ms left shows "45s".
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			registGetSms.setClickable(false);
			registGetSms.setText(millisUntilFinished / 1000 + "s");
		}
	}


	private MaterialDialog loadingDialog;
	/**
	 * A dialog is built only when none exists, so repeated showLoading calls do not stack dialogs.
	 * Cancelling is disabled, so only dismissLoadingDialog removes it.
	 */
	private void showLoadingDialog(String title) {
		if(loadingDialog==null)
			loadingDialog= new MaterialDialog.Builder(this).content(title).cancelable(false).progress(true,0).show();
	}

	private void dismissLoadingDialog() {
		// Resetting to null lets the next showLoadingDialog build a fresh dialog.
		if(loadingDialog!=null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
			loadingDialog=null;
		}
	}
	private LinkedHashMap<String, String> buildRegisterParams() {
		// Sets encryptedPassword as a side effect. onAccountLoaded and buildLoginParams read it
		// later, so this must run before them.
		encryptedPassword = Md5Util.encrypt(edtRegistPwdOne.getText().toString());

		LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
		paramsMap.put("email", StringUtils.StringToString(email));
		paramsMap.put("password", encryptedPassword);
		paramsMap.put("siteid", String.valueOf(ReaderApplication.siteId));
		return paramsMap;
	}

	private LinkedHashMap<String, String> buildLoginParams(Account account) {

		account.getMember();
		LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();

		// Reuses the email and hash kept from the register step instead of re-reading the inputs.
		paramsMap.put("email", StringUtils.StringToString(email));
		paramsMap.put("password", encryptedPassword);
		paramsMap.put("devid", application.userOtherId);
		return paramsMap;
	}

	private SharedPreferences sharedPrefs = null;

	@Override
	protected boolean isTitleBarHidden() {
		return false;
	}

	@Override
	protected boolean isFullScreen() {
		return false;
	}

	@Override
	protected void initData() {
		// Reads "phone" from the saved Bundle and opens the user_info preferences in private mode
		// (0). It then creates both presenters with this screen as their view, and only the login
		// presenter needs init.
		phone = arguments.getString("phone");
		title.setText(getTitleText());
		sharedPrefs = getSharedPreferences("user_info", 0);
		registerPresenter = new RegisterPresenter(this);
		loginPresenter = new LoginPresenter(this);
		loginPresenter.init();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initState();
		// 60 000 ms total, ticking every 1000 ms, which gives the seconds countdown shown by
		// onTick.
		smsTimer = new SmsCountDownTimer(60 * 1000, 1000);
	}
	@Override
	protected int getLayoutId() {
		return R.layout.newregister2;
	}
	@Override
	protected String getTitleText() {
		return "注册";
	}
	@Override
	protected void onPrepare() {
	}

	@Override
	public void onSmsCodeSent() {
		// Goes through the bus rather than starting the timer directly, so the start happens in
		// the main-thread handler.
		EventBus.getDefault().post(new UserSession.CodeEvent(startSmsTimerCode, smsSentMsg));
	}

	@Override
	public void onSmsSent(String msg) {
		
	}

	@Override
	public void showLoading() {
		showLoadingDialog("提交中...");
	}

	@Override
	public void hideLoading() {
		dismissLoadingDialog();
	}
	
	public static boolean isValidEmail(String email) {
		String check = "[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+";
		
		if (email.matches(check)) {
			return true;
		} else {
			return false;
		}
	}
}
