/*
 * Checks the profile screen against the test server: nickname, sex and birthday are edited through
 * the screen's dialogs, each change reaching the stored account member only after the server
 * answers, and an avatar is uploaded from a cropped file handed back as an activity result. stored
 * reads the member from the application's account, so the waits poll it until each change lands.
 * The first test then logs in again to show the server kept the nickname. Each test starts logged
 * out.
 */
package com.galvovex.product.memberCenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.testing.ServerRule;
import com.galvovex.product.testing.Tap;
import com.galvovex.product.testing.TestAccounts;
import com.galvovex.product.testing.Wait;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The profile screen (PersonalInfoActivity): nickname, sex, birthday, avatar upload. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    @Rule public ServerRule server = new ServerRule();

    @Before
    public void loggedOut() {
        TestAccounts.loggedOut();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Called inside the waits, so each poll reads the member of whatever account the application
     * holds at that moment.
     */
    static Account.MemberEntity stored() {
        return ReaderApplication.getInstance().getAccount().getMember();
    }

    @Test
    public void nicknameSexAndBirthdayAreSavedOnTheServerAndHere() {
        TestAccounts.registerAndLogIn("reader@example.com", "secret123");
        PersonalInfoActivity p = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertEquals("reader", text(p, R.id.personal_info_et_nickname));
        assertEquals("reader@example.com", text(p, R.id.personal_info_et_email));

        Tap.on(p, R.id.personal_info_et_nickname);
        MaterialDialog nick = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) nick.getCustomView().findViewById(R.id.et_nick)).setText("一二三四五六七八九十一");
        Tap.on(nick.getCustomView().findViewById(R.id.tv_ok));
        assertEquals("昵称不能超过10个字符", ShadowToast.getTextOfLatestToast());
        ((EditText) nick.getCustomView().findViewById(R.id.et_nick)).setText("新名字");
        Tap.on(nick.getCustomView().findViewById(R.id.tv_ok));
        Wait.until(() -> "新名字".equals(stored().getNickname()));
        assertEquals("修改资料成功！", ShadowToast.getTextOfLatestToast());

        Tap.on(p, R.id.personal_info_et_sex);
        MaterialDialog sex = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Index 1 is the second choice; the member stores it as "2" while the field shows that
        // choice's label.
        sex.setSelectedIndex(1);
        Tap.on(sex.getActionButton(DialogAction.POSITIVE));
        Wait.until(() -> "2".equals(stored().getSex()));
        assertEquals("女", text(p, R.id.personal_info_et_sex));

        Tap.on(p, R.id.personal_info_et_birthday);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 2 is March and the stored birthday is
        // 1990-03-05.
        date.updateDate(1990, 2, 5);
        Tap.on(date.getButton(DialogInterface.BUTTON_POSITIVE));
        Wait.until(() -> "1990-03-05".equals(stored().getBirthday()));
        assertEquals("1990-03-05", text(p, R.id.personal_info_et_birthday));
        // The nickname from the first step must survive the two later edits.
        assertEquals("新名字", stored().getNickname());

        // what the server keeps comes back on the next login
        ReaderApplication.isUpgraded = false;
        assertEquals("新名字", TestAccounts.logIn("reader@example.com", "secret123").getMember().getNickname());
    }

    @Test
    public void croppedAvatarIsUploaded() throws Exception {
        TestAccounts.registerAndLogIn();
        PersonalInfoActivity p = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        File png = new File(p.getCacheDir(), "clip/head.png");
        // mkdirs creates the clip folder first; ImageIO then writes a real 40 by 40 PNG there.
        png.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        // the crop screen's answer
        p.onActivityResult(1002, Activity.RESULT_OK, new Intent().putExtra("clip_img", png.getPath()));
        // The screen finishes once the upload is done, so waiting on isFinishing waits for the
        // server round trip.
        Wait.until(p::isFinishing);
        assertEquals("更新头像成功", ShadowToast.getTextOfLatestToast());
        // The head URL must point at the local test server; the URL itself is the failure message.
        assertTrue(stored().getHead(), stored().getHead().startsWith("http://127.0.0.1:18080/"));
    }
}
