/*
 * Worker thread that performs the blocking registration request and reports each stage to the
 * owner's handler. It joins the selected interests, sends them with the form fields, and parses
 * the JSON reply. A zero errcode means success: it saves the reply and a small user profile to
 * preferences, then posts SUCCESS. A non-zero errcode or any exception posts ERROR with a message
 * instead.
 */
package com.lorbevex.nextapp.ui.share;

import android.os.Message;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.util.PrefsHelper;

import org.json.JSONObject;

class RegisterThread extends Thread {

    final RegisterUtil owner;
    private final String password;
    private final String phone;
    private final String username;
    private final int gender;
    private final long birthTime;

    RegisterThread(RegisterUtil owner, String password, String phone, String username, int gender, long birthTime) {
      this.owner = owner;
      this.password = password;
      this.phone = phone;
      this.username = username;
      this.gender = gender;
      this.birthTime = birthTime;
    }

    @Override
    public void run() {

      try {
        owner.handler.sendEmptyMessage(RegisterUtil.MSG_REGISTERING);

        StringBuilder builder = new StringBuilder();
        // Joins the interests with commas; for example, "a" and "b" give "a,b". A null or empty
        // list leaves the string empty.
        if (owner.selectedInterests != null && owner.selectedInterests.size() > 0) {
          for (int i = 0; i < owner.selectedInterests.size(); i++) {
            builder.append(owner.selectedInterests.get(i)).append(",");
          }
          // Removes the trailing comma that the loop appends after the last item.
          builder.deleteCharAt(builder.lastIndexOf(","));
        }

        String response = owner.requestRegister(password, phone, username, gender, birthTime, builder.toString());

        // A reply that is not valid JSON throws here and is reported through the catch block with
        // the generic error text.
        JSONObject json = new JSONObject(response);
        int errcode = json.optInt("errcode");
        // DONE is posted before the outcome, so the progress dialog is dismissed before the error
        // toast or the next screen appears.
        owner.handler.sendEmptyMessage(RegisterUtil.MSG_REGISTER_DONE);

        if (errcode != 0) {
          Message msg = owner.handler.obtainMessage();
          msg.what = RegisterUtil.MSG_REGISTER_ERROR;
          msg.obj = json.optString("msg");
          owner.handler.sendMessage(msg);
        } else {
          // The whole reply is kept as login data, and a second entry holds a userinfo object
          // built from the reply's picture fields plus the submitted interests, gender and
          // username.
          PrefsHelper.putString(owner.activity, "userinfo", "user_login_data", json.toString());

          JSONObject u = new JSONObject();
          u.put("pic", json.optString("pic"));
          u.put("thumb", json.optString("thumb"));
          u.put("interest", builder.toString());
          u.put("gender", gender);
          u.put("username", username);
          JSONObject userJson = new JSONObject();
          userJson.put("userinfo", u);
          PrefsHelper.putString(owner.activity, "userinfo", "user_userinfo", userJson.toString());
          // SUCCESS is posted only after both preference entries are written, because the handler
          // loads the user from them.
          owner.handler.sendEmptyMessage(RegisterUtil.MSG_REGISTER_SUCCESS);
        }
        Logger.debug("RegisterUtil", "register result = " + response);
      } catch (Exception e) {
        // On failure, ERROR is posted before DONE, the reverse of the normal path.
        Message msg = owner.handler.obtainMessage();
        msg.what = RegisterUtil.MSG_REGISTER_ERROR;
        msg.obj = owner.activity.getString(R.string.reg_error);
        owner.handler.sendMessage(msg);
        owner.handler.sendEmptyMessage(RegisterUtil.MSG_REGISTER_DONE);
        e.printStackTrace();
      }
    }
  }
