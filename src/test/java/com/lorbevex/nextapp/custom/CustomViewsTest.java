package com.lorbevex.nextapp.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.lorbevex.nextapp.ui.socialcircle.SocialCircleUI;
import org.robolectric.Robolectric;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import com.lorbevex.nextapp.ui.quickmark.QrTest;
import com.lorbevex.nextapp.wxapi.WXEntryActivity;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.evnolor.custom.TagsViewGroup;
import com.lorbevex.nextapp.AppTestSupport;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.fragment.MainFragmentUI;
import com.lorbevex.nextapp.ui.fragment.MainScreenTest;

import org.junit.Test;

public class CustomViewsTest extends AppTestSupport {

    @Test
    public void theShareGridOfAFeedPostSharesItToWeChat() throws Exception {
        QrTest.resetWeChatHelper();
        MainFragmentUI main = MainScreenTest.openMainScreen();
        ListView feed = (ListView) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.main_pager + ":0").getView().findViewById(R.id.refreshListView);
        Adapter posts = waitFor(() -> {
            Adapter adapter = ((HeaderViewListAdapter) feed.getAdapter()).getWrappedAdapter();
            return adapter.getCount() == 2 ? adapter : null;
        });
        while (nextStarted() != null) {
        }
        posts.getView(0, null, feed).findViewById(R.id.shareIcon).performClick();
        PopupWindow grid = shadowOf(app()).getLatestPopupWindow();
        assertTrue(grid.isShowing());
        assertTrue(QrTest.clickText(grid.getContentView(), "WeChat friends"));
        Intent wechat = waitFor(() -> nextStarted());
        assertEquals(WXEntryActivity.class.getName(), wechat.getComponent().getClassName());
        assertEquals(0, wechat.getIntExtra("_wxapi_baseresp_errcode", -1));
        assertFalse(grid.isShowing());
    }

    static void touch(View view, int action, long downTime, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void pullingTheSocialCircleHeaderDownZoomsItAndItBouncesBack() throws Exception {
        MainFragmentUI main = MainScreenTest.openMainScreen();
        main.findViewById(R.id.main_tab_found).performClick();
        while (nextStarted() != null) {
        }
        main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_pager + ":3").getView()
                .findViewById(R.id.socialRela).performClick();
        SocialCircleUI circle = Robolectric.buildActivity(SocialCircleUI.class, nextStarted()).setup().get();
        idleFor(500);
        PullToZoomListView list = (PullToZoomListView) circle.findViewById(R.id.dynamic_list);
        View header = list.getHeaderView();
        int height = header.getHeight();
        assertTrue(height > 0);
        long down = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, down, 100);
        for (int y = 120; y <= 300; y += 20) {
            idleFor(16);
            touch(list, MotionEvent.ACTION_MOVE, down, y);
        }
        idleFor(16);
        assertTrue(header.getLayoutParams().height > height);
        touch(list, MotionEvent.ACTION_UP, down, 300);
        idleFor(600);
        assertEquals(height, header.getLayoutParams().height);
    }

    @Test
    public void myInterestsShowAsTagsSpacedByTheTagsStyle() throws Exception {
        MainFragmentUI main = MainScreenTest.openMainScreen();
        main.findViewById(R.id.main_tab_me).performClick();
        Fragment me = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_pager + ":4");
        TagsViewGroup tags = (TagsViewGroup) me.getView().findViewById(R.id.uf_interest_list);
        assertNotNull(waitFor(() -> tags.getChildCount() == 2 && tags.getChildAt(1).getLeft() > 0 ? true : null));
        assertEquals("Reading", ((TextView) tags.getChildAt(0).findViewById(R.id.label_text)).getText().toString());
        assertEquals("Hiking", ((TextView) tags.getChildAt(1).findViewById(R.id.label_text)).getText().toString());
        int gap = (int) (8 * main.getResources().getDisplayMetrics().density);
        assertEquals(tags.getChildAt(0).getRight() + gap, tags.getChildAt(1).getLeft());
        assertEquals(tags.getChildAt(0).getTop(), tags.getChildAt(1).getTop());
    }
}
