package com.lorbevex.nextapp.ui.quickmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.TextView;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.lorbevex.nextapp.AppTestSupport;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.ui.contact.ContactsTest;
import com.lorbevex.nextapp.ui.contact.DiscussGroupJoinUI;
import com.lorbevex.nextapp.ui.contact.DiscussGroupSettingUI;
import com.lorbevex.nextapp.ui.contact.FriendInfoUI;
import com.lorbevex.nextapp.ui.fragment.MainFragmentUI;
import com.lorbevex.nextapp.ui.fragment.MainScreenTest;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowAlertDialog;
import stubserver.Store;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorbevex.nextapp.ui.setting.SettingUI;
import com.lorbevex.nextapp.util.AppPaths;
import com.lorbevex.nextapp.wxapi.WXEntryActivity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.PopupWindow;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.android.controller.ActivityController;
import com.lorbevex.nextapp.imagescan.CropActivity;
import com.lorbevex.nextapp.ui.group.GroupDetailUI;

public class QrTest extends AppTestSupport {

    /**
     * Each test's app is a new process: the WeChat helper's static API, built with an earlier
     * test's application, starts empty again.
     */
    @Before
    public void freshWeChatHelper() throws Exception {
        resetWeChatHelper();
    }

    public static void resetWeChatHelper() throws Exception {
        for (String name : new String[] {"api", "wxInstance", "mContext"}) {
            java.lang.reflect.Field field = wxutils.WXUtils.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** A QR picture of the text, made with zxing's encoder, written where it is asked for. */
    static File qrPicture(String text, File file) throws Exception {
        BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The scanner as the user opens it: main screen, discover tab, the scan entry. */
    static CaptureActivity openScanner() throws Exception {
        MainFragmentUI main = MainScreenTest.openMainScreen();
        main.findViewById(R.id.main_tab_found).performClick();
        Fragment found = main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.main_pager + ":3");
        while (nextStarted() != null) {
        }
        found.getView().findViewById(R.id.detail_set).performClick();
        return Robolectric.buildActivity(CaptureActivity.class, nextStarted()).setup().get();
    }

    /** The system creates the preview surface: it calls the callbacks registered on its holder. */
    static void surfaceCreated(CaptureActivity scanner) {
        SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow
                .extract(preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new java.util.ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }

    /** Lets the camera's frame clock run (a frame each 100 ms) until the call gives non-null. */
    static <T> T afterFrames(java.util.concurrent.Callable<T> call) throws Exception {
        return waitFor(() -> {
            idleFor(100);
            return call.call();
        });
    }

    /** The gallery hands back a picked picture: its media-store URI (the picture saved in the media store). */
    public static Intent galleryPick(File picture) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, picture.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        android.net.Uri uri = app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor row = app().getContentResolver().query(uri, new String[] {"_data"}, null, null, null)) {
            row.moveToFirst();
            File stored = new File(row.getString(0));
            stored.getParentFile().mkdirs();
            java.nio.file.Files.copy(picture.toPath(), stored.toPath());
        }
        return new Intent().setData(uri);
    }

    /** From the scanner's gallery icon: the user picks the picture, crops it and taps the crop's button. */
    static void scanFromGallery(CaptureActivity scanner, File picture) throws Exception {
        scanner.findViewById(R.id.icon).performClick();
        ShadowActivity.IntentForResult chooser = startedForResult(scanner, 100);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadowOf(scanner).receiveResult(chooser.intent, Activity.RESULT_OK, galleryPick(picture));
        idleFor(10);
        ShadowActivity.IntentForResult cropRequest = startedForResult(scanner, 60000);
        assertEquals(CropActivity.class.getName(), cropRequest.intent.getComponent().getClassName());
        while (nextStarted() != null) {
        }
        ActivityController<CropActivity> crop = Robolectric.buildActivity(CropActivity.class, cropRequest.intent).setup();
        idleFor(100);
        clickText(crop.get(), "Scan");
        assertEquals(Activity.RESULT_OK, shadowOf(crop.get()).getResultCode());
        shadowOf(scanner).receiveResult(cropRequest.intent, Activity.RESULT_OK, shadowOf(crop.get()).getResultIntent());
    }

    /** The latest activity started for a result with the request code. */
    static ShadowActivity.IntentForResult startedForResult(Activity activity, int requestCode) {
        ShadowActivity.IntentForResult found = null;
        for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (next.requestCode == requestCode) {
                found = next;
            }
        }
        return found;
    }

    static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    public static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                view = (View) view.getParent();    // the row that holds the text
            }
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** My QR card as the user opens it: main screen, me tab, settings icon, the QR code entry. */
    static QuickMarkShowUI openMyCard() throws Exception {
        MainFragmentUI main = MainScreenTest.openMainScreen();
        main.findViewById(R.id.main_tab_me).performClick();
        Fragment me = main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.main_pager + ":4");
        while (nextStarted() != null) {
        }
        me.getView().findViewById(R.id.icon).performClick();
        SettingUI settings = Robolectric.buildActivity(SettingUI.class, nextStarted()).setup().get();
        settings.findViewById(R.id.quicl_mark).performClick();
        QuickMarkShowUI card = Robolectric.buildActivity(QuickMarkShowUI.class, nextStarted()).setup().get();
        idleFor(100);
        return card;
    }

    /** Reads the QR code in a picture that holds just the code. */
    public static String read(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                java.util.Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** Taps an item of the more menu the card's title bar opens. */
    static void moreMenu(QuickMarkShowUI card, String item) {
        card.findViewById(R.id.more).performClick();
        PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        assertTrue(clickText(menu.getContentView(), item));
        assertFalse(menu.isShowing());
    }

    @Test
    public void myCardShowsMyCode() throws Exception {
        QuickMarkShowUI card = openMyCard();
        JSONObject alice = Store.find("users", "uid", "10001");
        assertEquals("My QR code", ((TextView) card.findViewById(R.id.app_title)).getText().toString());
        assertEquals(alice.getString("username"), ((TextView) card.findViewById(R.id.nickname)).getText().toString());
        assertEquals("Scan this QR code to add me as a friend", ((TextView) card.findViewById(R.id.qm_text)).getText().toString());
        Bitmap code = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.quickmark)).getDrawable()).getBitmap();
        assertEquals("http://wx.social.example/app/qruser.html?uid=10001", read(code));
    }

    @Test
    public void myCardIsSavedAsAPictureAndSharedToWeChat() throws Exception {
        QuickMarkShowUI card = openMyCard();
        File folder = new File(AppPaths.getAppDir());
        int before = folder.exists() ? folder.list().length : 0;
        moreMenu(card, "Save to phone");
        assertEquals(before + 1, folder.list().length);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(AppPaths.getAppDir()));

        while (nextStarted() != null) {
        }
        moreMenu(card, "Share QR code");
        idleFor(100);
        android.app.AlertDialog shareTo = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(shareTo).clickOnItem(java.util.Arrays.asList(shadowOf(shareTo).getItems()).indexOf("WeChat friends"));
        idleFor(100);
        Intent wechat = waitFor(() -> nextStarted());
        assertEquals(WXEntryActivity.class.getName(), wechat.getComponent().getClassName());
        assertEquals(0, wechat.getIntExtra("_wxapi_baseresp_errcode", -1));
    }

    @Test
    public void scanningAGroupsCardFromAGalleryPictureOpensTheGroup() throws Exception {
        CaptureActivity scanner = openScanner();
        while (nextStarted() != null) {
        }
        File picture = qrPicture("http://wx.social.example/app/qrstaticgroup.html?gid=2001",
                new File(app().getExternalFilesDir(null), "DCIM/group.png"));
        scanFromGallery(scanner, picture);
        Intent result = waitFor(() -> nextStarted());
        assertEquals(QuickMarkUI.class.getName(), result.getComponent().getClassName());
        Robolectric.buildActivity(QuickMarkUI.class, result).setup();
        Intent group = nextStarted();
        assertEquals(GroupDetailUI.class.getName(), group.getComponent().getClassName());
        assertEquals(2001, group.getIntExtra("gid", 0));
        GroupDetailUI hikers = Robolectric.buildActivity(GroupDetailUI.class, group).setup().get();
        assertTrue(waitFor(() -> visibleTexts(hikers).contains("Hangzhou Hikers") ? true : null));
    }

    @Test
    public void aGalleryPictureWithoutACodeSaysSo() throws Exception {
        CaptureActivity scanner = openScanner();
        while (nextStarted() != null) {
        }
        Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xffffffff);
        File picture = new File(app().getExternalFilesDir(null), "DCIM/blank.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            blank.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        scanFromGallery(scanner, picture);
        Intent result = waitFor(() -> nextStarted());
        QuickMarkUI screen = Robolectric.buildActivity(QuickMarkUI.class, result).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.text).getVisibility());
        assertEquals("解析失败", ((TextView) screen.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void scanningPlainTextShowsTheText() throws Exception {
        CaptureActivity scanner = openScanner();
        qrPicture("Meet at the west gate, 7 pm", new File(app().getFilesDir(), "camera_frame"));
        surfaceCreated(scanner);
        Intent result = afterFrames(() -> nextStarted());
        QuickMarkUI screen = Robolectric.buildActivity(QuickMarkUI.class, result).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.text).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.webView1).getVisibility());
        assertEquals("Meet at the west gate, 7 pm", ((TextView) screen.findViewById(R.id.text)).getText().toString());
        assertEquals(null, nextStarted());
    }

    @Test
    public void scanningASecureLinkOpensItInThePage() throws Exception {
        CaptureActivity scanner = openScanner();
        qrPicture("https://www.example.org/menu", new File(app().getFilesDir(), "camera_frame"));
        surfaceCreated(scanner);
        Intent result = afterFrames(() -> nextStarted());
        QuickMarkUI screen = Robolectric.buildActivity(QuickMarkUI.class, result).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.text).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.webView1).getVisibility());
        assertEquals("https://www.example.org/menu",
                shadowOf((android.webkit.WebView) screen.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    @Test
    public void aDiscussionGroupsCardScansToItsJoinScreen() throws Exception {
        CaptureActivity scanner = openScanner();
        DiscussGroupSettingUI settings = ContactsTest.openDiscussionGroupSettings("Book club");
        while (nextStarted() != null) {
        }
        settings.findViewById(R.id.discuss_group_quickmark).performClick();
        QuickMarkShowUI card = Robolectric.buildActivity(QuickMarkShowUI.class, nextStarted()).setup().get();
        Bitmap code = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.quickmark)).getDrawable()).getBitmap();
        String link = read(code);
        assertEquals("http://wx.social.example/app/qrgroup.html?gid=502", link);

        qrPicture(link, new File(app().getFilesDir(), "camera_frame"));
        surfaceCreated(scanner);
        Intent result = afterFrames(() -> nextStarted());
        Robolectric.buildActivity(QuickMarkUI.class, result).setup();
        Intent join = nextStarted();
        assertEquals(DiscussGroupJoinUI.class.getName(), join.getComponent().getClassName());
        assertEquals("502", join.getStringExtra("groupid"));
    }

    @Test
    public void scanningAUsersCardWithTheCameraOpensTheProfile() throws Exception {
        CaptureActivity scanner = openScanner();
        qrPicture("http://wx.social.example/app/qruser.html?uid=10002", new File(app().getFilesDir(), "camera_frame"));
        surfaceCreated(scanner);
        Intent result = afterFrames(() -> nextStarted());
        assertEquals(QuickMarkUI.class.getName(), result.getComponent().getClassName());
        Robolectric.buildActivity(QuickMarkUI.class, result).setup();
        Intent profile = nextStarted();
        assertEquals(FriendInfoUI.class.getName(), profile.getComponent().getClassName());
        assertEquals("10002", ((UserInfo) profile.getSerializableExtra("info")).getUid());
        FriendInfoUI bob = Robolectric.buildActivity(FriendInfoUI.class, profile).setup().get();
        assertTrue(waitFor(() -> visibleTexts(bob).contains("Bob") ? true : null));
    }
}
