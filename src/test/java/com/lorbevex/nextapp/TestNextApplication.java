package com.lorbevex.nextapp;

import android.os.Environment;

import com.lorbevex.nextapp.util.AppPaths;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app as each test starts it (Robolectric takes "Test" + the manifest's application class in its
 * place). A device has its external storage mounted, and a new process starts with AppPaths' paths
 * not yet prefixed: so each test's files go under that test's own storage folder, not under the
 * shared fallback /mnt/sdcard, and no test or parallel run sees another's files.
 */
public class TestNextApplication extends NextApplication {

    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppPaths.rootDir = "/.nextapp";
        AppPaths.downloadDir = "/NextDownload";
        AppPaths.databaseDir = "/NextDatabase";
        AppPaths.uploadDir = "/NextUpload";
        AppPaths.appDir = "/nextapp/NextApp";
        AppPaths.errorLogDir = "/NextErrorLog";
        AppPaths.dynamicDir = "/NextDynamic";
        AppPaths.offlineDir = "/OffLine";
        AppPaths.fileDir = "/File";
        AppPaths.tempDir = "/TempPath";
        AppPaths.chatDir = "/Chat";
        AppPaths.imagesDir = "/Images";
        super.onCreate();
    }
}
