/*
 * Maps the three entries of the QR screen's more-menu to actions on QuickMarkShowUI: opening the
 * share dialog, saving a screenshot taken with ImageUtils, or starting the scanner in
 * CaptureActivity with a transition.
 */
package com.lorbevex.nextapp.ui.quickmark;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorbevex.nextapp.custom.MenuClickListener;
import com.lorbevex.nextapp.util.ImageUtils;
import com.lorbevex.nextapp.util.AppUtils;

class QrMenuListener implements MenuClickListener{
    final QuickMarkShowUI activity;
    QrMenuListener(QuickMarkShowUI activity){
        this.activity = activity;
    }
    @Override
    public void onItemSelected(int index) {
        switch (index) {
            case 0:
                activity.showShareDialog();
                break;

            case 1:
                try {
                    Bitmap bitmap = ImageUtils.captureScreen(activity);
                    String path = ImageUtils.saveImageToDirectory(activity, bitmap,true);
                    // An empty or null returned path means no toast is shown.
                    if(!TextUtils.isEmpty(path)){
                        Toast.makeText(activity, "图片已保存至".concat(path).concat("文件夹"), Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }catch (Error e){
                    e.printStackTrace();
                }
                break;
            case 2:
                activity.startActivity(new Intent(activity, CaptureActivity.class));
                AppUtils.applyTransition(activity,false);
                break;
        }

    }

}
