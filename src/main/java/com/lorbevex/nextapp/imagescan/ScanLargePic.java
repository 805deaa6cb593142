package com.lorbevex.nextapp.imagescan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.adapter.OnPathSelectedListener;
import com.lorbevex.nextapp.adapter.OnTapListener;
import com.lorbevex.nextapp.adapter.ScanPicAdapter;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen viewer for one or more pictures (extra "picList", URLs), opened at "position".
 * A tap closes it; a long press offers to save the picture to the phone. For one's own album
 * ("isOurSelf" with "picId" and "uid"), the menu also deletes the picture from the album on the
 * server (user/del_album) and tells the profile screen through the local broadcast
 * "broadcast_update_user" with "deleteId".
 */
public class ScanLargePic extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
        OnTapListener, OnPathSelectedListener {

    private ViewPager viewPager;
    private TextView indexText;
    private ScanPicAdapter adapter;
    private ArrayList<String> picList;
    private ArrayList<String> picIds;
    private String uid;
    private boolean isOurSelf;
    private int position;
    private android.app.Dialog loadingDialog;

    @Override
    protected void initLayout() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(this);
        viewPager.setId(android.R.id.list);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        indexText = new TextView(this);
        indexText.setTextColor(Color.WHITE);
        indexText.setTextSize(16);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        indexText.setPadding(pad, pad, pad, pad);
        root.addView(indexText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        picList = intent.getStringArrayListExtra("picList");
        if (picList == null) {
            picList = new ArrayList<String>();
        }
        picIds = intent.getStringArrayListExtra("picId");
        uid = intent.getStringExtra("uid");
        isOurSelf = intent.getBooleanExtra("isOurSelf", false);
        position = intent.getIntExtra("position", 0);
        if (position < 0 || position >= picList.size()) {
            position = 0;
        }
    }

    @Override
    protected void initListeners() {
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    protected void initData() {
        adapter = new ScanPicAdapter(picList, this, false);
        adapter.setOnPicClickListener(this);
        adapter.setOnPicLoadListener(this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        updateIndex();
    }

    private void updateIndex() {
        if (picList.size() > 1) {
            indexText.setText((position + 1) + "/" + picList.size());
            indexText.setVisibility(TextView.VISIBLE);
        } else {
            indexText.setVisibility(TextView.GONE);
        }
    }

    private boolean canDelete() {
        return isOurSelf && picIds != null && position < picIds.size() && !TextUtils.isEmpty(uid);
    }

    @Override
    public void onTap() {
        finish();
    }

    @Override
    public void onPathSelected(final String path) {
        String[] items = canDelete() ? new String[] { "保存到手机", "删除" } : new String[] { "保存到手机" };
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    savePicture(path);
                } else {
                    confirmDelete();
                }
            }
        }).show();
    }

    private void savePicture(String path) {
        try {
            String uri = MediaStore.Images.Media.insertImage(getContentResolver(), path,
                    "nextapp_" + System.currentTimeMillis(), null);
            showToast(uri != null ? "已保存到相册" : "保存失败");
        } catch (Exception e) {
            e.printStackTrace();
            showToast("保存失败");
        }
    }

    private void confirmDelete() {
        new AlertDialog.Builder(this).setMessage("确定删除这张照片吗?")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deletePicture(position);
                    }
                }).show();
    }

    private void deletePicture(final int index) {
        final String picId = picIds.get(index);
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("picid", picId);
        JSONObject json = apiClient.buildParams("user", "del_album",
                NextApplication.currentUser.getToken(), params);
        apiClient.request(json, new ResponseCallback() {
            @Override
            public void onRequestStart() {
                loadingDialog = LoadingDialogs.show(ScanLargePic.this, null, null);
                loadingDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(JSONObject response) {
                dismissLoading();
                Intent intent = new Intent("broadcast_update_user");
                intent.putExtra("deleteId", picId);
                LocalBroadcastManager.getInstance(ScanLargePic.this).sendBroadcast(intent);
                picIds.remove(index);
                picList.remove(index);
                if (picList.isEmpty()) {
                    finish();
                    return;
                }
                if (position >= picList.size()) {
                    position = picList.size() - 1;
                }
                adapter.setPicUrls(picList);
                viewPager.setCurrentItem(position);
                updateIndex();
            }

            @Override
            public void onError(VolleyError error, int errorCode, String errorJson) {
                dismissLoading();
                showToast(TextUtils.isEmpty(errorJson) ? "删除失败" : errorJson);
            }
        });
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        updateIndex();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
