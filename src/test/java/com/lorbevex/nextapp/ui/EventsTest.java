package com.lorbevex.nextapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbevex.nextapp.AppTestSupport;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.receiver.BootBroadcastReceiver;
import com.lorbevex.nextapp.receiver.CallAlarm;
import com.lorbevex.nextapp.ui.fragment.MainFragmentUI;
import com.lorbevex.nextapp.ui.fragment.MainScreenTest;
import com.lorbevex.nextapp.ui.login.LoginTest;
import com.lorbevex.nextapp.ui.message.ChattingUI;
import com.lorbevex.nextapp.ui.nearby.CustomSceneSelectUI;
import com.lorbevex.nextapp.ui.nearby.LauncherInviteUI;
import com.lorbevex.nextapp.ui.nearby.NearbyInviteUI;
import com.lorbevex.nextapp.ui.quickmark.QuickMarkUI;
import com.lorbevex.nextapp.util.AppUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.StubServer;

public class EventsTest extends AppTestSupport {

    /** Waits (running the main looper) until the condition holds; fails if it never does. */
    static void until(Callable<Boolean> condition) throws Exception {
        assertNotNull(waitFor(() -> condition.call() ? true : null));
    }

    /** Builds the screen the app just started. */
    static <T extends Activity> T next(Class<T> screen) throws Exception {
        Intent intent = waitFor(() -> nextStarted());
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The detail once the server's answer is shown. */
    static EventDetailUI loaded(EventDetailUI detail) throws Exception {
        until(() -> detail.event != null && detail.findViewById(R.id.event_detail_scroll).getVisibility() == View.VISIBLE);
        return detail;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The discover tab's nearby invites, with the device at the West Lake. */
    static NearbyInviteUI nearbyInvites() throws Exception {
        MainFragmentUI main = MainScreenTest.openMainScreen();
        putPref("userinfo", "location", "30.26,120.14"); // where the device is (the location service's record)
        main.findViewById(R.id.main_tab_found).performClick();
        while (nextStarted() != null) {
        }
        main.findViewById(R.id.nearbyInviteRela).performClick();
        return next(NearbyInviteUI.class);
    }

    /** Picks a date in the picker the view opens, then the time. */
    static void chooseTime(View view, int year, int month, int day, int hour) {
        view.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(500);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void anInviteFromTheNearbyListShowsItsDetailGuestsAndSignsUp() throws Exception {
        NearbyInviteUI invites = nearbyInvites();
        ListView list = (ListView) invites.findViewById(R.id.refreshListView);
        idleFor(600);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        shadowOf(list).performItemClick(0); // Hot pot after work, by Frank
        EventDetailUI detail = loaded(next(EventDetailUI.class));

        assertEquals("Hot pot after work", text(detail, R.id.event_detail_invite_msg));
        assertEquals("Spicy Pot House", text(detail, R.id.event_detail_shop_info));
        assertEquals("45 Baochu Rd, Hangzhou", text(detail, R.id.event_detail_address));
        assertEquals("Split the bill", text(detail, R.id.event_detail_guest));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.event_bottom_bg).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.activity_manager).getVisibility());
        detail.findViewById(R.id.join_bg).performClick();
        until(() -> "You signed up".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("10001", Store.find("events", "tid", "9001").getJSONArray("applies").getJSONObject(0).getString("uid"));
        assertEquals(detail.getString(R.string.event_detail_added), text(detail, R.id.join_text));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_notify_bg).getVisibility());
        GridView applied = (GridView) detail.findViewById(R.id.event_detail_apply_grid);
        assertEquals(2, applied.getAdapter().getCount()); // Alice, then the total cell
        assertEquals("10001", applied.getAdapter().getView(0, null, applied).findViewById(R.id.event_detail_avatar).getTag());
    }

    /** The event's share link, as the QR scanner hands it on: the screen it opens. */
    static EventDetailUI fromLink(int tid) throws Exception {
        Robolectric.buildActivity(QuickMarkUI.class, new Intent(app(), QuickMarkUI.class)
                .putExtra("result", "http://wx.app.example/active/share_activity.html?tid=" + tid)).setup();
        return loaded(next(EventDetailUI.class));
    }

    /** Picks an item of the option dialog the screen just showed. */
    static void pick(int item) {
        idleFor(100);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    static JSONObject event(String tid) {
        return Store.find("events", "tid", tid);
    }

    @Test
    public void asItsCreatorEditTimeVenueAndGuestsAndSwitchItClosed() throws Exception {
        MainScreenTest.openMainScreen();
        EventDetailUI detail = fromLink(9003); // Alice's coffee tasting
        assertEquals("Coffee tasting", text(detail, R.id.event_detail_invite_msg));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_manager).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.event_bottom_bg).getVisibility());
        GridView invited = (GridView) detail.findViewById(R.id.event_detail_invite_grid);
        assertEquals("20004", invited.getAdapter().getView(0, null, invited).findViewById(R.id.event_detail_avatar).getTag());
        assertEquals(3, ((GridView) detail.findViewById(R.id.event_detail_apply_grid)).getAdapter().getCount());

        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1;
        chooseTime(detail.findViewById(R.id.event_detail_invite_time_edit), year, 4, 20, 18);
        java.util.Calendar when = java.util.Calendar.getInstance();
        when.set(year, 4, 20, 18, 0, 0);
        until(() -> String.valueOf(when.getTimeInMillis() / 1000).equals(event("9003").optString("endtime")));

        detail.findViewById(R.id.event_detail_address_edit).performClick();
        pick(1); // a place of my own
        Intent forPlace = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(CustomSceneSelectUI.class.getName(), forPlace.getComponent().getClassName());
        shadowOf(detail).receiveResult(forPlace, 10, new Intent().putExtra("address", "18 Shuguang Rd, Hangzhou")
                .putExtra("scenename", "Zhejiang Library").putExtra("lat", 30.27).putExtra("lon", 120.13));
        until(() -> "18 Shuguang Rd, Hangzhou".equals(text(detail, R.id.event_detail_address)));
        assertEquals("Zhejiang Library", event("9003").getString("scenename"));
        assertEquals("1", event("9003").getString("scenetype"));

        detail.findViewById(R.id.event_detail_guest_edit).performClick();
        pick(2); // your treat
        until(() -> "Your treat".equals(text(detail, R.id.event_detail_guest)));
        assertEquals("2", event("9003").getString("guest"));

        detail.findViewById(R.id.activity_sign).performClick();
        until(() -> "0".equals(event("9003").optString("sign")));
        detail.findViewById(R.id.activity_on).performClick();
        until(() -> "Ended".equals(text(detail, R.id.event_detail_invite_status)));
        assertEquals("0", event("9003").getString("status"));
    }

    @Test
    public void aReminderGoesOffAtItsTimeRingsOpensTheEventAndComesBackAfterAReboot() throws Exception {
        long end = System.currentTimeMillis() / 1000 + 2 * 86400;
        event("9003").put("endtime", end);
        MainScreenTest.openMainScreen();
        EventDetailUI detail = fromLink(9003);
        detail.findViewById(R.id.activity_notify_choice).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        ListView options = (ListView) choice.findViewById(R.id.choice_list);
        options.getAdapter().getView(4, null, options).performClick(); // the row "a day before it ends"
        choice.findViewById(R.id.positiveButton).performClick();
        assertEquals(detail.getString(R.string.event_notify_setting_ok), ShadowToast.getTextOfLatestToast());
        assertEquals("结束前1天", text(detail, R.id.activity_notify_choice));

        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals((end - 86400) * 1000, alarm.getTriggerAtMs());
        while (nextStarted() != null) {
        }
        CallAlarm receiver = new CallAlarm(); // its time has come: the system hands the alarm's intent to the receiver
        receiver.onReceive(app(), shadowOf(alarm.operation).getSavedIntent());
        idleFor(1500);
        java.lang.reflect.Field sound = CallAlarm.class.getDeclaredField("soundPool");
        sound.setAccessible(true);
        assertTrue(shadowOf((SoundPool) sound.get(receiver)).wasResourcePlayed(R.raw.default_ringtone));
        Dialog ringing = ShadowDialog.getLatestDialog();
        assertTrue(ringing.isShowing());
        ringing.findViewById(R.id.negativeButton).performClick(); // Go
        MainFragmentUI main = next(MainFragmentUI.class);
        Intent opened = nextStarted();
        assertEquals(EventDetailUI.class.getName(), opened.getComponent().getClassName());
        assertEquals(9003, opened.getIntExtra("tid", 0));

        alarms.cancel(alarm.operation);
        assertEquals(null, shadowOf(alarms).getNextScheduledAlarm());
        new BootBroadcastReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals((end - 86400) * 1000, shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void aDoubleTapOnALongMessageShowsItsFullTextAndATapCloses() throws Exception {
        LoginTest.logIn("13800000001", "secret1");
        AppUtils.openChat(app(), "10002", "", "Bob", "1", 0, false, false, false, false, false);
        ChattingUI chat = Robolectric.buildActivity(ChattingUI.class, nextStarted()).setup().get();
        String story = "We walked around the whole lake today, stopped at three tea houses, "
                + "watched the boats come in at sunset and only got home after ten. Next week again?";
        ((EditText) chat.findViewById(R.id.chatting_bottom_input)).setText(story);
        chat.findViewById(R.id.chatting_bottom_send).performClick();
        ListView messages = (ListView) chat.findViewById(R.id.refreshListView);
        android.widget.Adapter shown = messages.getAdapter() instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) messages.getAdapter()).getWrappedAdapter() : messages.getAdapter();
        until(() -> shown.getCount() == 1);
        View row = shown.getView(0, null, messages);
        row.findViewById(R.id.item_chatting_body_linear).performClick();
        row.findViewById(R.id.item_chatting_body_linear).performClick(); // a double tap
        ShowTextUI full = next(ShowTextUI.class);
        assertEquals(story, text(full, R.id.show_text));
        full.findViewById(R.id.bg).performClick();
        assertTrue(full.isFinishing());
    }

    @Test
    public void createAnInviteAndLandOnItsDetail() throws Exception {
        NearbyInviteUI invites = nearbyInvites();
        invites.findViewById(R.id.app_btn_right).performClick();
        LauncherInviteUI create = next(LauncherInviteUI.class);
        ((EditText) create.findViewById(R.id.inviteWord)).setText("Board games night");
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1;
        chooseTime(create.findViewById(R.id.timeBody), year, 2, 7, 20);
        create.findViewById(R.id.customSence).performClick();
        Intent forPlace = shadowOf(create).getNextStartedActivityForResult().intent; // the map picker hands back:
        if (forPlace.filterEquals(shadowOf(app()).peekNextStartedActivity())) {
            nextStarted(); // the same start, also in the list of started screens
        }
        shadowOf(create).receiveResult(forPlace, 10, new Intent().putExtra("scenename", "Games Cafe")
                .putExtra("address", "9 Wulin Rd, Hangzhou").putExtra("lat", 30.27).putExtra("lon", 120.16));
        create.findViewById(R.id.startActivity).performClick();

        EventDetailUI detail = loaded(next(EventDetailUI.class));
        JSONObject made = Store.find("events", "invite", "Board games night");
        assertEquals(made.getString("tid"), String.valueOf(detail.event.getTid()));
        assertEquals("Board games night", text(detail, R.id.event_detail_invite_msg));
        assertEquals("In progress", text(detail, R.id.event_detail_invite_status));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_manager).getVisibility()); // mine to manage
        assertEquals("Time: 03-07 20:00", text(detail, R.id.event_detail_invite_time));
        assertEquals("Games Cafe", text(detail, R.id.event_detail_scenename));
        assertEquals("9 Wulin Rd, Hangzhou", text(detail, R.id.event_detail_address));
    }

    @Test
    public void aLinkToAnEventThatIsGoneShowsTheServersMessage() throws Exception {
        MainScreenTest.openMainScreen();
        Robolectric.buildActivity(QuickMarkUI.class, new Intent(app(), QuickMarkUI.class)
                .putExtra("result", "http://wx.app.example/active/share_activity.html?tid=9999")).setup();
        EventDetailUI detail = next(EventDetailUI.class);
        until(() -> "No such event".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, detail.findViewById(R.id.event_detail_scroll).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.empty_like_rela).getVisibility());
        // the retry is offered: its text and icon show, and a tap on the icon asks again
        assertEquals(View.VISIBLE, detail.findViewById(R.id.empty_text).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.empty_like_icon).getVisibility());
        int asked = java.util.Collections.frequency(StubServer.requests(), "activity/actdetail");
        detail.findViewById(R.id.empty_like_icon).performClick();
        until(() -> java.util.Collections.frequency(StubServer.requests(), "activity/actdetail") == asked + 1);
    }
}
