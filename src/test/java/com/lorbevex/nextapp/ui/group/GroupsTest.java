package com.lorbevex.nextapp.ui.group;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.KeyEvent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ListView;

import com.lorbevex.nextapp.AppTestSupport;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.quickmark.QrTest;
import com.lorbevex.nextapp.ui.quickmark.QuickMarkShowUI;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.im.AppInitializer;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.model.GroupVo;
import com.lorbevex.nextapp.model.NearbyUser;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.service.XmppService;
import com.lorbevex.nextapp.ui.message.ChatTest;
import com.lorbevex.nextapp.ui.message.ChattingUI;
import com.lorbevex.nextapp.ui.nearby.CreateDynamicUI;
import com.lorbevex.nextapp.ui.nearby.GroupActivityAddInListUI;
import com.lorbevex.nextapp.ui.message.MsgGroupListUI;
import com.lorbevex.nextapp.ui.contact.SelectContactUI;
import com.lorbevex.nextapp.ui.fragment.MainFragmentUI;
import com.lorbevex.nextapp.ui.fragment.MainScreenTest;
import com.lorbevex.nextapp.ui.login.LoginTest;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

public class GroupsTest extends AppTestSupport {

    /** Builds the screen the app asked for with the intent it sent, and waits for the server's answer to method. */
    /** The last screen open() started, for the system to destroy once it finishes. */
    static ActivityController<? extends Activity> lastOpened;

    static <T extends Activity> T open(Class<T> type, Intent intent, String method) throws Exception {
        int before = count(method);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        lastOpened = controller;
        T screen = controller.get();
        if (method != null) {
            waitFor(() -> count(method) > before ? true : null);
            settle();
        }
        return screen;
    }

    /** Lets the app take in the reply to a request the server has seen: runs the main looper for half a second. */
    static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            idleFor(20);
            Thread.sleep(20);
        }
    }

    static int count(String method) {
        int n = 0;
        for (String r : StubServer.requests()) {
            if (r.equals(method)) {
                n++;
            }
        }
        return n;
    }

    static Intent started(Class<?> type) {
        Intent next = nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The logged-in main screen (as Alice), started from the launcher. */
    static MainFragmentUI mainScreen() throws Exception {
        MainFragmentUI main = MainScreenTest.openMainScreen();
        while (nextStarted() != null) {
        }
        return main;
    }

    /** The main screen's contacts tab, groups row: my groups. */
    static GroupListUI openMyGroups() throws Exception {
        MainFragmentUI main = mainScreen();
        main.findViewById(R.id.main_tab_contact).performClick();
        idleFor(500);
        ListView contacts = (ListView) main.findViewById(R.id.contact_list);
        contacts.performItemClick(null, 2, 2);
        return open(GroupListUI.class, started(GroupListUI.class), "group/group_list");
    }

    /** Logs in as the seed user with this phone number (the main screen it opens is left alone). */
    static void logIn(String phone, String password) throws Exception {
        putPref("userinfo", "key_is_first_use", "yes");
        LoginTest.logIn(phone, password);
        while (nextStarted() != null) {
        }
    }

    /** Picks an entry of the list dialog (MyDialogFragment) that is showing. */
    static void pickItem(int index) {
        idleFor(100);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        idleFor(100);
    }

    /** Takes a photo with the camera the screen asked for, and hands back the crop of it (request 60000). */
    static void takePhoto(Activity screen) throws Exception {
        String photo = camera(screen);
        Intent crop = nextStarted();
        assertEquals(photo, crop.getStringExtra("photoUri"));
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("photourl", photo));
    }

    static Intent started(String action) {
        Intent next = nextStarted();
        assertEquals(action, next.getAction());
        return next;
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String waitToast() throws Exception {
        return waitFor(() -> ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myGroupsListShowsTheGroupsIAmInAndASeededGroupsChatReachesItsMember() throws Exception {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
        AppInitializer.getInstance().disconnect();
        GroupListUI list = openMyGroups();
        assertTrue(visibleTexts(list).toString(), visibleTexts(list).contains("West Lake Photographers"));
        runChatService();
        List<Message> carolGot = new java.util.concurrent.CopyOnWriteArrayList<Message>();
        XMPPConnection carol = ChatTest.peer("10101", carolGot); // a member of the seed's group
        int row = names((ListView) list.findViewById(R.id.listview)).indexOf("West Lake Photographers");
        ((ListView) list.findViewById(R.id.listview)).performItemClick(null, row, row);
        GroupDetailUI detail = open(GroupDetailUI.class, started(GroupDetailUI.class), "group/group_details");
        detail.findViewById(R.id.group_bottom_btn).performClick();
        ChattingUI chat = open(ChattingUI.class, started(ChattingUI.class), null);
        ChatTest.type(chat, "Meet at the pier at six");
        assertNotNull(ChatTest.received(carolGot, Message.MsgType.super_groupchat, "Meet at the pier at six"));
        carol.disconnect();
        AppInitializer.getInstance().disconnect();
    }

    @Test
    public void createAGroupInThreeStepsPutsItInMyListUnderReview() throws Exception {
        GroupListUI list = openMyGroups();
        putPref("userinfo", "location", "30.27,120.13");
        list.findViewById(R.id.app_btn_right).performClick();
        Intent mapIntent = started(GroupAddressSelected.class);
        GroupAddressSelected map = open(GroupAddressSelected.class, mapIntent, null);
        idleFor(1100); // the office tab is checked and its places are looked up
        ListView places = (ListView) map.findViewById(R.id.refreshListView);
        waitFor(() -> places.getAdapter().getCount() > 2 ? true : null);
        settle(); // each tab's search has answered; only the current one's places are listed
        List<String> listed = new ArrayList<String>();
        for (int i = 0; i < places.getAdapter().getCount() - places.getFooterViewsCount(); i++) {
            listed.add(((com.lorbevex.nextapp.model.GeoLocation) places.getAdapter().getItem(i)).getAddress());
        }
        assertEquals(Arrays.asList("黄龙时代大厦", "文三科技大厦"), listed); // the office buildings within 2 km
        places.performItemClick(null, 0, 0);
        map.findViewById(R.id.app_btn_right).performClick();

        Intent editIntent = started(GroupInfoEditUI.class);
        assertEquals("1 Huanglong Road, Hangzhou", editIntent.getStringExtra("address")); // the picked place's address
        GroupInfoEditUI edit = open(GroupInfoEditUI.class, editIntent, null);
        edit.findViewById(R.id.ge_avatar).performClick();
        pickItem(0);
        takePhoto(edit);
        type(edit, R.id.ge_name, "Lakeside Readers");
        ((EditText) edit.findViewById(R.id.ge_name)).append("ABCDEFGHIJ"); // typed on past the 24-letter limit
        assertEquals("Lakeside Readers", ((EditText) edit.findViewById(R.id.ge_name)).getText().toString());
        type(edit, R.id.ge_desc, "Books by the lake on Saturdays");
        type(edit, R.id.ge_interest_content, "Books");
        edit.findViewById(R.id.ge_interest_btn).performClick();
        edit.findViewById(R.id.app_btn_right).performClick();
        waitFor(() -> edit.isFinishing() ? true : null);

        shadowOf(map).receiveResult(editIntent, 8080, null);
        shadowOf(list).receiveResult(mapIntent, 8080, null);
        assertNotNull(waitFor(() -> visibleTexts(list).contains("Lakeside Readers") ? true : null));
        JSONObject group = Store.find("groups", "group_name", "Lakeside Readers");
        assertEquals("Books", group.getString("tags"));
        assertEquals("黄龙时代大厦", group.getString("address"));
        assertEquals(0, group.getInt("status"));
        List<String> texts = visibleTexts(list);
        assertTrue(texts.toString(), texts.contains("Lakeside Readers"));
        assertTrue(texts.toString(), texts.contains(list.getString(R.string.group_audit)));
    }

    static Intent detailOf(String gid) {
        return new Intent(app(), GroupDetailUI.class).putExtra("gid", Integer.parseInt(gid)).putExtra("status", 1);
    }

    static JSONObject member(String gid, String uid) throws Exception {
        JSONArray members = Store.find("groups", "gid", gid).getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            if (members.getJSONObject(i).getString("uid").equals(uid)) {
                return members.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void aGroupsDetailInvitesContactsPicked() throws Exception {
        GroupListUI list = openMyGroups();
        ((ListView) list.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        GroupDetailUI detail = open(GroupDetailUI.class, started(GroupDetailUI.class), "group/group_details");
        List<String> texts = visibleTexts(detail);
        assertTrue(texts.toString(), texts.contains("West Lake, Hangzhou"));
        assertTrue(texts.toString(), texts.contains("Sunrise shoots by the lake"));

        detail.findViewById(R.id.group_add_click_bg).performClick();
        Intent inviteIntent = started(GroupInviteMemberUI.class);
        assertEquals(Arrays.asList("10101", "10102"), inviteIntent.getSerializableExtra("cantSelectList"));
        GroupInviteMemberUI invite = open(GroupInviteMemberUI.class, inviteIntent, null);
        invite.findViewById(R.id.byContactLinear).performClick();
        Intent pick = nextStarted();
        assertEquals(SelectContactUI.class.getName(), pick.getComponent().getClassName());
        UserInfo bob = new UserInfo();
        bob.setUid("10002");
        ArrayList<UserInfo> picked = new ArrayList<UserInfo>(Arrays.asList(bob));
        shadowOf(invite).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("selectList", picked));
        assertTrue(invite.isFinishing());
        shadowOf(detail).receiveResult(inviteIntent, Activity.RESULT_OK, shadowOf(invite).getResultIntent());
        waitFor(() -> count("group/group_invite") == 1 ? true : null);
        assertEquals("1 invitation(s) sent", waitToast());
        assertEquals("10002", Store.find("group_invites", "gid", "2002").getString("uid"));
    }

    /** Logs in to chat the way the app asks the chat service to (see ui/message/ChatTest). */
    static void runChatService() throws Exception {
        Intent login = waitFor(() -> startedService(LOGIN));
        ServiceController<XmppService> service = Robolectric.buildService(XmppService.class, login).create().startCommand(0, 1);
        Intent listen = waitFor(() -> startedService(LOGIN + ".messagelistener"));
        service.withIntent(listen).startCommand(0, 2);
    }

    static final String LOGIN = "com.lorbevex.nextapp.service.xmppservice.login";

    static Intent startedService(String action) {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void applyToJoinAsANonMemberAndTheOwnerAccepts() throws Exception {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
        AppInitializer.getInstance().disconnect();
        logIn("13800000001", "secret1");
        GroupDetailUI detail = open(GroupDetailUI.class, detailOf("2001"), "group/group_details");
        detail.findViewById(R.id.group_bottom_btn).performClick();
        JoinGroupUI join = open(JoinGroupUI.class, started(JoinGroupUI.class), null);
        type(join, R.id.editText1, "I hike every weekend");
        join.findViewById(R.id.app_btn_right).performClick();
        waitFor(() -> join.isFinishing() ? true : null);
        assertEquals("Your request was sent to the group's owner", waitToast());

        AppInitializer.getInstance().disconnect();
        shadowOf(app()).clearStartedServices();
        logIn("13800000002", "secret2");
        runChatService();
        assertNotNull(waitFor(() -> ChatDatabaseManager.getInstance().queryTypedEvents().isEmpty() ? null : true));
        MsgGroupListUI requests = open(MsgGroupListUI.class,
                new Intent(app(), MsgGroupListUI.class).putExtra("chatid", "system-3"), null);
        ListView items = (ListView) requests.findViewById(R.id.listview);
        assertNotNull(waitFor(() -> items.getAdapter().getCount() > 0 ? true : null));
        idleFor(500);
        View request = items.getAdapter().getView(0, null, items);
        assertTrue(((TextView) request.findViewById(R.id.item_reason)).getText().toString().endsWith("I hike every weekend"));
        request.findViewById(R.id.mg_agree).performClick();
        waitFor(() -> count("group/agree_apply") == 1 ? true : null);
        waitFor(() -> member("2001", "10001"));
        // the owner's notice goes into the group's chat
        List<ChatMessage> notice = waitFor(() -> {
            List<ChatMessage> page = ChatDatabaseManager.getInstance().queryChatPage("superGroup-2001", 0, 10);
            return page.isEmpty() ? null : page;
        });
        assertEquals("A new member joined Hangzhou Hikers", notice.get(0).getContent());
        // opened again, the answered request offers no Accept
        MsgGroupListUI again = open(MsgGroupListUI.class,
                new Intent(app(), MsgGroupListUI.class).putExtra("chatid", "system-3"), null);
        ListView rows = (ListView) again.findViewById(R.id.listview);
        View answered = waitFor(() -> rows.getChildCount() > 0 ? rows.getChildAt(0) : null);
        assertFalse(answered.findViewById(R.id.mg_agree).isShown());
        AppInitializer.getInstance().disconnect();
    }

    /** The group's detail, then its settings (the title button). */
    static GroupManagerUI openSettings(String gid) throws Exception {
        GroupDetailUI detail = open(GroupDetailUI.class, detailOf(gid), "group/group_details");
        detail.findViewById(R.id.app_btn_right).performClick();
        return open(GroupManagerUI.class, started(GroupManagerUI.class), null);
    }

    static void waitReply(String method, int n) throws Exception {
        assertNotNull(method, waitFor(() -> count(method) == n ? true : null));
        settle();
    }

    @Test
    public void groupSettingsMuteHideReportQuitAndDissolve() throws Exception {
        logIn("13800000003", "secret3");
        GroupManagerUI member = openSettings("2002");
        assertEquals(member.getString(R.string.quit_group), ((TextView) member.findViewById(R.id.group_manager)).getText());
        member.findViewById(R.id.group_manager).performClick();
        waitReply("group/quit_group", 1);
        assertNotNull(waitFor(() -> member.isFinishing() ? true : null));
        assertNull(member("2002", "10101"));

        logIn("13800000001", "secret1");
        GroupManagerUI owner = openSettings("2002");
        owner.findViewById(R.id.group_notify_switch).performClick();
        waitReply("group/mask_group", 1);
        assertEquals(1, member("2002", "10001").getInt("mask"));
        owner.findViewById(R.id.group_hiden_switch).performClick();
        waitReply("group/group_hiding", 1);
        assertEquals(1, Store.find("groups", "gid", "2002").getInt("hiding"));
        owner.findViewById(R.id.group_repprt).performClick();
        pickItem(2);
        waitReply("group/report", 1);
        assertEquals("2", Store.find("group_reports", "gid", "2002").getString("type"));
        assertEquals(owner.getString(R.string.dismiss_group), ((TextView) owner.findViewById(R.id.group_manager)).getText());
        owner.findViewById(R.id.group_manager).performClick();
        waitReply("group/dissolve_group", 1);
        assertNotNull(waitFor(() -> owner.isFinishing() ? true : null));
        assertNull(Store.find("groups", "gid", "2002"));
    }

    @Test
    public void aGroupsCardFromItsSettingsCarriesItsCode() throws Exception {
        logIn("13800000001", "secret1");
        openSettings("2002").findViewById(R.id.group_quickmark).performClick();
        QuickMarkShowUI card = open(QuickMarkShowUI.class, started(QuickMarkShowUI.class), null);
        assertEquals(card.getString(R.string.group_quickmark_title), ((TextView) card.findViewById(R.id.app_title)).getText().toString());
        android.graphics.Bitmap code = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) card.findViewById(R.id.quickmark)).getDrawable()).getBitmap();
        assertEquals("http://wx.social.example/app/qrstaticgroup.html?gid=2002", QrTest.read(code));
    }

    @Test
    public void editTheGroupsInfoFromItsSettings() throws Exception {
        logIn("13800000001", "secret1");
        GroupManagerUI settings = openSettings("2002");
        settings.findViewById(R.id.group_edit).performClick();
        GroupInfoModifyUI edit = open(GroupInfoModifyUI.class, started(GroupInfoModifyUI.class), null);
        assertEquals("West Lake Photographers", ((EditText) edit.findViewById(R.id.ge_name)).getText().toString());
        type(edit, R.id.ge_name, "West Lake Photographers Club"); // past the 24-letter limit: the name stays
        assertEquals("West Lake Photographers", ((EditText) edit.findViewById(R.id.ge_name)).getText().toString());
        type(edit, R.id.ge_name, "Lake Photographers");
        type(edit, R.id.ge_desc, "Sunrise and sunset shoots");
        edit.findViewById(R.id.app_btn_right).performClick();
        assertNotNull(waitFor(() -> edit.isFinishing() ? true : null));
        assertEquals("The group's information was saved", waitToast());
        JSONObject group = Store.find("groups", "gid", "2002");
        assertEquals("Lake Photographers", group.getString("group_name"));
        assertEquals("Sunrise and sunset shoots", group.getString("describe"));
        assertEquals("Photography", group.getString("tags"));
    }

    /** Presses OK on the confirm dialog (MyViewDialogFragment) that is showing. */
    static void confirm(FragmentActivity screen) {
        idleFor(100);
        ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("mdf")).getView()
                .findViewById(R.id.okBtn).performClick();
        idleFor(100);
    }

    /** Presses the "manage" label of the member row showing this name. */
    static void manage(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView nick = (TextView) row.findViewById(R.id.item_nickname);
            if (nick != null && name.equals(nick.getText().toString())) {
                row.findViewById(R.id.item_manager).performClick();
                return;
            }
        }
        throw new AssertionError("no member " + name);
    }

    @Test
    public void membersListRemoveAndMakeOrUnmakeAManager() throws Exception {
        logIn("13800000001", "secret1");
        GroupManagerUI settings = openSettings("2002");
        settings.findViewById(R.id.group_managet_member).performClick();
        GroupMemberListUI members = open(GroupMemberListUI.class, started(GroupMemberListUI.class), null);
        idleFor(600);
        waitReply("group/group_members", 1);
        ListView list = (ListView) members.findViewById(R.id.refreshListView);

        manage(list, "Carol");
        pickItem(0);
        confirm(members);
        waitReply("group/set_manage", 1);
        assertEquals(1, member("2002", "10101").getInt("manage_level"));
        assertNotNull(waitFor(() -> ((NearbyUser) members.members.get(1)).getManageLevel() == 1 ? true : null));

        manage(list, "Carol");
        pickItem(0);
        confirm(members);
        waitReply("group/cancel_manage", 1);
        assertEquals(2, member("2002", "10101").getInt("manage_level"));

        manage(list, "Dave");
        pickItem(1);
        waitReply("group/remove_group", 1);
        assertNull(member("2002", "10102"));
    }

    @Test
    public void noGroupsLeftToCreateOpensTheQuotaScreen() throws Exception {
        Store.list("group_quota").getJSONObject(0).put("create_max", 1);
        GroupListUI list = openMyGroups();
        list.findViewById(R.id.app_btn_right).performClick();
        waitReply("group/group_condition", 1);
        Intent full = waitFor(() -> nextStarted());
        assertEquals(GroupFullUI.class.getName(), full.getComponent().getClassName());
        GroupFullUI screen = open(GroupFullUI.class, full, null);
        List<String> texts = visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains(screen.getString(R.string.group_create_full_text_3, "1")));
        screen.findViewById(R.id.group_create).performClick();
        Intent chat = started(ChattingUI.class);
        assertEquals("1", chat.getStringExtra("uid"));
    }

    /** The visible view under root whose text is this. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof GroupVo) {
                names.add(((GroupVo) item).getGroupName());
            }
        }
        return names;
    }

    @Test
    public void nearbyGroupsThenSearchByTagAndKeyword() throws Exception {
        putPref("userinfo", "location", "30.27,120.13");
        MainFragmentUI main = mainScreen();
        main.findViewById(R.id.main_tab_found).performClick();
        idleFor(500);
        main.findViewById(R.id.nearbyGroupRela).performClick();
        NearbyGroupSearchUI screen = open(NearbyGroupSearchUI.class, started(NearbyGroupSearchUI.class), null);
        idleFor(600);
        waitReply("group/index", 1);
        ListView nearby = (ListView) screen.findViewById(R.id.refreshListView);
        assertEquals(Arrays.asList("Night Runners", "West Lake Photographers", "Tea House Club", "Hangzhou Hikers"), names(nearby));

        screen.findViewById(R.id.app_tab_left_btn).performClick();
        withText(screen.findViewById(R.id.tagContainer), "Photography").performClick();
        idleFor(600);
        waitReply("group/index", 2);
        ListView found = (ListView) screen.findViewById(R.id.searchListView);
        assertEquals(Arrays.asList("West Lake Photographers"), names(found));

        EditText search = (EditText) screen.findViewById(R.id.include_friends_search_content);
        search.setText("tea");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idleFor(600);
        waitReply("group/index", 3);
        assertEquals(Arrays.asList("Tea House Club"), names(found));
    }

    @Test
    public void recommendedGroupsComeFromTheServer() throws Exception {
        MainFragmentUI main = mainScreen();
        main.findViewById(R.id.interestGroupRela).performClick();
        GroupRecommendUI screen = open(GroupRecommendUI.class, started(GroupRecommendUI.class), null);
        idleFor(600);
        waitReply("group/recommend_group", 1);
        List<String> texts = visibleTexts(screen);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Tea House Club", "Hangzhou Hikers", "Night Runners")));
    }

    /** Writes a small picture where the camera intent asks for one and hands back RESULT_OK. */
    static String camera(Activity screen) throws Exception {
        Intent camera = started(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        FileOutputStream file = new FileOutputStream(out.getPath());
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        file.close();
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        return out.getPath();
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void groupSpaceFeedPostLikeReplyAndAPostsDetailToPinAndDelete() throws Exception {
        logIn("13800000001", "secret1");
        JSONArray comments = Store.find("group_posts", "doid", "1").getJSONArray("comments");
        for (String said : new String[] {"Agreed", "Lovely colours"}) {
            comments.put(new JSONObject().put("discuss_id", "9" + comments.length()).put("uid", "10101").put("message", said)
                    .put("dateline", 1765500200).put("reply_uid", ""));
        }
        GroupDetailUI detail = open(GroupDetailUI.class, detailOf("2002"), "group/group_details");
        assertEquals("Fog on the lake this morning", ((TextView) detail.findViewById(R.id.group_dynamic_content)).getText().toString());
        detail.findViewById(R.id.group_dynamic_click_bg).performClick();
        GroupSpaceUI space = open(GroupSpaceUI.class, started(GroupSpaceUI.class), null);
        idleFor(600);
        waitReply("group_space/post_list", 1);
        ListView feed = (ListView) space.findViewById(R.id.refreshListView);
        assertEquals("Fog on the lake this morning", ((TextView) row(feed, 0).findViewById(R.id.dynamic_msg)).getText().toString());
        View shown = feed.getChildAt(feed.getHeaderViewsCount() - feed.getFirstVisiblePosition());
        assertEquals(3, ((ListView) shown.findViewById(R.id.dynamic_comment_list)).getChildCount()); // all its comments

        // a post with a photo
        space.findViewById(R.id.detail_set).performClick();
        Intent createIntent = nextStarted();
        assertEquals(CreateDynamicUI.class.getName(), createIntent.getComponent().getClassName());
        assertEquals(2002, createIntent.getIntExtra("gid", 0));
        CreateDynamicUI create = open(CreateDynamicUI.class, createIntent, null);
        create.findViewById(R.id.takePicture).performClick();
        camera(create);
        type(create, R.id.dynamicContent, "Misty boats");
        create.findViewById(R.id.app_btn_right).performClick();
        waitReply("group_space/create_post", 1);
        JSONObject post = Store.find("group_posts", "content", "Misty boats");
        assertEquals(1, post.getJSONArray("images").length());
        space.onRefresh();
        waitReply("group_space/post_list", 2);
        assertEquals("Misty boats", ((TextView) row(feed, 0).findViewById(R.id.dynamic_msg)).getText().toString());

        // like the older post, then reply to it
        row(feed, 1).findViewById(R.id.dynamic_more).performClick();
        space.moreMenu.getContentView().findViewById(R.id.dynamic_add_support).performClick();
        waitReply("group_space/click", 1);
        assertEquals("10001", Store.find("group_posts", "doid", "1").getJSONArray("praises").getString(1));
        feed.layout(0, 0, 480, 2000);
        row(feed, 1).findViewById(R.id.dynamic_more).performClick();
        space.moreMenu.getContentView().findViewById(R.id.dynamic_add_replay).performClick();
        tapOver(feed); // a tap away, over the posts, cancels the reply
        assertEquals(View.GONE, space.findViewById(R.id.faceRelative).getVisibility());
        feed.layout(0, 0, 480, 2000);
        row(feed, 1).findViewById(R.id.dynamic_more).performClick();
        space.moreMenu.getContentView().findViewById(R.id.dynamic_add_replay).performClick();
        type(space, R.id.replyEdit, "Lovely light");
        space.findViewById(R.id.sendReply).performClick();
        waitReply("group_space/reply", 1);
        assertEquals("Lovely light", Store.find("group_posts", "doid", "1").getJSONArray("comments").getJSONObject(3).getString("message"));

        // the post's detail: pin it, then delete it
        row(feed, 0).performClick();
        GroupSpaceDetailUI post0 = open(GroupSpaceDetailUI.class, started(GroupSpaceDetailUI.class), null);
        idleFor(600);
        waitReply("group_space/post_info", 1);
        post0.findViewById(R.id.detail_set).performClick();
        pickItem(0);
        waitReply("group_space/top", 1);
        assertEquals(1, post.getInt("is_top"));
        post0.findViewById(R.id.detail_set).performClick();
        pickItem(1);
        waitReply("group_space/del_post", 1);
        assertNull(Store.find("group_posts", "content", "Misty boats"));
    }

    static GroupActivityDetailUI openActivity(String tid) throws Exception {
        GroupActivityDetailUI screen = open(GroupActivityDetailUI.class,
                new Intent(app(), GroupActivityDetailUI.class).putExtra("tid", tid), "group_activity/details");
        idleFor(300);
        return screen;
    }

    @Test
    public void aGroupActivitysDetailSignUpCommentRemindShareJoinersOpenCloseEdit() throws Exception {
        logIn("13800000001", "secret1");
        GroupActivityDetailUI other = openActivity("9902");
        assertEquals("Night shoot", ((TextView) other.findViewById(R.id.message)).getText().toString());
        other.findViewById(R.id.addInBottomTv).performClick();
        waitReply("activity/signup", 1);
        assertEquals("0", signUpState("9902", "10001"));
        other.findViewById(R.id.discussTv).performClick();
        type(other, R.id.replyEdit, "Count me in");
        other.findViewById(R.id.sendReply).performClick();
        waitReply("activity/comments", 1);
        assertEquals("Count me in", Store.find("events", "tid", "9902").getJSONArray("comments").getJSONObject(0).getString("message"));
        other.findViewById(R.id.discussTv).performClick();         // a smiley in another comment, then back
        other.findViewById(R.id.faceIv).performClick();
        ((GridView) shownPage((ViewPager) other.findViewById(R.id.include_face_viewpager))).performItemClick(null, 0, 0);
        other.findViewById(R.id.app_back).performClick();
        destroyFinished(lastOpened);
        ChattingUI chat = ChatTest.openChat("10002", "Bob");
        chat.findViewById(R.id.chatting_bottom_face).performClick();
        idleFor(200);
        assertNotNull(shownPage((ViewPager) chat.findViewById(R.id.include_face_viewpager)));   // the chat's own pages

        GroupActivityDetailUI again = openActivity("9902");
        assertEquals(View.VISIBLE, again.findViewById(R.id.activityRemind).getVisibility());
        again.findViewById(R.id.activityRemind).performClick();
        idleFor(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals("9902", pref("userinfo", "10001_9902_id"));
        assertEquals(1, shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());

        again.findViewById(R.id.detail_set).performClick();
        idleFor(100);
        withText(shadowOf(app()).getLatestPopupWindow().getContentView(), again.getString(R.string.main_nearby_dynamic)).performClick();
        CreateDynamicGroupActivityUI share = open(CreateDynamicGroupActivityUI.class, started(CreateDynamicGroupActivityUI.class), null);
        type(share, R.id.dynamicContent, "Who else is going?");
        share.findViewById(R.id.app_btn_right).performClick();
        waitReply("dynamic/share", 1);
        JSONObject shared = waitFor(() -> Store.find("dynamics", "message", "Who else is going?"));
        assertEquals("http://share.example/app/share_group_activity.html?tid=9902", shared.getJSONObject("extend").getString("url"));

        GroupActivityDetailUI mine = openActivity("9901");
        mine.findViewById(R.id.addInBody).performClick();
        Intent joiners = started(GroupActivityAddInListUI.class);
        assertEquals("9901", joiners.getStringExtra("tid"));
        mine.findViewById(R.id.detail_set).performClick();
        pickItem(0);
        waitReply("activity/activity_control", 1);
        assertEquals("0", Store.find("events", "tid", "9901").getString("status"));
        mine.findViewById(R.id.detail_set).performClick();
        pickItem(0);
        waitReply("activity/activity_control", 2);
        assertEquals("1", Store.find("events", "tid", "9901").getString("status"));
        mine.findViewById(R.id.editTv).performClick();
        GroupEditActivityUI edit = open(GroupEditActivityUI.class, started(GroupEditActivityUI.class), null);
        type(edit, R.id.title, "Sunrise walk and breakfast");
        edit.findViewById(R.id.app_btn_right).performClick();
        waitReply("activity/compile", 1);
        assertEquals("Sunrise walk and breakfast", Store.find("events", "tid", "9901").getString("invite"));
        assertEquals("0", Store.find("events", "tid", "9901").getString("readperm")); // its visibility, not chosen again, stays
    }

    @Test
    public void aGroupThatNoLongerExistsShowsTheServersMessageAndCloses() throws Exception {
        logIn("13800000001", "secret1");
        GroupDetailUI detail = open(GroupDetailUI.class, detailOf("2999"), "group/group_details");
        assertEquals("This group no longer exists", waitToast());
        assertTrue(detail.isFinishing());
    }

    /** The sign-up state of uid in the event's record. */
    static String signUpState(String tid, String uid) throws Exception {
        JSONArray applies = Store.find("events", "tid", tid).getJSONArray("applies");
        for (int i = 0; i < applies.length(); i++) {
            if (applies.getJSONObject(i).getString("uid").equals(uid)) {
                return applies.getJSONObject(i).getString("verified");
            }
        }
        return null;
    }
}
