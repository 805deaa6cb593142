package com.lorbevex.nextapp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lorbevex.nextapp.AppTestSupport;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.im.AppInitializer;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.model.FeedItem;
import com.lorbevex.nextapp.model.GroupInfo;
import com.lorbevex.nextapp.model.LocatedUser;
import com.lorbevex.nextapp.service.UpdateVersionService;
import com.lorbevex.nextapp.service.XmppService;
import com.lorbevex.nextapp.ui.StartTest;
import com.lorbevex.nextapp.ui.base.AlertActivity;
import com.lorbevex.nextapp.ui.group.NearbyGroupSearchUI;
import com.lorbevex.nextapp.ui.login.LoginTest;
import com.lorbevex.nextapp.ui.login.LoginUI;
import com.lorbevex.nextapp.ui.message.ChattingLocationUI;
import com.lorbevex.nextapp.ui.nearby.DatingSceneUI;
import com.lorbevex.nextapp.ui.nearby.NearByPeopleUI;
import com.lorbevex.nextapp.ui.nearby.NearbyFateUI;
import com.lorbevex.nextapp.ui.nearby.NearbyInviteUI;
import com.lorbevex.nextapp.ui.offline.OffLineSocialUI;
import com.lorbevex.nextapp.ui.quickmark.CaptureActivity;
import com.lorbevex.nextapp.ui.socialcircle.SocialCircleUI;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Req;
import stubserver.Store;
import stubserver.StubServer;
import stubserver.UserApi;

public class MainScreenTest extends AppTestSupport {

    /** Logs in once, then starts the app again from the launcher: the splash opens the main screen. */
    public static MainFragmentUI openMainScreen() throws Exception {
        putPref("userinfo", "key_is_first_use", "yes");
        LoginTest.logIn("13800000001", "secret1");
        nextStarted();
        Intent main = StartTest.runSplash();
        MainFragmentUI screen = Robolectric.buildActivity(MainFragmentUI.class, main).setup().get();
        idleFor(500);
        return screen;
    }

    /** The fragment of a tab (0 home ... 4 me), as the pager's adapter tagged it. */
    static Fragment tab(MainFragmentUI main, int index) {
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_pager + ":" + index);
    }

    /** Runs the chat service the app asked for at login (device "device-a"), as the system would. */
    public static void runChatService() throws Exception {
        Intent start;
        do {
            start = shadowOf(app()).getNextStartedService();
        } while (!"com.lorbevex.nextapp.service.xmppservice.login".equals(start.getAction()));
        final Intent login = start;
        Robolectric.buildService(XmppService.class, login).create().startCommand(0, 1);
        Intent listen = waitFor(() -> {
            Intent next = shadowOf(app()).getNextStartedService();
            return next != null && (login.getAction() + ".messagelistener").equals(next.getAction()) ? next : null;
        });
        Robolectric.buildService(XmppService.class, listen).create().startCommand(0, 2);
    }

    /** Another client of the chat server, logged in as uid from another device. */
    public static XMPPConnection client(String uid, String device) throws Exception {
        XMPPConnection connection = new XMPPConnection("open.service.example", 5222);
        connection.connect();
        connection.login(uid, "peer-token", device);
        return connection;
    }

    /** A text message to Alice; relation 1 is a friend's, 0 a stranger's. */
    public static void say(XMPPConnection from, String uid, String name, int relation, String text) throws Exception {
        Message message = new Message();
        message.setTo("10001@open.service.example");
        message.setMsgtype(Message.MsgType.normalchat);
        message.setBody(new JSONObject().put("type", 0).put("content", text).put("uid", uid)
                .put("userName", name).put("relation", relation).toString());
        from.sendPacket(message);
    }

    /** Makes the record the only one of the server's list. */
    static void only(String list, JSONObject record) {
        JSONArray records = Store.list(list);
        while (records.length() > 0) {
            records.remove(0);
        }
        records.put(record);
    }

    @Test
    public void opensOnHomeAndSwitchesTabsByTapAndSwipe() throws Exception {
        MainFragmentUI main = openMainScreen();
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_pager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.main_tab_home).isSelected());
        main.findViewById(R.id.main_tab_contact).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.main_tab_contact).isSelected());
        pager.beginFakeDrag(); // a swipe to the left: the next tab
        for (int i = 0; i < 10; i++) {
            pager.fakeDragBy(-pager.getWidth() / 15f);
            idleFor(16);
        }
        pager.endFakeDrag();
        idleFor(1000);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(true, main.findViewById(R.id.main_tab_found).isSelected());
        assertEquals(false, main.findViewById(R.id.main_tab_contact).isSelected());
    }

    @Test
    public void homeShowsBannerRowsAndFeedAndPullToRefreshReloads() throws Exception {
        only("groups", new JSONObject().put("gid", "3001").put("group_name", "West Lake Runners")
                .put("level", "2").put("status", 1).put("owner", "10002").put("describe", "Easy runs every weekend")
                .put("members", new JSONArray().put(new JSONObject().put("uid", "10002"))
                        .put(new JSONObject().put("uid", "10101"))));
        only("events", new JSONObject().put("tid", "9001").put("uid", "10002").put("invite", "Sunday picnic")
                .put("content", "Bring something to share").put("endtime", 1893499200).put("status", "1")
                .put("gid", "100").put("scenetype", "1").put("scenename", "Prince Bay Park")
                .put("applies", new JSONArray()));
        MainFragmentUI main = openMainScreen();
        MainYueNiFragmentUI home = (MainYueNiFragmentUI) tab(main, 0);
        waitFor(() -> home.dynamicAdapter.getCount() == 2 && !home.swipeRefreshLayout.isRefreshing()
                && home.inviteActivityBody.getVisibility() == View.VISIBLE
                && home.interestGroupBody.getVisibility() == View.VISIBLE ? true : null);

        assertEquals(View.VISIBLE, home.bannerPager.getVisibility());
        assertEquals(2, home.bannerPager.getAdapter().getCount());
        assertEquals(View.VISIBLE, home.oldUserBody.getVisibility());
        assertTrue(home.leftTv.getText().toString().startsWith("Bob"));
        assertEquals("West Lake Runners", home.groupName.getText().toString());
        assertEquals("2 people", home.peopleCount.getText().toString());
        assertEquals("Sunday picnic", home.inviteName.getText().toString());
        assertEquals("Prince Bay Park", home.inviteAddress.getText().toString());
        // the feed: Alice's own post and her friend Bob's, newest first (Carol is no friend)
        assertEquals("New sketchbook, first page done", ((FeedItem) home.dynamicAdapter.getItem(0)).getMessage());
        assertEquals("Bob", ((FeedItem) home.dynamicAdapter.getItem(1)).getNickname());
        assertEquals(View.VISIBLE, home.dynamicHeader.getVisibility());

        Store.list("dynamics").put(new JSONObject().put("doid", 9100).put("uid", "10002")
                .put("message", "Second run today").put("dateline", 1765900000));
        int before = StubServer.requests().size();
        home.onRefresh(); // the pull-to-refresh gesture's listener
        // the sections are asked for side by side: each request is waited for, not only the feed's reply
        assertNotNull(waitFor(() -> home.dynamicAdapter.getCount() == 3 && !home.swipeRefreshLayout.isRefreshing()
                && StubServer.requests().subList(before, StubServer.requests().size()).containsAll(java.util.Arrays.asList(
                        "home/banner", "home/social", "home/group", "home/activity", "home/dynamic")) ? true : null));
        assertEquals("Second run today", ((FeedItem) home.dynamicAdapter.getItem(0)).getMessage());
    }

    @Test
    public void aLongPressOnAPostsTextCopiesIt() throws Exception {
        MainFragmentUI main = openMainScreen();
        MainYueNiFragmentUI home = (MainYueNiFragmentUI) tab(main, 0);
        waitFor(() -> home.dynamicAdapter.getCount() == 2 ? true : null);
        View post = home.dynamicAdapter.getView(0, null, home.listView);
        post.findViewById(R.id.dynamic_msg).performLongClick();
        View copy = shadowOf(app()).getLatestPopupWindow().getContentView();
        assertEquals("拷贝", ((TextView) copy.findViewById(R.id.singleTv)).getText().toString());
        copy.findViewById(R.id.singleBody).performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) app().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("New sketchbook, first page done", clipboard.getText().toString());
        assertEquals(app().getString(R.string.copy_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messagesTabListsConversationsWithUnreadCountsAndTheTabShowsTheTotal() throws Exception {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
        AppInitializer.getInstance().disconnect();
        MainFragmentUI main = openMainScreen();
        runChatService();
        XMPPConnection bob = client("10002", "device-b");
        for (String text : new String[] {"Hi Alice", "Are you free tonight?"}) {
            say(bob, "10002", "Bob", 1, text);
        }
        main.findViewById(R.id.main_tab_message).performClick();
        MainMessageFragmentUI messages = (MainMessageFragmentUI) tab(main, 1);
        ChatMessage chat = waitFor(() -> messages.adapter.getCount() == 1
                && ((ChatMessage) messages.adapter.getItem(0)).getUnreadCount() == 2
                && "2".equals(main.unreadText.getText().toString()) ? (ChatMessage) messages.adapter.getItem(0) : null);
        bob.disconnect();

        assertEquals("Bob", chat.getUserName());
        assertEquals("Are you free tonight?", chat.getContent());
        View row = messages.listView.getAdapter().getView(0, null, messages.listView);
        assertEquals("2", ((TextView) row.findViewById(R.id.item_unread)).getText().toString());
        assertEquals(View.VISIBLE, main.unreadText.getVisibility());
    }

    @Test
    public void aStrangersMessageGoesToTheStrangersEntryNotTheTabTotal() throws Exception {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
        AppInitializer.getInstance().disconnect();
        MainFragmentUI main = openMainScreen();
        runChatService();
        XMPPConnection carol = client("10101", "device-c");
        say(carol, "10101", "Carol", 0, "Hello there");
        MainMessageFragmentUI messages = (MainMessageFragmentUI) tab(main, 1);
        ChatMessage first = waitFor(() -> messages.adapter.getCount() == 1 ? (ChatMessage) messages.adapter.getItem(0) : null);
        carol.disconnect();

        assertEquals("system-2", first.getChatId());
        assertEquals(1, com.lorbevex.nextapp.contact.db.ChatDatabaseManager.getInstance().queryUnreadCounts().get("system-2"));
        assertEquals(View.GONE, main.unreadText.getVisibility());
    }

    @Test
    public void contactsTabListsTheFriendsByGroupFromTheServer() throws Exception {
        Store.list("friend_groups").put(new JSONObject().put("uid", "10001").put("gid", 2).put("groupname", "Painters"));
        Store.list("friends").put(new JSONObject().put("uid", "10001").put("fuid", "10101").put("gid", 2).put("note", ""));
        Store.list("friends").put(new JSONObject().put("uid", "10101").put("fuid", "10001").put("gid", 1).put("note", ""));
        MainFragmentUI main = openMainScreen();
        main.findViewById(R.id.main_tab_contact).performClick();
        MainContactFragmentUI contacts = (MainContactFragmentUI) tab(main, 2);
        contacts.onRefresh(); // the pull-to-refresh gesture's listener
        waitFor(() -> contacts.friendList.size() == 2 ? true : null);

        assertTrue(StubServer.requests().contains("friend/friend_group"));
        java.util.Map<String, String> groupOf = new java.util.HashMap<String, String>();
        for (Object g : contacts.friendGroups) {
            for (Object u : ((GroupInfo) g).getUserList()) {
                groupOf.put(((com.lorbevex.nextapp.model.UserInfo) u).getNickname(), ((GroupInfo) g).getGroupName());
            }
        }
        assertEquals("My friends", groupOf.get("Bob"));
        assertEquals("Painters", groupOf.get("Carol"));
        assertEquals("Bob", ((LocatedUser) contacts.friendList.get(0)).getNickname());
        assertEquals("Carol", ((LocatedUser) contacts.friendList.get(1)).getNickname());
        assertEquals("2 contacts", contacts.contactCountView.getText().toString());
    }

    @Test
    public void discoverTabShowsItsEntriesEachOpeningItsScreen() throws Exception {
        MainFragmentUI main = openMainScreen();
        main.findViewById(R.id.main_tab_found).performClick();
        View found = tab(main, 3).getView();
        assertEquals("Discover", ((TextView) found.findViewById(R.id.app_title)).getText().toString());
        int[] entries = {R.id.socialRela, R.id.nearbyPeopleRela, R.id.nearbyGroupRela, R.id.nearbyInviteRela,
                R.id.nearbySceneRela, R.id.offlineSocialRela, R.id.roamRela, R.id.fateRela, R.id.detail_set};
        Class<?>[] screens = {SocialCircleUI.class, NearByPeopleUI.class, NearbyGroupSearchUI.class,
                NearbyInviteUI.class, DatingSceneUI.class, OffLineSocialUI.class, ChattingLocationUI.class,
                NearbyFateUI.class, CaptureActivity.class};
        while (nextStarted() != null) {
        }
        for (int i = 0; i < entries.length; i++) {
            assertTrue(found.findViewById(entries[i]).isShown());
            found.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void meTabShowsTheProfileFromTheServer() throws Exception {
        MainFragmentUI main = openMainScreen();
        main.findViewById(R.id.main_tab_me).performClick();
        MySelfFragment me = (MySelfFragment) tab(main, 4);
        View view = me.getView();
        JSONObject alice = Store.user("10001");
        assertTrue(StubServer.requests().lastIndexOf("user/userinfo") > StubServer.requests().indexOf("user/login") + 1);
        assertEquals("Me", ((TextView) view.findViewById(R.id.app_title)).getText().toString());
        assertEquals(alice.getString("username"), ((TextView) view.findViewById(R.id.nickTv)).getText().toString());
        assertEquals(alice.getString("sightml"), ((TextView) view.findViewById(R.id.signTv)).getText().toString());
        assertEquals(alice.getString("address"), ((TextView) view.findViewById(R.id.addressTv)).getText().toString());
        assertEquals(alice.getString("occupation"), ((TextView) view.findViewById(R.id.jobTv)).getText().toString());
        assertEquals("3", ((TextView) view.findViewById(R.id.praiseCount)).getText().toString());
        assertEquals("2000-8-10", ((TextView) view.findViewById(R.id.birthdayTv)).getText().toString());
        // 7 of the 10 parts filled in: no avatar, voice intro or album picture
        assertEquals("资料完善度: 70%,完善可提升关注度", ((TextView) view.findViewById(R.id.infoDegree)).getText().toString());
    }

    @Test
    public void loggedInElsewhereShowsTheNoticeAndReturnsToLogin() throws Exception {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
        AppInitializer.getInstance().disconnect();
        MainFragmentUI main = openMainScreen();
        runChatService();
        while (nextStarted() != null) {
        }
        Req otherPhone = new Req(); // the same account logs in on another phone
        otherPhone.params.put("phonenumber", "13800000001").put("password", "secret1");
        XMPPConnection other = new XMPPConnection("open.service.example", 5222);
        other.connect();
        other.login("10001", UserApi.login(otherPhone).getString("token"), "device-b");
        Intent notice = waitFor(() -> nextStarted());
        other.disconnect();

        assertEquals(AlertActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(2, notice.getIntExtra("type", 0));
        Robolectric.buildActivity(AlertActivity.class, notice).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals(LoginUI.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void theOfflineExtraOfTheChatNotificationShowsTheNotice() throws Exception {
        LoginTest.logIn("13800000001", "secret1");
        Intent opened = new Intent(app(), MainFragmentUI.class).putExtra("isNewMsg", true)
                .putExtra("isOfflineMsg", true).putExtra("offlineContent", "Your account was logged in on another phone");
        Robolectric.buildActivity(MainFragmentUI.class, opened).setup();
        Intent notice = nextStarted();
        assertEquals(AlertActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(2, notice.getIntExtra("type", 0));
        assertEquals("Your account was logged in on another phone", notice.getStringExtra("msg"));
    }

    @Test
    public void aForcedUpdateOpensTheUpdatePrompt() throws Exception {
        Store.list("versions").getJSONObject(0).put("coerce", "1");
        MainFragmentUI main = openMainScreen();
        Intent service;
        do {
            service = shadowOf(app()).getNextStartedService();
        } while (!UpdateVersionService.class.getName().equals(service.getComponent().getClassName()));
        while (nextStarted() != null) {
        }
        Robolectric.buildService(UpdateVersionService.class, service).create();

        Intent prompt = waitFor(() -> nextStarted());
        assertEquals(AlertActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals(1, prompt.getIntExtra("type", 0));
        assertEquals("2.0", prompt.getStringExtra("version"));
        Robolectric.buildActivity(AlertActivity.class, prompt).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).getVisibility());
    }
}
