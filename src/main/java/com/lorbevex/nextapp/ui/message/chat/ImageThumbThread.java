/*
 * Starts itself on construction and, for each chosen image, waits 500 ms, makes a density-scaled
 * thumbnail and a saved copy bounded by 1280 pixels, and posts a thumb message carrying the saved
 * path, recipient and Base64 thumbnail to ImageThumbHandler. It differs from ImageSendThread only
 * in delay and in calling buildThumbMessage, which takes no chat type, sender, time or extra.
 */
package com.lorbevex.nextapp.ui.message.chat;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.lorbevex.nextapp.util.ImageUtils;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.model.ChoiceOption;

import java.util.ArrayList;

class ImageThumbThread extends Thread {

    /**
     * Field initializers run before the constructor body, so the handler is ready before start().
     */
    private Handler handler = new ImageThumbHandler(this);

    private ArrayList images;

    final ChatHelper manager;

    public ImageThumbThread(ChatHelper manager, ArrayList imgs) {
        this.manager = manager;
        this.images = imgs;
        this.start();
    }

    private void makeThumb(String source) {
        int thumbSize = (int) (manager.context.getResources().getDisplayMetrics().density * 120f);

        Bitmap thumb = ImageUtils.compressImageFile(source, thumbSize, thumbSize, 10);
        Bitmap sendbmp = ImageUtils.compressImageFile(source, 1280, 1280, 150);
        String path = ImageUtils.saveIndexedImage(sendbmp, 1280, true).getPath();

        ChatMessage m = manager.buildThumbMessage(path, manager.toUid, ImageUtils.encodeBase64(thumb));

        Message msg = Message.obtain();
        msg.obj = m;
        handler.sendMessage(msg);

        // Recycling is possible because the message keeps only the path and the Base64 text.
        if (null != thumb && !thumb.isRecycled()) {
            thumb.recycle();
        }
        if (null != sendbmp && !sendbmp.isRecycled()) {
            sendbmp.recycle();
        }
    }

    @Override
    public void run() {
        int size = images.size();
        for (int k = 0; k < size; k++) {
            try {
                SystemClock.sleep(500);
                makeThumb(((ChoiceOption) images.get(k)).name);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error err) {
                try {
                    makeThumb(((ChoiceOption) images.get(k)).name);
                } catch (Error err2) {
                    err2.printStackTrace();
                } catch (Exception err2) {
                    err2.printStackTrace();
                }
                err.printStackTrace();
            }
        }
    }
}
