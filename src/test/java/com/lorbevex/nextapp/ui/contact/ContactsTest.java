package com.lorbevex.nextapp.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbevex.nextapp.AppTestSupport;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.model.DiscussGroup;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.ui.dating.HelpDatingUI;
import com.lorbevex.nextapp.ui.fragment.MainContactFragmentUI;
import com.lorbevex.nextapp.ui.fragment.MainFragmentUI;
import com.lorbevex.nextapp.ui.fragment.MainScreenTest;
import com.lorbevex.nextapp.ui.login.LoginTest;
import com.lorbevex.nextapp.ui.message.ChatTest;
import com.lorbevex.nextapp.ui.message.ChattingUI;
import com.lorbevex.nextapp.ui.nearby.MoveGroupUI;
import com.lorbevex.nextapp.ui.share.DatingUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

public class ContactsTest extends AppTestSupport {

    /** Logs in as Alice, for the screens opened straight with the intent the app sends. */
    static void logIn() throws Exception {
        putPref("userinfo", "key_is_first_use", "yes");
        LoginTest.logIn("13800000001", "secret1");
        nextStarted();
    }

    /** The main screen's contacts tab (Alice logged in), its friend list pulled from the server. */
    public static MainContactFragmentUI openContactsTab() throws Exception {
        MainFragmentUI main = MainScreenTest.openMainScreen();
        main.findViewById(R.id.main_tab_contact).performClick();
        idleFor(500);
        MainContactFragmentUI tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainContactFragmentUI) {
                tab = (MainContactFragmentUI) f;
            }
        }
        SwipeRefreshLayout pull = (SwipeRefreshLayout) tab.getView().findViewById(R.id.swipe_container);
        pull.setRefreshing(true);                                 // pull to refresh
        tab.onRefresh();
        waitFor(() -> pull.isRefreshing() ? null : true);         // the friends are stored
        ListView list = (ListView) tab.getView().findViewById(R.id.contact_list);
        waitFor(() -> list.getAdapter().getCount() > 6 ? true : null);   // 5 header rows, Bob, the count row
        return tab;
    }

    /** Taps a row of the contacts tab's list: 1 new friends, 3 discussion groups, 4 friend groups, 5.. friends. */
    static Intent tapContactRow(MainContactFragmentUI tab, int position) {
        ListView list = (ListView) tab.getView().findViewById(R.id.contact_list);
        list.performItemClick(null, position, 0);
        return nextStarted();
    }

    /** Opens the screen with the intent the app sent, and waits for the server's answer to method. */
    static <T extends Activity> T open(Class<T> type, Intent intent, String method) throws Exception {
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        if (method != null) {
            waitServed(method);
        }
        return screen;
    }

    static Intent profileOf(String uid) {
        UserInfo user = new UserInfo();
        user.setUid(uid);
        return new Intent(app(), FriendInfoUI.class).putExtra("info", user);
    }

    /** Picks an entry of the list dialog (MyDialogFragment) that is showing. */
    static void pickItem(int index) {
        idleFor(100);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        idleFor(100);
    }

    /** The view of the dialog fragment (MyViewDialogFragment) that is showing. */
    static View dialogView(FragmentActivity screen) {
        idleFor(100);
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("mdf")).getView();
    }

    /** Whether the screen shows the text, once the server's answer has arrived. */
    static boolean shows(Activity screen, String text) throws Exception {
        return waitFor(() -> visibleTexts(screen).contains(text) ? true : null) != null;
    }

    static String waitToast() throws Exception {
        return waitFor(() -> ShadowToast.getTextOfLatestToast());
    }

    /** The phone's address book as Android's contacts provider gives it (display name, number). */
    public static class PhoneBook extends ContentProvider {
        static final String[][] PEOPLE = {{"Bob", "138-0000-0002"}, {"Carol", "+86 13800000003"}, {"Uncle Wang", "13912345678"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {Phone.DISPLAY_NAME, Phone.NUMBER, Phone.HAS_PHONE_NUMBER});
            for (String[] person : PEOPLE) {
                cursor.addRow(new Object[] {person[0], person[1], 1});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The child row of the expandable list that shows the name (all groups expanded). */
    static View childRow(ExpandableListView list, String name) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                View row = adapter.getChildView(g, c, false, null, list);
                if (name.equals(((TextView) row.findViewById(R.id.nearby_nickname)).getText().toString())) {
                    return row;
                }
            }
        }
        return null;
    }

    static AddFriendsUI openAddFriends() throws Exception {
        return open(AddFriendsUI.class, new Intent(app(), AddFriendsUI.class), null);
    }

    static JSONObject request(String from, String to) {
        JSONArray list = Store.list("friend_requests");
        for (int i = 0; i < list.length(); i++) {
            JSONObject r = list.optJSONObject(i);
            if (from.equals(r.optString("uid")) && to.equals(r.optString("fuid"))) {
                return r;
            }
        }
        return null;
    }

    // ---- jobs

    @Test
    public void friendProfileShowsServerDataEditsNoteLikesAndBlacklists() throws Exception {
        FriendInfoUI screen = open(FriendInfoUI.class, tapContactRow(openContactsTab(), 5), "user/userinfo");   // Bob
        assertTrue(shows(screen, "Runner"));
        assertTrue(shows(screen, "Engineer"));

        screen.findViewById(R.id.icon).performClick();           // "..." menu of a friend
        pickItem(0);                                              // edit remark name
        ((EditText) dialogView(screen).findViewById(R.id.editText)).setText("Captain Ingrid");
        dialogView(screen).findViewById(R.id.okBtn).performClick();
        assertEquals("Note saved", waitToast());
        assertEquals("Captain Ingrid", Store.find("friends", "fuid", "10002").optString("note"));
        assertEquals("Captain Ingrid", ((TextView) screen.findViewById(R.id.nickTv)).getText().toString());
        assertEquals("Captain Ingrid", ((TextView) screen.findViewById(R.id.userNameTv)).getText().toString());

        screen.findViewById(R.id.praiseBody).performClick();      // like
        // The count changes on the screen when the reply arrives, after the server has stored it.
        waitFor(() -> "2".equals(((TextView) screen.findViewById(R.id.praiseCount)).getText().toString()) ? true : null);
        assertEquals(2, Store.user("10002").optInt("praisenum"));
        assertEquals("2", ((TextView) screen.findViewById(R.id.praiseCount)).getText().toString());

        ShadowToast.reset();
        screen.findViewById(R.id.icon).performClick();
        pickItem(2);                                              // add to blacklist: pick a reason
        pickItem(0);
        assertEquals("Added to the blacklist", waitToast());
        assertNotNull(Store.find("blacklist", "buid", "10002"));
    }

    @Test
    public void searchUsersByNicknameAndAddOne() throws Exception {
        logIn();
        openAddFriends().findViewById(R.id.searchRel).performClick();
        ContactSearchNickUI search = open(ContactSearchNickUI.class, nextStarted(), null);
        search.searchInput.setText("car");
        search.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idleFor(600);                                             // the search starts half a second later
        waitFor(() -> search.adapter.getCount() == 2 ? true : null);
        assertEquals("Carol", ((UserInfo) search.adapter.getItem(0)).getNickname());
        assertEquals("Carlos", ((UserInfo) search.adapter.getItem(1)).getNickname());

        ListView list = (ListView) search.findViewById(R.id.refreshListView);
        list.performItemClick(null, 0, 0);
        FriendInfoUI profile = open(FriendInfoUI.class, nextStarted(), "user/userinfo");
        assertEquals(profile.getString(R.string.stranger), ((TextView) profile.findViewById(R.id.relationShip)).getText().toString());
        profile.findViewById(R.id.addFriendsBody).performClick();
        assertEquals("Friend request sent", waitToast());
        assertNotNull(request("10001", "10101"));
    }

    @Test
    public void uploadPhoneContactsAndAddAMatch() throws Exception {
        logIn();
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        AddFriendsUI hub = openAddFriends();
        hub.findViewById(R.id.byContactLinear).performClick();
        dialogView(hub).findViewById(R.id.okBtn).performClick();       // allow reading the contacts
        AddContactFriendsNewUI contacts = open(AddContactFriendsNewUI.class, nextStarted(), "friend/contact_friend");
        ExpandableListView list = (ExpandableListView) contacts.findViewById(R.id.contact_list);
        waitFor(() -> childRow(list, "Uncle Wang"));
        assertEquals(contacts.getString(R.string.can_invite_friends), ((TextView) childRow(list, "Uncle Wang").findViewById(R.id.nearby_time)).getText());
        assertEquals(contacts.getString(R.string.already_friends), ((TextView) childRow(list, "Bob").findViewById(R.id.nearby_time)).getText());

        childRow(list, "Carol").findViewById(R.id.nearby_time).performClick();
        assertEquals("Friend request sent", waitToast());
        assertNotNull(request("10001", "10101"));
    }

    @Test
    public void newFriendsListsTheMatchedContactsAndAddsOne() throws Exception {
        logIn();
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        ActivityController<RecommentContactListUI> controller =
                Robolectric.buildActivity(RecommentContactListUI.class, new Intent(app(), RecommentContactListUI.class)).setup();
        RecommentContactListUI newFriends = controller.get();
        ListView list = (ListView) newFriends.findViewById(R.id.listview);
        newFriends.findViewById(R.id.toAdd).performClick();       // "+": match the phone's contacts
        dialogView(newFriends).findViewById(R.id.okBtn).performClick();
        ActivityController<AddContactFriendsNewUI> upload = Robolectric.buildActivity(AddContactFriendsNewUI.class, nextStarted()).setup();
        waitFor(() -> ChatDatabaseManager.getInstance().queryFriendRecomments().isEmpty() ? null : true);
        upload.pause().stop().destroy();                          // back to the list
        controller.pause().resume();

        waitFor(() -> list.getAdapter().getCount() == 1 ? true : null);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Carol", ((TextView) row.findViewById(R.id.item_nickname)).getText().toString());
        row.findViewById(R.id.item_msg_event_agree).performClick();
        waitFor(() -> request("10001", "10101"));
        assertNotNull(request("10001", "10101"));
    }

    @Test
    public void friendListFromTheServerSearchAndDeleteByLongPress() throws Exception {
        Store.user("10002").put("lastlogintime", 1577880000L);   // 2020-01-01 12:00 UTC
        MainContactFragmentUI tab = openContactsTab();
        ListView list = (ListView) tab.getView().findViewById(R.id.contact_list);
        waitFor(() -> list.getAdapter().getCount() == 7 ? true : null);   // 5 header rows, Bob, the count
        assertEquals("Bob", ((UserInfo) list.getAdapter().getItem(5)).getNickname());
        assertEquals("2020-01-01", ((TextView) list.getAdapter().getView(5, null, list).findViewById(R.id.nearby_time)).getText().toString());
        list.performItemClick(null, 0, 0);                        // the search row
        idleFor(400);
        ((EditText) tab.getView().findViewById(R.id.include_friends_search_content)).setText("bo");
        ListView found = (ListView) tab.getView().findViewById(R.id.contact_search_lv);
        waitFor(() -> found.getAdapter().getCount() == 1 ? true : null);
        assertEquals("Bob", ((UserInfo) found.getAdapter().getItem(0)).getNickname());
        tab.getView().findViewById(R.id.include_friends_search_cancel).performClick();
        idleFor(400);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 5, 5);
        pickItem(0);                                              // "Delete friend"
        assertEquals("Friend deleted", waitToast());
        assertEquals(6, list.getAdapter().getCount());
        assertNull(Store.find("friends", "fuid", "10002"));
    }

    @Test
    public void latinAndChineseNamesAreListedInOneAlphabetUnderTheirLetters() throws Exception {
        String[][] people = {{"10301", "张伟"}, {"10302", "李娜"}, {"10303", "Yvonne"}};
        for (String[] person : people) {
            Store.list("users").put(new JSONObject().put("uid", person[0]).put("username", person[1]).put("gender", "2"));
            Store.list("friends").put(new JSONObject().put("uid", "10001").put("fuid", person[0]).put("gid", 1).put("note", ""));
        }
        MainContactFragmentUI tab = openContactsTab();
        ListView list = (ListView) tab.getView().findViewById(R.id.contact_list);
        waitFor(() -> list.getAdapter().getCount() == 10 ? true : null);   // 5 header rows, 4 friends, the count
        java.util.List<String> rows = new java.util.ArrayList<String>();
        for (int i = 5; i < 9; i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView section = (TextView) row.findViewById(R.id.sectionTextView);
            rows.add((section.getVisibility() == View.VISIBLE ? section.getText() + " " : "")
                    + ((TextView) row.findViewById(R.id.nearby_nickname)).getText());
        }
        assertEquals(java.util.Arrays.asList("B Bob", "L 李娜", "Y Yvonne", "Z 张伟"), rows);
    }

    /** Types into the text-entry dialog that is showing and confirms. */
    static void enterText(FragmentActivity screen, String text) {
        ((EditText) dialogView(screen).findViewById(R.id.editText)).setText(text);
        dialogView(screen).findViewById(R.id.okBtn).performClick();
    }

    @Test
    public void friendGroupsCreateAndMoveAFriend() throws Exception {
        MainContactFragmentUI tab = openContactsTab();
        ContactGroupManagerUI groups = open(ContactGroupManagerUI.class, tapContactRow(tab, 4), null);
        ExpandableListAdapter adapter = ((ExpandableListView) groups.findViewById(R.id.invitePepList)).getExpandableListAdapter();
        waitFor(() -> adapter.getGroupCount() == 1 ? true : null);
        assertEquals("Bob", ((UserInfo) adapter.getChild(0, 0)).getNickname());

        groups.findViewById(R.id.app_btn_right).performClick();  // create a group
        MoveGroupUI create = open(MoveGroupUI.class, nextStarted(), null);
        ListView createList = (ListView) create.findViewById(R.id.group_list);
        createList.getAdapter().getView(0, null, createList).performClick();
        enterText(create, "Hikers");
        assertEquals("Group created", waitToast());
        create.finish();

        adapter.getChildView(0, 0, true, null, null).performLongClick();   // move Bob
        pickItem(0);
        ShadowToast.reset();
        MoveGroupUI move = open(MoveGroupUI.class, nextStarted(), null);
        ListView moveList = (ListView) move.findViewById(R.id.group_list);
        idleFor(100);
        moveList.performItemClick(null, 2, 2);                    // header, "My friends", "Hikers"
        assertEquals("Moved", waitToast());
        int hikers = Store.find("friend_groups", "groupname", "Hikers").optInt("gid");
        assertEquals(hikers, Store.find("friends", "fuid", "10002").optInt("gid"));
    }

    @Test
    public void friendGroupsRenameAndDelete() throws Exception {
        Store.list("friend_groups").put(new JSONObject().put("uid", "10001").put("gid", 7).put("groupname", "Work"));
        Store.find("friends", "fuid", "10002").put("gid", 7);
        MainContactFragmentUI tab = openContactsTab();
        ContactGroupManagerUI groups = open(ContactGroupManagerUI.class, tapContactRow(tab, 4), null);
        ExpandableListAdapter adapter = ((ExpandableListView) groups.findViewById(R.id.invitePepList)).getExpandableListAdapter();
        waitFor(() -> adapter.getGroupCount() == 2 ? true : null);
        View group = adapter.getGroupView(1, false, null, null);
        new FrameLayout(groups).addView(group);                   // a row inside its list
        group.performLongClick();
        pickItem(0);                                              // "Manage groups"
        ContactManagerUI manager = open(ContactManagerUI.class, nextStarted(), null);
        ListView list = (ListView) manager.findViewById(R.id.contact_manager_lv);
        assertEquals(2, list.getAdapter().getCount());

        list.getAdapter().getView(1, null, list).findViewById(R.id.contact_edit_button).performClick();
        enterText(manager, "Colleagues");
        assertEquals("Group renamed", waitToast());
        assertEquals("Colleagues", Store.find("friend_groups", "gid", "7").optString("groupname"));

        ShadowToast.reset();
        list.getAdapter().getView(1, null, list).findViewById(R.id.contact_trash_button).performClick();
        dialogView(manager).findViewById(R.id.okBtn).performClick();
        assertEquals("Group deleted", waitToast());
        assertNull(Store.find("friend_groups", "gid", "7"));
        assertEquals(1, Store.find("friends", "fuid", "10002").optInt("gid"));
    }

    /** Picks the friends (by nickname) in the contact picker the screen opened and hands its result back. */
    static void pickContacts(Activity opener, Intent pickerIntent, String... names) throws Exception {
        SelectContactUI picker = open(SelectContactUI.class, pickerIntent, null);
        waitFor(() -> picker.listView.getAdapter().getCount() > 1 ? true : null);   // friends and the count row
        for (String name : names) {
            for (int i = 0; i < picker.listView.getAdapter().getCount() - 1; i++) {
                if (name.equals(((UserInfo) picker.listView.getAdapter().getItem(i)).getNickname())) {
                    picker.listView.performItemClick(null, i, i);
                }
            }
        }
        picker.confirmButton.performClick();
        assertTrue(picker.isFinishing());
        shadowOf(opener).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void discussionGroupsListAndCreateFromPickedContacts() throws Exception {
        MainContactFragmentUI tab = openContactsTab();
        DiscussGroupListUI groups = open(DiscussGroupListUI.class, tapContactRow(tab, 3), "conversation/my_groups");
        assertTrue(shows(groups, "Book club"));

        tapOver(groups.findViewById(R.id.app_btn_right));  // "New"
        pickContacts(groups, nextStarted(), "Bob");
        waitFor(() -> StubServer.requests().contains("conversation/create_group") ? true : null);
        Intent chat = waitFor(() -> nextStarted());
        assertTrue(chat.getStringExtra("uid").startsWith("group-"));
        idleFor(600);                                             // the list reloads half a second later
        assertTrue(shows(groups, "Alice,Bob"));
    }

    /** A group chat as Alice opens it: contacts tab, group chats, the group's row. */
    static ChattingUI openDiscussionGroupChat(String name) throws Exception {
        DiscussGroupListUI groups = open(DiscussGroupListUI.class, tapContactRow(openContactsTab(), 3), "conversation/my_groups");
        ListView list = (ListView) groups.findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((DiscussGroup) list.getAdapter().getItem(i)).getGroupName())) {
                list.performItemClick(null, i, i);
            }
        }
        ChattingUI chat = Robolectric.buildActivity(ChattingUI.class, nextStarted()).setup().get();
        while (nextStarted() != null) {
        }
        return chat;
    }

    /** A group chat's settings: the chat's more button. */
    static DiscussGroupSettingUI settingsOf(ChattingUI chat) throws Exception {
        chat.findViewById(R.id.more).performClick();
        return open(DiscussGroupSettingUI.class, nextStarted(), "conversation/get_mumbers");
    }

    /** A group chat's settings as Alice opens them: contacts tab, group chats, the group's chat, its more button. */
    public static DiscussGroupSettingUI openDiscussionGroupSettings(String name) throws Exception {
        return settingsOf(openDiscussionGroupChat(name));
    }

    @Test
    public void discussionGroupSettingsMembersRenameMuteAddRemoveQuit() throws Exception {
        ChattingUI chat = openDiscussionGroupChat("Book club");
        MainScreenTest.runChatService();
        List<Message> carolInbox = new CopyOnWriteArrayList<Message>();
        XMPPConnection carol = ChatTest.peer("10101", carolInbox);
        ChatTest.type(chat, "Hello club");
        ChatTest.received(carolInbox, Message.MsgType.groupchat, "Hello club");   // a member of the seeded group
        DiscussGroupSettingUI settings = settingsOf(chat);
        assertTrue(shows(settings, "共2人，上限40人"));

        settings.findViewById(R.id.discuss_group_name_row).performClick();
        enterText(settings, "Readers");
        assertEquals("Group name changed", waitToast());
        assertEquals("Readers", Store.find("conversations", "cid", "502").optString("name"));
        assertTrue(shows(chat, "Readers"));                       // the open chat's title

        ShadowToast.reset();
        settings.findViewById(R.id.discuss_group_mute).performClick();
        assertEquals("Muted", waitToast());

        ShadowToast.reset();
        GridView grid = (GridView) settings.findViewById(R.id.discuss_group_members);
        grid.getAdapter().getView(2, null, grid).performClick();  // "+": pick friends to add
        pickContacts(settings, nextStarted(), "Bob");
        assertEquals("Members added", waitToast());               // the server's reply, shown before the next step
        assertEquals(3, Store.find("conversations", "cid", "502").optJSONArray("members").length());

        ShadowToast.reset();
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).performClick();   // "-"
        grid.getAdapter().getView(1, null, grid).performClick();  // remove Carol
        assertEquals("Member removed", waitToast());
        assertEquals("[\"10001\",\"10002\"]", Store.find("conversations", "cid", "502").optJSONArray("members").toString());

        ShadowToast.reset();
        settings.findViewById(R.id.discuss_group_quit).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_format_sure).performClick();
        assertEquals("You left the group", waitToast());
        assertNull(Store.find("conversations", "cid", "502"));    // Bob, left alone: the group is dissolved
        carol.disconnect();
    }

    @Test
    public void joinADiscussionGroupFromItsQrCode() throws Exception {
        logIn();
        Intent fromScan = new Intent(app(), DiscussGroupJoinUI.class).putExtra("groupid", "501");
        DiscussGroupJoinUI join = open(DiscussGroupJoinUI.class, fromScan, "conversation/get_mumbers");
        assertTrue(shows(join, "Weekend hikers"));
        join.findViewById(R.id.join_discuss_group).performClick();
        Intent chat = waitFor(() -> nextStarted());
        assertEquals("group-501", chat.getStringExtra("uid"));
        assertTrue(Store.find("conversations", "cid", "501").optJSONArray("members").toString().contains("10001"));
    }

    @Test
    public void pickAFriendToIntroduceFromAProfile() throws Exception {
        openContactsTab();                                        // Alice, with her friends stored
        FriendInfoUI profile = open(FriendInfoUI.class, profileOf("10101"), "user/userinfo");
        profile.findViewById(R.id.meetBody).performClick();
        pickItem(1);                                              // "Introduce to a friend"
        Intent pickerIntent = nextStarted();
        SelectContactUI picker = open(SelectContactUI.class, pickerIntent, null);
        waitFor(() -> picker.listView.getAdapter().getCount() == 2 ? true : null);   // Bob and the count row
        View bob = picker.listView.getAdapter().getView(0, null, picker.listView);   // no age or last login known
        assertEquals("", ((TextView) bob.findViewById(R.id.nearby_age)).getText().toString() + ((TextView) bob.findViewById(R.id.nearby_time)).getText());
        picker.listView.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        shadowOf(profile).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertEquals(HelpDatingUI.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("10002", DatingUtils.getInstance().getFriendId());
    }

    /** What another user's phone sends: a request to the app's server, answered as JSON. */
    static JSONObject otherPhone(String service, String method, String token, JSONObject params) throws Exception {
        String body = new JSONObject().put("service", service).put("method", method).put("token", token)
                .put("params", params).toString();
        HttpURLConnection http = (HttpURLConnection) new URL("https://open.service.example/index.php").openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(("body=" + URLEncoder.encode(body, "UTF-8")).getBytes("UTF-8"));
        return new JSONObject(new java.util.Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    @Test
    public void pressAtTheSameTimeFindsTheOtherUser() throws Exception {
        logIn();
        String bob = otherPhone("user", "login", "", new JSONObject().put("phonenumber", "13800000002")
                .put("password", "secret2")).getString("token");
        otherPhone("friend", "press_down", bob, new JSONObject().put("uid", "10002").put("continuous", "0"));

        openAddFriends().findViewById(R.id.byPressLinear).performClick();
        ContactAddPressBuildUI press = open(ContactAddPressBuildUI.class, nextStarted(), null);
        View button = press.findViewById(R.id.centerImage);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ViewGroup ripple = (ViewGroup) press.findViewById(R.id.content);
        int before = ripple.getChildCount();
        waitFor(() -> ripple.getChildCount() > before ? true : null);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

        ripple.getChildAt(ripple.getChildCount() - 1).performClick();   // the avatar that appeared
        UserInfo found = (UserInfo) nextStarted().getSerializableExtra("info");
        assertEquals("10002", found.getUid());
    }

    @Test
    public void aFriendRequestAgreedOnTheOtherPhoneShowsTheNewFriend() throws Exception {
        logIn();
        FriendInfoUI profile = open(FriendInfoUI.class, profileOf("10101"), "user/userinfo");
        profile.findViewById(R.id.addFriendsBody).performClick();
        assertEquals("Friend request sent", waitToast());

        String carol = otherPhone("user", "login", "", new JSONObject().put("phonenumber", "13800000003")
                .put("password", "secret3")).getString("token");
        assertEquals(0, otherPhone("friend", "agree_friend", carol, new JSONObject().put("uid", "10101")
                .put("fuid", "10001")).getInt("errcode"));

        MainContactFragmentUI tab = openContactsTab();
        ListView list = (ListView) tab.getView().findViewById(R.id.contact_list);
        waitFor(() -> list.getAdapter().getCount() == 8 ? true : null);   // Bob and Carol
        assertEquals("Carol", ((UserInfo) list.getAdapter().getItem(6)).getNickname());
    }

    @Test
    public void joiningAGroupOneIsAlreadyInShowsTheMessageAndOpensItsChat() throws Exception {
        logIn();
        Intent fromScan = new Intent(app(), DiscussGroupJoinUI.class).putExtra("groupid", "502");
        DiscussGroupJoinUI join = open(DiscussGroupJoinUI.class, fromScan, "conversation/get_mumbers");
        join.findViewById(R.id.join_discuss_group).performClick();
        assertEquals("You are already in this group", waitToast());
        assertEquals("group-502", waitFor(() -> nextStarted()).getStringExtra("uid"));
    }
}
