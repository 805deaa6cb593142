/*
 * Full-size banner image for an activity ad. newInstance or newInstanceWithLink sets the image URL
 * and an optional link, and onCreateView builds a center-cropped ImageView loaded through
 * NextApplication.displayGrayBg. The image becomes clickable only when a link exists. Both URLs
 * are saved to and read back from the instance state, so a recreated fragment keeps them.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorbevex.nextapp.NextApplication;

/**
 * 活动广告位
 */
public final class ShopActivityFragment extends Fragment {

    private String imageUrl = null;

    /**
     * Package-visible rather than private; a non-empty value is what makes onCreateView attach
     * ShopActivityClickListener.
     */
    String     linkUrl = null;

    public ShopActivityFragment() {}

    /**
     * The URLs are stored in fields, not in arguments, so after recreation they come back only
     * through onSaveInstanceState.
     */
    public static ShopActivityFragment newInstance(String imgUrl) {
        ShopActivityFragment f = new ShopActivityFragment();
        f.imageUrl = imgUrl;
        return f;
    }

    public static ShopActivityFragment newInstanceWithLink(String imgUrl, String link) {
        ShopActivityFragment f = new ShopActivityFragment();
        f.imageUrl = imgUrl;
        f.linkUrl = link;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restored values replace the fields, which are null after recreation through the
        // no-argument constructor.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("ShopFragment:ImageUrl")) {
                imageUrl = savedInstanceState.getString("ShopFragment:ImageUrl");
            }
            if (savedInstanceState.containsKey("ShopFragment:LinkUrl")) {
                linkUrl = savedInstanceState.getString("ShopFragment:LinkUrl");
            }
        }
        ImageView imageView = new ImageView(getActivity());
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(rlp);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        NextApplication.displayGrayBg(imageView, imageUrl);
        // A null or empty link leaves the image without a click handler.
        if (!TextUtils.isEmpty(linkUrl)) {
            imageView.setOnClickListener(new ShopActivityClickListener(this));
        }
        return imageView;
    }

   
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys match the ones read in onCreateView. A null value is stored as well, so
        // containsKey still succeeds and the restored value stays null.
        outState.putString("ShopFragment:ImageUrl", imageUrl);
        outState.putString("ShopFragment:LinkUrl", linkUrl);
    }
}
