/*
 * Composes a share of a web page, activity or shop as a dynamic, either with a privacy level or
 * into a group. Intent extras supply the title, thumbnail, share type and id; the privacy row
 * opens PrivacySettingUI, whose result updates readPerm and its label. The right button builds the
 * share URL and request parameters, shows a blocking loading dialog and passes them with the
 * displayed image to AppUtils.submitShare, whose outcome goes to CreateShopDetailCallback.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.socialcircle.PrivacySettingUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ImageUtils;

import java.util.HashMap;
import java.util.Map;

public class CreateDynamicShopDetailUI extends BaseFragmentActivity implements View.OnClickListener {

    EditText contentInput = null;

    private String content = "";

    private String shareId = "";

    private TextView rightButton = null;

    private RelativeLayout privacyLayout = null;

    /**
     * Privacy code sent as readperm; "0" is public according to privacyLabel, and it is replaced
     * by the value PrivacySettingUI returns.
     */
    private String readPerm = "0";

    String title = null;

    private String thumb = null;

    private TextView privacyText = null;

    private ImageView shopImage = null;

    private TextView themeText = null;

    /**
     * Chooses the URL pattern in submitShare and is sent as idtype; the default of 1 matches the
     * intent default.
     */
    private int shareType = 1;

    StringBuilder shareUrl = new StringBuilder();

    private Bitmap thumbBitmap = null;

    String groupId = null;

    private String htmlUrl;

    Dialog progressDialog;

    Handler handler = new CreateShopDetailHandler(this);

    /**
     * Null, empty or "0" maps to public, "1" to friends only, "2" to social only, and any other
     * code, e.g. "3", to personal only.
     */
    private String privacyLabel(String readPerm) {
        if (!TextUtils.isEmpty(readPerm)) {
            if (TextUtils.equals("0", readPerm)) {
                return getResources().getString(R.string.privacy_public);
            } else if (TextUtils.equals("1", readPerm)) {
                return getResources().getString(R.string.only_friends);
            } else if (TextUtils.equals("2", readPerm)) {
                return getResources().getString(R.string.only_social);
            } else {
                return getResources().getString(R.string.only_personal);
            }
        } else {
            return getResources().getString(R.string.privacy_public);
        }
    }

    /**
     * Touches privacyLayout and shopImage, so it only works once initViews has assigned them;
     * initData is where it is called.
     */
    private void readIntentExtras() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            groupId = getIntent().getStringExtra("gid");
            // A group share sends gid instead of readperm in submitShare, so the privacy row is
            // hidden.
            if (!TextUtils.isEmpty(groupId)) {
                privacyLayout.setVisibility(View.GONE);
            }
            title = getIntent().getStringExtra("title");
            thumb = getIntent().getStringExtra("thumb");
            shareType = getIntent().getIntExtra("shareType", 1);
            shareId = getIntent().getStringExtra("id");
            htmlUrl = getIntent().getStringExtra("htmlUrl");
            // Only types 1, 3 and 4 load the thumbnail, taking the file the image loader cached
            // for the thumb URL and scaling it to 40 dp; other types leave shopImage unchanged.
            if (!TextUtils.isEmpty(thumb)) {
                switch (shareType) {
                    case 1:
                    case 3:
                    case 4:
                        thumbBitmap = ImageUtils.getThumbnail(NextApplication.imageLoader
                                .getDiscCache().get(thumb).getPath(), AppUtils.dpToPx(this, 40.0F));
                        shopImage.setImageBitmap(thumbBitmap);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void submitShare() {
        content = contentInput.getText().toString().trim();
        // Type 1 uses htmlUrl as given; types 2 to 4 append the share id to a fixed page as tid or
        // aid, e.g. type 3 with id 57 ends in ?aid=57.
        if (shareType == 1) {
            shareUrl.append(htmlUrl);
        } else if (shareType == 2) {
            shareUrl.append("http://wx.share.example/active/share_activity.html");
            shareUrl.append("?tid=");
            shareUrl.append(shareId);
        } else if (shareType == 3) {
            shareUrl.append("http://wx.share.example/app/activity_business.html");
            shareUrl.append("?aid=");
            shareUrl.append(shareId);
        } else if (shareType == 4) {
            shareUrl.append("http://wx.share.example/app/share_group_activity.html");
            shareUrl.append("?aid=");
            shareUrl.append(shareId);
        } else {
            // unknown share type: nothing to submit
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", NextApplication.currentUser.getUid());
        params.put("url", shareUrl.toString());
        // The id is sent only when one was passed in; the title goes out as content and the typed
        // text as message.
        if (!TextUtils.isEmpty(shareId)) {
            params.put("id", shareId);
        }
        params.put("content", title);
        params.put("message", content);
        params.put("type", "1");
        params.put("idtype", new StringBuilder(String.valueOf(shareType)).toString());
        // Only one of readperm and gid is sent: readperm for a personal share, gid when a group id
        // was passed.
        if (TextUtils.isEmpty(groupId)) {
            params.put("readperm", readPerm);
        } else {
            params.put("gid", new StringBuilder(String.valueOf(groupId)).toString());
        }

        // Dismisses any dialog left by an earlier tap before showing a new one, and the new one
        // cannot be cancelled while the request runs.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = LoadingDialogs.show(this, null, null);
        progressDialog.setCancelable(false);

        // The image currently shown in shopImage is uploaded with the share, which for types 1, 3
        // and 4 is the thumbnail set in readIntentExtras.
        Bitmap submitBitmap = ((BitmapDrawable) shopImage.getDrawable()).getBitmap();
        AppUtils.submitShare(params, submitBitmap, new CreateShopDetailCallback(this), groupId);

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.create_dynamic_shop_detail);
    }

    @Override
    protected void initViews() {
        privacyLayout = (RelativeLayout) findViewById(R.id.privacyLinear);
        shopImage = (ImageView) findViewById(R.id.shopIv);
        privacyText = (TextView) findViewById(R.id.finalPrivacyTv);
        themeText = (TextView) findViewById(R.id.themeTv);
        rightButton = (TextView) findViewById(R.id.app_btn_right);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(getString(R.string.create_tv_dynamic));
        contentInput = (EditText) findViewById(R.id.dynamicContent);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.app_back).setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        contentInput.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        readIntentExtras();
        setTitleText(getString(R.string.create_dynamic));
        themeText.setText(title);
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the privacy picker started from onClick; a cancelled pick leaves
		// readPerm and its label unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				if (resultCode == RESULT_OK) {
					readPerm = data.getStringExtra("readperm");
					privacyText.setText(privacyLabel(readPerm));
				}
				break;
			default:
				break;
			}
		}
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppUtils.hideKeyboard(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.app_back:
                AppUtils.hideKeyboard(this);
                break;

            // Passes the current readPerm to the picker and waits for its result under request
            // code 0.
            case R.id.privacyLinear:
                startActivityForResult(new Intent(this, PrivacySettingUI.class).putExtra("readperm", readPerm), 0);
                AppUtils.applyTransition(this, false);
                break;
            case R.id.app_btn_right:
                AppUtils.hideKeyboard(this);
                submitShare();
                break;

        }
    }

}
