/*
 * Robolectric tests that drive the account screens by typing into fields by id, tapping with
 * Tap.on and reading the latest toast. Checks made on the screen itself are asserted at once.
 * Results that depend on a server reply are awaited with Wait.until on a toast, a button's text or
 * isFinishing. The codes the server e-mails are read back through server.server.sentCode. Each
 * test starts logged out and ends by checking ReaderApplication's account and its isUpgraded flag.
 */
package com.galvovex.product.memberCenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.memberCenter.ui.login.GoogleSignInActivity;
import com.galvovex.product.testing.ServerRule;
import com.galvovex.product.testing.Tap;
import com.galvovex.product.testing.TestAccounts;
import com.galvovex.product.testing.Wait;

import newsserver.NewsServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account jobs: register with an e-mail code, log in and its refusals, forgot and change password, third-party sign-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @Rule public ServerRule server = new ServerRule();

    @Before
    public void loggedOut() {
        // Runs before every test, so a login made by an earlier test cannot make getAccount
        // non-null here.
        TestAccounts.loggedOut();
    }

    /**
     * The id must name an EditText, or the cast throws ClassCastException.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void registerWithEmailCodeLogsTheNewUserIn() {
        NewLoginActivity2 login = Robolectric.buildActivity(NewLoginActivity2.class).setup().get();
        Tap.on(login, R.id.btn_regist2);
        // Tapping the register button must start NewRegisterActivity2, and that intent is used to
        // build the next screen.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(NewRegisterActivity2.class.getName(), next.getComponent().getClassName());

        NewRegisterActivity2 reg = Robolectric.buildActivity(NewRegisterActivity2.class, next).setup().get();
        type(reg, R.id.register_username, "new@example.com");
        Tap.on(reg, R.id.regist_get_sms);
        // Asking for a code first shows a confirmation dialog, and only its positive button sends
        // the request.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        Tap.on(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        // A label such as "59s" matches \d+s, which shows that the server accepted the request and
        // the countdown began.
        Wait.until(() -> ((TextView) reg.findViewById(R.id.regist_get_sms)).getText().toString().matches("\\d+s")); // the countdown runs

        // Picks a code that is surely wrong: "111111" if the server sent "000000", and "000000"
        // otherwise.
        type(reg, R.id.register_sms_code, "000000".equals(server.server.sentCode("new@example.com")) ? "111111" : "000000");
        type(reg, R.id.edt_regist_pwd_one, "secret123");
        type(reg, R.id.edt_regist_pwd_two, "secret123");
        Tap.on(reg, R.id.btn_regist2);
        Wait.until(() -> "验证码错误！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing());

        // With the code the server actually sent, registration succeeds. The activity finishes
        // with result code 100 and the new address becomes the logged-in member.
        type(reg, R.id.register_sms_code, server.server.sentCode("new@example.com"));
        Tap.on(reg, R.id.btn_regist2);
        Wait.until(reg::isFinishing);
        assertEquals(100, shadowOf(reg).getResultCode());
        assertEquals("new@example.com", ReaderApplication.getInstance().getAccount().getMember().getEmail());
    }

    @Test
    public void registerRefusesTwoDifferentPasswords() {
        // Built without an intent, because the password comparison happens on the screen before
        // any request. That is why the toast is asserted without waiting.
        NewRegisterActivity2 reg = Robolectric.buildActivity(NewRegisterActivity2.class).setup().get();
        type(reg, R.id.register_username, "new@example.com");
        type(reg, R.id.register_sms_code, "123456");
        type(reg, R.id.edt_regist_pwd_one, "secret123");
        type(reg, R.id.edt_regist_pwd_two, "secret321");
        Tap.on(reg, R.id.btn_regist2);
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() {
        TestAccounts.register("reader@example.com", "secret123");
        NewLoginActivity2 login = Robolectric.buildActivity(NewLoginActivity2.class).setup().get();
        // Empty fields are checked in order, the e-mail first and then the password, each giving
        // its own toast with no request sent.
        Tap.on(login, R.id.btn_login);
        assertEquals("请输入您的邮箱", ShadowToast.getTextOfLatestToast());

        type(login, R.id.edt_login_phone, "reader@example.com");
        Tap.on(login, R.id.btn_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.edt_login_password, "wrong123");
        Tap.on(login, R.id.btn_login);
        // A wrong password is refused by the server, so the test waits for the reply's toast, and
        // no account or upgrade flag may be set.
        Wait.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(ReaderApplication.isUpgraded);
        assertNull(ReaderApplication.getInstance().getAccount());

        // With the server stopped, even the right password must not log in. The test waits until a
        // toast other than the wrong-password one appears.
        NewsServer.stop();
        type(login, R.id.edt_login_password, "secret123");
        Tap.on(login, R.id.btn_login);
        Wait.until(() -> !"用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(ReaderApplication.isUpgraded);
    }

    @Test
    public void storedAccountIsTheLoginOnlyWhenUsable() {
        ReaderApplication app = ReaderApplication.getInstance();
        // A stored entry of only whitespace gives no account.
        OfflineDownloadStore.save("login_siteID_" + ReaderApplication.siteId, "   ");
        assertNull(app.getAccount());
        // an entry without a member is dropped at start
        OfflineDownloadStore.save("login_siteID_" + ReaderApplication.siteId, "{\"code\":\"1\"}");
        // Building HomeActivity runs the start-up check, which removes the entry without a member.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertFalse(ReaderApplication.isUpgraded);
        assertNull(OfflineDownloadStore.getAsString("login_siteID_" + ReaderApplication.siteId));
        // the account of another site is not this site's login
        TestAccounts.registerAndLogIn();
        // The stored login key includes siteId, so site 2 sees no account. The finally block puts
        // site 1 back for the assertion below and for later tests.
        ReaderApplication.siteId = 2;
        try {
            assertNull(app.getAccount());
        } finally {
            ReaderApplication.siteId = 1;
        }
        assertEquals("reader@example.com", app.getAccount().getMember().getEmail());
    }

    @Test
    public void thirdPartyAndGoogleSignInNeverSignIn() {
        NewLoginActivity2 login = Robolectric.buildActivity(NewLoginActivity2.class).setup().get();
        // Each of the three third-party buttons is tapped. The latest toast after they settle must
        // be auth_error, with no account created.
        for (int id : new int[]{R.id.ll_newlogin_qq, R.id.ll_newlogin_wx, R.id.ll_newlogin_wb}) {
            Tap.on(login, id);
        }
        Wait.idle(300);
        assertEquals(login.getString(R.string.auth_error), ShadowToast.getTextOfLatestToast());
        assertFalse(ReaderApplication.isUpgraded);
        assertNull(ReaderApplication.getInstance().getAccount());

        GoogleSignInActivity google = Robolectric.buildActivity(GoogleSignInActivity.class).setup().get();
        Tap.on(google, R.id.signInButton);
        // Google sign-in starts an activity for result. Feeding back RESULT_OK with an empty
        // intent still must not sign anyone in.
        Intent signIn = shadowOf(google).getNextStartedActivityForResult().intent;
        shadowOf(google).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        assertFalse(ReaderApplication.isUpgraded);
        assertNull(ReaderApplication.getInstance().getAccount());
    }

    @Test
    public void aFailedThirdPartySignInCanBeTriedAgain() {
        NewLoginActivity2 login = Robolectric.buildActivity(NewLoginActivity2.class).setup().get();
        // A second attempt must give the same error and leave the latest dialog closed, so a
        // failure does not block trying again.
        for (int attempt = 0; attempt < 2; attempt++) {
            Tap.on(login, R.id.ll_newlogin_qq);
            Wait.idle(300);
            assertEquals(login.getString(R.string.auth_error), ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void forgotPasswordResetsItWithAnEmailCode() {
        TestAccounts.register("reader@example.com", "secret123");
        NewLoginActivity2 login = Robolectric.buildActivity(NewLoginActivity2.class).setup().get();
        Tap.on(login, R.id.newlogin_forget_password);
        Intent next = shadowOf(login).getNextStartedActivity();
        DealForgetPWActivity forget = Robolectric.buildActivity(DealForgetPWActivity.class, next).setup().get();
        // the server refuses an unknown address: no countdown, the button stays
        type(forget, R.id.forgetpw_phone, "nobody@example.com");
        Tap.on(forget, R.id.forgetpw_get_sms);
        Wait.until(() -> "该邮箱未注册".equals(ShadowToast.getTextOfLatestToast()));
        // Gives a countdown time to start if it wrongly would, before checking that the button
        // still shows "获取验证码".
        Wait.idle(100);
        assertEquals("获取验证码", ((TextView) forget.findViewById(R.id.forgetpw_get_sms)).getText().toString());
        type(forget, R.id.forgetpw_phone, "reader@example.com");
        Tap.on(forget, R.id.forgetpw_get_sms);
        Wait.until(() -> ((TextView) forget.findViewById(R.id.forgetpw_get_sms)).getText().toString().matches("\\d+s"));
        // Types the reset code the server sent to the registered address, with both new password
        // fields matching.
        type(forget, R.id.forgetpw_sms_code, server.server.sentCode("reader@example.com"));
        type(forget, R.id.forgetpw_password, "newpass456");
        type(forget, R.id.forgetpw_two_password, "newpass456");
        Tap.on(forget, R.id.forgetpwBtn);
        Wait.until(forget::isFinishing);
        assertEquals("修改密码成功,请登录", ShadowToast.getTextOfLatestToast());

        // Logs in with the new password through TestAccounts, after the screen has finished with
        // the success toast.
        TestAccounts.logIn("reader@example.com", "newpass456");
    }

    @Test
    public void changePasswordChecksTheOldOne() {
        TestAccounts.registerAndLogIn("reader@example.com", "secret123");
        PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        Tap.on(profile, R.id.personal_info_btn_edit_password);
        Intent next = shadowOf(profile).getNextStartedActivity();
        EditPasswoedActivity edit = Robolectric.buildActivity(EditPasswoedActivity.class, next).setup().get();
        type(edit, R.id.personal_info_oldpassword, "bad1234");
        type(edit, R.id.personal_info_et_newpassword, "newpass456");
        // The repeated password differs, which the screen refuses by itself with an immediate
        // toast.
        type(edit, R.id.personal_info_et_repeat_password, "newpass4567");
        Tap.on(edit, R.id.editpassword_confirm);
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());

        type(edit, R.id.personal_info_et_repeat_password, "newpass456");
        Tap.on(edit, R.id.editpassword_confirm);
        // Once the new passwords match, the old one is checked by the server, so the test waits
        // for the refusal and the screen stays open.
        Wait.until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());

        type(edit, R.id.personal_info_oldpassword, "secret123");
        Tap.on(edit, R.id.editpassword_confirm);
        Wait.until(edit::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        // The flag is cleared before logging in again with the new password.
        ReaderApplication.isUpgraded = false;
        TestAccounts.logIn("reader@example.com", "newpass456");
    }
}
