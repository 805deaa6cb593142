// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.modelmsg.WXTextObject): a shared text.
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {

    public String text;

    @Override
    public boolean checkArgs() {
        return text != null && text.length() > 0;
    }
}
