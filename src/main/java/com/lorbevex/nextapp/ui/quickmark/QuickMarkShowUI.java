/*
 * Shows a QR code for a person, a discussion group or a static group, chosen by the "type" extra
 * (0, 1 or 2), by encoding a page URL that ends in the "id" extra, stamping the app logo in its
 * centre and showing the matching avatar. The more button opens a MoreMenu handled by
 * QrMenuListener. Its share entry opens a dialog handled by ShareMenuListener, which calls back
 * into shareManager, wxHelper and nickname here. When the stored Weibo token has an empty uid,
 * authorizeWeibo runs; WeiboAuthCallback stores accessToken and calls bindWeibo, and BindCallback
 * handles the server's reply.
 */
package com.lorbevex.nextapp.ui.quickmark;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.DiscussGroupImageView;
import com.lorbevex.nextapp.custom.MoreMenu;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.ui.share.ShareManager;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;
import com.lorbevex.nextapp.model.UserInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import wxutils.WXUtils;

public class QuickMarkShowUI extends BaseFragmentActivity {

    private TextView nicknameView;
    private ImageView singleAvatar;
    private DiscussGroupImageView groupAvatar;
    private ImageView quickMarkView;
    private TextView hintText;
    /**
     * Opaque black in ARGB, used for set modules; unset modules become opaque white in
     * createQrBitmap.
     */
    private final int blackColor = 0xff000000;
    private ImageView moreButton;
    /**
     * Screen width in pixels; the QR bitmap's side and the logo centring in drawLogo both use it,
     * and the view shows the code at half this size.
     */
    private int screenWidth;
    private String avatarUrl;
    /**
     * Raw list of UserInfo entries built from the avatar string for a discussion group and passed
     * to groupAvatar.
     */
    private List members;
    private String targetId;
    /**
     * 0 person, 1 discussion group, 2 static group; any other value leaves the title unset and the
     * encoded text empty.
     */
    private int qrType;
    /**
     * Package-private so ShareMenuListener can use it as the share text.
     */
    String nickname;
    private MoreMenu menu;
    private SsoHandler ssoHandler;
    private WeiboAuth weiboAuth;
    /**
     * Set by WeiboAuthCallback after each authorization, whether or not the token is valid.
     */
    Oauth2AccessToken accessToken;
    /**
     * Set in initAuth and read by ShareMenuListener, so it is null until initData has run.
     */
    ShareManager shareManager = null;
    WXUtils wxHelper = null;
    private IWXAPI wxApi = null;
    @Override
    protected void initLayout() {
        setContentView(R.layout.discuss_group_quickmark);
    }

    @SuppressLint("NewApi")
    @Override
    protected void initViews() {
        nicknameView = (TextView) this.findViewById(R.id.nickname);
        singleAvatar = (ImageView) this.findViewById(R.id.avatar_single);
        quickMarkView = (ImageView) this.findViewById(R.id.quickmark);
        groupAvatar = (DiscussGroupImageView) this
                .findViewById(R.id.avatar_group);
        moreButton = (ImageView) this.findViewById(R.id.more);
        hintText = (TextView) this.findViewById(R.id.qm_text);
    }

    @Override
    protected void initListeners() {
        // The activity itself is the click listener; onClick dispatches on the view id.
        moreButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // initAuth runs before the extras are checked, so shareManager and wxHelper are set up
        // even when the intent has no extras.
        initAuth();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        menu = new MoreMenu(this);
        Bundle data = getIntent().getExtras();
        if (data != null) {
            nickname = data.getString("nickname");
            qrType = data.getInt("type", 0);// 0：个人 1：讨论组 2：群
            targetId = data.getString("id");
            avatarUrl = data.getString("avatarurl");
            // A fresh list per call, filled only by showDiscussMembers.
            members = new ArrayList();
            if (qrType == 0) {
                this.setTitleText(getString(R.string.my_quickmark));
            } else if (qrType == 1) {
                this.setTitleText(getString(R.string.title_quickmark));
            } else if (qrType == 2) {
                this.setTitleText(getString(R.string.group_quickmark_title));
            }
            nicknameView.setText(nickname);
            // The view is a centred square of half the screen width, so a 1080-pixel screen shows
            // the 1080-pixel bitmap scaled down to 540 by 540.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    screenWidth / 2, screenWidth / 2);
            lp.gravity = Gravity.CENTER;
            quickMarkView.setLayoutParams(lp);
            try {
                // 得到二维码位图
                String url = "";
                // With an unknown type the URL stays empty; ZXing rejects empty contents with an
                // IllegalArgumentException, which the catch below turns into the failure toast.
                if (qrType == 0) {
                    url = "http://wx.social.example/app/qruser.html?uid="
                            + targetId;
                    showSingleUser(singleAvatar, avatarUrl);
                } else if (qrType == 1) {
                    url = "http://wx.social.example/app/qrgroup.html?gid="
                            + targetId;
                    // A null avatarurl extra makes showDiscussMembers throw before any QR bitmap
                    // is made, which ends in the same failure toast.
                    showDiscussMembers();
                } else if (qrType == 2) {
                    url = "http://wx.social.example/app/qrstaticgroup.html?gid="
                            + targetId;
                    showGroupUser(singleAvatar, avatarUrl);
                }
                Bitmap QRCodeBitmap = createQrBitmap(url, screenWidth);
                // 得到logo
                Bitmap logo = ((BitmapDrawable) getResources().getDrawable(
                        R.drawable.logo)).getBitmap();
                // 插入logo到二维码位图中心位置
                drawLogo(QRCodeBitmap, logo, screenWidth);
                // 显示二维码
                quickMarkView.setImageBitmap(QRCodeBitmap);
            } catch (Exception e) {
                e.printStackTrace();
                ToastHelper.show(this, "二维码生成失败");
            }
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setImageResource(R.drawable.more_icon);
        } else {
            // Without extras none of the QR set-up runs; only applyTransition(this, true) is
            // called.
            AppUtils.applyTransition(this, true);
        }
    }

    /**
     * Encodes content into a matrix of screenWidth by screenWidth pixels and copies it into an
     * ARGB_8888 bitmap; a WriterException is printed and yields null.
     */
    private Bitmap createQrBitmap(String content, int screenWidth) {
        Bitmap bitmap = null;
        // 生成二维矩阵,编码时要指定大小,不要生成了图片以后再进行缩放,以防模糊导致识别失败
        // error correction level,设置二维码图片的容错性surface level: H
        // (able to restore approximate 30% data loss)
        Hashtable hints = new Hashtable();
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix matrix = null;
        try {
            matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE,
                    screenWidth, screenWidth, hints);
            // Width and height are read back from the matrix rather than assumed equal to
            // screenWidth.
            int width = matrix.getWidth();
            int height = matrix.getHeight();

            // 二维矩阵转为一维像素数组(一直横着排)
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Row-major indexing: with width 1080, the module at x 5, y 2 lands at
                        // index 2 × 1080 + 5 = 2165.
                        pixels[y * width + x] = blackColor;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            // createBitmap returns a mutable bitmap, which drawLogo needs in order to paint onto
            // it through a Canvas.
            bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Paints the logo at its own size, unscaled, centred in a square of side screenWidth; the
     * centring assumes the QR bitmap's side is screenWidth.
     */
    private void drawLogo(Bitmap matrixBitmap, Bitmap logoBitmap,
                          int screenWidth) {
        // 计算logo和图片位置
        int logoWidth = logoBitmap.getWidth();
        int logoHeight = logoBitmap.getHeight();
        // For a 1080-pixel screen and a 120 by 120 logo, left and top are (1080 − 120) / 2 = 480
        // and right and bottom are 600; an odd difference rounds down, so a 121-pixel logo starts
        // at 479.
        Rect targetRect = new Rect((screenWidth - logoWidth) / 2,
                (screenWidth - logoHeight) / 2,
                (screenWidth - logoWidth) / 2 + logoWidth,
                (screenWidth - logoHeight) / 2 + logoHeight);
        Rect sourceRect = new Rect(0, 0, logoBitmap.getWidth(),
                logoBitmap.getHeight());

        // 设置画布，把logo画在二维码中间
        Canvas canvas = new Canvas(matrixBitmap);
        canvas.drawBitmap(logoBitmap, sourceRect, targetRect, null);
    }

    /**
     * Person QR: the single avatar is shown and the composite group avatar hidden.
     */
    private void showSingleUser(ImageView avatar, String avatarurl) {
        hintText.setText(R.string.qm_user);
        groupAvatar.setVisibility(View.GONE);
        singleAvatar.setVisibility(View.VISIBLE);
        NextApplication.displayImage(avatar, avatarurl);
    }

    /**
     * A static group uses the same single-avatar layout as a person and differs only in the hint
     * text.
     */
    private void showGroupUser(ImageView avatar, String avatarurl) {
        hintText.setText(R.string.qm_group);
        groupAvatar.setVisibility(View.GONE);
        singleAvatar.setVisibility(View.VISIBLE);
        NextApplication.displayImage(avatar, avatarurl);
    }

    // 讨论组：按"#"拆分成员，每个成员按"___"拆分
    private void showDiscussMembers() {
        hintText.setText(R.string.qm_discuss);
        groupAvatar.setVisibility(View.VISIBLE);
        singleAvatar.setVisibility(View.GONE);
        // An empty string still splits into one entry, giving one member with an empty nickname
        // and avatar "2".
        String[] avatarArray = avatarUrl.split("#");
        for (int i = 0; i < avatarArray.length; i++) {
            UserInfo userInfo = new UserInfo();
            // Entry "Ann___a.png" gives nickname Ann and avatar a.png; entry "Bob" has no second
            // part, so array[1] throws, is printed, and the avatar stays "2". array[0] exists in
            // every case because split returns at least one element.
            String[] array = avatarArray[i].split("___");
            // These locals shadow the avatarUrl and nickname fields, so the fields keep their
            // intent values.
            String avatarUrl = "2";
            try {
                avatarUrl = array[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
            String nickname = "";
            try {
                nickname = array[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
            userInfo.setAvatar(avatarUrl);
            userInfo.setNickname(nickname);
            this.members.add(userInfo);
        }
        // groupAvatar gets every parsed member, one per "#"-separated entry.
        groupAvatar.setMember(members);
    }

    private void initAuth() {
        // weiboAuth is used only by authorizeWeibo.
        weiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY",
                "http://www.social.example",
                "email,direct_messages_read,direct_messages_write,"
                        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                        + "follow_app_official_microblog,invitation_write");
        // WXUtils and ShareManager come from getInstance, and the launch intent is given to the
        // WeChat API with the share manager's event handler, as onNewIntent does for later
        // intents.
        wxHelper = WXUtils.getInstance(this);
        wxApi = wxHelper.getWXAPI();
        shareManager = ShareManager.getInstance();
        wxApi.handleIntent(getIntent(), shareManager.getWxEventHandler());
        // shareManager gets the inherited apiClient and a WeiboShareListener that toasts share
        // results.
        shareManager.init(apiClient,this, new WeiboShareListener(QuickMarkShowUI.this));
    }
    public void showShareDialog() {
        // The item positions from R.array.shared_zxing_dialog_list are the indexes
        // ShareMenuListener switches on: 0 Weibo, 1 and 2 WeChat, 3 QQ.
        MyDialogFragment mdf = new MyDialogFragment(3, null, R.array.shared_zxing_dialog_list);
        mdf.setListener(new ShareMenuListener(this));
        mdf.show(getSupportFragmentManager(), "mdf");
    }
    final void bindWeibo(Oauth2AccessToken mAccessToken) {
        // The token is saved first and then read back, so weiboid is the uid as stored in
        // preferences; BindCallback clears this stored token if the server refuses.
        PrefsHelper.saveSinaToken(QuickMarkShowUI.this,mAccessToken);
        Oauth2AccessToken token = PrefsHelper.getSinaToken(QuickMarkShowUI.this);
        Map params = new HashMap();
        params.put("resolution", AppUtils.getResolution(this));
        params.put("type","2");
        params.put("uid", NextApplication.currentUser.getUid());
        params.put("weiboid", token.getUid());
        // Needs NextApplication.currentUser, whose uid and token identify the local account in the
        // request.
        JSONObject paraObject = apiClient.buildParams(
                "user", "binding",
                NextApplication.currentUser.getToken(), params);
        apiClient.request(paraObject,new BindCallback(QuickMarkShowUI.this));
    }
    final void authorizeWeibo() {
        // The result arrives in WeiboAuthCallback, which calls bindWeibo when the token is valid.
        weiboAuth.authorize(new WeiboAuthCallback(QuickMarkShowUI.this), 1);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results go to the SSO handler only when one has been set.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.more:
                // The listener is set on each click after the menu is shown, replacing the
                // previous QrMenuListener.
                menu.showAsDropDown(v);
                menu.setOnMenuItemClickListener(new QrMenuListener(QuickMarkShowUI.this));
                break;
            default:
                break;
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppUtils.hideKeyboard(this);
        // Later intents delivered to this activity are handed to the WeChat API the same way as
        // the launch intent in initAuth.
        if (wxApi != null) {
            wxApi.handleIntent(intent, shareManager.getWxEventHandler());
        }
    }
    @Override
    protected void onResume() {
        AppUtils.hideKeyboard(this);
        super.onResume();
    }

}
