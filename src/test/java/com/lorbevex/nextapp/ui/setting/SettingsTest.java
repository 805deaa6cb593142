package com.lorbevex.nextapp.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lorbevex.nextapp.AppTestSupport;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.fragment.MainFragmentUI;
import com.lorbevex.nextapp.ui.fragment.MainScreenTest;
import com.lorbevex.nextapp.ui.fragment.MySelfFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/** The me tab's profile editing and the settings screens. */
public class SettingsTest extends AppTestSupport {

    static MainFragmentUI main;

    /** The logged-in main screen switched to the me tab (index 4). */
    static MySelfFragment openMeTab() throws Exception {
        main = MainScreenTest.openMainScreen();
        main.findViewById(R.id.main_tab_me).performClick();
        idleFor(500);
        return (MySelfFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.main_pager + ":4");
    }

    /** Clicks the view and builds the activity the click started. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> open(View view, Class<T> cls) {
        while (nextStarted() != null) {
        }
        view.performClick();
        Intent next = nextStarted();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup();
    }

    /** The settings menu, opened from the me tab's title icon. */
    static SettingUI openSettings() throws Exception {
        MySelfFragment me = openMeTab();
        return open(me.getView().findViewById(R.id.icon), SettingUI.class).get();
    }

    @Test
    public void interestsArePickedInTheDialogAndSaved() throws Exception {
        MySelfFragment me = openMeTab();
        for (String tick : new String[] {"Movies", "Music"}) {   // Movies cancelled, then Music saved
            me.getView().findViewById(R.id.interestPlusIv).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            GridView options = (GridView) dialog.findViewById(R.id.interest_options);
            for (int i = 0; i < options.getCount(); i++) {
                if (tick.equals(options.getItemAtPosition(i))) {
                    options.performItemClick(null, i, i);
                }
            }
            dialog.findViewById(tick.equals("Music") ? R.id.interest_ok : R.id.interest_cancel).performClick();
        }
        waitFor(() -> Store.user("10001").optString("interest").contains("Music") ? true : null);

        assertEquals("Hiking,Music,Reading", Store.user("10001").getString("interest"));
        assertEquals("Interests saved", waitFor(() -> ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signatureIsEditedAndSaved() throws Exception {
        MySelfFragment me = openMeTab();
        ActivityController<SignEditUI> edit = open(me.getView().findViewById(R.id.signEditIv), SignEditUI.class);
        EditText sign = (EditText) edit.get().findViewById(R.id.sighEdit);
        assertEquals("Coffee and hiking", sign.getText().toString());
        sign.setText("Tea and climbing");
        edit.get().findViewById(R.id.app_btn_right).performClick();
        waitFor(() -> edit.get().isFinishing() ? true : null);

        assertEquals("Tea and climbing", Store.user("10001").getString("sightml"));
        assertEquals(Activity.RESULT_OK, shadowOf(edit.get()).getResultCode());
        assertEquals("Tea and climbing", NextApplication.currentUser.getSightml());
    }
    /** A slow finger drag over the view by dy pixels (no fling), then the wheel settles. */
    static void drag(View view, float dy) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            idleFor(50);
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                    android.view.MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        idleFor(300);
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
        idleFor(2000);
    }

    /** Clicks the view and picks the item of the list dialog it opens. */
    static void choose(View view, int item) {
        view.performClick();
        idleFor(100);
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void theDetailsEditorRefusesAnEmptyNicknameAndKeepsAMissingBirthdayUnset() throws Exception {
        Store.user("10001").put("birthyear", "").put("birthmonth", "").put("birthday", "");
        MySelfFragment me = openMeTab();
        MySelfDetailEditUI ui = open(me.getView().findViewById(R.id.detailInfoEdit), MySelfDetailEditUI.class).get();
        ((EditText) ui.findViewById(R.id.nickEt)).setText("");
        int before = StubServer.requests().size();
        ui.findViewById(R.id.app_btn_right).performClick();
        idleFor(500);
        assertEquals("\u6635\u79f0\u4e0d\u80fd\u4e3a\u7a7a\u54e6...", ShadowToast.getTextOfLatestToast());
        assertEquals(before, StubServer.requests().size());
        assertEquals("Alice", Store.user("10001").getString("username"));

        ((EditText) ui.findViewById(R.id.nickEt)).setText("Alice");
        ui.findViewById(R.id.app_btn_right).performClick(); // saved with no birthday picked
        waitFor(() -> ui.isFinishing() ? true : null);
        MySelfDetailEditUI again = open(me.getView().findViewById(R.id.detailInfoEdit), MySelfDetailEditUI.class).get();
        assertEquals(again.getString(R.string.not_fill_it), ((TextView) again.findViewById(R.id.birthdayTv)).getText().toString());
    }

    @Test
    public void profileDetailsAreEditedWithTheWheelsAndListsAndSaved() throws Exception {
        MySelfFragment me = openMeTab();
        ActivityController<MySelfDetailEditUI> edit = open(me.getView().findViewById(R.id.detailInfoEdit), MySelfDetailEditUI.class);
        MySelfDetailEditUI ui = edit.get();
        ui.findViewById(R.id.birthdayBody).performClick(); // the 31st of January, then February: its last day
        idleFor(100);
        View picker = shadowOf(app()).getLatestPopupWindow().getContentView();
        View back = picker.findViewById(R.id.wheel_year);
        android.view.ViewGroup months = (android.view.ViewGroup) picker.findViewById(R.id.wheel_month);
        View days = picker.findViewById(R.id.wheel_date);
        drag(back, back.getHeight() / 2f);
        drag(months, months.getHeight() * 3f);   // up to January
        drag(days, -days.getHeight() * 3f);      // on to its last day, the 31st
        drag(months, -months.getChildAt(0).getHeight()); // one on: February
        picker.findViewById(R.id.dialog_format_sure).performClick();
        String february = ((TextView) ui.findViewById(R.id.birthdayTv)).getText().toString();
        int year = Integer.parseInt(february.split("-")[0]);
        assertEquals(year + "-02-" + java.time.YearMonth.of(year, 2).lengthOfMonth(), february);

        ui.findViewById(R.id.birthdayBody).performClick();
        idleFor(100);
        View birthday = shadowOf(app()).getLatestPopupWindow().getContentView();
        View years = birthday.findViewById(R.id.wheel_year);
        drag(years, years.getHeight() / 2f); // back a few years
        birthday.findViewById(R.id.dialog_format_sure).performClick();
        String date = ((TextView) ui.findViewById(R.id.birthdayTv)).getText().toString();
        assertTrue(date, Integer.parseInt(date.split("-")[0]) < java.util.Calendar.getInstance().get(java.util.Calendar.YEAR));

        ui.findViewById(R.id.hometownBody).performClick();
        idleFor(100);
        View hometown = shadowOf(app()).getLatestPopupWindow().getContentView();
        View provinces = hometown.findViewById(R.id.country);
        drag(provinces, -provinces.getHeight() / 3f); // on to the next province
        hometown.findViewById(R.id.dialog_format_sure).performClick();
        String town = ((TextView) ui.findViewById(R.id.hometownTv)).getText().toString();

        choose(ui.findViewById(R.id.bloodTypeBody), 2);
        choose(ui.findViewById(R.id.loveBody), 1);
        ((EditText) ui.findViewById(R.id.jobEt)).setText("Architect");
        ui.findViewById(R.id.app_btn_right).performClick();
        waitFor(() -> ui.isFinishing() ? true : null);

        org.json.JSONObject alice = Store.user("10001");
        assertEquals(date, alice.getString("birthyear") + "-" + alice.getString("birthmonth") + "-" + alice.getString("birthday"));
        assertTrue(town, town.length() > 0 && town.equals(alice.getString("birthcity")));
        assertEquals("AB", alice.getString("bloodtype"));
        assertEquals("In a relationship", alice.getString("affectivestatus"));
        assertEquals("Architect", alice.getString("occupation"));
        me.onActivityResult(4, Activity.RESULT_OK, null); // the editor's result reaches the tab
        assertEquals(date, ((TextView) me.getView().findViewById(R.id.birthdayTv)).getText().toString());
        assertEquals(town, ((TextView) me.getView().findViewById(R.id.hometownTv)).getText().toString());
    }

    @Test
    public void theStrangerMessagesSwitchIsSavedOnTheServer() throws Exception {
        SettingUI settings = openSettings();
        MessageNotifyUI notify = open(settings.findViewById(R.id.messageNotify), MessageNotifyUI.class).get();
        notify.findViewById(R.id.strangerMsgNotify).performClick(); // strangers' messages off
        waitFor(() -> Store.list("stranger_masks").length() == 1 ? true : null);

        assertEquals("10001", Store.list("stranger_masks").getJSONObject(0).getString("uid"));
    }

    @Test
    public void aNewMessageNotifiesWithTheSoundButNoVibrationOnceVibrationIsOff() throws Exception {
        android.provider.Settings.Secure.putString(app().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "device-a");
        com.lorbevex.nextapp.im.AppInitializer.getInstance().disconnect();
        SettingUI settings = openSettings();
        MainScreenTest.runChatService();
        MessageNotifyUI notify = open(settings.findViewById(R.id.messageNotify), MessageNotifyUI.class).get();
        notify.findViewById(R.id.msgVibrationBtn).performClick();
        org.jivesoftware.smack.XMPPConnection bob = MainScreenTest.client("10002", "device-b");
        MainScreenTest.say(bob, "10002", "Bob", 1, "Dinner at seven?");
        android.app.NotificationManager manager = (android.app.NotificationManager) app().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        android.app.Notification shown = waitFor(() -> shadowOf(manager).getNotification(0));
        bob.disconnect();

        assertEquals(android.app.Notification.DEFAULT_SOUND, shown.defaults);
        assertTrue(!app().getSharedPreferences("userinfo", 0).getBoolean("vibration", true));
    }

    @Test
    public void blacklistIsListedAndAUserRemovedFromIt() throws Exception {
        Store.list("blacklist").put(new org.json.JSONObject().put("uid", "10001").put("buid", "10101").put("type", "0"));
        SettingUI settings = openSettings();
        BlackListUI black = open(settings.findViewById(R.id.back_list_item), BlackListUI.class).get();
        idleFor(600); // the first load starts half a second after the screen opens
        android.widget.ListView list = (android.widget.ListView) black.findViewById(R.id.refreshListView);
        android.widget.Adapter rows = waitFor(() -> list.getAdapter() instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter());
        waitFor(() -> rows.getCount() > 0 ? true : null);
        View row = rows.getView(0, null, list);
        assertEquals("Carol", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.findViewById(R.id.un_black).performClick();
        waitFor(() -> Store.list("blacklist").length() == 0 ? true : null);
        assertEquals(0, (int) waitFor(() -> rows.getCount() == 0 ? 0 : null));
        assertEquals(View.VISIBLE, black.findViewById(R.id.empty_like_rela).getVisibility());

        // blocked and unblocked again elsewhere (on her profile): each pull down shows the server's list
        Store.list("blacklist").put(new org.json.JSONObject().put("uid", "10001").put("buid", "10101").put("type", "0"));
        View pull = black.findViewById(R.id.swipe_container);
        drag(pull, pull.getHeight() / 2f); // pulled down: the spinner comes
        black.onRefresh();                 // what the spinner calls once it settles (its animation needs drawn frames)
        assertNotNull(waitFor(() -> visibleTexts(black).contains("Carol") ? true : null));
        Store.list("blacklist").remove(0);
        drag(pull, pull.getHeight() / 2f);
        black.onRefresh();
        assertNotNull(waitFor(() -> !visibleTexts(black).contains("Carol") ? true : null));
        assertEquals(View.VISIBLE, black.findViewById(R.id.empty_like_rela).getVisibility());
    }

    @Test
    public void feedbackIsSent() throws Exception {
        SettingUI settings = openSettings();
        ActivityController<FeedbackUI> feedback = open(settings.findViewById(R.id.feedback_rel), FeedbackUI.class);
        ((EditText) feedback.get().findViewById(R.id.feedback_content)).setText("The map is slow");
        feedback.get().findViewById(R.id.app_btn_right).performClick();
        waitFor(() -> Store.list("feedback").length() == 1 ? true : null);
        assertEquals("The map is slow", Store.list("feedback").getJSONObject(0).getString("content"));
        assertEquals("Thank you for your feedback", waitFor(() -> ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aboutOpensItsPagesInTheBrowserAndTheIntroPages() throws Exception {
        SettingUI settings = openSettings();
        AboutUsUI about = open(settings.findViewById(R.id.about_us), AboutUsUI.class).get();
        WebViewUI page = open(about.findViewById(R.id.userDeal), WebViewUI.class).get();
        android.webkit.WebView web = (android.webkit.WebView) page.findViewById(R.id.webView1);
        assertEquals("http://open.app.example/document/agreement.html", shadowOf(web).getLastLoadedUrl());
        ConnectionUsUI contact = open(about.findViewById(R.id.connectionUs), ConnectionUsUI.class).get();
        WebViewUI site = open(contact.findViewById(R.id.accessOfficialWeb), WebViewUI.class).get();
        assertEquals("http://www.official-site.example",
                shadowOf((android.webkit.WebView) site.findViewById(R.id.webView1)).getLastLoadedUrl());
        while (nextStarted() != null) {
        }
        contact.findViewById(R.id.launchWx).performClick();
        assertEquals("com.tencent.mm", nextStarted().getPackage()); // WeChat comes up
        about.findViewById(R.id.guideBody).performClick();
        Intent guide = nextStarted();
        assertEquals(com.lorbevex.nextapp.ui.login.GuideUI.class.getName(), guide.getComponent().getClassName());
        assertTrue(guide.getBooleanExtra("isAbout", false));
        Robolectric.buildActivity(com.lorbevex.nextapp.ui.login.GuideUI.class, guide).setup();
    }

    @Test
    public void aSinaAccountIsBoundAndUnbound() throws Exception {
        SettingUI settings = openSettings();
        AccountBindUI bind = open(settings.findViewById(R.id.account_bind), AccountBindUI.class).get();
        bind.findViewById(R.id.sinaLayout).performClick();
        waitFor(() -> Store.user("10001").has("sinaweibo") && bind.sinaBound ? true : null);
        assertEquals(bind.getString(R.string.already_bind), ((TextView) bind.findViewById(R.id.sina_TV)).getText().toString());

        bind.findViewById(R.id.sinaLayout).performClick(); // bound: asks first
        idleFor(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        waitFor(() -> !Store.user("10001").has("sinaweibo") && !bind.sinaBound ? true : null);
        assertEquals(bind.getString(R.string.unbind), ((TextView) bind.findViewById(R.id.sina_TV)).getText().toString());
    }

    @Test
    public void clearingTheCacheEmptiesTheImageCache() throws Exception {
        SettingUI settings = openSettings();
        java.io.File cached = new java.io.File(com.lorbevex.nextapp.util.AppPaths.getImagesDir(), "cached.jpg");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        settings.findViewById(R.id.clearCache).performClick();
        waitFor(() -> !cached.exists() && (settings.progressDialog == null || !settings.progressDialog.isShowing()) ? true : null);
        assertTrue(!cached.exists());
    }

    /** The chat settings of the conversation with Bob, as the chat screen opens them. */
    static ChattingSetUI openChatSettings() throws Exception {
        com.lorbevex.nextapp.ui.login.LoginTest.logIn("13800000001", "secret1");
        Intent intent = new Intent(app(), ChattingSetUI.class).putExtra("uid", "10002").putExtra("username", "Bob")
                .putExtra("avatarurl", "").putExtra("gender", "1").putExtra("friendLog", 1);
        ChattingSetUI ui = Robolectric.buildActivity(ChattingSetUI.class, intent).setup().get();
        waitServed("friend/get_mask_user");
        return ui;
    }

    @Test
    public void chatSettingsMuteTheConversationOnTheServer() throws Exception {
        Store.list("masks").put(new org.json.JSONObject().put("uid", "10001").put("maskid", "10002"));
        ChattingSetUI chat = openChatSettings();
        com.lorbevex.nextapp.custom.SwitchButton mute = (com.lorbevex.nextapp.custom.SwitchButton) chat.findViewById(R.id.notNotifySb);
        assertTrue(mute.isChecked()); // as the server had it
        assertEquals(View.VISIBLE, chat.findViewById(R.id.notifyClock).getVisibility());
        mute.performClick();
        idleFor(500);
        waitFor(() -> Store.list("masks").length() == 0 ? true : null);
        assertEquals(0, Store.list("masks").length());
        waitFor(() -> chat.findViewById(R.id.notifyClock).getVisibility() == View.GONE ? true : null);
        assertTrue(!mute.isChecked());

        chat.findViewById(R.id.chatUserInfo).performClick();     // blocking is on the peer's profile
        Intent profile = nextStarted();
        assertEquals("com.lorbevex.nextapp.ui.contact.FriendInfoUI", profile.getComponent().getClassName());
        assertEquals("10002", ((com.lorbevex.nextapp.model.UserInfo) profile.getExtras().get("info")).getUid());

        StubServer.stop(); // no network: muting again cannot reach the server, the switch goes back
        try {
            mute.performClick();
            idleFor(500);
            assertNotNull(waitFor(() -> !mute.isChecked() ? true : null));
            assertEquals(View.GONE, chat.findViewById(R.id.notifyClock).getVisibility());
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void aReportWithChosenMessagesIsSentAndClosesTheChatSettings() throws Exception {
        ChattingSetUI chat = openChatSettings();
        ActivityController<ChatReportReasonUI> report = open(chat.findViewById(R.id.chatInfoReport), ChatReportReasonUI.class);
        ChatReportReasonUI ui = report.get();
        ui.findViewById(R.id.report_evidence_body).performClick();
        Intent history = nextStarted();
        assertEquals(com.lorbevex.nextapp.ui.message.ChatHistoryUI.class.getName(), history.getComponent().getClassName());
        ArrayList<com.lorbevex.nextapp.model.ChatMessage> picked = new ArrayList<com.lorbevex.nextapp.model.ChatMessage>();
        com.lorbevex.nextapp.model.ChatMessage message = new com.lorbevex.nextapp.model.ChatMessage();
        message.setContent("Send me money now");
        picked.add(message);
        shadowOf(ui).receiveResult(history, Activity.RESULT_OK, new Intent().putExtra("msglist", picked));
        assertEquals("1", ((TextView) ui.findViewById(R.id.report_evidence_count)).getText().toString());
        android.widget.ListView reasons = (android.widget.ListView) ui.findViewById(R.id.report_reason_list);
        reasons.performItemClick(null, 1, 1);
        ui.findViewById(R.id.app_btn_right).performClick();
        waitFor(() -> ui.isFinishing() ? true : null);

        org.json.JSONObject sent = Store.list("reports").getJSONObject(0);
        assertEquals("10002", sent.getString("buid"));
        assertEquals("1", sent.getString("type"));
        assertEquals("Send me money now", sent.getJSONArray("chatlog").getString(0));
        shadowOf(chat).receiveResult(ui.getIntent(), shadowOf(ui).getResultCode(), null);
        assertTrue(chat.isFinishing());
    }

    @Test
    @Config(shadows = { AppTestSupport.Microphone.class, AppTestSupport.DeviceClock.class })
    public void theVoiceIntroIsRecordedInItsDialogAndUploaded() throws Exception {
        MySelfFragment me = openMeTab();
        View row = me.getView().findViewById(R.id.user_audio_talk_layout);
        row.performClick();
        View dialog = shadowOf(app()).getLatestPopupWindow().getContentView();
        hold(dialog.findViewById(R.id.user_audio_talk_btn1), 1300); // "Hold to record"
        View recorded = shadowOf(app()).getLatestPopupWindow().getContentView(); // the clip, to keep or record again
        assertEquals("1'", ((TextView) recorded.findViewById(R.id.user_audio_talk_play_second)).getText().toString());
        recorded.findViewById(R.id.user_audio_talk_btn2).performClick(); // "Done"

        Intent upload;
        while (!"com.lorbevex.nextapp.service.loaddataservice.upload.audio.talk".equals((upload = shadowOf(app()).getNextStartedService()).getAction())) {
        }
        Robolectric.buildService(com.lorbevex.nextapp.service.LoadDataService.class, upload).create().startCommand(0, 1);
        waitFor(() -> Store.user("10001").has("audiourl") ? true : null);
        assertEquals("1", Store.user("10001").getString("second"));
        TextView seconds = (TextView) row.findViewById(R.id.user_audio_talk_second);
        assertEquals("1'", waitFor(() -> "1'".equals(seconds.getText().toString()) ? "1'" : null));
    }

    @Test
    public void theVoiceIntroIsDeleted() throws Exception {
        Store.user("10001").put("audiourl", Store.saveFile("outro.amr", new byte[] {1, 2})).put("second", "5");
        MySelfFragment me = openMeTab();
        android.widget.LinearLayout container = (android.widget.LinearLayout) me.getView().findViewById(R.id.user_audio_talk_layout);
        com.lorbevex.nextapp.ui.share.AudioTalkView talk = new com.lorbevex.nextapp.ui.share.AudioTalkView(main, container, true);
        talk.onRecordFinished(com.lorbevex.nextapp.custom.RecordAction.delete, null, 0);
        waitFor(() -> Store.user("10001").has("audiourl") ? null : true);
        assertEquals("Voice intro deleted", waitFor(() -> ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void favouritesListMyMarkedDynamicsAndShops() throws Exception {
        String doid = Store.list("dynamics").getJSONObject(0).getString("doid");
        Store.list("dynamic_collects").put(new org.json.JSONObject().put("uid", "10001").put("doid", doid).put("dateline", 1));
        Store.list("favourites").put(new org.json.JSONObject().put("uid", "10001").put("shop_id", "501").put("tid", ""));
        SettingUI settings = openSettings();
        ActivityController<MarkUI> left = open(settings.findViewById(R.id.my_mark), MarkUI.class);
        left.get().findViewById(R.id.app_back).performClick(); // back at once, before the tabs' first load
        destroyFinished(left);
        idleFor(1000);
        waitFor(() -> StubServer.active() == 0 ? true : null);
        idleFor(500);
        assertTrue(!settings.isFinishing());

        MarkUI marks = open(settings.findViewById(R.id.my_mark), MarkUI.class).get();
        idleFor(600); // each tab loads half a second after it opens
        DynamicMarkUI dynamics = (DynamicMarkUI) marks.fragments.get(0);
        MyMarkUI shops = (MyMarkUI) marks.fragments.get(1);
        waitFor(() -> dynamics.adapter.getCount() == 1 && shops.adapter.getCount() == 1 ? true : null);

        assertEquals(1, dynamics.adapter.getCount());
        assertEquals("Spicy Pot House", ((com.lorbevex.nextapp.model.ShopDetail) shops.adapter.getItem(0)).getName());
        assertTrue(StubServer.requests().contains("dynamic/collect_list"));
    }

    @Test
    public void myActivitiesListTheEventsIMade() throws Exception {
        Store.list("events").put(new org.json.JSONObject().put("tid", 9050).put("uid", "10001").put("type", "0")
                .put("invite", "Hotpot Friday").put("endtime", 1893499200).put("status", "1").put("gid", "100")
                .put("scenetype", "1").put("scenename", "My place").put("applies", new org.json.JSONArray()));
        int mine = 0;
        for (int i = 0; i < Store.list("events").length(); i++) {
            mine += "10001".equals(Store.list("events").getJSONObject(i).optString("uid")) ? 1 : 0;
        }
        final int count = mine;
        MySelfFragment me = openMeTab();
        ScanMoreShopUI list = open(me.getView().findViewById(R.id.inviteBody), ScanMoreShopUI.class).get();
        idleFor(600);
        waitFor(() -> list.adapter.getCount() == count ? true : null);

        assertEquals(count, list.adapter.getCount());
        com.lorbevex.nextapp.model.UserInfo2 row = (com.lorbevex.nextapp.model.UserInfo2) list.adapter.getItem(0);
        assertEquals("Hotpot Friday", row.getActivity().getMessage());
        assertEquals(View.GONE, list.findViewById(R.id.empty_like_rela).getVisibility());
    }

    @Test
    public void whoLikedMeListsTheLikersNewestFirst() throws Exception {
        MySelfFragment me = openMeTab();
        PraiseListUI likers = open(me.getView().findViewById(R.id.praiseBody), PraiseListUI.class).get();
        idleFor(600); // the list loads half a second after the screen opens
        android.widget.ListView list = (android.widget.ListView) likers.findViewById(R.id.refreshListView);
        waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 3 ? true : null);

        List<String> names = new ArrayList<String>();
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.praise_nickname)).getText().toString());
        }
        assertEquals(java.util.Arrays.asList("Liu", "Bob", "Zhao"), names); // as the seed has Alice's three likes
    }

    @Test
    public void myGroupsShowOnTheMeTabAndOpenTheGroup() throws Exception {
        MySelfFragment me = openMeTab();
        View section = me.getView().findViewById(R.id.group_bg);
        waitFor(() -> section.getVisibility() == View.VISIBLE ? true : null);
        android.widget.ListView groups = (android.widget.ListView) me.getView().findViewById(R.id.group_list);
        assertEquals(1, groups.getAdapter().getCount()); // the group Alice owns
        View row = groups.getAdapter().getView(0, null, groups);
        assertEquals("West Lake Photographers", ((TextView) row.findViewById(R.id.group_name)).getText().toString());

        while (nextStarted() != null) {
        }
        groups.performItemClick(row, 0, 0);
        Intent detail = nextStarted();
        assertEquals(com.lorbevex.nextapp.ui.group.GroupDetailUI.class.getName(), detail.getComponent().getClassName());
        assertEquals(2002, detail.getIntExtra("gid", 0));
    }
}
