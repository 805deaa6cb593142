package com.lorbevex.nextapp;

import android.app.Activity;
import android.content.Intent;

import com.lorbevex.nextapp.ui.StartTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command (not part of the test run): the stand-in server, then the launcher
 * activity as a device starts it, then the screen the splash opens, printed with its texts.
 */
public class AppStart extends AppTestSupport {

    @Test
    public void start() throws Exception {
        Intent next = StartTest.runSplash();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        idleFor(500);
        System.out.println("Screen reached: " + screen.getClass().getName());
        for (String text : visibleTexts(screen)) {
            System.out.println("  " + text);
        }
    }
}
