// Stand-in for the Tencent QQ open SDK (com.tencent.connect.share.QQShare): the share parameter values
// (req_type and cflag) under their clear names. The share itself is com.tencent.connect.c.a.
package com.tencent.connect.share;

public class QQShare {

    /** req_type: a link with title, summary, picture and target URL. */
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
    /** req_type: a picture on the device (imageLocalUrl). */
    public static final int SHARE_TO_QQ_TYPE_IMAGE = 5;

    /** cflag bit: open the Qzone dialog at once. */
    public static final int SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN = 1;
    /** cflag bit: hide the Qzone item in the share dialog. */
    public static final int SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE = 2;

    private QQShare() {
    }
}
