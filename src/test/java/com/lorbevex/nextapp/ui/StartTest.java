package com.lorbevex.nextapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.lorbevex.nextapp.AppTestSupport;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.service.UpdateVersionService;
import com.lorbevex.nextapp.ui.base.AlertActivity;
import com.lorbevex.nextapp.ui.fragment.MainFragmentUI;
import com.lorbevex.nextapp.ui.login.GuideUI;
import com.lorbevex.nextapp.ui.login.LoginTest;
import com.lorbevex.nextapp.ui.login.LoginUI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

public class StartTest extends AppTestSupport {

    /** Starts the launcher activity as a device would and waits for the screen the splash opens. */
    public static Intent runSplash() throws Exception {
        Intent launch = launcherIntent();
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
                launch).setup();
        idleFor(2100); // the fade-in ends
        return waitFor(() -> nextStarted());
    }

    @Test
    public void firstStartShowsTheIntroPagerThenLogin() throws Exception {
        Intent next = runSplash();
        assertEquals(GuideUI.class.getName(), next.getComponent().getClassName());
        assertEquals("yes", pref("userinfo", "key_is_first_use"));

        GuideUI guide = Robolectric.buildActivity(GuideUI.class, next).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        idleFor(500);
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(guide.findViewById(R.id.indicator));

        guide.findViewById(R.id.guide_login).performClick();
        assertEquals(LoginUI.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void laterStartWithoutSavedUserOpensLogin() throws Exception {
        putPref("userinfo", "key_is_first_use", "yes");
        assertEquals(LoginUI.class.getName(), runSplash().getComponent().getClassName());
    }

    @Test
    public void laterStartWithSavedUserOpensTheMainScreen() throws Exception {
        putPref("userinfo", "key_is_first_use", "yes");
        LoginTest.logIn("13800000001", "secret1");
        nextStarted();
        assertEquals(MainFragmentUI.class.getName(), runSplash().getComponent().getClassName());
    }

    @Test
    public void newerVersionBringsUpTheUpdatePrompt() throws Exception {
        putPref("userinfo", "key_is_first_use", "yes");
        runSplash();
        Intent service;
        do {
            service = shadowOf(app()).getNextStartedService();
        } while (!UpdateVersionService.class.getName().equals(service.getComponent().getClassName()));
        Robolectric.buildService(UpdateVersionService.class, service).create();

        Intent prompt = waitFor(() -> nextStarted());
        assertEquals(AlertActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals("2.0", prompt.getStringExtra("version"));
        assertTrue(StubServer.requests().contains("user/version"));
        Robolectric.buildActivity(AlertActivity.class, prompt).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
