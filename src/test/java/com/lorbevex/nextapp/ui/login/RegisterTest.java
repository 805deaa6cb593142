package com.lorbevex.nextapp.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorbevex.nextapp.AppTestSupport;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.imagescan.CropActivity;
import com.lorbevex.nextapp.model.CountryCode;
import com.lorbevex.nextapp.ui.StartTest;
import com.lorbevex.nextapp.ui.contact.RegisterRecommendUI;
import com.lorbevex.nextapp.ui.fragment.MainFragmentUI;
import com.lorbevex.nextapp.ui.fragment.MainScreenTest;
import com.lorbevex.nextapp.ui.setting.SettingUI;

import java.io.File;
import java.io.FileOutputStream;

import kankan.wheel.widget.WheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/** Sign-up, country codes and password reset, started from the login screen; log out, from the main screen. */
public class RegisterTest extends AppTestSupport {

    /** Starts from the launcher (not the first start), taps a link of the login screen, builds the phone screen. */
    private static RegPhoneUI openPhoneScreen(int link) throws Exception {
        putPref("userinfo", "key_is_first_use", "yes");
        LoginUI login = Robolectric.buildActivity(LoginUI.class, StartTest.runSplash()).setup().get();
        login.findViewById(link).performClick();
        phoneScreen = Robolectric.buildActivity(RegPhoneUI.class, nextStarted()).setup();
        return phoneScreen.get();
    }

    private static ActivityController<RegPhoneUI> phoneScreen;

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Types the number, taps "Get code", and reads the code the server made (a text message carries it). */
    private static String codeSentTo(RegPhoneUI phone, String number) throws Exception {
        type(phone, R.id.reg_phone_number, number);
        phone.findViewById(R.id.getVerificaCode).performClick();
        JSONObject kept = waitFor(() -> Store.find("security_codes", "phonenumber", number));
        waitFor(() -> phone.findViewById(R.id.getVerificaCode).isEnabled() ? null : true);
        return kept.optString("code");
    }

    /** Phone step of sign-up: code from the server, password, Next; gives the profile screen. */
    private static RegInfoUI signUpPhone(String number, String password) throws Exception {
        RegPhoneUI phone = openPhoneScreen(R.id.login_register_btn);
        type(phone, R.id.verificationCode, codeSentTo(phone, number));
        type(phone, R.id.password, password);
        phone.findViewById(R.id.reg_next).performClick();
        Intent next = waitFor(() -> nextStarted());
        assertEquals(RegInfoUI.class.getName(), next.getComponent().getClassName());
        destroyFinished(phoneScreen);
        return Robolectric.buildActivity(RegInfoUI.class, next).setup().get();
    }

    /** Avatar: "Choose from album", the gallery hands back a picture, the crop screen frames it. */
    private static String pickAvatar(RegInfoUI info) throws Exception {
        File picture = new File(info.getCacheDir(), "gallery.png");
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(picture);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        info.findViewById(R.id.reg_info_avatar).performClick();
        idleFor(100);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent cropIntent = shadowOf(info).getNextStartedActivity();
        assertEquals(picture.getPath(), cropIntent.getStringExtra("photoUri"));
        ActivityController<CropActivity> crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup();
        idleFor(100);
        findText(crop.get().getWindow().getDecorView(), crop.get().getString(R.string.ok)).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop.get()).getResultCode());
        Intent cropped = shadowOf(crop.get()).getResultIntent();
        destroyFinished(crop);
        shadowOf(info).receiveResult(cropIntent, Activity.RESULT_OK, cropped);
        return cropped.getStringExtra("photourl");
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void registerCreatesTheAccountAndLandsOnRecommendationsThenMain() throws Exception {
        RegInfoUI info = signUpPhone("13712345678", "secret9");
        assertEquals("+86 13712345678", info.getIntent().getStringExtra("phoneNum"));

        String avatar = pickAvatar(info);
        assertTrue(new File(avatar).length() > 0);
        assertEquals(View.INVISIBLE, info.findViewById(R.id.avatarWarn).getVisibility());
        type(info, R.id.reg_info_input, "Erin");
        ((RadioButton) info.findViewById(R.id.reg_info_girl_radio)).setChecked(true);
        info.findViewById(R.id.reg_info_birthday).performClick();
        WheelView year = (WheelView) info.findViewById(R.id.dialog_year);
        year.setCurrentItem(year.getCurrentItem() - 8); // eight years earlier than offered
        String birthday = ((TextView) info.findViewById(R.id.reg_info_birthday)).getText().toString();
        assertTrue(birthday, birthday.matches("\\d{4}\\.\\d{2}\\.\\d{2}"));
        info.findViewById(R.id.reg_info_label_selector).performClick();
        idleFor(100);
        ((CheckBox) info.getWindow().getDecorView().findViewWithTag("Music")).performClick();
        info.findViewById(R.id.reg_info_finish).performClick();

        Intent next = waitFor(() -> nextStarted());
        assertEquals(RegisterRecommendUI.class.getName(), next.getComponent().getClassName());
        JSONObject user = Store.find("users", "phonenumber", "13712345678");
        assertEquals("Erin", user.optString("username"));
        assertEquals("2", user.optString("gender"));
        assertEquals("Music", user.optString("interest"));
        assertEquals(birthday.substring(0, 4), user.optString("birthyear"));
        assertTrue(user.optString("pic").startsWith("http://api.example/files/"));
        assertEquals(user.optString("uid"), NextApplication.currentUser.getUid());

        RegisterRecommendUI recommend = Robolectric.buildActivity(RegisterRecommendUI.class, next).setup().get();
        waitServed("recommend/recommend_user");
        View people = recommend.findViewById(R.id.horizontalscrollview);
        assertNotNull(people.findViewWithTag("10001"));
        assertNotNull(people.findViewWithTag("10002"));
        recommend.findViewById(R.id.giveUp).performClick();
        assertEquals(MainFragmentUI.class.getName(), nextStarted().getComponent().getClassName());

        assertEquals(MainFragmentUI.class.getName(),
                LoginTest.logIn("13712345678", "secret9").getComponent().getClassName());
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndStays() throws Exception {
        RegPhoneUI phone = openPhoneScreen(R.id.login_register_btn);
        String code = codeSentTo(phone, "13712345678");
        type(phone, R.id.verificationCode, code.equals("0000") ? "1111" : "0000");
        type(phone, R.id.password, "secret9");
        phone.findViewById(R.id.reg_next).performClick();
        waitFor(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void anEmptyNicknameIsRefused() throws Exception {
        RegInfoUI info = signUpPhone("13712345678", "secret9");
        pickAvatar(info);
        ((RadioButton) info.findViewById(R.id.reg_info_boy_radio)).setChecked(true);
        info.findViewById(R.id.reg_info_finish).performClick();
        assertEquals(info.getString(R.string.reg_info_nickname), ShadowToast.getTextOfLatestToast());
        idleFor(500);
        assertFalse(StubServer.requests().contains("user/register"));

        // Back first closes the birthday picker, then, with no panel open, leaves the screen
        info.findViewById(R.id.reg_info_birthday).performClick();
        assertTrue(info.findViewById(R.id.dialog_year).isShown());
        for (int presses = 1; presses <= 2; presses++) {
            info.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            info.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertFalse(info.findViewById(R.id.dialog_year).isShown());
            assertEquals(presses == 2, info.isFinishing());
        }
    }

    @Test
    public void pickACountryCodeFromTheSortedList() throws Exception {
        RegPhoneUI phone = openPhoneScreen(R.id.login_register_btn);
        phone.findViewById(R.id.countryCode).performClick();
        Intent open = shadowOf(phone).getNextStartedActivityForResult().intent;
        CountryCodeUI countries = Robolectric.buildActivity(CountryCodeUI.class, open).setup().get();
        ListView list = (ListView) countries.findViewById(R.id.country_code_list);
        String last = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String letter = ((CountryCode) list.getAdapter().getItem(i)).getSortLetter();
            assertTrue(last + " before " + letter, last.compareTo(letter) <= 0 || letter.equals("#"));
            last = letter.equals("#") ? "~" : letter;
        }

        View bar = countries.findViewById(R.id.country_code_sidrbar);
        float y = bar.getHeight() * (9.5f / 27); // the tenth letter, J
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("J", ((TextView) countries.findViewById(R.id.country_code_catalog)).getText().toString());
        idleFor(100);
        int japan = list.getSelectedItemPosition() >= 0 ? list.getSelectedItemPosition() : list.getFirstVisiblePosition();
        assertEquals("Japan", ((CountryCode) list.getAdapter().getItem(japan)).getName());

        list.performItemClick(null, japan, japan);
        assertTrue(countries.isFinishing());
        shadowOf(phone).receiveResult(open, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals("+81", ((TextView) phone.findViewById(R.id.countryCode)).getText().toString());
    }

    @Test
    public void resetAForgottenPasswordThenLogInWithIt() throws Exception {
        RegPhoneUI phone = openPhoneScreen(R.id.login_login_forget);
        assertEquals(View.VISIBLE, phone.findViewById(R.id.forgetPassTv).getVisibility());
        type(phone, R.id.verificationCode, codeSentTo(phone, "13800000001"));
        type(phone, R.id.password, "newpass1");
        phone.findViewById(R.id.reg_next).performClick();

        Intent back = waitFor(() -> nextStarted());
        assertEquals(LoginUI.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        destroyFinished(phoneScreen);
        assertEquals("newpass1", Store.find("users", "phonenumber", "13800000001").optString("password"));
        assertEquals(MainFragmentUI.class.getName(),
                LoginTest.logIn("13800000001", "newpass1").getComponent().getClassName());
    }

    /** "Me" tab of the main screen, the settings icon: settings, once the screens' own requests are answered. */
    public static SettingUI openSettings(MainFragmentUI main) throws Exception {
        main.findViewById(R.id.main_tab_me).performClick();
        idleFor(500);
        main.findViewById(R.id.icon).performClick();
        Intent settings = nextStarted();
        assertEquals(SettingUI.class.getName(), settings.getComponent().getClassName());
        SettingUI setting = Robolectric.buildActivity(SettingUI.class, settings).setup().get();
        for (int asked = -1; asked != StubServer.requests().size(); ) { // until the screens ask nothing more
            asked = StubServer.requests().size();
            for (int i = 0; i < 25; i++) {
                idleFor(20);
                Thread.sleep(20);
            }
            waitFor(() -> StubServer.active() == 0 ? true : null);
        }
        return setting;
    }

    /** "Log out" in settings, and OK in the dialog that asks. */
    public static void logOutFromSettings(SettingUI setting) throws Exception {
        setting.findViewById(R.id.account_login_exit).performClick();
        idleFor(100);
        ((android.support.v4.app.DialogFragment) setting.getSupportFragmentManager().findFragmentByTag("mdf"))
                .getDialog().findViewById(R.id.okBtn).performClick();
    }

    private static void assertLoggedOutOnLogin(Intent next) {
        assertEquals(LoginUI.class.getName(), next.getComponent().getClassName());
        assertNull(NextApplication.currentUser);
        assertEquals("", pref("userinfo", "user_login_data"));
        assertEquals("", pref("userinfo", "user_userinfo"));
    }

    @Test
    public void logOutFromSettingsClearsTheUserAndOpensLogin() throws Exception {
        logOutFromSettings(openSettings(MainScreenTest.openMainScreen()));
        assertLoggedOutOnLogin(waitFor(() -> nextStarted()));
        assertTrue(StubServer.requests().contains("user/logout"));
    }

    @Test
    public void anExpiredTokenLogsOutToo() throws Exception {
        SettingUI setting = openSettings(MainScreenTest.openMainScreen());
        StubServer.reset(); // the server forgets every token it gave, as when a login expires
        logOutFromSettings(setting);
        assertLoggedOutOnLogin(waitFor(() -> nextStarted()));
        assertEquals("登录状态失效,请重新登录。", ShadowToast.getTextOfLatestToast());
    }
}
