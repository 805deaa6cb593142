package com.lorbevex.nextapp.imagescan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import com.lorbevex.nextapp.model.ChoiceOption;
import com.lorbevex.nextapp.ui.quickmark.QrTest;
import java.io.File;
import java.io.FileOutputStream;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbevex.nextapp.AppTestSupport;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.fragment.MainFragmentUI;
import com.lorbevex.nextapp.ui.fragment.MainScreenTest;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Store;

public class PicturesTest extends AppTestSupport {

    /** A picture as the phone uploaded it: PNG bytes of a plain colour. */
    static byte[] picture(int colour) {
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static List<ScanImageView> pages(View view, List<ScanImageView> found) {
        if (view instanceof ScanImageView) {
            found.add((ScanImageView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pages(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    static void touch(View view, int action, long downTime, long time) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, 100, 100, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The latest activity the screen started for a result with an intent of this action or class. */
    static ShadowActivity.IntentForResult startedForResult(Activity activity, String actionOrClass) {
        ShadowActivity.IntentForResult found = null;
        for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (actionOrClass.equals(next.intent.getAction()) || (next.intent.getComponent() != null
                    && actionOrClass.equals(next.intent.getComponent().getClassName()))) {
                found = next;
            }
        }
        return found;
    }

    @Test
    public void aNewAvatarPickedFromTheAlbumIsCroppedSquareAndSentForUpload() throws Exception {
        File photo = new File(app().getExternalFilesDir(null), "DCIM/portrait.png");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(picture(0xff3366cc));
        }
        MainFragmentUI main = MainScreenTest.openMainScreen();
        main.findViewById(R.id.main_tab_me).performClick();
        Fragment me = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_pager + ":4");
        me.getView().findViewById(R.id.avatar).performClick();
        idleFor(100);
        AlertDialog sources = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(sources).clickOnItem(java.util.Arrays.asList(shadowOf(sources).getItems()).indexOf("Choose from album"));
        ShadowActivity.IntentForResult pick = startedForResult(main, Intent.ACTION_PICK);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, QrTest.galleryPick(photo));
        ShadowActivity.IntentForResult cropRequest = startedForResult(main, CropActivity.class.getName());
        ActivityController<CropActivity> crop = Robolectric.buildActivity(CropActivity.class, cropRequest.intent).setup();
        idleFor(100);
        assertTrue(QrTest.clickText(crop.get().getWindow().getDecorView(), "OK"));
        assertEquals(Activity.RESULT_OK, shadowOf(crop.get()).getResultCode());
        while (shadowOf(app()).getNextStartedService() != null) {
        }
        shadowOf(main).receiveResult(cropRequest.intent, Activity.RESULT_OK, shadowOf(crop.get()).getResultIntent());

        Intent upload = shadowOf(app()).getNextStartedService();
        assertEquals("com.lorbevex.nextapp.service.loaddataservice.upload_image", upload.getAction());
        Bundle extras = upload.getBundleExtra(upload.getAction());
        assertTrue(extras.getBoolean("avatar"));
        String cropped = ((ChoiceOption) ((List<?>) extras.getSerializable("urllist")).get(0)).name;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropped, bounds);
        assertTrue(bounds.outWidth > 0);
        assertEquals(bounds.outWidth, bounds.outHeight);
    }

    @Test
    public void myAlbumPicturesOpenInAPagerAndZoomOnDoubleTap() throws Exception {
        JSONArray album = new JSONArray();
        for (int i = 1; i <= 2; i++) {
            byte[] bytes = picture(i == 1 ? 0xff3366cc : 0xffcc6633);
            album.put(new JSONObject().put("picid", "10001-" + i).put("pic", Store.saveFile("album.png", bytes))
                    .put("thumb", Store.saveFile("album-thumb.png", bytes)));
        }
        Store.find("users", "uid", "10001").put("albumlist", album);
        MainFragmentUI main = MainScreenTest.openMainScreen();
        main.findViewById(R.id.main_tab_me).performClick();
        Fragment me = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_pager + ":4");
        while (nextStarted() != null) {
        }
        me.getView().findViewWithTag("10001-2").performClick();
        Intent opened = nextStarted();
        assertEquals(ScanLargePic.class.getName(), opened.getComponent().getClassName());
        ScanLargePic viewer = Robolectric.buildActivity(ScanLargePic.class, opened).setup().get();

        ViewPager pager = (ViewPager) viewer.findViewById(android.R.id.list);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(waitFor(() -> pages(pager, new ArrayList<ScanImageView>()).size() == 2
                && pages(pager, new ArrayList<ScanImageView>()).get(0).getDrawable() != null
                && pages(pager, new ArrayList<ScanImageView>()).get(1).getDrawable() != null ? true : null));
        assertEquals(true, visibleTexts(viewer).contains("2/2"));

        ScanImageView page = pages(pager, new ArrayList<ScanImageView>()).get(0);
        assertEquals(1.0f, page.getScale(), 0.01f);
        long t = SystemClock.uptimeMillis();
        touch(page, MotionEvent.ACTION_DOWN, t, t);
        touch(page, MotionEvent.ACTION_UP, t, t + 50);
        touch(page, MotionEvent.ACTION_DOWN, t + 150, t + 150);
        touch(page, MotionEvent.ACTION_UP, t + 150, t + 200);
        assertEquals(2.0f, page.getScale(), 0.01f);
    }
}
