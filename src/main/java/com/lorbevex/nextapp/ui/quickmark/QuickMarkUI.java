/*
 * Acts on text decoded from a QR code and passed in the "result" extra. Links to the app's own
 * user, discussion-group, group, group-activity, event and shop pages open the matching native
 * screen, with the id cut from the URL. Any other http or https link loads in the WebView, and
 * anything else is shown as plain text. ProgressHandler and ResultWebViewClient hide the progress
 * bar once a page finishes or fails, and the back key walks the WebView history first.
 */
package com.lorbevex.nextapp.ui.quickmark;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.ui.EventDetailUI;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.contact.DiscussGroupJoinUI;
import com.lorbevex.nextapp.ui.group.GroupActivityDetailUI;
import com.lorbevex.nextapp.ui.group.GroupDetailUI;
import com.lorbevex.nextapp.ui.nearby.ShopActivityUI;
import com.lorbevex.nextapp.model.UserInfo;

@SuppressLint("SetJavaScriptEnabled")
public class QuickMarkUI extends BaseFragmentActivity {

    private WebView webView = null;
    /**
     * Package-private so ProgressHandler can toggle it.
     */
    ProgressBar progressBar = null;
    private TextView resultText;

    @SuppressLint("HandlerLeak")
    Handler progressHandler = new ProgressHandler(QuickMarkUI.this);

    @Override
    protected void initLayout() {
        setContentView(R.layout.quick_mark_result);
    }

    @Override
    protected void initViews() {
        webView = (WebView) findViewById(R.id.webView1);
        // JavaScript is enabled for every page loaded here, including links reached from a scanned
        // URL.
        webView.getSettings().setJavaScriptEnabled(true);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        resultText = (TextView) findViewById(R.id.text);
    }

    @Override
    protected void initListeners() {
        webView.setWebViewClient(new ResultWebViewClient(QuickMarkUI.this));
        webView.setDownloadListener(new ResultDownloadListener(QuickMarkUI.this));
    }

    @Override
    protected void initData() {
        this.setTitleText(getString(R.string.qm_qm));
        String result = getIntent().getStringExtra("result");
        // A missing or empty extra shows the failure toast and calls applyTransition(this, true)
        // without loading anything.
        if (TextUtils.isEmpty(result)) {
            showToast("解析失败");
            AppUtils.applyTransition(this, true);
        } else {
            if ((result.contains("/app/qruser.html") || result
                    .contains("/app/qrgroup.html"))
                    && !result.startsWith("http://")) {
                result = "http://".concat(result);
            }
            if (result.startsWith("http://") || result.startsWith("https://")) {
                try {
                    if (result.contains("/app/qruser.html")) {
                        // split("=")[1] takes the text after the first "=", up to any second one,
                        // so "…?uid=42" gives "42"; a URL with no "=" throws, and the catch falls
                        // through to loading the page.
                        String uid = result.split("=")[1];
                        UserInfo userInfo = new UserInfo();
                        userInfo.setUid(uid);
                        AppUtils.openUserInfo(this,userInfo,true);
                        // Each native route returns, so the WebView load below runs only for
                        // unmatched links or when extracting the id failed.
                        return;
                    } else if (result.contains("/app/qrgroup.html")) {
                        String gid = result.split("=")[1];
                        Intent intent = new Intent(this,
                                DiscussGroupJoinUI.class);
                        intent.putExtra("groupid", gid);
                        startActivity(intent);
                        AppUtils.applyTransition(this ,true);
                        return;
                    } else if (result
                            .contains("/app/share_group_info.html") || result.contains("/app/qrstaticgroup.html")) {
                        String gid = result.split("=")[1];

                        Intent intent = new Intent(this, GroupDetailUI.class);
                        // Group, event and shop ids go through Integer.parseInt; a non-numeric id
                        // throws NumberFormatException, which the catch prints, and the URL then
                        // loads in the WebView instead.
                        intent.putExtra("gid", Integer.parseInt(gid));
                        intent.putExtra("status", 1);
                        startActivity(intent);
                        AppUtils.applyTransition(this ,true);
                        return;
                    } else if (result
                            .contains("/app/share_group_activity.html")) {
                        String aid = result.split("=")[1];

                        Intent intent = new Intent(this,
                                GroupActivityDetailUI.class);
                        intent.putExtra("tid", aid);
                        startActivity(intent);
                        AppUtils.applyTransition(this, true);
                        return;
                    } else if (result
                            .contains("/active/share_activity.html")) {
                        String aid = result.split("=")[1];
                        Intent intent = new Intent(this, EventDetailUI.class);
                        intent.putExtra("tid", Integer.parseInt(aid));
                        startActivity(intent);
                        AppUtils.applyTransition(this,true);
                        return;
                    } else if (result
                            .contains("/app/activity_business.html")) {
                        String aid = result.split("=")[1];

                        Intent intent = new Intent(this, ShopActivityUI.class);
                        intent.putExtra("aid", Integer.parseInt(aid));
                        startActivity(intent);
                        AppUtils.applyTransition(this,true);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                webView.loadUrl(result);
            } else {
                // No page will load, so the progress bar is hidden at once and the WebView is
                // swapped for the text view.
                progressHandler.sendEmptyMessage(0);
                webView.setVisibility(View.GONE);
                resultText.setVisibility(View.VISIBLE);
                resultText.setText(result);
            }
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
    @Override
    protected void onDestroy() {
        // The WebView is emptied and destroyed before super.onDestroy, and the field is nulled.
        if (webView != null) {
            webView.removeAllViews();
            webView.clearView();
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history while there is any; otherwise the default back
        // handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
