package com.lorbevex.nextapp.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.lorbevex.nextapp.AppTestSupport;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.StartTest;
import com.lorbevex.nextapp.ui.fragment.MainFragmentUI;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class LoginTest extends AppTestSupport {

    private ActivityController<LoginUI> controller;
    private LoginUI login;

    @Before
    public void openLoginFromTheLauncher() throws Exception {
        putPref("userinfo", "key_is_first_use", "yes");
        controller = Robolectric.buildActivity(LoginUI.class, StartTest.runSplash()).setup();
        login = controller.get();
    }

    static void type(LoginUI screen, String phone, String password) {
        ((EditText) screen.findViewById(R.id.login_account_et)).setText(phone);
        ((EditText) screen.findViewById(R.id.login_pwd_et)).setText(password);
    }

    /** Logs in through a new login screen and returns the screen it opened. */
    public static Intent logIn(String phone, String password) throws Exception {
        ActivityController<LoginUI> screen = Robolectric.buildActivity(LoginUI.class).setup();
        type(screen.get(), phone, password);
        screen.get().findViewById(R.id.login_login_btn).performClick();
        Intent next = waitFor(() -> nextStarted());
        destroyFinished(screen);
        return next;
    }

    @Test
    public void logInWithPhoneAndPasswordOpensTheMainScreen() throws Exception {
        assertFalse(login.loginButton.isEnabled());
        type(login, "13800000001", "secret1");
        assertTrue(login.loginButton.isEnabled());
        login.loginButton.performClick();

        Intent next = waitFor(() -> nextStarted());
        destroyFinished(controller);
        assertEquals(MainFragmentUI.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList("user/login", "user/userinfo"), StubServer.requests().subList(
                StubServer.requests().indexOf("user/login"), StubServer.requests().size()));
        assertEquals("10001", NextApplication.currentUser.getUid());
        assertTrue(pref("userinfo", "user_userinfo").contains("Alice"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        type(login, "13800000001", "nope");
        login.loginButton.performClick();
        waitFor(() -> StubServer.requests().contains("user/login") && ShadowToast.getLatestToast() != null ? true : null);
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertFalse(login.isFinishing());
    }

    @Test
    public void anEmptyFieldSendsNothing() throws Exception {
        type(login, "13800000001", "");
        assertFalse(login.loginButton.isEnabled());
        login.loginButton.performClick();
        assertEquals(login.getString(R.string.login_check), ShadowToast.getTextOfLatestToast());
        assertFalse(StubServer.requests().contains("user/login"));
    }
}
