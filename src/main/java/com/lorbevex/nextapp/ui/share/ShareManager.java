/*
 * Holds one shared instance that sends QR codes, dynamics and activities to Weibo, WeChat and QQ,
 * and binds a Weibo account to the current user. init stores the context, network helper and Weibo
 * listener and builds the QQ and Weibo SDK objects that shareToWeibo, shareZxingToQq, bindWeibo
 * and authorizeWeibo read, so it must run before them. Every WeChat and QQ share method except
 * shareZxingToQq overwrites the stored context, and the result listeners shown here read
 * host.context when they fire, so their toasts use the context of the most recent call.
 */
package com.lorbevex.nextapp.ui.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ImageUtils;
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ToastHelper;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import wxutils.WXUtils;

public class ShareManager {

    /**
     * Created lazily by getInstance; with the constructor private, that method is the normal way
     * to obtain the object.
     */
    public static ShareManager instance = null;

    /**
     * Set by init and by most share methods, and read by the result listeners in this package, so
     * it must be non-null before any share result arrives.
     */
    Context context;

    private NetRequest netRequest;
    private com.tencent.connect.b.s tencent;
    private StatusesAPI statusesApi;
    private WeiboAuth weiboAuth;
    private SsoHandler ssoHandler;
    private RequestListener weiboRequestListener;
    Oauth2AccessToken accessToken;
    private IWeiboShareAPI weiboShareApi = null;
    private IWXAPI wxApi = null;
    private String imagePath = null;
    private com.tencent.connect.c.a qqShare = null;
    int imageShareType = 5; // QQ 分享类型：本地图片
    private int defaultShareType = 1; // QQ 分享类型：图文链接
    /**
     * Starts at 0 and is only ever cleared bit by bit, so each QQ request sends cflag 0.
     */
    private int shareFlags = 0x00;

    private ShareManager() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards; no fields
     * are set here, so init is still needed before the Weibo and QR-to-QQ methods.
     */
    public static ShareManager getInstance() {
        if (null == instance) {
            instance = new ShareManager();
        }
        return instance;
    }

    //微信Response监听器
    private IWXAPIEventHandler wxEventHandler = new WxResponseHandler(this);

    public IWXAPIEventHandler getWxEventHandler() {
        return wxEventHandler;
    }


    /**
     * Joins two formatted strings with no separator: the summary resource with shareUrl
     * substituted, then the address resource with the fixed site address.
     */
    private String buildShareText(String shareUrl) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.shared_zxing_summary, shareUrl));
        sb.append(context.getString(R.string.yueni_webpage_address, "http://www.shareapp.example"));
        return sb.toString();
    }

    /**
     * 分享微博
     *
     * @param bitmap       图片
     */
    public void shareToWeibo(Bitmap bitmap, String fullShareUrl) {
        // A null bitmap stops the share with a toast before any token or SDK work.
        if (bitmap == null) {
            ToastHelper.show(context,
                    context.getString(R.string.zxing_bitmap_exception));
            return;
        }

        // 微博客户单
        if (weiboShareApi != null) {
            // The installed-app check runs only when init has created weiboShareApi; without it
            // the check is skipped and the upload is still tried.
            if (!weiboShareApi.isWeiboAppInstalled()) {
                ToastHelper.show(context,
                        context.getString(R.string.you_are_not_install_sinaweibo_app));
                return;
            }
        }

        Oauth2AccessToken accessToken = PrefsHelper.getSinaToken(context);
        // Authorization starts only for a stored token whose uid is empty; in every other case,
        // including when getSinaToken returns null, the upload branch runs with that value.
        if (accessToken != null && TextUtils.isEmpty(accessToken.getUid())) {
            ToastHelper.show(context,
                    context.getString(R.string.please_first_to_authorize));
            this.authorizeWeibo();
        } else {
            statusesApi = new StatusesAPI(accessToken);

            if (bitmap != null) {
                // The status text comes from buildShareText and the reply goes to the listener
                // passed to init, not to WeiboShareCallback.
                statusesApi.upload(buildShareText(fullShareUrl), bitmap, null, null,
                        weiboRequestListener);
            }
        }
    }

    /**
     * 授权微博
     */
    private void authorizeWeibo() {
        // context must be an Activity for this cast, and weiboAuth must already exist from init.
        ssoHandler = new SsoHandler((Activity) context, weiboAuth);
        ssoHandler.authorize(new WeiboAuthCallback(this));
    }

    private RequestListener defaultWeiboListener = new WeiboShareCallback(this);

    public void shareZxingToQq(final Activity activity, Bitmap bitmap, String zxingUrl) {
        if (bitmap == null) {
            ToastHelper.show(context, context.getString(R.string.zxing_bitmap_exception));
            return;
        }

        // Cleared first so a failed save below cannot reuse the path from an earlier call.
        imagePath = null;
        try {
            // Any exception from saving or getPath is swallowed, leaving imagePath null so the
            // empty check returns before a request is built.
            imagePath = ImageUtils.saveImage(bitmap, true).getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(imagePath)) {
            Logger.debug("KKK", "获取二维码保存图片");
            return;
        }

        final Bundle params = new Bundle();
        // Clears bits 0 and 1 of the shared flags before copying them into cflag.
        shareFlags &= ~1;
        shareFlags &= ~2;
        params.putInt("req_type", imageShareType);
        params.putInt("cflag", shareFlags);
        params.putString("appName", context.getString(R.string.app_name));
        params.putString("imageLocalUrl", imagePath);
        // qqShare is whatever init or the last QQ share call built, and the stored context is not
        // updated here, unlike the other QQ methods.
        qqShare.a(activity, params, new QqShareCancelListener(this));
    }

    public void bindWeibo(Oauth2AccessToken token) {
        // The token is saved first and read back, so weiboid is taken from the stored copy.
        PrefsHelper.saveSinaToken(context, token);
        Oauth2AccessToken oauth2AccessToken = PrefsHelper.getSinaToken(context);
        // 绑定
        Map<String, String> map = new HashMap<String, String>();
        // Needs context to be an Activity, NextApplication.currentUser to be set and netRequest to
        // come from init.
        map.put("resolution", AppUtils.getResolution((Activity) context));
        map.put("type", "2");
        map.put("uid", NextApplication.currentUser.getUid());
        map.put("weiboid", oauth2AccessToken.getUid());
        JSONObject jsonObject = netRequest.buildParams("user", "binding",
                NextApplication.currentUser.getToken(), map);
        netRequest.request(jsonObject, new WeiboBindCallback(this));

    }

    /**
     * 分享二维码到微信
     */
    public void shareZxingToWx(Context context, Intent intent, WXUtils wxUtils,
                               boolean shared2WxMoments, Bitmap bitmap) {

        // Stored before anything else so that WxResponseHandler, which reads host.context, toasts
        // in this context.
        this.context = context;

        if (bitmap == null) {
            ToastHelper.show(this.context,
                    this.context.getString(R.string.zxing_bitmap_exception));
            return;
        }

        wxApi = wxUtils.getWXAPI();
        // Hands the incoming intent to the WeChat API so any response it carries is dispatched to
        // WxResponseHandler.onResp.
        wxApi.handleIntent(intent, wxEventHandler);
        if (wxUtils.isInstallWX()) {
            // 开始分享到微信
            wxUtils.sharedZxingToWX(context, shared2WxMoments, context.getString(R.string.app_name),
                    bitmap);
        } else {
            ToastHelper.show(this.context,
                    this.context.getString(R.string.you_are_not_install_wx));
        }
    }


    public void shareShopActivityToWx(Context context, Intent intent, WXUtils wxUtils,
                                      boolean shared2WxMoments, String activeId, String shopName, Bitmap bmp) {
        this.context = context;
        wxApi = wxUtils.getWXAPI();
        wxApi.handleIntent(intent, wxEventHandler);
        if (wxUtils.isInstallWX()) {
            // 开始分享到微信
            wxUtils.sharedShopActivityToWX(shared2WxMoments, activeId, shopName, bmp);
        } else {
            ToastHelper.show(this.context,
                    this.context.getString(R.string.you_are_not_install_wx));
        }
    }


    public void shareDynamicToWx(Context context, Intent intent, WXUtils wxUtils,
                                 boolean shared2WxMoments, String activeName, String activeAddress, String dynamicId, String imgUrl) {
        this.context = context;
        wxApi = wxUtils.getWXAPI();
        wxApi.handleIntent(intent, wxEventHandler);
        if (wxUtils.isInstallWX()) {
            // 开始分享到微信
            String webpageUrl = "http://wx.shareapp.example/app/dynamicshare.html";
            // Only the base page address is given here; dynamicId and imgUrl are passed alongside
            // it to WXUtils.
            wxUtils.sharedDynamicWebPageToWX(shared2WxMoments, activeName, activeAddress, webpageUrl, dynamicId, imgUrl);
        } else {
            ToastHelper.show(this.context,
                    this.context.getString(R.string.you_are_not_install_wx));
        }
    }

    public void shareUrlToQq(Context context, String targetUrl, String imageUrl, String summary) {

        this.context = context;

        // The QQ objects are rebuilt on each call so the share is bound to the context just passed
        // in.
        tencent = com.tencent.connect.b.s.a("YOUR_QQ_APP_ID", context);
        qqShare = new com.tencent.connect.c.a(context, tencent.a());

        final Bundle params = new Bundle();
        shareFlags &= ~1;
        shareFlags &= ~2;
        params.putInt("req_type", defaultShareType);
        params.putInt("cflag", shareFlags);
        params.putString("appName", this.context.getString(R.string.app_name));
        params.putString("imageUrl", imageUrl);
        params.putString("summary", summary);
        String title = context.getResources().getString(R.string.shared_dynamic_to_ws);
        params.putString("title", title);
        try {
            params.putString("targetUrl", targetUrl);
            Logger.debug("KKK", "shared dynamic to QQ = " + targetUrl);
            // The Activity cast sits inside the try, so a non-Activity context throws
            // ClassCastException, which is only printed, and no share starts.
            qqShare.a((Activity) context, params, new QqShareLoggingListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void shareDynamicToQq(Context context, String dynamicId, String shareUsername,
                                 String imageUrl, String summary) {

        this.context = context;

        tencent = com.tencent.connect.b.s.a("YOUR_QQ_APP_ID", context);
        qqShare = new com.tencent.connect.c.a(context, tencent.a());

        final Bundle params = new Bundle();
        shareFlags &= ~1;
        shareFlags &= ~2;
        params.putInt("req_type", defaultShareType);
        params.putInt("cflag", shareFlags);
        params.putString("appName", this.context.getString(R.string.app_name));
        params.putString("imageUrl", imageUrl);
        params.putString("summary", summary);
        String title = context.getResources().getString(R.string.shared_dynamic_to_ws);
        params.putString("title", title);
        StringBuilder sb = new StringBuilder();
        sb.append("http://wx.shareapp.example/app/dynamicshare.html");
        sb.append("?doid=");
        sb.append(dynamicId);
        sb.append("&username=");
        try {
            // A null shareUsername makes URLEncoder.encode throw, the catch swallows it, and no
            // request is sent.
            sb.append(URLEncoder.encode(shareUsername, "utf-8").toString());
            params.putString("targetUrl", sb.toString());
            Logger.debug("KKK", "shared to QQ = " + sb.toString());
            qqShare.a((Activity) context, params, new QqDynamicShareResultListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void shareActivityToQq(Context context, String activeId, String imageUrl,
                                  String shopName, String summary) {

        this.context = context;

        tencent = com.tencent.connect.b.s.a("YOUR_QQ_APP_ID", context);
        qqShare = new com.tencent.connect.c.a(context, tencent.a());

        final Bundle params = new Bundle();
        shareFlags &= ~1;
        shareFlags &= ~2;
        params.putInt("req_type", defaultShareType);
        params.putInt("cflag", shareFlags);
        params.putString("appName", this.context.getString(R.string.app_name));
        params.putString("imageUrl", imageUrl);
        params.putString("summary", summary);
        // Uses the same title resource as the dynamic share.
        String title = context.getResources().getString(R.string.shared_dynamic_to_ws);
        params.putString("title", title);
        StringBuilder sb = new StringBuilder();
        sb.append("http://wx.shareapp.example/active/share_activity.html");
        sb.append("?tid=");
        sb.append(activeId);
        try {
            if (!TextUtils.isEmpty(shopName)) {
                sb.append("&username=");
                sb.append(URLEncoder.encode(shopName, "utf-8").toString());
            }
            params.putString("targetUrl", sb.toString());
            Logger.debug("KKK", "shared dynamic to QQ = " + sb.toString());
            qqShare.a((Activity) context, params, new QqActivityShareResultListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void shareGroupActivityToQq(Context context, String activityId, String imageUrl, String summary) {
        this.context = context;
        tencent = com.tencent.connect.b.s.a("YOUR_QQ_APP_ID", context);
        qqShare = new com.tencent.connect.c.a(context, tencent.a());
        final Bundle params = new Bundle();
        shareFlags &= ~1;
        shareFlags &= ~2;
        params.putInt("req_type", defaultShareType);
        params.putInt("cflag", shareFlags);
        params.putString("appName", this.context.getString(R.string.app_name));
        params.putString("imageUrl", imageUrl);
        params.putString("summary", summary);
        // Uses the group-activity invite title, and the link carries only tid.
        String title = context.getResources().getString(R.string.I_launch_group_activity_invite_you);
        params.putString("title", title);
        StringBuilder sb = new StringBuilder();
        sb.append("http://wx.shareapp.example/app/share_group_activity.html");
        sb.append("?tid=");
        sb.append(activityId);
        try {
            params.putString("targetUrl", sb.toString());
            qqShare.a((Activity) context, params, new QqShareListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init(NetRequest net, Context context, RequestListener listener) {
        this.context = context;
        // Builds the QQ share object, the Weibo auth with its redirect address and permission
        // scope, and the Weibo share API; together with the listener and netRequest these are what
        // shareToWeibo, shareZxingToQq, authorizeWeibo and bindWeibo read.
        tencent = com.tencent.connect.b.s.a("YOUR_QQ_APP_ID", context);
        qqShare = new com.tencent.connect.c.a(context, tencent.a());
        weiboAuth = new WeiboAuth(this.context, "YOUR_WEIBO_APP_KEY", "http://www.shareapp.example",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        weiboShareApi = WeiboShareSDK.createWeiboAPI(this.context, "YOUR_WEIBO_APP_KEY");
        weiboRequestListener = listener;
        this.netRequest = net;
    }


}
