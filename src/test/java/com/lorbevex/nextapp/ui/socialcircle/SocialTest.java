package com.lorbevex.nextapp.ui.socialcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import com.lorbevex.nextapp.AppTestSupport;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.FeedItem;
import com.lorbevex.nextapp.ui.fragment.MainFragmentUI;
import com.lorbevex.nextapp.ui.fragment.MainScreenTest;
import com.lorbevex.nextapp.ui.nearby.CreateDynamicShopDetailUI;
import com.lorbevex.nextapp.ui.nearby.CreateDynamicUI;
import com.lorbevex.nextapp.ui.setting.WebViewUI;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import com.lorbevex.nextapp.im.AppInitializer;
import com.lorbevex.nextapp.service.LoadDataService;
import com.lorbevex.nextapp.service.XmppService;
import com.lorbevex.nextapp.imagescan.CropActivity;
import com.lorbevex.nextapp.ui.setting.DynamicDetailUI;
import com.lorbevex.nextapp.ui.setting.DynamicListUI;
import com.lorbevex.nextapp.ui.setting.DynamicNewMsgListUI;
import com.lorbevex.nextapp.ui.setting.HotDynamicDetailUI;
import com.lorbevex.nextapp.ui.setting.InformationSettingUI;
import com.lorbevex.nextapp.ui.setting.RequestMeetPrivacySetUI;
import com.lorbevex.nextapp.ui.setting.SettingUI;
import com.lorbevex.nextapp.ui.setting.PraiseListUI;

import stubserver.Req;
import stubserver.SocialApi;
import stubserver.Store;
import stubserver.StubServer;
import stubserver.UserApi;

public class SocialTest extends AppTestSupport {

    static int count(String method) {
        int n = 0;
        for (String r : StubServer.requests()) {
            if (r.equals(method)) {
                n++;
            }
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

    static Intent started(Class<?> type) {
        Intent next;
        do {
            next = nextStarted();
        } while (next != null && !type.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName()));
        assertNotNull(type.getName(), next);
        return next;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The main screen's discover tab, "social circle" row: the feed, once its first page came. */
    static SocialCircleUI openCircle() throws Exception {
        MainFragmentUI main = MainScreenTest.openMainScreen();
        main.findViewById(R.id.main_tab_found).performClick();
        idleFor(300);
        main.findViewById(R.id.socialRela).performClick();
        int before = count("social/index");
        SocialCircleUI circle = open(SocialCircleUI.class, started(SocialCircleUI.class));
        waitReply("social/index", before + 1);
        return circle;
    }

    static void post(int doid, String uid, String message, long dateline) throws Exception {
        Store.list("dynamics").put(new JSONObject().put("doid", doid).put("uid", uid).put("message", message)
                .put("dateline", dateline).put("images", new org.json.JSONArray()));
    }

    static FeedItem item(SocialCircleUI circle, int position) {
        return (FeedItem) circle.adapter.getItem(position);
    }

    @Test
    public void circleShowsTheFeedRefreshesLoadsMoreAndKeepsACopyForTheNextStart() throws Exception {
        for (int i = 0; i < 10; i++) {
            post(9100 + i, "10002", "Bob's note " + i, 1765700000 + i);
            for (int k = 0; k <= i % 3; k++) {                   // one to three comments each
                Store.list("comments").put(new JSONObject().put("discuss_id", 100 + 3 * i + k).put("doid", String.valueOf(9100 + i))
                        .put("reply_id", "").put("uid", "10101").put("message", "On note " + i + ", " + k).put("dateline", 1765800000));
            }
        }
        SocialCircleUI circle = openCircle();
        assertEquals(10, circle.adapter.getCount());
        assertEquals("New sketchbook, first page done", item(circle, 0).getMessage());
        assertEquals("Ran 10 km along the river this morning", item(circle, 1).getMessage());

        circle.onZoomOut(); // scrolled to the end: the next page
        waitReply("social/index", 2);
        assertEquals(12, circle.adapter.getCount()); // Carol's post is not a friend's
        assertEquals("Bob's note 0", item(circle, 11).getMessage());
        for (int step = 0; step < 70; step++) {                             // flung down and dragged back
            circle.listView.scrollListBy(step < 50 ? 60 : -60);
            idleFor(50);
        }
        ListView list = circle.listView;
        for (int i = 0; i < list.getChildCount(); i++) {                   // each recycled row shows its own post's comments
            int at = list.getFirstVisiblePosition() + i - list.getHeaderViewsCount();
            if (at < 0 || at >= circle.adapter.getCount() || item(circle, at).getComments().isEmpty()) continue;
            ListView comments = (ListView) list.getChildAt(i).findViewById(R.id.dynamic_comment_list);
            List<String> shown = new ArrayList<String>(), own = new ArrayList<String>();
            for (int k = 0; k < comments.getChildCount(); k++) {
                shown.add(((TextView) comments.getChildAt(k).findViewById(R.id.dynamic_comment_msg)).getText().toString());
            }
            for (int k = 0; k < item(circle, at).getComments().size(); k++) own.add(item(circle, at).getComments().get(k).getMessage());
            assertEquals(own, shown);
        }

        post(9200, "10002", "Fresh one", 1766000000);
        circle.onZoomIn(); // pulled down
        idleFor(600);
        waitReply("social/index", 3);
        assertEquals("Fresh one", item(circle, 0).getMessage());
        assertEquals(10, circle.adapter.getCount());

        StubServer.stop(); // the next start, without the server: the saved copy
        try {
            SocialCircleUI again = open(SocialCircleUI.class, new Intent(app(), SocialCircleUI.class));
            waitFor(() -> again.adapter.getCount() > 0 ? true : null);
            assertEquals("Fresh one", item(again, 0).getMessage());
        } finally {
            StubServer.start();
        }
    }

    /** Takes a 1200x900 photo with the camera the screen asked for. */
    static void camera(Activity screen) throws Exception {
        Intent camera = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileOutputStream file = new FileOutputStream(out.getPath());
        Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
        file.close();
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** A request of this user to the server, as another phone would send it. */
    static Req as(String uid, String... params) throws Exception {
        Req req = new Req();
        req.token = Store.newToken(uid);
        for (int i = 0; i < params.length; i += 2) {
            req.params.put(params[i], params[i + 1]);
        }
        return req;
    }

    @Test
    public void aPostWithTextPhotoAndVisibilityTopsMyFeedAndMyFriends() throws Exception {
        SocialCircleUI circle = openCircle();
        circle.findViewById(R.id.detail_set).performClick();
        CreateDynamicUI create = open(CreateDynamicUI.class, started(CreateDynamicUI.class));
        create.findViewById(R.id.takePicture).performClick();
        camera(create);
        create.findViewById(R.id.privacyLinear).performClick();
        Intent asked = started(PrivacySettingUI.class);
        PrivacySettingUI privacy = open(PrivacySettingUI.class, asked);
        privacy.findViewById(R.id.friendsBody).performClick();
        privacy.findViewById(R.id.app_btn_right).performClick();
        shadowOf(create).receiveResult(asked, Activity.RESULT_OK, shadowOf(privacy).getResultIntent());
        ((EditText) create.findViewById(R.id.dynamicContent)).setText("Sunset over the bay");
        create.findViewById(R.id.app_btn_right).performClick();
        waitReply("dynamic/create_dynamic", 1);
        waitFor(() -> create.isFinishing() ? true : null);

        JSONObject stored = Store.find("dynamics", "message", "Sunset over the bay");
        assertEquals("1", stored.getString("readperm")); // friends only
        assertEquals(1, stored.getJSONArray("images").length());
        assertEquals("Sunset over the bay", item(circle, 0).getMessage());
        assertEquals(1, item(circle, 0).getImages().size());
        View picture = row(circle, 0).findViewById(R.id.dynamic_image); // its 300x225 thumbnail, laid out at density / 1.5
        float scale = circle.getResources().getDisplayMetrics().density / 1.5f;
        assertEquals((int) (300 * scale) + "x" + (int) (225 * scale), picture.getWidth() + "x" + picture.getHeight());
        assertTrue(picture.getRight() <= ((View) picture.getParent()).getWidth());   // within its column
        JSONObject bobs = SocialApi.index(as("10002", "page", "1", "uid", "10002"));
        assertEquals("Sunset over the bay", bobs.getJSONArray("data").getJSONObject(0).getString("message"));
    }

    @Test
    public void aPostsFivePicturesAllShowInsideItsGrid() throws Exception {
        post(9300, "10002", "Five from the summit", 1766100000);
        JSONArray images = Store.find("dynamics", "doid", "9300").getJSONArray("images");
        for (int i = 1; i <= 5; i++) {
            images.put(new JSONObject().put("picid", "9300-" + i).put("pic", "http://api.example/files/summit-" + i + ".jpg"));
        }
        SocialCircleUI circle = openCircle();
        android.widget.GridView grid = (android.widget.GridView) row(circle, 0).findViewById(R.id.dynamic_images_grid);
        assertEquals(5, grid.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertTrue("cell " + i, grid.getChildAt(i).getBottom() <= grid.getHeight());
        }
    }

    @Test
    public void aSmileyTappedInTheFacePanelGoesIntoThePost() throws Exception {
        SocialCircleUI circle = openCircle();
        circle.findViewById(R.id.detail_set).performClick();
        CreateDynamicUI create = Robolectric.buildActivity(CreateDynamicUI.class, started(CreateDynamicUI.class)).setup().visible().get();
        EditText content = (EditText) create.findViewById(R.id.dynamicContent);
        content.setText("Hi ");
        content.setSelection(3);
        create.findViewById(R.id.faceIv).performClick();
        idleFor(100);
        View panel = create.findViewById(R.id.chatting_face_view);
        assertEquals(View.VISIBLE, panel.getVisibility());
        android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) panel.findViewById(R.id.include_face_viewpager);
        android.widget.GridView grid = (android.widget.GridView) shownPage(pages);
        grid.performItemClick(null, 1, 1); // the second smiley of the first page
        assertEquals("Hi " + create.getResources().getStringArray(R.array.chat_smiley_list)[1], content.getText().toString());
    }

    /** The laid-out row of the feed's post at position. */
    static View row(SocialCircleUI circle, int position) {
        ListView list = circle.listView;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /** Opens the post's "more" popup and taps one of its entries. */
    static void more(SocialCircleUI circle, int position, int entry) {
        row(circle, position).findViewById(R.id.dynamic_more).performClick();
        circle.actionPopup.getContentView().findViewById(entry).performClick();
    }

    static boolean has(String list, String uid, String doid) throws Exception {
        JSONArray records = Store.list(list);
        for (int i = 0; i < records.length(); i++) {
            if (uid.equals(records.getJSONObject(i).optString("uid")) && doid.equals(records.getJSONObject(i).optString("doid"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void likeUnlikeCollectUncollectAPostAndSeeItsLikers() throws Exception {
        SocialCircleUI circle = openCircle();
        more(circle, 1, R.id.dynamic_add_support); // Bob's run
        waitReply("dynamic/support", 1);
        assertTrue(has("dynamic_supports", "10001", "9001"));
        assertTrue(item(circle, 1).isPraised());
        assertEquals(1, item(circle, 1).getPraiseNum());

        row(circle, 1).findViewById(R.id.dynamic_comment_header).performClick();
        PraiseListUI likers = open(PraiseListUI.class, started(PraiseListUI.class));
        idleFor(600);
        waitReply("dynamic/support_list", 1);
        assertTrue(visibleTexts(likers).toString(), visibleTexts(likers).contains("Alice"));

        more(circle, 1, R.id.dynamic_add_support);
        waitReply("dynamic/cancel_support", 1);
        assertEquals(false, has("dynamic_supports", "10001", "9001"));
        assertEquals(0, item(circle, 1).getPraiseNum());

        more(circle, 1, R.id.dynamic_add_fav);
        waitReply("dynamic/collect", 1);
        assertTrue(has("dynamic_collects", "10001", "9001"));
        assertTrue(item(circle, 1).isFavored());
        more(circle, 1, R.id.dynamic_add_fav);
        waitReply("dynamic/discollect", 1);
        assertEquals(false, has("dynamic_collects", "10001", "9001"));
        assertEquals(false, item(circle, 1).isFavored());
    }

    /** Runs the upload the app handed to LoadDataService, as the system would. */
    static void runUpload(String action) throws Exception {
        Intent start;
        do {
            start = shadowOf(app()).getNextStartedService();
        } while (!action.equals(start.getAction()));
        Robolectric.buildService(LoadDataService.class, start).create().startCommand(0, 1);
    }

    @Test
    public void commentReplyToACommentAndDeleteMyComment() throws Exception {
        Store.list("comments").put(new JSONObject().put("discuss_id", 1).put("doid", "9002").put("reply_id", "")
                .put("uid", "10002").put("message", "Nice lines").put("dateline", 1765790100));
        SocialCircleUI circle = openCircle();
        more(circle, 1, R.id.dynamic_add_replay); // a comment on Bob's run
        ((EditText) circle.findViewById(R.id.replyEdit)).setText("Great pace");
        circle.findViewById(R.id.sendReply).performClick();
        assertEquals("Great pace", item(circle, 1).getComments().get(0).getMessage());
        runUpload("com.lorbevex.nextapp.service.loaddataservice.upload.socialcirclecomment");
        waitReply("user/comments", 1);
        JSONObject comment = Store.find("comments", "message", "Great pace");
        assertEquals("9001", comment.getString("doid"));
        assertEquals(comment.getInt("discuss_id"), item(circle, 1).getComments().get(0).getDiscussId());

        View bobs = ((ListView) row(circle, 0).findViewById(R.id.dynamic_comment_list)).getChildAt(0);
        bobs.performClick(); // Bob's comment on my sketchbook: a reply to it
        ((EditText) circle.findViewById(R.id.replyEdit)).setText("Thanks Bob");
        circle.findViewById(R.id.sendReply).performClick();
        runUpload("com.lorbevex.nextapp.service.loaddataservice.upload.socialcirclecomment");
        waitReply("user/comments", 2);
        assertEquals("1", Store.find("comments", "message", "Thanks Bob").getString("reply_id"));

        View mine = ((ListView) row(circle, 1).findViewById(R.id.dynamic_comment_list)).getChildAt(0);
        mine.performClick(); // my own comment: delete it
        idleFor(100);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitReply("dynamic/del_comments", 1);
        assertEquals(null, Store.find("comments", "message", "Great pace"));
        assertEquals(0, item(circle, 1).getComments().size());
    }

    /** Runs the chat service the app asked for at login (device "device-a"), as the system would. */
    static void runChatService() throws Exception {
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

    @Test
    public void aFriendsCommentComesAsANoticeInTheHeaderAndTheNotificationsList() throws Exception {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
        AppInitializer.getInstance().disconnect();
        SocialCircleUI circle = openCircle();
        runChatService();
        UserApi.comments(as("10002", "uid", "10002", "doid", "9002", "message", "Love the colours")); // Bob, on my sketchbook
        View header = circle.listView.getNewMsgHeader();
        waitFor(() -> header.findViewById(R.id.dynamic_header_msg_bg).getVisibility() == View.VISIBLE ? true : null);
        assertEquals("1", ((TextView) header.findViewById(R.id.dynamic_header_msg_num)).getText().toString());

        header.findViewById(R.id.dynamic_header_msg_bg).performClick();
        DynamicNewMsgListUI notices = open(DynamicNewMsgListUI.class, started(DynamicNewMsgListUI.class));
        idleFor(300);
        assertTrue(visibleTexts(notices).toString(), visibleTexts(notices).contains("Bob"));
        assertTrue(visibleTexts(notices).toString(), visibleTexts(notices).contains("Love the colours"));
    }

    /** Picks an entry of the list dialog (MyDialogFragment) that is showing. */
    static void pickItem(int index) {
        idleFor(100);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        idleFor(100);
    }

    @Test
    public void changeTheCirclesCoverWithACameraPhoto() throws Exception {
        SocialCircleUI circle = openCircle();
        circle.listView.getHeaderView().performClick();
        pickItem(0); // change cover photo
        pickItem(0); // take a photo
        Intent camera = nextStarted();
        String photo = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        FileOutputStream file = new FileOutputStream(photo);
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, file);
        file.close();
        shadowOf(circle).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = started(CropActivity.class);
        assertEquals(photo, crop.getStringExtra("photoUri"));
        shadowOf(circle).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("photourl", photo));
        runUpload("com.lorbevex.nextapp.service.loaddataservice.upload.socialcirclebg");
        waitReply("social/set_socialbg", 1);

        String cover = Store.user("10001").getString("backgroud");
        assertTrue(cover, cover.contains("/files/"));
        circle.onZoomIn(); // pulled down: the page names the new cover
        idleFor(600);
        waitReply("social/index", 2);
        assertEquals(cover, app().getSharedPreferences("dynamic_bg", 0).getString("10001", ""));
    }

    /** The privacy setting Alice made about Bob (the server's record). */
    static String setting(String field) throws Exception {
        JSONArray all = Store.list("social_privacy");
        for (int i = 0; i < all.length(); i++) {
            JSONObject r = all.getJSONObject(i);
            if ("10001".equals(r.optString("uid")) && "10002".equals(r.optString("fuid"))) {
                return r.optString(field);
            }
        }
        return "";
    }

    /** Opens one of the four screens from the privacy menu, taps a lock of Bob's row, waits for the toggle's reply. */
    static void toggle(PrivacyUI menu, int entry, Class<? extends Activity> type, String list, int lock, String method)
            throws Exception {
        int loads = count("social/" + list);
        menu.findViewById(entry).performClick();
        Activity screen = open(type, started(type));
        idleFor(600);
        waitReply("social/" + list, loads + 1);
        ListView friends = (ListView) screen.findViewById(R.id.refreshListView);
        View bob = friends.getAdapter().getView(0, null, friends);
        assertEquals("Bob", ((TextView) bob.findViewById(R.id.username)).getText().toString());
        int toggles = count("social/" + method);
        bob.findViewById(lock).performClick();
        waitReply("social/" + method, toggles + 1);
    }

    @Test
    public void theFourPrivacyScreensListMyFriendsAndToggle() throws Exception {
        MainFragmentUI main = MainScreenTest.openMainScreen();
        main.findViewById(R.id.main_tab_me).performClick();
        idleFor(300);
        main.findViewById(R.id.icon).performClick();
        SettingUI settings = open(SettingUI.class, started(SettingUI.class));
        settings.findViewById(R.id.privacy_item).performClick();
        PrivacyUI menu = open(PrivacyUI.class, started(PrivacyUI.class));

        toggle(menu, R.id.doNotLetSee, DontLetSeeUI.class, "my_visibility_list", R.id.forTaVisible, "my_visibility");
        assertEquals("0", setting("fsee"));
        JSONArray bobsFeed = SocialApi.index(as("10002", "page", "1")).getJSONArray("data");
        for (int i = 0; i < bobsFeed.length(); i++) {
            assertEquals("10002", bobsFeed.getJSONObject(i).getString("uid")); // none of mine
        }
        toggle(menu, R.id.doSeeRel, DontSeeOtherUI.class, "friend_view_list", R.id.forTaVisible, "friend_view");
        assertEquals("0", setting("fview"));
        toggle(menu, R.id.dontLetSeeMF, DontLetTaSeeMyFriendUI.class, "friend_visibility_list", R.id.forTaFriendsVisible,
                "friend_visibility");
        assertEquals("0", setting("helookf"));
        toggle(menu, R.id.dontLetMFSeeOther, DontLetMyFriendSeeTaUI.class, "friend_visibility_list",
                R.id.forTaFriendsVisible, "friend_visibility");
        assertEquals("0", setting("flookhe"));
    }

    @Test
    public void aFriendsFriendsPostAsksForAnIntroductionAndItsPrivacySettingHidesThem() throws Exception {
        Store.list("friends").put(new JSONObject().put("uid", "10002").put("fuid", "10101").put("gid", 1).put("note", ""));
        Store.list("friends").put(new JSONObject().put("uid", "10101").put("fuid", "10002").put("gid", 1).put("note", ""));
        Store.find("dynamics", "doid", "9003").put("readperm", "2"); // Carol's, for friends' friends too
        SocialCircleUI circle = openCircle();
        assertEquals("Painting by the lake", item(circle, 0).getMessage());
        assertEquals("Bob's friend", ((TextView) row(circle, 0).findViewById(R.id.dynamic_name)).getText().toString());

        row(circle, 0).findViewById(R.id.dynamic_header).performClick();
        RequestMeetingUI meet = open(RequestMeetingUI.class, started(RequestMeetingUI.class));
        waitReply("invitation/invite_userinfo", 1);
        meet.findViewById(R.id.requestTv).performClick();
        idleFor(100);
        View dialog = ((android.support.v4.app.DialogFragment) meet.getSupportFragmentManager().findFragmentByTag("mdf")).getView();
        ((EditText) dialog.findViewById(R.id.editText2)).setText("Could you introduce me to Carol?");
        dialog.findViewById(R.id.okBtn).performClick();
        waitReply("invitation/beg_invite", 1);
        JSONObject ask = Store.find("beg_invites", "fuid", "10101");
        assertEquals("10002", ask.getString("iuid"));
        assertEquals("Could you introduce me to Carol?", ask.getString("message"));

        meet.findViewById(R.id.detail_set).performClick();
        RequestMeetPrivacySetUI privacy = open(RequestMeetPrivacySetUI.class, started(RequestMeetPrivacySetUI.class));
        waitReply("social/shielding_status", 1);
        privacy.findViewById(R.id.dontTaVisibleMyFriend).performClick(); // don't see Bob's friends' posts
        waitReply("social/shielding_foaf", 1);
        assertEquals("0", setting("view"));

        java.lang.reflect.Field tokens = Store.class.getDeclaredField("tokens");
        tokens.setAccessible(true);
        java.util.Map<String, String> sessions = new java.util.HashMap<String, String>((java.util.Map<String, String>) tokens.get(null));
        StubServer.stop(); // opened again without the network: the switches still save once it is back
        RequestMeetPrivacySetUI offline;
        try {
            meet.findViewById(R.id.detail_set).performClick();
            offline = open(RequestMeetPrivacySetUI.class, started(RequestMeetPrivacySetUI.class));
            idleFor(1000);
        } finally {
            StubServer.start();
            ((java.util.Map<String, String>) tokens.get(null)).putAll(sessions);
        }
        offline.findViewById(R.id.dontTaVisible).performClick();
        waitReply("social/shielding_foaf", 2);
        assertEquals("0", setting("see"));
        circle.onZoomIn();
        idleFor(600);
        waitReply("social/index", 2);
        assertEquals("New sketchbook, first page done", item(circle, 0).getMessage());
    }

    @Test
    public void aPostsDetailAndAUsersPostsList() throws Exception {
        Store.list("comments").put(new JSONObject().put("discuss_id", 1).put("doid", "9001").put("reply_id", "")
                .put("uid", "10001").put("message", "Well done").put("dateline", 1765780100));
        SocialCircleUI circle = openCircle();
        row(circle, 1).performClick(); // Bob's run
        DynamicDetailUI detail = open(DynamicDetailUI.class, started(DynamicDetailUI.class));
        idleFor(600);
        waitReply("dynamic/dynamic_info", 1);
        assertTrue(visibleTexts(detail).toString(), visibleTexts(detail).contains("Ran 10 km along the river this morning"));
        assertTrue(visibleTexts(detail).toString(), visibleTexts(detail).contains("Well done"));

        ((android.view.ViewGroup) circle.listView.getHeaderView()).getChildAt(1).performClick(); // my avatar: my posts
        DynamicListUI mine = open(DynamicListUI.class, started(DynamicListUI.class));
        idleFor(600);
        waitReply("dynamic/dynamic_list", 1);
        assertTrue(visibleTexts(mine).toString(), visibleTexts(mine).contains("New sketchbook, first page done"));
        assertEquals(false, visibleTexts(mine).contains("Ran 10 km along the river this morning"));
    }

    @Test
    public void homeTabLikesAndCollectsFromTheFeedAndOpensAPostsDetail() throws Exception {
        MainFragmentUI main = MainScreenTest.openMainScreen();
        View home = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_pager + ":0").getView();
        ListView feed = (ListView) home.findViewById(R.id.refreshListView);
        waitReply("home/dynamic", 1);
        int bobs = feed.getHeaderViewsCount() + 1;
        assertEquals("Ran 10 km along the river this morning", ((FeedItem) feed.getAdapter().getItem(bobs)).getMessage());

        feed.getAdapter().getView(bobs, null, feed).findViewById(R.id.praiseIcon).performClick();
        waitReply("dynamic/support", 1);
        assertTrue(has("dynamic_supports", "10001", "9001"));
        TextView likes = (TextView) feed.getAdapter().getView(bobs, null, feed).findViewById(R.id.praiseIcon);
        assertEquals("1", likes.getText().toString());
        feed.getAdapter().getView(bobs, null, feed).findViewById(R.id.markIcon).performClick();
        waitReply("dynamic/collect", 1);
        assertTrue(has("dynamic_collects", "10001", "9001"));
        assertTrue(((FeedItem) feed.getAdapter().getItem(bobs)).isFavored());

        feed.getAdapter().getView(bobs, null, feed).performClick();
        HotDynamicDetailUI detail = open(HotDynamicDetailUI.class, started(HotDynamicDetailUI.class));
        idleFor(600);
        waitReply("dynamic/dynamic_info", 1);
        assertTrue(visibleTexts(detail).toString(), visibleTexts(detail).contains("Ran 10 km along the river this morning"));
    }

    /** The first view under root that shows text or, with text null, that takes clicks. */
    static View find(View root, String text) {
        if (text == null ? root.hasOnClickListeners()
                : root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aWebPageFromTheHomeBannerIsSharedIntoTheCircle() throws Exception {
        MainFragmentUI main = MainScreenTest.openMainScreen();
        View home = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_pager + ":0").getView();
        waitReply("home/banner", 1);
        find(home.findViewById(R.id.banner), null).performClick();
        WebViewUI web = open(WebViewUI.class, started(WebViewUI.class));
        android.webkit.WebView page = (android.webkit.WebView) web.findViewById(R.id.webView1);
        String url = "http://open.appsite.example/events/spring-meetup.html";
        shadowOf(page).getWebViewClient().onPageFinished(page, url); // the page has loaded
        web.findViewById(R.id.detail_set).performClick();
        idleFor(100);
        find(shadowOf(app()).getLatestPopupWindow().getContentView(), web.getString(R.string.main_nearby_dynamic)).performClick();
        CreateDynamicShopDetailUI share = open(CreateDynamicShopDetailUI.class, started(CreateDynamicShopDetailUI.class));
        ((EditText) share.findViewById(R.id.dynamicContent)).setText("Who is coming?");
        share.findViewById(R.id.app_btn_right).performClick();
        waitReply("dynamic/share", 1);

        JSONObject shared = waitFor(() -> Store.find("dynamics", "message", "Who is coming?"));
        assertEquals(url, shared.getJSONObject("extend").getString("url"));
        SocialCircleUI circle = open(SocialCircleUI.class, new Intent(app(), SocialCircleUI.class));
        waitReply("social/index", 1);
        assertEquals("Who is coming?", item(circle, 0).getMessage());
        assertEquals(url, item(circle, 0).getExtendUrl());
    }

    @Test
    public void likingAPostDeletedMeanwhileShowsTheServersMessage() throws Exception {
        SocialCircleUI circle = openCircle();
        removePost(Store.find("dynamics", "doid", "9001")); // Bob deleted his run
        more(circle, 1, R.id.dynamic_add_support);
        waitReply("dynamic/support", 1);
        assertEquals("This post was deleted", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(false, item(circle, 1).isPraised());
    }

    static void removePost(JSONObject record) {
        JSONArray posts = Store.list("dynamics");
        for (int i = posts.length() - 1; i >= 0; i--) {
            if (posts.optJSONObject(i) == record) {
                posts.remove(i);
            }
        }
    }

    @Test
    public void aFriendsPostsListOpensThePrivacySettingsAboutThem() throws Exception {
        MainScreenTest.openMainScreen();
        com.lorbevex.nextapp.model.UserInfo bob = new com.lorbevex.nextapp.model.UserInfo();
        bob.setUid("10002");
        bob.setNickname("Bob");
        com.lorbevex.nextapp.util.AppUtils.openDynamic(app(), bob); // as a profile's "posts" row does
        DynamicListUI list = open(DynamicListUI.class, started(DynamicListUI.class));
        idleFor(600);
        waitReply("dynamic/dynamic_list", 1);
        assertTrue(visibleTexts(list).toString(), visibleTexts(list).contains("Ran 10 km along the river this morning"));

        list.findViewById(R.id.detail_set).performClick();
        InformationSettingUI info = open(InformationSettingUI.class, started(InformationSettingUI.class));
        waitReply("social/one_friend_visibility", 1);
        info.findViewById(R.id.dontVisibleTa).performClick(); // don't see Bob's posts
        waitReply("social/friend_view", 1);
        assertEquals("0", setting("fview"));
        SocialCircleUI circle = open(SocialCircleUI.class, new Intent(app(), SocialCircleUI.class));
        waitReply("social/index", 1);
        assertEquals(1, circle.adapter.getCount()); // only my own post
    }
}
