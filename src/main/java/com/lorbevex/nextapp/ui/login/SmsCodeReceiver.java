/*
 * Receives the SMS broadcasts that RegPhoneUI registers it for. It converts each PDU to an
 * SmsMessage and looks for a body that starts or ends with one of three fixed markers. On the
 * first match it copies four characters into codeEditText and puts the cursor at the end. Any
 * exception, such as missing extras or a bad PDU, is caught and printed.
 */
package com.lorbevex.nextapp.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

class SmsCodeReceiver extends BroadcastReceiver {

    private final RegPhoneUI regPhoneUI;

    SmsCodeReceiver(RegPhoneUI regPhoneUI) {
        this.regPhoneUI = regPhoneUI;
    }

    // Fills the verification code field from an SMS signed with a known prefix or suffix
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            SmsMessage[] msgs;
            Bundle bundle = intent.getExtras();
            // "pdus" holds the raw byte arrays of the message parts. A missing bundle or key
            // throws here, and the catch below handles it.
            Object[] objs = (Object[]) bundle.get("pdus");
            msgs = new SmsMessage[objs.length];
            // The loop stops at the first matching part, so any later parts are not examined.
            for (int i = 0; i < objs.length; ++i) {
                msgs[i] = SmsMessage.createFromPdu((byte[]) objs[i]);
                String msgBody = msgs[i].getMessageBody();
                // Start markers are checked before end markers. This marker is four characters
                // long, so substring(4, 8) takes the next four, and the length check of 8 keeps
                // that in range.
                if (msgBody != null && msgBody.startsWith("【星聊】")
                        && msgBody.length() >= 8) {
                    regPhoneUI.codeEditText.setText(msgBody.substring(4, 8));
                    // Moving the selection to the length puts the cursor after the filled code.
                    regPhoneUI.codeEditText.setSelection(regPhoneUI.codeEditText.length());
                    break;
                } else if (msgBody != null
                        && msgBody.startsWith("【星聊团队】")
                        && msgBody.length() >= 10) {
                    regPhoneUI.codeEditText.setText(msgBody.substring(6, 10));
                    regPhoneUI.codeEditText.setSelection(regPhoneUI.codeEditText.length());
                    break;
                } else if (msgBody != null
                        && msgBody.startsWith("【云帆网络】")
                        && msgBody.length() >= 10) {
                    regPhoneUI.codeEditText.setText(msgBody.substring(6, 10));
                    regPhoneUI.codeEditText.setSelection(regPhoneUI.codeEditText.length());
                    break;
                } else if (msgBody != null && msgBody.endsWith("【星聊】")
                        && msgBody.length() >= 8) {
                    regPhoneUI.codeEditText.setText(msgBody.substring(0, 4));
                    regPhoneUI.codeEditText.setSelection(regPhoneUI.codeEditText.length());
                    break;
                } else if (msgBody != null
                        && msgBody.endsWith("【星聊团队】")
                        && msgBody.length() >= 10) {
                    regPhoneUI.codeEditText.setText(msgBody.substring(0, 4));
                    regPhoneUI.codeEditText.setSelection(regPhoneUI.codeEditText.length());
                    break;
                } else if (msgBody != null
                        && msgBody.endsWith("【云帆网络】")
                        && msgBody.length() >= 10) {
                    regPhoneUI.codeEditText.setText(msgBody.substring(0, 4));
                    regPhoneUI.codeEditText.setSelection(regPhoneUI.codeEditText.length());
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
