/*
 * Contact screen with four rows: the official website opened in WebViewUI, launching WeChat,
 * dialing a phone number, and composing an email, each dispatched by view id in onClick. The
 * WeChat helper and its IWXAPI are obtained in initData and used only by the WeChat row.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.AppUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;

import wxutils.WXUtils;

/**
 * 联系我们
 **/
public class ConnectionUsUI extends BaseFragmentActivity {

    /** 官方网站 **/
    private RelativeLayout accessWebLayout = null;
    /** 启动微信 **/
    private RelativeLayout launchWxLayout = null;
    /** 拨打电话 **/
    private RelativeLayout dialLayout = null;
    /** 发送邮件 **/
    private RelativeLayout sendEmailLayout = null;

    /** 微信api接口 **/
    private IWXAPI wxApi;
    /** 微信操作类 **/
    private WXUtils wxUtils = null;

    @Override
    protected void initLayout() {
        setContentView(R.layout.connection_us_layout);
    }

    @Override
    protected void initViews() {
        accessWebLayout = (RelativeLayout) findViewById(R.id.accessOfficialWeb);
        launchWxLayout = (RelativeLayout) findViewById(R.id.launchWx);
        dialLayout = (RelativeLayout) findViewById(R.id.dialReal);
        sendEmailLayout = (RelativeLayout) findViewById(R.id.sendEmail);
    }

    @Override
    protected void initListeners() {
        accessWebLayout.setOnClickListener(this);
        launchWxLayout.setOnClickListener(this);
        dialLayout.setOnClickListener(this);
        sendEmailLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // wxUtils and wxApi stay null until this runs, and the launchWx branch of onClick calls
        // both.
        wxUtils = WXUtils.getInstance(this);
        wxApi = wxUtils.getWXAPI();
        setTitleText(getString(R.string.setting_connection_us));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.accessOfficialWeb:// 进入官方网站
                Intent it = new Intent(this, WebViewUI.class);
                // WebViewUI receives the page address under loadUrl and the screen title under
                // title.
                it.putExtra("loadUrl", "http://www.official-site.example");
                it.putExtra("title", getString(R.string.yueni_official_web));
                startActivity(it);
                AppUtils.applyTransition(this, false);
                break;
            case R.id.launchWx:// 打开微信
                // When WeChat is not installed, a toast is shown instead of calling openWXApp.
                if (wxUtils.isInstallWX()) {
                    wxApi.openWXApp();// 启动微信
                } else {// 未安装微信
                    showToast(getString(R.string.you_are_not_install_wx));
                }
                break;
            case R.id.dialReal:// 拨打电话
                Uri dialUri = Uri.parse("tel:"
                        + getString(R.string.service_woman_tel_text));
                // ACTION_DIAL opens the dialer with the number from the string resource filled in;
                // the user still places the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, dialUri);
                startActivity(intent);// 启动拨打电话
                AppUtils.applyTransition(this, false);
                break;
            case R.id.sendEmail:// 发送邮件
                Uri uri = Uri.parse("mailto:"
                        + getString(R.string.company_email_text));
                // ACTION_SENDTO with a mailto: URI offers only email apps, addressed to the
                // company email from resources.
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
                startActivity(sendIntent);// 启动发送邮件
                AppUtils.applyTransition(this, false);
                break;
        }
    }

}
