package com.lorbevex.nextapp.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorbevex.nextapp.AppTestSupport;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.im.AppInitializer;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.service.LoadDataService;
import com.lorbevex.nextapp.service.XmppService;
import com.lorbevex.nextapp.ui.contact.ContactSelectedUI;
import com.lorbevex.nextapp.ui.fragment.MainFragmentUI;
import com.lorbevex.nextapp.ui.fragment.MainScreenTest;
import com.lorbevex.nextapp.ui.fragment.MyViewDialogFragment;
import com.lorbevex.nextapp.ui.setting.ChattingSetUI;
import com.lorbevex.nextapp.ui.setting.PhotoGroupUI;
import com.lorbevex.nextapp.ui.setting.ShowGroupImageUI;
import com.lorbevex.nextapp.util.AppUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.ActivityApi;
import stubserver.ChatServer;
import stubserver.ConversationApi;
import stubserver.FriendApi;
import stubserver.GroupApi;
import stubserver.Nearby;
import stubserver.Req;
import stubserver.Store;
import stubserver.StubServer;

public class ChatTest extends AppTestSupport {

    static final String LOGIN = "com.lorbevex.nextapp.service.xmppservice.login";

    @Before
    public void device() {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
        AppInitializer.getInstance().disconnect();
    }

    /** The next service intent the app started with this action, or null. */
    static Intent startedService(String action) {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    /** Runs the chat service the way the system would, for the login the app asked for. */
    static ServiceController<XmppService> runChatService() throws Exception {
        Intent login = startedService(LOGIN);
        ServiceController<XmppService> service = Robolectric.buildService(XmppService.class, login).create()
                .startCommand(0, 1);
        Intent listen = waitFor(() -> startedService(LOGIN + ".messagelistener"));
        service.withIntent(listen).startCommand(0, 2);
        return service;
    }

    /** The other user's client: a chat connection of its own, logged in as uid; what it receives goes to inbox. */
    public static XMPPConnection peer(String uid, List<Message> inbox) throws Exception {
        XMPPConnection connection = new XMPPConnection("open.service.example", 5222);
        connection.connect();
        connection.login(uid, "peer-token", "device-b");
        connection.addPacketListener(packet -> inbox.add((Message) packet), null);
        return connection;
    }

    static void send(XMPPConnection from, String toUid, JSONObject body) {
        send(from, toUid, body, null);
    }

    public static Message received(List<Message> inbox, Message.MsgType type, String text) throws Exception {
        return waitFor(() -> {
            for (Message m : inbox) {
                if (m.getMsgtype() == type && m.getBody().contains(text)) {
                    return m;
                }
            }
            return null;
        });
    }

    /** Opens the chat with a user as the app does (AppUtils.openChat). */
    public static ChattingUI openChat(String uid, String name) throws Exception {
        AppUtils.openChat(app(), uid, "", name, "1", 0, false, false, false, false, false);
        return Robolectric.buildActivity(ChattingUI.class, nextStarted()).setup().get();
    }

    /** The texts of the chat's list, oldest first. */
    static List<String> shown(ChattingUI chat) {
        List<String> texts = new CopyOnWriteArrayList<String>();
        for (int i = 0; i < chat.chatAdapter.getCount(); i++) {
            texts.add(String.valueOf(((ChatMessage) chat.chatAdapter.getItem(i)).getContent()));
        }
        return texts;
    }

    /** A picture of the size in the phone's camera album, as the media store lists it. */
    public static void cameraPicture(String name, int width, int height) throws Exception {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.BUCKET_ID, 1);
        android.net.Uri uri = app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (android.database.Cursor row = app().getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            java.io.File file = new java.io.File(row.getString(0));
            file.getParentFile().mkdirs();
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.RGB_565)
                        .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
    }

    /** Taps the cell of the picker's grid. */
    static void tapCell(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** Types the text and taps send. */
    public static void type(ChattingUI chat, String text) {
        ((EditText) chat.findViewById(R.id.chatting_bottom_input)).setText(text);
        chat.findViewById(R.id.chatting_bottom_send).performClick();
    }

    /** A message row as the list shows it. */
    static View row(ChattingUI chat, int position) {
        return chat.chatAdapter.getView(position, null, chat.listView);
    }

    /** Picks an entry of the choice list that popped up. */
    static void choose(String entry) {
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.dialog_format_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (entry.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    /** The body of a friend's text message. */
    static JSONObject text(String from, String name, String content) throws Exception {
        return new JSONObject().put("type", 0).put("content", content).put("uid", from).put("userName", name)
                .put("relation", 1);
    }

    static List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** A 1:1 message; id null gives a fresh packet id, a resend keeps the first one's. */
    static void send(XMPPConnection from, String toUid, JSONObject body, String id) {
        Message message = new Message();
        message.setPacketID(id);
        message.setTo(toUid + "@open.service.example");
        message.setMsgtype(Message.MsgType.normalchat);
        message.setBody(body.toString());
        from.sendPacket(message);
    }

    public interface ServerAction {
        JSONObject run(Req req) throws Exception;
    }

    /** A server action of another user (their own phone's request, with a token of theirs). */
    public static JSONObject asUser(String uid, ServerAction action, Object... params) throws Exception {
        Req req = new Req();
        req.token = Store.newToken(uid);
        for (int i = 0; i < params.length; i += 2) {
            req.params.put((String) params[i], params[i + 1]);
        }
        return action.run(req);
    }

    /** Opens a conversation of the messages tab (a chat, or system-0..3), once it arrived. */
    static Intent openConversation(MainFragmentUI main, String chatId) throws Exception {
        main.findViewById(R.id.main_tab_message).performClick();
        ListView conversations = (ListView) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.main_pager + ":1").getView().findViewById(R.id.msg_event_list);
        int row = waitFor(() -> {
            for (int i = 0; i < conversations.getAdapter().getCount(); i++) {
                if (chatId.equals(((ChatMessage) conversations.getAdapter().getItem(i)).getChatId())) {
                    return i;
                }
            }
            return null;
        });
        conversations.performItemClick(null, row, row);
        return nextStarted();
    }

    @Test
    public void afterLoginTheAppLogsInToChatUnderTheDeviceId() throws Exception {
        MainScreenTest.openMainScreen();
        runChatService();
        assertTrue(AppInitializer.getInstance().isLoggedIn());
        assertEquals("10001@open.service.example/device-a", AppInitializer.getInstance().getConnection().getUser());
    }

    @Test
    public void aRefusedChatLoginIsBroadcastAsAnErrorAndShown() throws Exception {
        MainFragmentUI main = MainScreenTest.openMainScreen();
        ChatServer.setToken("10001", "another-token"); // the chat server no longer takes this token
        Robolectric.buildService(XmppService.class, startedService(LOGIN)).create().startCommand(0, 1);
        waitFor(() -> ShadowToast.getLatestToast());
        assertEquals("not-authorized", ShadowToast.getTextOfLatestToast());
        assertTrue(!AppInitializer.getInstance().isLoggedIn() && !main.isFinishing());
    }

    @Test
    public void chatOneToOneSendsAndReceivesText() throws Exception {
        MainFragmentUI main = MainScreenTest.openMainScreen();
        runChatService();
        List<Message> bobInbox = new CopyOnWriteArrayList<Message>();
        XMPPConnection bob = peer("10002", bobInbox);

        send(bob, "10001", text("10002", "Bob", "Hi Alice"));
        Intent open = openConversation(main, "10002"); // Bob's conversation on the messages tab
        ChattingUI chat = Robolectric.buildActivity(ChattingUI.class, open).setup().get();
        assertEquals(java.util.Arrays.asList("Hi Alice"), shown(chat));

        type(chat, "Hello Bob");
        Message got = received(bobInbox, Message.MsgType.normalchat, "Hello Bob");
        assertEquals("10001", new JSONObject(got.getBody()).getString("uid"));
        send(bob, "10001", text("10002", "Bob", "See you"));
        waitFor(() -> shown(chat).contains("See you") ? true : null);
        assertEquals(java.util.Arrays.asList("Hi Alice", "Hello Bob", "See you"), shown(chat));
        // the server's receipt marked the message delivered; both messages are stored
        List<ChatMessage> stored = waitFor(() -> {
            List<ChatMessage> page = ChatDatabaseManager.getInstance().queryChatPage("10002", 0, 20);
            return page.size() == 3 && page.get(1).getSendStatus() == 1 ? page : null;
        });
        assertEquals("Hello Bob", stored.get(1).getContent());
        assertEquals(1, ((ChatMessage) chat.chatAdapter.getItem(1)).getSendStatus());
        bob.disconnect();
    }

    @Test
    public void theInputBarGrowsWithTheTextInItsField() throws Exception {
        MainScreenTest.openMainScreen();
        ChattingUI chat = openChat("10002", "Bob");
        EditText input = (EditText) chat.findViewById(R.id.chatting_bottom_input);
        input.setText("I'll book a table\nby the window\nfor eight");
        idleFor(100);
        assertEquals(3, input.getLineCount());
        assertTrue(input.getHeight() >= input.getLayout().getHeight() + input.getCompoundPaddingTop() + input.getCompoundPaddingBottom());
        assertTrue(input.getTop() >= 0 && input.getBottom() <= chat.findViewById(R.id.include_chatting_bottomlinear).getHeight());
    }

    @Test
    public void smileysTappedInTheFacePanelReachThePeer() throws Exception {
        MainScreenTest.openMainScreen();
        runChatService();
        List<Message> bobInbox = new CopyOnWriteArrayList<Message>();
        XMPPConnection bob = peer("10002", bobInbox);
        ChattingUI chat = openChat("10002", "Bob");
        EditText input = (EditText) chat.findViewById(R.id.chatting_bottom_input);
        input.setText("Sure, 8pm ");
        input.setSelection(input.length());
        chat.findViewById(R.id.chatting_bottom_face).performClick();
        idleFor(200);
        // the messages stay in view above the panel, and the panel's page dots within the window
        assertTrue(chat.findViewById(R.id.refreshListView).getHeight() > 0);
        View dots = chat.findViewById(R.id.include_face_viewpager_indicator);
        int[] at = new int[2];
        dots.getLocationInWindow(at);
        assertTrue(at[1] + dots.getHeight() <= chat.getWindow().getDecorView().getHeight());
        ViewPager pages = (ViewPager) chat.findViewById(R.id.include_face_viewpager);
        GridView grid = (GridView) shownPage(pages); // the first page
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 17, 17); // the delete key
        chat.findViewById(R.id.chatting_bottom_send).performClick();
        String smile = chat.getResources().getStringArray(R.array.chat_smiley_list)[0];
        Message got = received(bobInbox, Message.MsgType.normalchat, "Sure, 8pm");
        assertEquals("Sure, 8pm " + smile, new JSONObject(got.getBody()).getString("content"));
        bob.disconnect();
    }

    @Test
    public void picturesPickedTogetherAreUploadedReachThePeerAndEachKeepsItsOwnRow() throws Exception {
        cameraPicture("lake.jpg", 120, 90);
        cameraPicture("tower.jpg", 50, 140);
        MainScreenTest.openMainScreen();
        runChatService();
        List<Message> bobInbox = new CopyOnWriteArrayList<Message>();
        XMPPConnection bob = peer("10002", bobInbox);
        ChattingUI chat = openChat("10002", "Bob");

        chat.findViewById(R.id.chatting_bottom_more).performClick();
        idleFor(200);
        chat.findViewById(R.id.chatting_more_picture).performClick();
        Intent picker = nextStarted();
        assertEquals(PhotoGroupUI.class.getName(), picker.getComponent().getClassName());
        PhotoGroupUI albums = Robolectric.buildActivity(PhotoGroupUI.class, picker).setup().get();
        tapCell((GridView) albums.findViewById(R.id.gridAlbum), 0);      // the camera album
        ShowGroupImageUI album = Robolectric.buildActivity(ShowGroupImageUI.class,
                shadowOf(albums).getNextStartedActivityForResult().intent).setup().get();
        GridView pictures = (GridView) album.findViewById(R.id.gridGallery);
        tapCell(pictures, 0);
        tapCell(pictures, 1);
        album.findViewById(R.id.app_btn_right).performClick();           // "OK"

        for (int i = 0; i < 2; i++) {
            Intent upload = waitFor(() -> startedService("com.lorbevex.nextapp.service.loaddataservice.upload_chat"));
            Robolectric.buildService(LoadDataService.class, upload).create().startCommand(0, 1);
        }
        List<String> sent = waitFor(() -> {
            List<String> urls = new java.util.ArrayList<String>();
            for (Message m : bobInbox) {
                JSONObject body = new JSONObject(m.getBody());
                if (body.optInt("type") == 1) {
                    urls.add(body.getString("content"));
                }
            }
            return urls.size() == 2 ? urls : null;
        });
        assertTrue(sent.get(0).startsWith("http://api.example/files/"));
        assertNotEquals(sent.get(0), sent.get(1));
        waitFor(() -> chat.chatAdapter.getCount() == 2 && ((ChatMessage) chat.chatAdapter.getItem(0)).getSendStatus() == 1
                && ((ChatMessage) chat.chatAdapter.getItem(1)).getSendStatus() == 1 ? true : null);

        chat.finish();                                                    // back, and into the chat again
        ChattingUI again = openChat("10002", "Bob");
        List<String> shown = new java.util.ArrayList<String>(shown(again));
        java.util.Collections.sort(shown);
        java.util.Collections.sort(sent);
        assertEquals(sent, shown);
        bob.disconnect();
    }

    @Test
    @Config(shadows = { AppTestSupport.Microphone.class, AppTestSupport.DeviceClock.class })
    public void aVoiceMessageHeldOnTheTalkButtonShowsItsSecondsAndPlaysOnATap() throws Exception {
        MainScreenTest.openMainScreen();
        runChatService();
        ChattingUI chat = openChat("10002", "Bob");
        chat.findViewById(R.id.chatting_bottom_audio).performClick(); // from the keyboard to the talk button
        hold(chat.findViewById(R.id.chatting_bottom_video_tv), 1200);
        assertTrue(startedService("com.lorbevex.nextapp.service.loaddataservice.upload_chat") != null);

        View voice = row(chat, 0);
        assertEquals("1''", ((TextView) voice.findViewById(R.id.item_chatting_audio_times)).getText().toString());
        ImageView icon = (ImageView) voice.findViewById(R.id.item_chatting_audio_icon);
        voice.findViewById(R.id.item_chatting_body_linear).performClick();
        assertTrue(((AnimationDrawable) icon.getDrawable()).isRunning()); // playing
        idleFor(3000);
        assertTrue(!(icon.getDrawable() instanceof AnimationDrawable)); // played to its end
        assertEquals(null, ShadowToast.getLatestToast());
    }

    @Test
    public void aReceivedLocationAndSharedLinkShowTheirRowsAndOpenOnATap() throws Exception {
        MainScreenTest.openMainScreen();
        runChatService();
        XMPPConnection bob = peer("10002", new CopyOnWriteArrayList<Message>());
        ChattingUI chat = openChat("10002", "Bob");
        send(bob, "10001", text("10002", "Bob", "").put("type", 4).put("shopAddress", "12 Lakeside Road, Hangzhou")
                .put("lat", "30.2600").put("lon", "120.1400"));
        send(bob, "10001", text("10002", "Bob", "Sunday picnic at Prince Bay Park").put("type", 13) // a shared link
                .put("shareContent", "Sunday picnic at Prince Bay Park").put("shareTitle", "Join my event")
                .put("url", "http://wx.app.example/active/share_activity.html?tid=9001"));
        waitFor(() -> chat.chatAdapter.getCount() == 2 ? true : null);

        View place = row(chat, 0);
        assertEquals("12 Lakeside Road, Hangzhou", ((TextView) place.findViewById(R.id.item_chatting_third_address)).getText().toString());
        View link = row(chat, 1);
        assertEquals("Join my event", ((TextView) link.findViewById(R.id.item_chatting_third_name)).getText().toString());
        assertEquals("Sunday picnic at Prince Bay Park", ((TextView) link.findViewById(R.id.item_chatting_third_address)).getText().toString());

        place.findViewById(R.id.item_chatting_body_linear).performClick();
        Intent map = nextStarted();
        assertEquals(ChattingLocationUI.class.getName(), map.getComponent().getClassName());
        assertEquals("30.2600", map.getStringExtra("lat"));
        link.findViewById(R.id.item_chatting_body_linear).performClick();
        assertEquals("http://wx.app.example/active/share_activity.html?tid=9001", nextStarted().getStringExtra("loadUrl"));
        bob.disconnect();
    }

    @Test
    public void aPictureAndASharedLinkStillShowWhenTheChatIsOpenedFromTheMessagesTab() throws Exception {
        MainFragmentUI main = MainScreenTest.openMainScreen();
        runChatService();
        XMPPConnection bob = peer("10002", new CopyOnWriteArrayList<Message>());
        String thumbnail = com.lorbevex.nextapp.util.ImageUtils.encodeBase64(
                android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.RGB_565));
        send(bob, "10001", text("10002", "Bob", "http://api.example/files/lake.jpg").put("type", 1).put("thumbnail", thumbnail));
        send(bob, "10001", text("10002", "Bob", "Sunday picnic").put("type", 13).put("shareContent", "Sunday picnic")
                .put("shareTitle", "Join my event").put("shareImage", "http://api.example/files/picnic.jpg")
                .put("url", "http://wx.app.example/active/share_activity.html?tid=9001"));
        waitFor(() -> ChatDatabaseManager.getInstance().queryChatPage("10002", 0, 20).size() == 2 ? true : null);

        ChattingUI chat = Robolectric.buildActivity(ChattingUI.class, openConversation(main, "10002")).setup().get();
        ImageView picture = (ImageView) row(chat, 0).findViewById(R.id.item_chatting_image);
        assertTrue(((android.graphics.drawable.BitmapDrawable) picture.getDrawable()).getBitmap() != null);
        View link = row(chat, 1);
        assertEquals("Join my event", ((TextView) link.findViewById(R.id.item_chatting_third_name)).getText().toString());
        link.findViewById(R.id.item_chatting_body_linear).performClick();
        assertEquals("http://wx.app.example/active/share_activity.html?tid=9001", nextStarted().getStringExtra("loadUrl"));
        bob.disconnect();
    }

    @Test
    public void aReceivedCardShowsTheCardsPersonAndOpensTheirProfile() throws Exception {
        MainFragmentUI main = MainScreenTest.openMainScreen();
        runChatService();
        XMPPConnection bob = peer("10002", new CopyOnWriteArrayList<Message>());
        send(bob, "10001", text("10002", "Bob", "").put("type", 6).put("thirdId", "10101").put("thirdName", "Carol")
                .put("thirdImage", "http://api.example/files/carol.jpg").put("cardSign", "Hiking every weekend"));

        ChattingUI chat = Robolectric.buildActivity(ChattingUI.class, openConversation(main, "10002")).setup().get();
        View card = row(chat, 0);
        assertEquals("Carol", ((TextView) card.findViewById(R.id.item_chatting_third_name)).getText().toString());
        card.findViewById(R.id.item_chatting_body_linear).performClick();
        Intent profile = nextStarted();
        assertEquals(com.lorbevex.nextapp.ui.contact.FriendInfoUI.class.getName(), profile.getComponent().getClassName());
        assertEquals("10101", ((com.lorbevex.nextapp.model.UserInfo) profile.getSerializableExtra("info")).getUid());
        bob.disconnect();
    }

    @Test
    public void aGroupChatBubbleShowsItsSendersName() throws Exception {
        MainFragmentUI main = MainScreenTest.openMainScreen();
        runChatService();
        XMPPConnection carol = peer("10101", new CopyOnWriteArrayList<Message>());
        Message message = new Message();
        message.setTo("502@open.service.example");
        message.setMsgtype(Message.MsgType.groupchat);
        message.setBody(text("10101", "Carol", "Chapter 3 tonight").put("groupId", "502").put("groupName", "Book club").toString());
        carol.sendPacket(message);

        ChattingUI chat = Robolectric.buildActivity(ChattingUI.class, openConversation(main, "group-502")).setup().get();
        TextView name = (TextView) row(chat, 0).findViewById(R.id.item_chatting_nickname);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals("Carol", name.getText().toString());
        carol.disconnect();

        // "@" picks a member; deleting the space after the name takes the whole "@Carol"
        EditText input = (EditText) chat.findViewById(R.id.chatting_bottom_input);
        SelectGroupMemberListUI picker = atPicker(chat);
        int carolRow = waitFor(() -> members(picker).contains("Carol") ? members(picker).indexOf("Carol") : null);
        ((ListView) picker.findViewById(R.id.listview)).performItemClick(null, carolRow + 1, carolRow + 1);
        shadowOf(chat).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("@Carol ", input.getText().toString());
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("", input.getText().toString());
        // the name typed without "@": a delete after it takes one letter only
        input.setText("Carolx");
        input.setSelection(input.length());
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("Carol", input.getText().toString());

        // Alice joins Bob's group chat and opens its picker; then, offline, the Book club's picker
        // shows the Book club's members it saved, not the other group's
        asUser("10002", ConversationApi::add_members, "cid", "501", "uids", "10001");
        ChattingUI hikers = Robolectric.buildActivity(ChattingUI.class, openConversation(main, "group-501")).setup().get();
        SelectGroupMemberListUI hikersPicker = atPicker(hikers);
        assertTrue(waitFor(() -> members(hikersPicker).contains("Bob") ? true : null));
        AppInitializer.getInstance().disconnect();
        StubServer.stop();
        try {
            ChattingUI again = Robolectric.buildActivity(ChattingUI.class, openConversation(main, "group-502")).setup().get();
            SelectGroupMemberListUI offline = atPicker(again);
            idleFor(500);
            assertEquals(java.util.Arrays.asList("Alice", "Carol"), members(offline));
        } finally {
            StubServer.start();
        }
    }

    /** Types "@" in a group chat and opens the member picker it starts. */
    static SelectGroupMemberListUI atPicker(ChattingUI chat) {
        ((EditText) chat.findViewById(R.id.chatting_bottom_input)).append("@");
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(SelectGroupMemberListUI.class.getName(), pick.getComponent().getClassName());
        return Robolectric.buildActivity(SelectGroupMemberListUI.class, pick).setup().get();
    }

    /** The members the picker lists. */
    static List<String> members(SelectGroupMemberListUI picker) {
        ListView list = (ListView) picker.findViewById(R.id.listview);
        List<String> names = new java.util.ArrayList<String>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            names.add(((com.lorbevex.nextapp.model.UserInfo) list.getAdapter().getItem(i)).getNickname());
        }
        return names;
    }

    @Test
    public void olderMessagesPageInOnPullDown() throws Exception {
        MainScreenTest.openMainScreen();
        runChatService();
        XMPPConnection bob = peer("10002", new CopyOnWriteArrayList<Message>());
        for (int i = 1; i <= 25; i++) {
            send(bob, "10001", text("10002", "Bob", "message " + i));
        }
        waitFor(() -> ChatDatabaseManager.getInstance().queryChatPage("10002", 0, 30).size() == 25 ? true : null);

        ChattingUI chat = openChat("10002", "Bob");
        assertEquals(20, chat.chatAdapter.getCount());
        assertEquals("message 6", shown(chat).get(0));
        chat.onRefresh();
        idleFor(1000);
        assertEquals(25, chat.chatAdapter.getCount());
        assertEquals("message 1", shown(chat).get(0));
        bob.disconnect();
    }

    @Test
    public void aFailedSendCanBeResent() throws Exception {
        MainScreenTest.openMainScreen();
        ChattingUI chat = openChat("10002", "Bob"); // before the chat connection is up
        type(chat, "Are you there?");
        assertEquals(0, ((ChatMessage) chat.chatAdapter.getItem(0)).getSendStatus());
        View warning = row(chat, 0).findViewById(R.id.item_chatting_warnning);
        assertEquals(View.VISIBLE, warning.getVisibility());

        runChatService();
        List<Message> bobInbox = new CopyOnWriteArrayList<Message>();
        XMPPConnection bob = peer("10002", bobInbox);
        warning.performClick();
        choose(chat.getString(R.string.resend));
        received(bobInbox, Message.MsgType.normalchat, "Are you there?");
        assertEquals(1, ((ChatMessage) chat.chatAdapter.getItem(0)).getSendStatus());
        bob.disconnect();
    }

    @Test
    public void selectedMessagesCanBeDeleted() throws Exception {
        MainScreenTest.openMainScreen();
        runChatService();
        ChattingUI chat = openChat("10002", "Bob");
        type(chat, "first");
        type(chat, "second");

        row(chat, 0).findViewById(R.id.item_chatting_body_linear).performLongClick();
        choose("Delete");
        chat.findViewById(R.id.detail_set).performClick();
        idleFor(100);
        MyViewDialogFragment confirm = (MyViewDialogFragment) chat.getSupportFragmentManager().findFragmentByTag("mdf");
        confirm.getDialog().findViewById(R.id.okBtn).performClick();

        assertEquals(java.util.Arrays.asList("second"), shown(chat));
        List<ChatMessage> stored = ChatDatabaseManager.getInstance().queryChatPage("10002", 0, 20);
        assertEquals(1, stored.size());
        assertEquals("second", stored.get(0).getContent());
    }

    @Test
    public void aMessageWhileTheChatIsClosedIsStoredCountedAndNotified() throws Exception {
        MainFragmentUI main = MainScreenTest.openMainScreen();
        runChatService();
        XMPPConnection bob = peer("10002", new CopyOnWriteArrayList<Message>());
        send(bob, "10001", text("10002", "Bob", "See you at 7"));

        Notification notification = waitFor(() -> notifications().isEmpty() ? null : notifications().get(0));
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("See you at 7"));
        List<ChatMessage> stored = ChatDatabaseManager.getInstance().queryChatPage("10002", 0, 20);
        assertEquals("See you at 7", stored.get(0).getContent());
        waitFor(() -> "1".equals(((TextView) main.findViewById(R.id.main_tab_message_unread)).getText().toString()) ? true : null);

        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        MainFragmentUI fromNotification = Robolectric.buildActivity(MainFragmentUI.class, opened).setup().get();
        assertEquals(1, ((ViewPager) fromNotification.findViewById(R.id.main_pager)).getCurrentItem());
        bob.disconnect();
    }

    @Test
    public void withNewMessageAlertsOffNothingIsNotified() throws Exception {
        MainScreenTest.openMainScreen();
        app().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putBoolean("receive_new_msg", false).commit();
        runChatService();
        XMPPConnection bob = peer("10002", new CopyOnWriteArrayList<Message>());
        send(bob, "10001", text("10002", "Bob", "Quiet please"));
        waitFor(() -> ChatDatabaseManager.getInstance().queryChatPage("10002", 0, 20).isEmpty() ? null : true);
        idleFor(100);
        assertTrue(notifications().isEmpty());
        bob.disconnect();
    }

    @Test
    public void aMutedFriendsMessageComesWithoutAnAlertAndTheChatStaysMuted() throws Exception {
        MainFragmentUI main = MainScreenTest.openMainScreen();
        runChatService();
        AppUtils.openChat(app(), "10002", "", "Bob", "1", 1, false, false, false, false, false);
        ActivityController<ChattingUI> chat = Robolectric.buildActivity(ChattingUI.class, nextStarted()).setup();
        chat.get().findViewById(R.id.more).performClick(); // the chat's settings
        Intent settings = nextStarted();
        chat.pause();
        ChattingSetUI chatSettings = Robolectric.buildActivity(ChattingSetUI.class, settings).setup().get();
        waitServed("friend/get_mask_user");
        chatSettings.findViewById(R.id.notNotifySb).performClick(); // mute Bob
        waitFor(() -> Nearby.has("masks", "uid", "10001", "maskid", "10002") ? true : null);
        waitServed("friend/mask_user");

        XMPPConnection bob = peer("10002", new CopyOnWriteArrayList<Message>());
        send(bob, "10001", text("10002", "Bob", "Are you up?"));
        main.findViewById(R.id.main_tab_message).performClick();
        ListView conversations = (ListView) main.findViewById(R.id.msg_event_list);
        int row = waitFor(() -> {
            for (int i = 0; i < conversations.getAdapter().getCount(); i++) {
                ChatMessage shown = (ChatMessage) conversations.getAdapter().getItem(i);
                if ("10002".equals(shown.getChatId()) && "Are you up?".equals(shown.getContent())) {
                    return i;
                }
            }
            return null;
        });
        idleFor(100);
        bob.disconnect();

        assertTrue(notifications().isEmpty());
        View shown = conversations.getAdapter().getView(row, null, conversations);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.item_msg_event_listener).getVisibility()); // the muted mark
        assertEquals(View.GONE, shown.findViewById(R.id.item_unread).getVisibility());
    }

    @Test
    public void offlineMessagesArriveAsOneBatchWithoutDuplicates() throws Exception {
        MainScreenTest.openMainScreen();
        runChatService();
        XMPPConnection bob = peer("10002", new CopyOnWriteArrayList<Message>());
        send(bob, "10001", text("10002", "Bob", "Lunch?"), "m-1");
        waitFor(() -> ChatDatabaseManager.getInstance().queryChatPage("10002", 0, 20).size() == 1 ? true : null);

        AppInitializer.getInstance().disconnect(); // the phone loses its connection
        waitFor(() -> ChatServer.isOnline("10001") ? null : true);
        send(bob, "10001", text("10002", "Bob", "Lunch?"), "m-1"); // sent again: its receipt was lost
        send(bob, "10001", text("10002", "Bob", "At noon"), "m-2");
        send(bob, "10001", text("10002", "Bob", "At the corner cafe"), "m-3");

        AppInitializer.init(app()); // connected again
        runChatService();
        Intent batch = waitFor(() -> {
            for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
                if ("com.lorbevex.nextapp.service.xmppservice.offlinemessagelist.listener".equals(sent.getAction())) {
                    return sent;
                }
            }
            return null;
        });
        List<ChatMessage> arrived = (List<ChatMessage>) batch.getSerializableExtra("array");
        assertEquals(2, arrived.size());
        assertEquals("At the corner cafe", arrived.get(1).getContent());
        List<ChatMessage> stored = ChatDatabaseManager.getInstance().queryChatPage("10002", 0, 20);
        assertEquals(3, stored.size());
        assertEquals("Lunch?", stored.get(0).getContent());
        assertEquals("At noon", stored.get(1).getContent());
        bob.disconnect();
    }

    @Test
    public void aFriendRequestIsListedAndAgreed() throws Exception {
        MainFragmentUI main = MainScreenTest.openMainScreen();
        runChatService();
        asUser("10101", FriendApi::add_friend, "fuid", "10001"); // Carol

        Intent open = openConversation(main, "system-0");
        assertEquals(MsgAddContactListUI.class.getName(), open.getComponent().getClassName());
        MsgAddContactListUI list = Robolectric.buildActivity(MsgAddContactListUI.class, open).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.refreshListView);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0 ? true : null);
        View row = ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getView(0, null, rows);
        assertEquals("Carol", ((TextView) row.findViewById(R.id.item_nickname)).getText().toString());
        row.findViewById(R.id.item_msg_event_agree).performClick();

        waitFor(() -> StubServer.requests().contains("friend/agree_friend") && ShadowToast.getLatestToast() != null ? true : null);
        assertEquals("You are now friends", ShadowToast.getTextOfLatestToast());
        assertTrue(((ChatMessage) list.contactList.get(0)).isAgree());
        assertTrue(Store.find("friends", "fuid", "10101") != null);
    }

    @Test
    public void anEventInvitationIsListedAndAccepted() throws Exception {
        MainFragmentUI main = MainScreenTest.openMainScreen();
        runChatService();
        String tid = asUser("10002", ActivityApi::actcreate, "invite", "Dinner by the lake",
                "type", "1", "fuid", "10001", "guest", "0", "endtime", System.currentTimeMillis() / 1000 + 86400)
                .getString("tid");

        Intent open = openConversation(main, "system-1");
        assertEquals(MsgInviteListUI.class.getName(), open.getComponent().getClassName());
        MsgInviteListUI list = Robolectric.buildActivity(MsgInviteListUI.class, open).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.refreshListView);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0 ? true : null);
        View row = ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getView(0, null, rows);
        assertEquals("Dinner by the lake", ((TextView) row.findViewById(R.id.item_event_invite_create_msg)).getText().toString());
        row.findViewById(R.id.item_event_invite_accept).performClick();

        waitFor(() -> StubServer.requests().contains("activity/invitation") && ShadowToast.getLatestToast() != null ? true : null);
        assertEquals("You accepted the invitation", ShadowToast.getTextOfLatestToast());
        JSONObject applied = Store.find("events", "tid", tid).getJSONArray("applies").getJSONObject(0);
        assertEquals("10001", applied.getString("uid"));
        assertEquals("1", applied.getString("verified"));
    }

    @Test
    public void aStrangersMessageIsListedUnderStrangersAndOpensTheChat() throws Exception {
        MainFragmentUI main = MainScreenTest.openMainScreen();
        runChatService();
        XMPPConnection carol = peer("10101", new CopyOnWriteArrayList<Message>());
        send(carol, "10001", text("10101", "Carol", "Hello from the hiking group").put("relation", 0));

        Intent open = openConversation(main, "system-2");
        assertEquals(MsgUnFriendListUI.class.getName(), open.getComponent().getClassName());
        MsgUnFriendListUI list = Robolectric.buildActivity(MsgUnFriendListUI.class, open).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.msg_event_list);
        ChatMessage chat = waitFor(() -> rows.getAdapter().getCount() > 0 ? (ChatMessage) rows.getAdapter().getItem(0) : null);
        assertEquals("10101", chat.getChatId());
        assertEquals("Hello from the hiking group", chat.getContent());

        rows.performItemClick(null, 0, 0);
        Intent chatting = nextStarted();
        assertEquals(ChattingUI.class.getName(), chatting.getComponent().getClassName());
        ChattingUI screen = Robolectric.buildActivity(ChattingUI.class, chatting).setup().get();
        assertEquals(java.util.Arrays.asList("Hello from the hiking group"), shown(screen));
        carol.disconnect();
    }

    @Test
    public void aGroupInvitationIsListedAndAccepted() throws Exception {
        MainFragmentUI main = MainScreenTest.openMainScreen();
        runChatService();
        asUser("10002", GroupApi::group_invite, "gid", "2001", "invite_uid", "10001");

        Intent open = openConversation(main, "system-3");
        assertEquals(MsgGroupListUI.class.getName(), open.getComponent().getClassName());
        MsgGroupListUI list = Robolectric.buildActivity(MsgGroupListUI.class, open).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.listview);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0 ? true : null);
        View row = rows.getAdapter().getView(0, null, rows);
        assertTrue(((TextView) row.findViewById(R.id.item_nickname)).getText().toString().contains("Hangzhou Hikers"));
        row.findViewById(R.id.mg_agree).performClick();

        waitFor(() -> StubServer.requests().contains("group/agree_invite") && ShadowToast.getLatestToast() != null ? true : null);
        assertEquals("You joined the group", ShadowToast.getTextOfLatestToast());
        assertTrue(Store.find("groups", "gid", "2001").getJSONArray("members").toString().contains("\"10001\""));
        // the notice goes into the group's chat, under the group's name
        Intent groupChat = openConversation(main, "superGroup-2001");
        assertTrue(visibleTexts(main).contains("Hangzhou Hikers"));
        ChattingUI chat = Robolectric.buildActivity(ChattingUI.class, groupChat).setup().get();
        assertTrue(visibleTexts(chat).contains("Hangzhou Hikers"));
        assertEquals(java.util.Arrays.asList("You joined Hangzhou Hikers"), shown(chat));
    }

    @Test
    public void aMemberRemovedFromAGroupChatSeesTheNoticeAndCanNoLongerSend() throws Exception {
        MainFragmentUI main = MainScreenTest.openMainScreen();
        runChatService();
        asUser("10002", ConversationApi::add_members, "cid", "501", "uids", "10001");   // Bob adds Alice to his group chat
        ChattingUI chat = Robolectric.buildActivity(ChattingUI.class, openConversation(main, "group-501")).setup().get();
        assertEquals(java.util.Arrays.asList("Bob invited you to a group chat"), shown(chat));

        asUser("10002", ConversationApi::remove_member, "cid", "501", "fuid", "10001");
        waitFor(() -> shown(chat).contains("You were removed from this group chat") ? true : null);
        assertFalse(chat.findViewById(R.id.chatting_bottom_input).isEnabled());
        type(chat, "Still here?");
        assertEquals(0, ((ChatMessage) chat.chatAdapter.getItem(chat.chatAdapter.getCount() - 1)).getSendStatus());   // not sent
    }

    @Test
    public void selectedMessagesAreForwardedToARecentConversation() throws Exception {
        MainScreenTest.openMainScreen();
        runChatService();
        List<Message> daveInbox = new CopyOnWriteArrayList<Message>();
        XMPPConnection dave = peer("10102", daveInbox);
        XMPPConnection bob = peer("10002", new CopyOnWriteArrayList<Message>());
        type(openChat("10102", "Dave"), "Hi Dave");
        received(daveInbox, Message.MsgType.normalchat, "Hi Dave");
        send(bob, "10001", text("10002", "Bob", "Meet at the north gate"));
        waitFor(() -> ChatDatabaseManager.getInstance().queryChatPage("10002", 0, 20).isEmpty() ? null : true);

        ChattingUI chat = openChat("10002", "Bob");
        row(chat, 0).findViewById(R.id.item_chatting_body_linear).performLongClick();
        choose("Forward");
        chat.findViewById(R.id.detail_set).performClick();
        Intent forward = nextStarted();
        assertEquals(ContactSelectedUI.class.getName(), forward.getComponent().getClassName());

        ContactSelectedUI pick = Robolectric.buildActivity(ContactSelectedUI.class, forward).setup().get();
        ListView recent = waitFor(() -> {
            ListView list = (ListView) pick.findViewById(R.id.listview);
            return list.getAdapter().getCount() == 2 ? list : null;
        });
        for (int i = 0; i < recent.getAdapter().getCount(); i++) {
            if ("10102".equals(((ChatMessage) recent.getAdapter().getItem(i)).getChatId())) {
                recent.performItemClick(null, i, i);
            }
        }
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_format_sure).performClick();
        Message forwarded = received(daveInbox, Message.MsgType.normalchat, "Meet at the north gate");
        assertEquals("10001", new JSONObject(forwarded.getBody()).getString("uid"));
        dave.disconnect();
        bob.disconnect();
    }
}
