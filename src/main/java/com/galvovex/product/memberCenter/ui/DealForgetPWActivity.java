/*
 * Runs a password-reset screen that identifies the account by an email address typed into
 * forgetpw_phone. The SMS button checks the address and asks RegisterPresenter for a code. The
 * submit button verifies the entered code through the same presenter; if the JSON reply's
 * value.code is not "fail" and validateInputs passes, it sends the email and the encrypted new
 * password through ResetPwdPresenter. Outcomes come back as UserSession events on the default
 * EventBus: receivedForgetPwdEvent turns integer IdEvents into toasts or a timer start, and
 * getForgetPWSMSCodeSucessCallBack interprets ResultEvents from the SMS flow. The registration in
 * initEventAndPresenter is paired with the unregister in onDestroy.
 */
package com.galvovex.product.memberCenter.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.api.UserSession;
import com.galvovex.product.memberCenter.presenter.RegisterPresenter;
import com.galvovex.product.memberCenter.presenter.ResetPwdPresenter;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.view.AccountView;
import com.galvovex.product.memberCenter.view.ResetPwdView;
import com.galvovex.product.util.Md5Util;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.widget.TypefaceButton;
import com.galvovex.product.widget.TypefaceEditText;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 用户找回密码
 */
public class DealForgetPWActivity extends BaseActivity implements ResetPwdView,
		AccountView {
	private String logTag = DealForgetPWActivity.class.getSimpleName();
	/**
	 * Refreshed from the two password fields each time validateInputs runs.
	 */
	public String password;
	public String confirmPassword;
	/**
	 * Starts as the "phone" extra from readExtras; validateInputs overwrites it with the email
	 * field text.
	 */
	private String phone;
	/**
	 * Created in onCreate with a 60000 ms total and 1000 ms steps. The SMS_GET_CODE_SUCCESS event
	 * starts it, and onDestroy cancels it.
	 */
	private SmsCountDownTimer smsTimer;

	/** 重置密码Presenter */
	private ResetPwdPresenter resetPresenter;

	/** 获取短信验证码Presenter */
	private RegisterPresenter smsCodePresenter;

	private EventHandler smsEventHandler;

	/**
	 * Set from the Boolean payload of a successful code-request ResultEvent and read by the UI
	 * runnable that follows it.
	 */
	private boolean smartVerified;

	/**
	 * Event ids carried in UserSession.IdEvent and matched by receivedForgetPwdEvent, so any code
	 * that posts these events must use these exact numbers.
	 */
	private final int SERVER_ERROR = 3;
	private final int INTERNET_ERROR = 4;
	private final int DATA_ERROR = 5;
	private final int INVALIDATA_EMAIL = 6;
	private final int INVAILDATA_LENGHT_PASSWORD = 7;
	private final int INVAILDATA_COMPAREPASSWORD = 8;
	private final int CHANGEPASSWORDSUCCESS = 9;
	private final int CHANGE_PASSWORD_ERROR = 10;
	private final int SMS_GET_CODE_ERROR = 11;
	private final int SMS_GET_CODE_SUCCESS = 12;
	private final int EMAIL_INPUT_ERROR = 13;
	private final int INPUT_SMSCODE_ERROR = 14;

	private final String SERVER_ERROR_MSG = "服务器连接失败";
	private final String INTERNET_ERROR_MSG = "网络连接失败";
	private final String DATA_ERROR_MSG = "必填信息不能为空";
	private final String INVALIDATA_EMAIL_MSG = "邮箱格式错误";
	private final String INVAILDATA_LENGHT_PASSWORD_MSG = "密码长度须在6~18位之间";
	private final String INVAILDATA_COMPAREPASSWORD_MSG = "密码不一致";
	private final String CHANGEPASSWORDSUCCESS_MSG = "修改密码成功,请登录";
	private final String CHANGE_PASSWORD_ERROR_MSG = "修改密码失败";
	private final String SMS_GET_CODE_ERROR_MSG = "获取验证码失败";
	private final String EMAIL_INPUT_ERROR_MSG = "邮箱不能为空";
	private final String INPUT_SMSCODE_ERROR_MSG = "验证码不能为空";
	
	/**
	 * These fields are package-visible so the generated ViewBinder can fill them; they are null
	 * before bind and after unbind.
	 */
	@Bind(R.id.forgetpw_phone)
	TypefaceEditText forgetpw_phone;

	@Bind(R.id.forgetpw_sms_code)
	TypefaceEditText forgetpw_sms_code;

	@Bind(R.id.forgetpw_get_sms)
	TypefaceButton forgetpwGetSms;

	@Bind(R.id.forgetpw_password)
	TypefaceEditText forgetpwPassword;

	@Bind(R.id.forgetpw_two_password)
	TypefaceEditText forgetpwTwoPassword;

	@Bind(R.id.forgetpwBtn)
	TypefaceButton forgetpwBtn;
	@Bind(R.id.home_mainview_split)
	View split;

	@Bind(R.id.tv_home_title)
	TextView title;

    @Override
    protected void readExtras(Bundle bundle) {
        phone = bundle.getString("phone");
    }

	/**
	 * Each branch first rejects a blank or malformed address with a toast and returns before any
	 * request is made.
	 */
	@OnClick({ R.id.forgetpwBtn, R.id.forgetpw_get_sms })
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.forgetpw_get_sms:
			String email;
			email = forgetpw_phone.getText().toString();

			if (StringUtils.isBlank(email)) {
				ToastUtil.showToast(context, "邮箱不能为空");
				return;
			}

			boolean isEmail = isValidEmail(email);

			if (isEmail) {
				smsCodePresenter.requestSmsCode(this, forgetpw_phone.getText().toString(),
						1);
			} else {
				ToastUtil.showToast(context, "邮箱格式错误");
				return;
			}
			break;
		case R.id.forgetpwBtn:

			String traderEmail = forgetpw_phone.getText().toString();

			if (StringUtils.isBlank(traderEmail)) {
				ToastUtil.showToast(context, "邮箱不能为空");
				return;
			}

			boolean isTR = isValidEmail(traderEmail);

			if (isTR) {
				// The code is only checked for blankness here; whether it is correct is decided by
				// verifySmsCode's reply.
				String sms_code = forgetpw_sms_code.getText().toString();
				if (StringUtils.isBlank(sms_code)) {
					ToastUtil.updateToast(context, "验证码不能为空");
					return;
				}
				// onSuccess ignores blank replies, and a literal "true" or "false" only records a
				// flag in resultMap. Any other reply is parsed as JSON such as
				// {"value":{"code":"ok"}}: code "fail" shows a wrong-code toast, and any other
				// code runs validateInputs and then the reset.
				ResultCallback<String> resultCallback = new ResultCallback<String>() {
					private HashMap<String, String> resultMap = new HashMap<String, String>();

					@Override
					public void onFailure(String messageStr) {
						ToastUtil.updateToast(context, "验证码发送失败！");
					}

					@Override
					public void onSuccess(String o) {
						if (!StringUtils.isBlank(o)) {
							if (o.equals("true")) {
								resultMap.put("success", "true");
							} else if (o.equals("false")) {
								resultMap.put("success", "false");
							} else {
								try {
									JSONObject result;

									// A reply that is not JSON, or that lacks value or code,
									// throws here and lands in the catch, which asks the user to
									// fetch a new code.
									result = new JSONObject(o);
									JSONObject jsonObject1 = result
											.getJSONObject("value");
									String code = jsonObject1.get("code")
											.toString();
									if (code.equals("fail")) {
										ToastUtil
												.updateToast(context, "验证码错误！");

									} else {
										// When validateInputs fails it posts its own error event,
										// so this path shows nothing further.
										if (validateInputs()) {
											// buildResetParams reads the fields at this moment, so
											// any edits made while verification was in flight are
											// what gets sent.
											resetPresenter.resetPassword(buildResetParams(), ReaderApplication.versionName);
										}

									}
								} catch (Exception e) {
									e.printStackTrace();
									ToastUtil.updateToast(context, "验证码校验失败，请重新获取");
								}
							}
						}
					}

					@Override
					public void onFinish() {
					}
				};
				// The address is trimmed for verification, but the reset parameters use the
				// untrimmed text.
				smsCodePresenter.verifySmsCode(context, resultCallback, forgetpw_phone.getText()
						.toString().trim(), sms_code);

			} else {
				ToastUtil.showToast(context, "邮箱格式错误");
				return;
			}
			break;
		default:
			break;
		}
	}

	public static boolean isValidEmail(String emailAddr) {
		return emailAddr.matches("[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+");
	}

	@OnClick(R.id.view_btn_left)
	public void onClickLeft(View view) {
		finish();
	}

	@Override
	protected boolean isSwipeBackEnabled() {
		return false;
	}

	@Override
	protected boolean showTitleBar() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.forgetpdactivity;
	}

	@Override
	protected String getTitleText() {
		return "找回密码";
	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void initEventAndPresenter() {
		// The @Subscribe methods only receive events while registered, and onDestroy undoes this
		// registration.
		EventBus.getDefault().register(this);

		// 获取短信验证码Presenter初始化
		smsCodePresenter = new RegisterPresenter(this);

	}

	@Override
    protected void initResetPresenter() {
        // The presenter gets this activity as its ResetPwdView, and its result arrives in
        // onResetPasswordResult.
        this.resetPresenter = new ResetPwdPresenter(this);
    }

	@Override
	public void disableSubmitButton() {
		// Also clears focusability, so the button cannot be triggered from the keyboard while
		// disabled.
		forgetpwBtn.setEnabled(false);
		forgetpwBtn.setFocusable(false);
	}

	@Override
	public void enableSubmitButton() {
		forgetpwBtn.setEnabled(true);
		forgetpwBtn.setFocusable(true);
	}

	/**
	 * 60秒倒计时信息
	 * 
	 */
	private class SmsCountDownTimer extends CountDownTimer {

		/**
		 * Locks the SMS button during the countdown. Each tick shows whole seconds left by integer
		 * division, e.g. 59800 ms becomes "59s". onFinish restores the label, clickability and
		 * theme colour.
		 */
		public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			forgetpwGetSms.setText("获取");
			forgetpwGetSms.setClickable(true);
			forgetpwGetSms.setTextColor(getResources().getColor(
                    R.color.theme_color));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			forgetpwGetSms.setClickable(false);
			forgetpwGetSms.setText(millisUntilFinished / 1000 + "s");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created after super.onCreate. receivedForgetPwdEvent calls start on it, so a success
		// event must not arrive before this line.
		smsTimer = new SmsCountDownTimer(60000, 1000);
	}

	@Override
	public void onSmsCodeSent() {
		// Goes through EventBus instead of starting the timer directly, so the start happens in
		// the main-thread subscriber.
		EventBus.getDefault().post(new UserSession.IdEvent(SMS_GET_CODE_SUCCESS, ""));
	}

	@Override
	public void onDataLoading() {

	}

	@Override
	public void onDataLoaded() {

	}

	@Override
	public void onAccountLoaded(Account account) {

	}

	@Override
	public void onResult(String results) {

	}

	@Override
	public void onError(String error) {

	}

	private LinkedHashMap buildResetParams() {
		LinkedHashMap params = new LinkedHashMap();
		// The new password goes through Md5Util.encrypt before sending, and the "email" key
		// carries the text of forgetpw_phone. LinkedHashMap keeps email before password in
		// iteration order.
		String md5Password = Md5Util.encrypt(forgetpwPassword.getText().toString());
		params.put("email", forgetpw_phone.getText().toString());
		params.put("password", md5Password);
		return params;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receivedForgetPwdEvent(UserSession.IdEvent event) {
		// Ids not listed here fall through with no effect. SMS_GET_CODE_ERROR recolours the SMS
		// button as well as showing a toast, and SMS_GET_CODE_SUCCESS starts the countdown instead
		// of showing a toast.
		int eventCode = event.id;
		switch (eventCode) {
		case SERVER_ERROR:
			ToastUtil.showToast(context, "服务器连接失败");
			break;
		case INTERNET_ERROR:
			ToastUtil.showToast(context, "网络连接失败");
			break;
		case DATA_ERROR:
			ToastUtil.showToast(context, "必填信息不能为空");
			break;
		case INVALIDATA_EMAIL:
			ToastUtil.showToast(context, "邮箱格式错误");
			break;
		case INVAILDATA_LENGHT_PASSWORD:
			ToastUtil.showToast(context, "密码长度须在6~18位之间");
			break;
		case INVAILDATA_COMPAREPASSWORD:
			ToastUtil.showToast(context, "密码不一致");
			break;
		case CHANGEPASSWORDSUCCESS:
			ToastUtil.showToast(context, "修改密码成功,请登录");
			break;
		case CHANGE_PASSWORD_ERROR:
			ToastUtil.showToast(context, "修改密码失败");
			break;

		case SMS_GET_CODE_ERROR:
			forgetpwGetSms.setTextColor(getResources().getColor(
                    R.color.jhd_theme_blue));
			showToast("获取验证码失败");
			break;

		case SMS_GET_CODE_SUCCESS:
			smsTimer.start();
			break;

		case EMAIL_INPUT_ERROR:
			ToastUtil.showToast(context, "邮箱不能为空");
			break;

		case INPUT_SMSCODE_ERROR:
			ToastUtil.showToast(context, "验证码不能为空");
			break;
		}

	}

	@Override
	public void onResetPasswordResult(boolean results) {
		// The outcome is posted as an event, and the screen then closes whether or not the reset
		// succeeded.
		if (results) {
			EventBus.getDefault().post(
					new UserSession.IdEvent(CHANGEPASSWORDSUCCESS,
							"修改密码成功,请登录"));
		} else {
			EventBus.getDefault().post(
					new UserSession.IdEvent(CHANGE_PASSWORD_ERROR,
							"修改密码失败"));
		}

		finish();

	}

	/**
	 * Checks in order: email blank, code blank, password empty, length outside 6 to 18 inclusive,
	 * confirmation mismatch. Only the first failure is posted, as one IdEvent. E.g. with email and
	 * code filled, password "abc12" (5 chars) posts INVAILDATA_LENGHT_PASSWORD and returns false
	 * without comparing the confirmation.
	 */
	private boolean validateInputs() {

		boolean valid = true;
		password = forgetpwPassword.getText().toString();
		confirmPassword = forgetpwTwoPassword.getText().toString();
		phone = forgetpw_phone.getText().toString();
		String smsCode;
		smsCode = forgetpw_sms_code.getText().toString();
		if (StringUtils.isBlank(phone)) {
			valid = false;
			EventBus.getDefault().post(
					new UserSession.IdEvent(EMAIL_INPUT_ERROR,
							"邮箱不能为空"));

		} else if (StringUtils.isBlank(smsCode)) {
			valid = false;
			EventBus.getDefault().post(
					new UserSession.IdEvent(INPUT_SMSCODE_ERROR,
							"验证码不能为空"));
		} else if (password.equals("")) {
			valid = false;
			EventBus.getDefault().post(
					new UserSession.IdEvent(DATA_ERROR, "必填信息不能为空"));
		} else if (!(password.length() >= 6 && password.length() <= 18)) {
			valid = false;
			EventBus.getDefault().post(
					new UserSession.IdEvent(
							INVAILDATA_LENGHT_PASSWORD,
							"密码长度须在6~18位之间"));
		} else {
			if (!password.equals(confirmPassword)) {
				valid = false;
				EventBus.getDefault().post(
						new UserSession.IdEvent(
								INVAILDATA_COMPAREPASSWORD,
								"密码不一致"));
			}
		}

		return valid;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer removes pending ticks, so they cannot update the SMS button after
		// the screen is gone.
		EventBus.getDefault().unregister(this);
		if (null != smsTimer) {
			smsTimer.cancel();
		}
		if (null != smsEventHandler) {
			SMSSDK.unregisterEventHandler(smsEventHandler);
		}
	}

	// 请求短信回调处理（结果 -1 表示完成；事件 2 为获取验证码，3 为提交验证码）
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getForgetPWSMSCodeSucessCallBack(UserSession.ResultEvent event) {
		// The ResultEvent fields are used as follows: code is the SMS event type, count is the
		// result, and payload is a Boolean on a successful code request or a Throwable on failure.
		int type = event.code;
		int event1 = event.count;
		Object object = event.payload;

		Log.i(logTag, "忘记密码event===" + type + ",result===" + event1 + ",data==="
				+ object);

		if (event1 == -1) {
			// A successful submit reruns validateInputs, which reports any invalid field through
			// its own event.
			if (type == 3) {
				Log.i(logTag, "afterEvent: 提交验证码成功");
				validateInputs();

			} else if (type == 2) {
				EventBus.getDefault().post(new UserSession.IdEvent(SMS_GET_CODE_SUCCESS, ""));
				// The payload must be a Boolean here. True fills the code field with a notice and
				// makes it uneditable; false only shows that the code was sent.
				smartVerified = (Boolean) object;
				Log.i(logTag, "afterEvent: 获取验证码，smart:" + smartVerified);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (smartVerified) {
							forgetpw_sms_code.setText("已通过智能验证");
							forgetpw_sms_code.setFocusable(false);
							forgetpw_sms_code.setKeyListener(null);
						} else {
							showToast("验证码已发送");
						}
					}
				});

			}
		} else {
			// Any non-success result, of either type, casts the payload to Throwable, prints it
			// and posts SMS_GET_CODE_ERROR, which recolours the SMS button and shows a toast.
			if (type == 3) {
				((Throwable) object).printStackTrace();
				EventBus.getDefault().post(
						new UserSession.IdEvent(SMS_GET_CODE_ERROR, "获取验证码失败"));
			} else {
				((Throwable) object).printStackTrace();
				EventBus.getDefault().post(
						new UserSession.IdEvent(SMS_GET_CODE_ERROR, "获取验证码失败"));
			}
		}

	}

	private void showToast(String message) {
		ToastUtil.showToast(context, message);
	}
}
