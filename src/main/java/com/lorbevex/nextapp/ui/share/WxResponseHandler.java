/*
 * Turns a WeChat response into a long toast, with the error code picking the cancel, denied,
 * success or unknown message. Incoming requests are ignored, and the toast uses host.context,
 * which the WeChat share methods set before handling the intent.
 */
package com.lorbevex.nextapp.ui.share;

import android.widget.Toast;

import com.lorbevex.nextapp.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

class WxResponseHandler implements IWXAPIEventHandler {

    final ShareManager host;

    WxResponseHandler(ShareManager host) {
        this.host = host;
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        int result;
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
                break;
            default:
                // Any code other than the three above gets the unknown message.
                result = R.string.errcode_unknown;
                break;
        }
        Toast.makeText(host.context, result, Toast.LENGTH_LONG).show();
    }
}
