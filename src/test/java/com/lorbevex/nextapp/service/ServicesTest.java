package com.lorbevex.nextapp.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.AppTestRunner;
import com.lorbevex.nextapp.AppTestSupport;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.custom.RecordAction;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.model.ChoiceOption;
import com.lorbevex.nextapp.model.DiscussReply;
import com.lorbevex.nextapp.model.PicInfo;
import com.lorbevex.nextapp.receiver.CallAlarm;
import com.lorbevex.nextapp.ui.StartTest;
import com.lorbevex.nextapp.ui.base.AlertActivity;
import com.lorbevex.nextapp.ui.fragment.MainFragmentUI;
import com.lorbevex.nextapp.ui.fragment.MainScreenTest;
import com.lorbevex.nextapp.ui.fragment.MySelfFragment;
import com.lorbevex.nextapp.ui.login.LoginTest;
import com.lorbevex.nextapp.ui.login.LoginUI;
import com.lorbevex.nextapp.ui.share.AudioTalkView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.Store;

/** The background jobs: LoadDataService, the update check, and the boot and network receivers. */
@RunWith(AppTestRunner.class)
public class ServicesTest extends AppTestSupport {

    /** Runs every LoadDataService start the app has asked for, in one service instance, as the system would. */
    static ServiceController<LoadDataService> runLoadDataService() {
        ServiceController<LoadDataService> service = null;
        Intent next;
        int id = 0;
        while ((next = shadowOf(app()).getNextStartedService()) != null) {
            if (LoadDataService.class.getName().equals(next.getComponent().getClassName())) {
                service = service == null ? Robolectric.buildService(LoadDataService.class, next).create()
                        : service.withIntent(next);
                service.startCommand(0, ++id);
            }
        }
        return service;
    }

    /** The next service start of the class, skipping others. */
    static Intent startedService(Class<?> cls) {
        Intent next;
        while ((next = shadowOf(app()).getNextStartedService()) != null) {
            if (cls.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    static File file(String name, byte[] content) throws Exception {
        File file = new File(app().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(content);
        out.close();
        return file;
    }

    static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** What the stand-in server serves under the URL it gave. */
    static byte[] download(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    static MySelfFragment openMeTab() throws Exception {
        MainFragmentUI main = MainScreenTest.openMainScreen();
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(4);
        idleFor(500);
        return (MySelfFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.main_pager + ":4");
    }

    @Test
    public void startRefreshesTheLocationAndTheInterestList() throws Exception {
        JSONObject place = Store.list("places").getJSONObject(0);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        putPref("userinfo", "key_is_first_use", "yes");
        StartTest.runSplash();
        // The splash starts LoadDataService twice with one Intent object, changing its action from
        // location to interest in between; Robolectric records the object, so both records show the
        // last action. The first start is given here as the system received it.
        app().startService(new Intent(app(), LoadDataService.class).setAction("com.lorbevex.nextapp.service.loaddataservice.location"));
        runLoadDataService();
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(place.getDouble("lat"));
        here.setLongitude(place.getDouble("lng"));
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);

        assertNotNull(waitFor(() -> pref("userinfo", "location_addressname").isEmpty() ? null : true));
        assertEquals(place.getDouble("lat") + "," + place.getDouble("lng"), pref("userinfo", "location"));
        assertTrue(pref("userinfo", "location_addressname").startsWith(place.getString("address")));
        String interests = waitFor(() -> pref("application", "interest").isEmpty() ? null : pref("application", "interest"));
        assertTrue(new String(Base64.decode(interests, 0)).contains("Hiking"));

        // Within a quarter of an hour a screen leaves the location as it is; later it asks again.
        Robolectric.buildActivity(LoginUI.class).setup();
        assertNull(startedService(LoadDataService.class));
        putPref("userinfo", "location_time", String.valueOf(System.currentTimeMillis() - 16 * 60 * 1000L));
        Robolectric.buildActivity(LoginUI.class).setup();
        assertEquals("com.lorbevex.nextapp.service.loaddataservice.location", startedService(LoadDataService.class).getAction());
    }

    /** Runs the version check the splash started; gives the prompt the app opens. */
    static Intent updatePrompt() throws Exception {
        Robolectric.buildService(UpdateVersionService.class, startedService(UpdateVersionService.class)).create();
        return waitFor(() -> nextStarted());
    }

    static TextView dialogButton(int id) {
        return (TextView) ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void optionalUpdateLaterClosesThePromptAndNowOpensTheDownload() throws Exception {
        putPref("userinfo", "key_is_first_use", "yes");
        StartTest.runSplash();
        Intent prompt = updatePrompt();
        assertEquals(0, prompt.getIntExtra("type", -1));

        ActivityController<AlertActivity> later = Robolectric.buildActivity(AlertActivity.class, prompt).setup();
        assertEquals("Later", dialogButton(R.id.positiveButton).getText().toString());
        dialogButton(R.id.positiveButton).performClick();
        assertTrue(later.get().isFinishing());
        assertNull(nextStarted());

        ActivityController<AlertActivity> now = Robolectric.buildActivity(AlertActivity.class, prompt).setup();
        dialogButton(R.id.negativeButton).performClick();
        Intent download = nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Store.list("versions").getJSONObject(0).getString("url"), download.getDataString());
        assertTrue(now.get().isFinishing());
    }

    @Test
    public void forcedUpdateOffersOnlyNowWhichClosesTheApp() throws Exception {
        Store.list("versions").getJSONObject(0).put("coerce", "1");
        MainFragmentUI main = MainScreenTest.openMainScreen();
        Intent prompt = updatePrompt();
        assertEquals(1, prompt.getIntExtra("type", -1));

        ActivityController<AlertActivity> alert = Robolectric.buildActivity(AlertActivity.class, prompt).setup();
        assertEquals(View.GONE, dialogButton(R.id.negativeButton).getVisibility());
        assertEquals("Update now", dialogButton(R.id.positiveButton).getText().toString());
        dialogButton(R.id.positiveButton).performClick();
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        assertTrue(main.isFinishing());
        assertTrue(alert.get().isFinishing());
    }

    @Test
    public void newAvatarIsUploadedAndShownFromTheServer() throws Exception {
        MySelfFragment me = openMeTab();
        byte[] picture = jpeg();
        me.onActivityResult(60000, Activity.RESULT_OK, new Intent().putExtra("photourl", file("avatar.jpg", picture).getPath()));
        runLoadDataService();

        String pic = waitFor(() -> NextApplication.currentUser.getPic().startsWith("http") ? NextApplication.currentUser.getPic() : null);
        assertEquals(Store.user("10001").getString("pic"), pic);
        assertArrayEquals(picture, download(pic));
    }

    @Test
    public void albumPicturesAreUploadedAndAddedToTheAlbum() throws Exception {
        openMeTab();
        ArrayList<ChoiceOption> picked = new ArrayList<ChoiceOption>();
        ChoiceOption option = new ChoiceOption();
        option.name = file("album.jpg", jpeg()).getPath();
        picked.add(option);
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("child_photo_filter").putExtra("list", picked));
        idleFor(100);
        runLoadDataService();

        List<?> album = waitFor(() -> NextApplication.currentUser.getAlbums().isEmpty() ? null : NextApplication.currentUser.getAlbums());
        String pic = ((PicInfo) album.get(0)).getPic();
        assertEquals(Store.user("10001").getJSONArray("albumlist").getJSONObject(0).getString("pic"), pic);
        assertTrue(download(pic).length > 0);
    }

    @Test
    public void voiceIntroIsUploadedAndShown() throws Exception {
        MainFragmentUI main = MainScreenTest.openMainScreen();
        LinearLayout container = (LinearLayout) main.getLayoutInflater().inflate(R.layout.myself_layout, null)
                .findViewById(R.id.user_audio_talk_layout);
        AudioTalkView talk = new AudioTalkView(main, container, true);
        byte[] voice = "#!AMR voice intro".getBytes("UTF-8");
        talk.onRecordFinished(RecordAction.update, file("intro.amr", voice).getPath(), 5);
        runLoadDataService();

        TextView seconds = (TextView) container.findViewById(R.id.user_audio_talk_second);
        assertEquals("5'", waitFor(() -> seconds.getText().length() > 0 ? seconds.getText().toString() : null));
        assertEquals("5", Store.user("10001").getString("second"));
        assertArrayEquals(voice, download(Store.user("10001").getString("audiourl")));
    }

    @Test
    public void socialCircleCoverIsUploaded() throws Exception {
        LoginTest.logIn("13800000001", "secret1");
        byte[] cover = jpeg();
        Bundle bundle = new Bundle();
        bundle.putString("url", "file://" + file("cover.jpg", cover).getPath());
        app().startService(new Intent(app(), LoadDataService.class)
                .setAction("com.lorbevex.nextapp.service.loaddataservice.upload.socialcirclebg")
                .putExtra("com.lorbevex.nextapp.service.loaddataservice.upload.socialcirclebg", bundle));
        runLoadDataService();

        String url = waitFor(() -> Store.user("10001").optString("backgroud").isEmpty() ? null : Store.user("10001").optString("backgroud"));
        assertArrayEquals(cover, download(url));
    }

    /** A chat message with Bob as the chat screen stores it, before its file is up or down. */
    static ChatMessage chatMessage(int type, String localPath, String content) {
        ChatMessage m = new ChatMessage();
        m.setType(type);
        m.setChatId("10002");
        m.setUid("10001");
        m.setTime(System.currentTimeMillis() / 1000L);
        m.setMsgId("m" + System.nanoTime());
        m.setLocalPath(localPath);
        m.setContent(content);
        m.setSendStatus(2);
        ChatDatabaseManager.getInstance().insertChatMessage(m, "10002", "Bob", "");
        return m;
    }

    static List<?> chatRows() {
        return ChatDatabaseManager.getInstance().queryChatPage("10002", 0, 20);
    }

    @Test
    public void chatVoiceAndPictureAreUploadedAndTheMessageKeepsTheServerUrl() throws Exception {
        LoginTest.logIn("13800000001", "secret1");
        byte[] voice = "#!AMR chat voice".getBytes("UTF-8");
        ChatMessage voiceMessage = chatMessage(2, file("v.amr", voice).getPath(), "");
        for (ChatMessage m : new ChatMessage[] { voiceMessage, chatMessage(1, file("p.jpg", jpeg()).getPath(), "") }) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", m.getType());
            bundle.putString("uid", "10002");
            bundle.putSerializable("chatmsg", m);
            app().startService(new Intent(app(), LoadDataService.class)
                    .setAction("com.lorbevex.nextapp.service.loaddataservice.upload_chat")
                    .putExtra("com.lorbevex.nextapp.service.loaddataservice.upload_chat", bundle));
        }
        runLoadDataService();

        List<?> rows = waitFor(() -> {
            for (Object row : chatRows()) {
                if (!((ChatMessage) row).getContent().startsWith("http")) {
                    return null;
                }
            }
            return chatRows();
        });
        assertEquals(2, rows.size());
        for (Object row : rows) {
            ChatMessage m = (ChatMessage) row;
            assertArrayEquals(Files.readAllBytes(new File(m.getLocalPath()).toPath()), download(m.getContent()));
        }
        // The chat screen's rows show the upload's progress, found by the message id.
        boolean progressShown = false;
        for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
            progressShown |= "com.lorbevex.nextapp.service.xmppservice.message.image.percent".equals(sent.getAction())
                    && voiceMessage.getMsgId().equals(sent.getStringExtra("time")) && sent.getIntExtra("percent", 0) == 100;
        }
        assertTrue(progressShown);
    }

    @Test
    public void arrivingVoiceMessageIsDownloadedForPlaying() throws Exception {
        LoginTest.logIn("13800000001", "secret1");
        byte[] voice = "#!AMR incoming".getBytes("UTF-8");
        ChatMessage m = chatMessage(2, "", Store.saveFile("voice.amr", voice));
        Bundle bundle = new Bundle();
        bundle.putSerializable("chatmsg", m);
        app().startService(new Intent(app(), LoadDataService.class)
                .setAction("com.lorbevex.nextapp.service.loaddataservice.download")
                .putExtra("com.lorbevex.nextapp.service.loaddataservice.download", bundle));
        runLoadDataService();

        String local = waitFor(() -> {
            String path = ((ChatMessage) chatRows().get(0)).getLocalPath();
            return path == null || path.isEmpty() ? null : path;
        });
        assertArrayEquals(voice, Files.readAllBytes(new File(local).toPath()));
    }

    @Test
    public void offlineCommentsAndFriendRequestsAreSentWhenTheNetworkComesBack() throws Exception {
        LoginTest.logIn("13800000001", "secret1");
        DiscussReply comment = new DiscussReply();
        comment.setType(42);
        comment.setDiscussId(0);
        comment.setUid("10001");
        comment.setMessage("Written on the train");
        comment.setStatus(1);
        ChatDatabaseManager.getInstance().saveDynamicComment(comment);
        putPref("userinfo", "OffLine_AddFriends_10001", "10101");

        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(100);
        runLoadDataService();

        JSONObject sent = waitFor(() -> Store.list("comments").optJSONObject(0));
        assertEquals("Written on the train", sent.getString("message"));
        assertEquals("42", sent.getString("doid"));
        assertNotNull(waitFor(() -> ChatDatabaseManager.getInstance().queryDynamicCommentsWithLike().isEmpty() ? true : null));
        assertNotNull(waitFor(() -> Store.find("friend_requests", "fuid", "10101")));
        assertEquals("", pref("userinfo", "OffLine_AddFriends_10001"));
    }

    @Test
    public void afterARebootTheChatLogsInAgainAndRemindersAreSetAgain() throws Exception {
        LoginTest.logIn("13800000001", "secret1");
        long at = System.currentTimeMillis() + 3600 * 1000L;
        putPref("userinfo", "10001_55_time", String.valueOf(at));
        putPref("userinfo", "10001_55_id", "55");
        final boolean[] loggedIn = new boolean[1];
        app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loggedIn[0] = true;
            }
        }, new IntentFilter("com.lorbevex.nextapp.service.xmppservice.login.success"), Context.RECEIVER_NOT_EXPORTED);

        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idleFor(100);

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(at, alarm.getTriggerAtMs());
        Intent reminder = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(CallAlarm.class.getName(), reminder.getComponent().getClassName());
        assertEquals("10001_55_id", reminder.getStringExtra("notifyid"));

        Intent login = startedService(XmppService.class);
        Robolectric.buildService(XmppService.class, login).create().startCommand(0, 1);
        assertNotNull(waitFor(() -> loggedIn[0] ? true : null));
    }
}
