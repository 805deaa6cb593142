/*
 * Runs on the handler's thread and turns messages from RegisterThread and CountdownTask into UI
 * work. Registration messages arrive as REGISTERING, then DONE, then either SUCCESS or ERROR.
 * These show and dismiss the progress dialog, open the next screen, or show a toast.
 */
package com.lorbevex.nextapp.ui.share;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.im.AppInitializer;
import com.lorbevex.nextapp.ui.contact.RegisterRecommendUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.UserInfo2;

class RegisterHandler extends Handler {

    final RegisterUtil owner;
    RegisterHandler(RegisterUtil owner) {
      this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case RegisterUtil.MSG_COUNTDOWN: // countdown tick
          if (owner.countdownListener != null) {
            // Reads the shared counter at handling time rather than the message's arg1.
            owner.countdownListener.onTick(owner.countdown);
          }
          break;
        case RegisterUtil.MSG_REGISTERING: // registering
          owner.showMessageDialog("正在注册...");
          break;
        case RegisterUtil.MSG_REGISTER_DONE: // register request finished
          owner.dismissDialog();
          break;
        case RegisterUtil.MSG_REGISTER_SUCCESS: // register succeeded
          owner.dismissDialog();
          try {
            // Reads the user data that RegisterThread saved just before posting SUCCESS, then
            // initializes the app and opens the recommendation screen. Any exception here is only
            // printed, and the user stays on the current screen.
            NextApplication.currentUser = new UserInfo2().loadFromLocal(owner.activity);
            AppInitializer.init(owner.activity);
            owner.activity.startActivity(new Intent(owner.activity, RegisterRecommendUI.class));
            AppUtils.applyTransition(owner.activity, true);
          } catch (Exception e) {
            e.printStackTrace();;
          }
          break;

        case RegisterUtil.MSG_REGISTER_ERROR: // register error
          // msg.obj is a String in both of RegisterThread's error paths, so the cast holds for
          // them.
          ToastHelper.show(owner.activity, (String) msg.obj);
          break;
      }
    }
  }
