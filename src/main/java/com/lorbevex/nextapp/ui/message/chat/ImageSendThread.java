/*
 * Starts itself on construction and, for each chosen image in order, waits 750 ms, makes a
 * density-scaled thumbnail and a copy bounded by 1280 pixels, saves that copy, and wraps the saved
 * path plus the Base64 thumbnail into an image chat message. Each message goes to
 * ImageSendHandler, so the adapter is only touched on the handler's looper thread.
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

class ImageSendThread extends Thread {

    /**
     * Field initializers run before the constructor body, so this handler exists before start()
     * lets run() use it.
     */
    private Handler handler = new ImageSendHandler(this);

    private ArrayList images;

    final ChatHelper manager;

    public ImageSendThread(ChatHelper manager, ArrayList imgs) {
        this.manager = manager;
        images = imgs;
        this.start();
    }

    private void sendImage(String source) {
        // The thumbnail side is 120 dp in pixels, e.g. 240 at density 2.0.
        int thumbSize = (int) (manager.context.getResources().getDisplayMetrics().density * 120f);
        Bitmap thumb = ImageUtils.compressImageFile(source, thumbSize, thumbSize, 10);

        Bitmap sendbmp = ImageUtils.compressImageFile(source, 1280, 1280, 150);
        String path = ImageUtils.saveIndexedImage(sendbmp, 1280, true).getPath();

        ChatMessage m = manager.buildImageMessage(manager.chatType, path, manager.toUid, manager.fromUid, ImageUtils.encodeBase64(thumb),
                manager.sendTime, manager.extra);

        Message msg = Message.obtain();
        msg.obj = m;
        handler.sendMessage(msg);

        // Both bitmaps can be recycled here because the message holds only the file path and the
        // Base64 text.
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
                SystemClock.sleep(750);
                sendImage(((ChoiceOption) images.get(k)).name);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error err) {
                try {
                    sendImage(((ChoiceOption) images.get(k)).name);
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
