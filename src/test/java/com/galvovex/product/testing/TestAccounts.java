package com.galvovex.product.testing;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.api.MemberApi;
import com.galvovex.product.memberCenter.api.MemberCenterService;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity2;
import com.galvovex.product.memberCenter.ui.OfflineDownloadStore;
import com.galvovex.product.util.Md5Util;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;

import java.util.LinkedHashMap;

/** Logs a user in the app's way: the e-mail is registered on the server stand-in, then typed into the login screen. */
public final class TestAccounts {

    private TestAccounts() {
    }

    /** Registers email/password on the server (signed request, as the register screen sends it). */
    public static void register(String email, String password) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("email", email);
        params.put("password", Md5Util.encrypt(password));
        params.put("siteid", String.valueOf(ReaderApplication.siteId));
        final String[] reply = {null};
        MemberCenterService.getInstance().postParams(MemberApi.getInstance().getRegisterUrl(), params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                reply[0] = result;
            }

            @Override
            public void onFailure(String error) {
                reply[0] = "failed: " + error;
            }
        }, ReaderApplication.versionName);
        Wait.until(() -> reply[0] != null);
        assertTrue(reply[0], !reply[0].startsWith("failed"));
    }

    /** Types email/password into NewLoginActivity2 and taps 登录; returns the account the app stored. */
    public static Account logIn(String email, String password) {
        NewLoginActivity2 login = Robolectric.buildActivity(NewLoginActivity2.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_login_phone)).setText(email);
        ((EditText) login.findViewById(R.id.edt_login_password)).setText(password);
        Tap.on(login, R.id.btn_login);
        Wait.until(login::isFinishing);
        assertTrue("login refused", ReaderApplication.isUpgraded);
        return ReaderApplication.getInstance().getAccount();
    }

    public static Account registerAndLogIn(String email, String password) {
        register(email, password);
        return logIn(email, password);
    }

    /** No one logged in: static login flag, stored account and sticky account events from earlier tests cleared. */
    public static void loggedOut() {
        ReaderApplication.isUpgraded = false;
        OfflineDownloadStore.remove("login_siteID_" + ReaderApplication.siteId);
        EventBus.getDefault().removeAllStickyEvents();
    }

    public static Account registerAndLogIn() {
        return registerAndLogIn("reader@example.com", "secret123");
    }
}
