/*
 * Shows short toasts through one static Toast that is created on first use and reused afterwards
 * by replacing its text.
 */
package com.lorbevex.nextapp.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastHelper {

    private static Toast toast;

    public static void show(Context context, String toastText) {
        try {
            if (TextUtils.isEmpty(toastText) || context == null) {
                return;
            }
            if (toast == null) {
                // Built from the application context, so the cached toast does not keep an
                // activity alive.
                toast = Toast.makeText(context.getApplicationContext(), toastText, Toast.LENGTH_SHORT);
            } else {
                toast.setText(toastText);
            }

            toast.show();

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }
}
