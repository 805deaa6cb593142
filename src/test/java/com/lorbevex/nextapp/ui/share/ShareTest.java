package com.lorbevex.nextapp.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbevex.nextapp.AppTestSupport;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.EventDetailUI;
import com.lorbevex.nextapp.ui.contact.AddFriendsUI;
import com.lorbevex.nextapp.ui.contact.AddSinaWeiboFriendsUI;
import com.lorbevex.nextapp.ui.contact.AddTencentWeiboFriendsUI;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.ui.contact.ContactsTest;
import com.lorbevex.nextapp.ui.contact.SelectContactUI;
import com.lorbevex.nextapp.im.AppInitializer;
import com.lorbevex.nextapp.ui.fragment.MainFragmentUI;
import com.lorbevex.nextapp.ui.nearby.NearbyInviteUI;
import com.lorbevex.nextapp.ui.nearby.ShopActivityUI;
import com.lorbevex.nextapp.ui.fragment.MainScreenTest;
import com.lorbevex.nextapp.ui.group.CreateDynamicGroupActivityUI;
import com.lorbevex.nextapp.ui.group.GroupActivityDetailUI;
import com.lorbevex.nextapp.ui.group.GroupDetailUI;
import com.lorbevex.nextapp.ui.group.GroupInviteMemberUI;
import com.lorbevex.nextapp.ui.group.GroupListUI;
import com.lorbevex.nextapp.ui.message.ChattingUI;
import com.lorbevex.nextapp.ui.quickmark.QuickMarkShowUI;
import com.lorbevex.nextapp.ui.quickmark.QuickMarkUI;
import com.lorbevex.nextapp.ui.setting.AccountBindUI;
import com.lorbevex.nextapp.ui.setting.SettingUI;
import com.lorbevex.nextapp.ui.socialcircle.SocialCircleUI;
import com.lorbevex.nextapp.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.connect.c.a;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;
import com.tencent.weibo.sdk.android.network.HttpReqWeiBo;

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

public class ShareTest extends AppTestSupport {

    static int count(String method) {
        int n = 0;
        for (String r : StubServer.requests()) {
            n += r.equals(method) ? 1 : 0;
        }
        return n;
    }

    /** Waits until the server saw the n-th request of method, then lets the app take in the reply. */
    static void waitReply(String method, int n) throws Exception {
        assertNotNull(method, waitFor(() -> count(method) >= n ? true : null));
        for (int i = 0; i < 25; i++) {
            idleFor(20);
            Thread.sleep(20);
        }
    }

    /** The next started activity of this type (others on the way are skipped). */
    /** The discover tab's invitations row, from the main screen, near the seed's events. */
    static NearbyInviteUI openInvites(MainFragmentUI main) throws Exception {
        putPref("userinfo", "location", "30.26,120.14");
        main.findViewById(R.id.main_tab_found).performClick();
        idleFor(300);
        main.findViewById(R.id.nearbyInviteRela).performClick();
        return open(NearbyInviteUI.class);
    }

    /** The first event of the invitations list, tapped, once its detail has come. */
    static EventDetailUI openFirstEvent(NearbyInviteUI invites) throws Exception {
        ListView list = (ListView) invites.findViewById(R.id.refreshListView);
        idleFor(600);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1 ? true : null);
        shadowOf(list).performItemClick(0);
        EventDetailUI detail = open(EventDetailUI.class);
        waitFor(() -> detail.findViewById(R.id.event_detail_scroll).getVisibility() == View.VISIBLE ? true : null);
        return detail;
    }

    static <T extends Activity> T open(Class<T> type) throws Exception {
        Intent next;
        do {
            next = nextStarted();
        } while (next != null && (next.getComponent() == null || !type.getName().equals(next.getComponent().getClassName())));
        assertNotNull(type.getName(), next);
        return Robolectric.buildActivity(type, next).setup().get();
    }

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

    static java.util.List<String> texts(View root) {
        java.util.List<String> found = new java.util.ArrayList<String>();
        if (root instanceof TextView) {
            found.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }

    /** Taps a target (by its label) in the share grid that is showing. */
    static void tapTarget(int label) {
        View grid = shadowOf(app()).getLatestPopupWindow().getContentView();
        withText(grid, app().getString(label)).performClick();
        idleFor(100);
    }

    /** What the stand-in WeChat last took: the message the app built. */
    /** WeChat took the share with its thumbnail and answered success. */
    static void assertSentWithPicture(SendMessageToWX.Req req) throws Exception {
        assertTrue(req.message.thumbData.length > 0);
        assertEquals(app().getString(R.string.errcode_success), wechatAnswer());
    }

    static SendMessageToWX.Req wechatGot() {
        assertTrue("WeChat got nothing", WXAPIFactory.received.size() > 0);
        return (SendMessageToWX.Req) WXAPIFactory.received.get(WXAPIFactory.received.size() - 1);
    }

    /** WeChat answers through the app's WXEntryActivity: returns the toast it shows; it closes itself. */
    static String wechatAnswer() throws Exception {
        Intent next;
        do {
            next = nextStarted();
        } while (next != null && !WXEntryActivity.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull("no answer from WeChat", next);
        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class, next).setup();
        assertTrue(entry.get().isFinishing());
        destroyFinished(entry);
        return ShadowToast.getTextOfLatestToast();
    }

    static void post(int doid, String uid, String message) throws Exception {
        Store.list("dynamics").put(new JSONObject().put("doid", doid).put("uid", uid).put("message", message)
                .put("dateline", System.currentTimeMillis() / 1000).put("images", new JSONArray()));
    }

    @Test
    public void aDynamicGoesToAWeChatChatAndToQqWithItsLink() throws Exception {
        post(4711, "10002", "Sunset at the pier");
        MainFragmentUI main = MainScreenTest.openMainScreen();
        main.findViewById(R.id.main_tab_found).performClick();
        idleFor(300);
        main.findViewById(R.id.socialRela).performClick();
        int before = count("social/index");
        SocialCircleUI circle = open(SocialCircleUI.class);
        waitReply("social/index", before + 1);
        circle.findViewById(R.id.dynamic_list).findViewById(R.id.dynamic_more).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.dynamic_add_forward).performClick();
        tapTarget(R.string.weixin_friends);

        SendMessageToWX.Req req = wechatGot();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        String link = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
        assertTrue(link, link.startsWith("http://wx.shareapp.example/app/dynamicshare.html?doid=4711&username="));
        assertEquals("Sunset at the pier", req.message.description);
        assertSentWithPicture(req);

        int shares = a.shared.size();
        circle.findViewById(R.id.dynamic_list).findViewById(R.id.dynamic_more).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.dynamic_add_forward).performClick();
        tapTarget(R.string.qq_friends);
        waitFor(() -> a.shared.size() > shares ? true : null);
        Bundle sent = qqGot();
        assertEquals(link, sent.getString("targetUrl"));
        assertEquals("Sunset at the pier", sent.getString("summary"));
        assertEquals(app().getString(R.string.shared_dynamic_to_ws), sent.getString("title"));
        idleFor(100);
        assertEquals(app().getString(R.string.shared_to_qq_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEventGoesToWeChatMomentsAndToQqWithItsLink() throws Exception {
        MainFragmentUI main = MainScreenTest.openMainScreen();
        NearbyInviteUI invites = openInvites(main);
        EventDetailUI detail = openFirstEvent(invites); // Hot pot after work, by Frank (tid 9001)
        detail.findViewById(R.id.detail_set).performClick();
        tapTarget(R.string.dating_card_pyq);

        SendMessageToWX.Req req = wechatGot();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("http://wx.app.example/active/share_activity.html?tid=9001",
                ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(app().getString(R.string.I_launch_activity_invite_you), req.message.title);
        assertTrue(req.message.description, req.message.description.contains("45 Baochu Rd, Hangzhou")
                && req.message.description.contains("Anyone up for spicy food?"));
        assertSentWithPicture(req);

        int shares = a.shared.size();
        detail.findViewById(R.id.detail_set).performClick();
        tapTarget(R.string.qq_friends);
        waitFor(() -> a.shared.size() > shares ? true : null);
        Bundle sent = qqGot();
        assertTrue(sent.getString("targetUrl"), sent.getString("targetUrl").startsWith("http://wx.shareapp.example/active/share_activity.html?tid=9001&username="));
        assertEquals(req.message.description, sent.getString("summary"));
    }

    @Test
    public void aShopActivityGoesToWeChatAndToTheCircleWithItsPicture() throws Exception {
        MainFragmentUI main = MainScreenTest.openMainScreen();
        NearbyInviteUI invites = openInvites(main);
        invites.findViewById(R.id.app_tab_left_btn).performClick(); // the shops' activities
        ListView list = (ListView) invites.findViewById(R.id.refreshListView_shop);
        idleFor(600);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1 ? true : null);
        int before = count("shops_activity/info");
        shadowOf(list).performItemClick(0); // Latte art night at Blue Cup Coffee (id 301)
        ShopActivityUI shop = open(ShopActivityUI.class);
        waitReply("shops_activity/info", before + 1);
        shop.findViewById(R.id.shareBody).performClick();
        tapTarget(R.string.weixin_friends);

        SendMessageToWX.Req req = wechatGot();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("http://share.example/app/activity_business.html?aid=301",
                ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertTrue(req.message.description, req.message.description.contains("Learn latte art with our baristas"));
        assertSentWithPicture(req);

        shop.findViewById(R.id.shareBody).performClick();
        tapTarget(R.string.main_nearby_dynamic);
        Intent circle = nextStarted();
        assertEquals(CreateDynamicGroupActivityUI.class.getName(), circle.getComponent().getClassName());
        assertEquals("http://api.example/files/shop-activity.png", circle.getStringExtra("thumb"));
    }

    @Test
    public void anEventSharedToAFriendShowsInTheirChatAsALinkAndReachesThem() throws Exception {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
        AppInitializer.getInstance().disconnect();
        MainFragmentUI main = (MainFragmentUI) ContactsTest.openContactsTab().getActivity(); // friends loaded
        MainScreenTest.runChatService();
        java.util.List<Message> bobGot = new java.util.concurrent.CopyOnWriteArrayList<Message>();
        XMPPConnection bob = MainScreenTest.client("10002", "device-b");
        bob.addPacketListener(packet -> bobGot.add((Message) packet), null);
        NearbyInviteUI invites = openInvites(main);
        EventDetailUI detail = openFirstEvent(invites); // Hot pot after work (tid 9001)
        detail.findViewById(R.id.detail_set).performClick();
        tapTarget(R.string.shared_to_yueni_friends);
        Intent pick = nextStarted();
        SelectContactUI picker = Robolectric.buildActivity(SelectContactUI.class, pick).setup().get();
        ListView friends = (ListView) picker.findViewById(R.id.listview);
        waitFor(() -> friends.getAdapter().getCount() > 1 ? true : null);
        for (int i = 0; i < friends.getAdapter().getCount() - 1; i++) {
            if ("Bob".equals(((UserInfo) friends.getAdapter().getItem(i)).getNickname())) {
                friends.performItemClick(null, i, i); // one friend: the tap picks him
            }
        }
        shadowOf(detail).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ChattingUI chat = open(ChattingUI.class); // the chat with Bob opens on the link sent
        ListView rows = (ListView) chat.findViewById(R.id.refreshListView);
        View link = ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getView(0, null, rows);
        assertTrue(((TextView) link.findViewById(R.id.item_chatting_third_address)).getText().toString().contains("Anyone up for spicy food?"));
        JSONObject got = new JSONObject(waitFor(() -> bobGot.isEmpty() ? null : bobGot.get(0)).getBody());
        assertEquals(13, got.getInt("type")); // a shared link on the wire
        assertEquals("http://wx.app.example/active/share_activity.html?tid=9001", got.getString("url"));
        bob.disconnect();
    }

    /** What the stand-in QQ last took: the share parameters the app built. */
    static Bundle qqGot() {
        assertTrue("QQ got nothing", a.shared.size() > 0);
        return a.shared.get(a.shared.size() - 1);
    }

    @Test
    public void aGroupActivityGoesToQqWithItsLinkAndTheAnswerIsShown() throws Exception {
        MainScreenTest.openMainScreen();
        while (nextStarted() != null) {
        }
        // the scanner (QR tab) hands on a group activity's link
        Robolectric.buildActivity(QuickMarkUI.class, new Intent(app(), QuickMarkUI.class)
                .putExtra("result", "http://wx.appshare.example/app/share_group_activity.html?tid=9902")).setup();
        int before = count("group_activity/details");
        GroupActivityDetailUI detail = open(GroupActivityDetailUI.class);
        waitReply("group_activity/details", before + 1);
        int shares = a.shared.size();
        detail.findViewById(R.id.detail_set).performClick();
        tapTarget(R.string.qq_friends);
        waitFor(() -> a.shared.size() > shares ? true : null);

        Bundle sent = qqGot();
        assertEquals("http://wx.shareapp.example/app/share_group_activity.html?tid=9902", sent.getString("targetUrl"));
        assertEquals(app().getString(R.string.I_launch_group_activity_invite_you), sent.getString("title"));
        assertTrue(sent.getString("summary"), sent.getString("summary").contains("Night shoot"));
        assertEquals(app().getString(R.string.shared_to_qq_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGroupActivitySharedIntoAnInterestGroupReachesItsMember() throws Exception {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
        AppInitializer.getInstance().disconnect();
        MainScreenTest.openMainScreen();
        MainScreenTest.runChatService();
        while (nextStarted() != null) {
        }
        java.util.List<Message> carolGot = new java.util.concurrent.CopyOnWriteArrayList<Message>();
        XMPPConnection carol = MainScreenTest.client("10101", "device-c"); // in Alice's West Lake Photographers
        carol.addPacketListener(packet -> carolGot.add((Message) packet), null);
        Robolectric.buildActivity(QuickMarkUI.class, new Intent(app(), QuickMarkUI.class)
                .putExtra("result", "http://wx.appshare.example/app/share_group_activity.html?tid=9902")).setup();
        int before = count("group_activity/details");
        GroupActivityDetailUI detail = open(GroupActivityDetailUI.class);
        waitReply("group_activity/details", before + 1);
        detail.findViewById(R.id.detail_set).performClick();
        tapTarget(R.string.shared_to_yueni_friends);
        Intent pick = nextStarted();
        SelectContactUI picker = Robolectric.buildActivity(SelectContactUI.class, pick).setup().get();
        picker.findViewById(R.id.select_contact_group).performClick(); // the picker's group row
        Intent choose = nextStarted();
        int lists = count("group/group_list");
        GroupListUI groups = Robolectric.buildActivity(GroupListUI.class, choose).setup().get();
        waitReply("group/group_list", lists + 1);
        ListView mine = (ListView) groups.findViewById(R.id.listview);
        for (int i = 0; i < mine.getAdapter().getCount(); i++) {
            if ("West Lake Photographers".equals(((com.lorbevex.nextapp.model.GroupVo) mine.getAdapter().getItem(i)).getGroupName())) {
                mine.performItemClick(null, i, i);
            }
        }
        shadowOf(picker).receiveResult(choose, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
        shadowOf(detail).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ChattingUI chat = open(ChattingUI.class); // the group's chat opens on the link sent
        assertTrue(visibleTexts(chat).toString(), visibleTexts(chat).contains("West Lake Photographers"));
        Message got = waitFor(() -> carolGot.isEmpty() ? null : carolGot.get(0));
        assertEquals(Message.MsgType.super_groupchat, got.getMsgtype());
        assertEquals("http://wx.appshare.example/app/share_group_activity.html?tid=9902", new JSONObject(got.getBody()).getString("url"));
        carol.disconnect();
    }

    /** Contacts tab, my groups, the first group, its invite screen. */
    static GroupInviteMemberUI openGroupInvite() throws Exception {
        MainFragmentUI main = MainScreenTest.openMainScreen();
        while (nextStarted() != null) {
        }
        main.findViewById(R.id.main_tab_contact).performClick();
        idleFor(500);
        ((ListView) main.findViewById(R.id.contact_list)).performItemClick(null, 2, 2);
        int before = count("group/group_list");
        GroupListUI groups = open(GroupListUI.class);
        waitReply("group/group_list", before + 1);
        ((ListView) groups.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        before = count("group/group_details");
        GroupDetailUI detail = open(GroupDetailUI.class);
        waitReply("group/group_details", before + 1);
        detail.findViewById(R.id.group_add_click_bg).performClick();
        return open(GroupInviteMemberUI.class);
    }

    @Test
    public void aGroupGoesToAWeChatChatAsAnInvitationWithItsLink() throws Exception {
        GroupInviteMemberUI invite = openGroupInvite();
        invite.findViewById(R.id.byWxLinear).performClick();

        SendMessageToWX.Req req = wechatGot();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("http://wx.groupshare.example/app/share_group_info.html?gid=2002",
                ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(app().getString(R.string.invite_you_addin), req.message.title);
        assertTrue(req.message.description, req.message.description.contains("【West Lake Photographers】"));
        assertSentWithPicture(req);
    }

    /** Picks an entry of the option dialog (MyDialogFragment) that is showing, by its text. */
    static void pickOption(String text) {
        idleFor(100);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(java.util.Arrays.asList(shadowOf(dialog).getItems()).indexOf(text));
        idleFor(100);
    }

    /** The main screen's me tab, its settings icon: settings. */
    static SettingUI openSettings() throws Exception {
        MainFragmentUI main = MainScreenTest.openMainScreen();
        main.findViewById(R.id.main_tab_me).performClick();
        idleFor(300);
        while (nextStarted() != null) {
        }
        main.findViewById(R.id.icon).performClick();
        return open(SettingUI.class);
    }

    /** Settings, account binding. */
    static AccountBindUI openAccountBinding() throws Exception {
        openSettings().findViewById(R.id.account_bind).performClick();
        return open(AccountBindUI.class);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Settings, the QR code entry: my card. */
    static QuickMarkShowUI openMyCard() throws Exception {
        SettingUI settings = openSettings();
        settings.findViewById(R.id.quicl_mark).performClick();
        QuickMarkShowUI card = open(QuickMarkShowUI.class);
        idleFor(100);
        return card;
    }

    static void shareCardTo(QuickMarkShowUI card, String target) {
        card.findViewById(R.id.more).performClick();
        withText(shadowOf(app()).getLatestPopupWindow().getContentView(), "Share QR code").performClick();
        pickOption(target);
    }

    @Test
    public void myQrCardGoesToSinaWeiboAfterLinkingTheAccount() throws Exception {
        QuickMarkShowUI card = openMyCard();
        shareCardTo(card, "Sina Weibo");
        // not linked yet: the app signs in to Weibo and binds the account on the server
        waitReply("user/binding", 1);
        String weiboid = Store.user("10001").getString("sinaweibo");
        assertEquals(10, weiboid.length());
        assertEquals("Bound", ShadowToast.getTextOfLatestToast());

        int posts = StatusesAPI.posted.size();
        shareCardTo(card, "Sina Weibo");
        waitFor(() -> StatusesAPI.posted.size() > posts ? true : null);
        JSONObject status = StatusesAPI.posted.get(posts);
        assertEquals(weiboid, status.getJSONObject("user").getString("id"));
        String name = Store.user("10001").getString("username");
        assertEquals(app().getString(R.string.shared_zxing_summary, name)
                + app().getString(R.string.yueni_webpage_address, "http://www.shareapp.example"), status.getString("text"));
        assertTrue(status.getInt("pic_width") > 0);
        idleFor(100);
        assertEquals("二维码分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkAndUnlinkASinaWeiboAccountInSettings() throws Exception {
        AccountBindUI binding = openAccountBinding();
        assertEquals("Not linked", text(binding, R.id.sina_TV));
        binding.findViewById(R.id.sinaLayout).performClick();
        waitReply("user/binding", 1);
        assertEquals(10, Store.user("10001").getString("sinaweibo").length());
        assertEquals("Linked", text(binding, R.id.sina_TV));
        assertEquals("Bound", ShadowToast.getTextOfLatestToast());

        binding.findViewById(R.id.sinaLayout).performClick();
        idleFor(100);
        ((android.support.v4.app.DialogFragment) binding.getSupportFragmentManager().findFragmentByTag("mdf"))
                .getDialog().findViewById(R.id.okBtn).performClick();
        waitReply("user/binding", 2);
        assertEquals("", Store.user("10001").optString("sinaweibo"));
        assertEquals("Not linked", text(binding, R.id.sina_TV));
        assertEquals("", pref("user_info_for_sina_10001", "access_token"));
    }

    /** The contacts tab's add button: ways to add friends. */
    static AddFriendsUI openAddFriends() throws Exception {
        MainFragmentUI main = MainScreenTest.openMainScreen();
        main.findViewById(R.id.main_tab_contact).performClick();
        idleFor(500);
        while (nextStarted() != null) {
        }
        main.findViewById(R.id.detail_set).performClick();
        return open(AddFriendsUI.class);
    }

    /** What another user's phone sends: a request to the app's server, answered as JSON. */
    static JSONObject otherPhone(String service, String method, String token, JSONObject params) throws Exception {
        String body = new JSONObject().put("service", service).put("method", method).put("token", token)
                .put("params", params).toString();
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL("https://open.service.example/index.php").openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(("body=" + java.net.URLEncoder.encode(body, "UTF-8")).getBytes("UTF-8"));
        return new JSONObject(new java.util.Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    /** Bob, on his own phone, signs in to Tencent Weibo and links the account: his open id. */
    static String bobLinksTencentWeibo() throws Exception {
        android.content.ContentResolver resolver = app().getContentResolver();
        String device = Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID);
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "bobs-phone");
        WeiboToken[] signedIn = new WeiboToken[1];
        AuthHelper.register(app(), Long.parseLong(Util.getConfig().getProperty("APP_KEY")), Util.getConfig().getProperty("APP_KEY_SEC"), new OnAuthListener() {
            public void onWeiBoNotInstalled() {
            }

            public void onWeiboVersionMisMatch() {
            }

            public void onAuthPassed(String name, WeiboToken token) {
                signedIn[0] = token;
            }

            public void onAuthFail(int result, String err) {
            }
        });
        AuthHelper.auth(app(), "");
        waitFor(() -> signedIn[0]);
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, device);
        String bob = otherPhone("user", "login", "", new JSONObject().put("phonenumber", "13800000002")
                .put("password", "secret2")).getString("token");
        otherPhone("user", "binding", bob, new JSONObject().put("uid", "10002").put("type", "3").put("weiboid", signedIn[0].openID));
        return signedIn[0].openID;
    }

    @Test
    public void tencentWeiboMutualFriendsFeedTheAddFriendsScreen() throws Exception {
        String bob = bobLinksTencentWeibo();
        AddFriendsUI add = openAddFriends();
        add.findViewById(R.id.byTencentLinear).performClick();
        // not linked yet: the app signs in to Tencent Weibo and binds the account on the server
        waitReply("user/binding", 2);
        String openId = pref("user_info_for_tencent_10001", "OPEN_ID");
        assertEquals(openId, Store.user("10001").getString("tencentweibo"));

        int asked = HttpReqWeiBo.received.size();
        add.findViewById(R.id.byTencentLinear).performClick();
        AddTencentWeiboFriendsUI friends = open(AddTencentWeiboFriendsUI.class);
        waitFor(() -> HttpReqWeiBo.received.size() > asked ? true : null);
        JSONObject request = HttpReqWeiBo.received.get(asked);
        assertEquals("https://open.t.qq.com/api/friends/mutual_list", request.getString("url"));
        assertEquals(openId, request.getJSONObject("params").getString("openid"));
        assertEquals(pref("user_info_for_tencent_10001", "ACCESS_TOKEN"), request.getJSONObject("params").getString("access_token"));
        // Bob listens to Alice and back: the app asks the server which of them use NextApp
        waitReply("friend/contact_friend", 1);
        waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing() ? true : null);
        android.widget.ExpandableListView list = (android.widget.ExpandableListView) friends.findViewById(R.id.contact_list);
        android.widget.ExpandableListAdapter shown = list.getExpandableListAdapter();
        assertEquals(2, shown.getGroupCount());
        assertEquals(0, shown.getChildrenCount(0)); // to invite
        assertEquals(1, shown.getChildrenCount(1)); // already friends: Bob
        View row = shown.getChildView(1, 0, true, null, list);
        assertEquals(java.util.Arrays.asList(AuthHelper.nameOf(bob), "Friends"), texts(row));
    }

    @Test
    public void sinaWeiboMutualFriendsFeedTheGroupInviteScreen() throws Exception {
        android.content.ContentResolver resolver = app().getContentResolver();
        String device = Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID);
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "bobs-phone");
        Bundle[] signedIn = new Bundle[1];
        new WeiboAuth(app(), "YOUR_WEIBO_APP_KEY", "http://www.app.example", "").authorize(new WeiboAuthListener() {
            public void onComplete(Bundle values) {
                signedIn[0] = values;
            }

            public void onCancel() {
            }

            public void onWeiboException(WeiboException e) {
            }
        }, WeiboAuth.OBTAIN_AUTH_TOKEN);
        waitFor(() -> signedIn[0]);
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, device);
        String bob = signedIn[0].getString("uid");
        String bobToken = otherPhone("user", "login", "", new JSONObject().put("phonenumber", "13800000002")
                .put("password", "secret2")).getString("token");
        otherPhone("user", "binding", bobToken, new JSONObject().put("uid", "10002").put("type", "2").put("weiboid", bob));

        GroupInviteMemberUI invite = openGroupInvite();
        invite.findViewById(R.id.bySinaLinear).performClick();
        // not linked yet: the app signs in to Weibo and binds the account on the server
        waitReply("user/binding", 2);
        assertEquals(pref("user_info_for_sina_10001", "uid"), Store.user("10001").getString("sinaweibo"));
        invite.findViewById(R.id.bySinaLinear).performClick();
        AddSinaWeiboFriendsUI friends = open(AddSinaWeiboFriendsUI.class);
        // Bob and Alice follow each other: the app asks the server which of them use NextApp
        waitReply("friend/contact_friend", 1);
        waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing() ? true : null);
        android.widget.ExpandableListView list = (android.widget.ExpandableListView) friends.findViewById(R.id.contact_list);
        android.widget.ExpandableListAdapter shown = list.getExpandableListAdapter();
        assertEquals(2, shown.getGroupCount());
        assertEquals(0, shown.getChildrenCount(0)); // to invite
        assertEquals(1, shown.getChildrenCount(1)); // already friends: Bob
        assertEquals(java.util.Arrays.asList("w" + bob, "Friends"), texts(shown.getChildView(1, 0, true, null, list)));
    }

    @Test
    public void inviteAFriendThroughWeChatOrQqFromAddFriends() throws Exception {
        AddFriendsUI add = openAddFriends();
        String invitation = Store.user("10001").getString("username") + "的邀约";
        add.findViewById(R.id.byWxLinear).performClick();
        pickOption("WeChat friends");
        SendMessageToWX.Req req = wechatGot();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("http://www.sample.example", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(invitation, req.message.title);
        assertEquals(app().getString(R.string.shared_to_wx_friends_summary), req.message.description);
        assertSentWithPicture(req);

        int shares = a.shared.size();
        add.findViewById(R.id.byQQLinear).performClick();
        waitFor(() -> a.shared.size() > shares ? true : null);
        Bundle sent = qqGot();
        assertEquals("http://www.app-site.example", sent.getString("targetUrl"));
        assertEquals(invitation, sent.getString("title"));
        assertEquals(app().getString(R.string.shared_to_wx_friends_summary), sent.getString("summary"));
        idleFor(100);
        assertEquals(app().getString(R.string.shared_to_qq_success), ShadowToast.getTextOfLatestToast());
    }
}
