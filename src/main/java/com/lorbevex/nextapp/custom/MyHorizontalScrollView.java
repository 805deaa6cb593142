/*
 * Shows a horizontal strip of square thumbnails or avatar-and-name cards inside a single
 * LinearLayout child, each sized so about three and a half fit across the screen. setImages and
 * setRecommendItems rebuild the strip from a list and store each picture id as a view tag, which
 * removeViewByTag later uses to drop one item. In editable mode a tagged add-image tile sits at
 * index 0. It is added when fewer than eight images are shown and again after a removal. Click
 * handlers are bound with 1-based positions.
 */
package com.lorbevex.nextapp.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.model.PicInfo;

import java.util.List;

public class MyHorizontalScrollView extends HorizontalScrollView {
    private Context context;
    private LinearLayout container;
    private int screenWidth;
    AdapterView.OnItemClickListener itemListener;

    public MyHorizontalScrollView(Context context) {
        super(context);
        initView(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * The tag lookup keeps at most one add tile in the strip, and the tile is inserted at index 0,
     * ahead of the images.
     */
    private void addEmptyView() {
        if (container.findViewWithTag("emptysview") == null) {
            ImageView imageView = new ImageView(context);
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            // For example, density 2 gives padding 16, and on a 1080-pixel screen (1080 - 64) /
            // 3.5 = 290.28, which is cast to 290.
            int width = (int) ((screenWidth - 4 * padding) / 3.5);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
            imageView.setLayoutParams(params);
            imageView.setOnClickListener(new EditHandler(this));
            imageView.setTag("emptysview");
            container.addView(imageView, 0);
            // setImageResource runs after displayImage, so the add icon is the image this call
            // leaves on the view.
            NextApplication.displayImage(imageView, null);
            imageView.setImageResource(R.drawable.icon_image_add);
        }
    }

    private void initView(Context context) {
        this.context = context;
        // Screen width is read once here, and each rebuild derives item widths from it.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        container = new LinearLayout(context);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        container.setPadding(padding, padding, padding, padding);
        container.setOrientation(LinearLayout.HORIZONTAL);
        this.addView(container);
    }

    public void removeViewByTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            View view = container.findViewWithTag(tag);
            container.removeView(view);
            // Puts the add tile back if it is absent, so after any removal the strip has one
            // (addEmptyView checks the tag first).
            addEmptyView();
            this.invalidate();
            // Children are rebound from last to first, and the child at index i - 1 gets position
            // i. With the add tile at index 0, the tile gets 1 (its EditHandler is replaced) and
            // the first image gets 2.
            if (container.getChildCount() > 1) {
                for (int i = container.getChildCount(); i > 0; i--) {
                    View childView = container.getChildAt(i - 1);
                    childView.setOnClickListener(new InviteResponseListener(this, i));
                }
            }
        }
    }

    public void setRecommendItems(List<PicInfo> users) {
        container.removeAllViews();
        // Iterates from the last user down and inserts each view at index 0, so the final order
        // matches the list order.
        for (int i = users.size(); i > 0; i--) {
            View view = View.inflate(context, R.layout.register_recomment_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.avatar);
            TextView nameTV = (TextView) view.findViewById(R.id.name);
            nameTV.setText(users.get(i - 1).getUsername());
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            int width = (int) ((screenWidth - 4 * padding) / 3.5);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = padding;
            view.setLayoutParams(params);
            NextApplication.displayImage(imageView, users.get(i - 1).getThumb());
            // The picture id becomes the avatar's tag, and findViewWithTag in removeViewByTag
            // searches descendants by this tag.
            imageView.setTag(users.get(i - 1).getPicId());
            container.addView(view, 0);
        }
        this.invalidate();
    }

    public void setImages(List<PicInfo> images, boolean editable) {
        container.removeAllViews();
        // A null or empty list shows only the add tile when editable and leaves the strip empty
        // otherwise.
        if ((images == null || images.isEmpty()) && editable) {
            addEmptyView();
        } else if (images != null) {
            Logger.debug("View", "image size = " + images.size());
            for (int i = images.size(); i > 0; i--) {
                ImageView imageView = new ImageView(context);
                int padding = (int) (8 * getResources().getDisplayMetrics().density);
                int width = (int) ((screenWidth - 4 * padding) / 3.5);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                params.leftMargin = padding;
                imageView.setLayoutParams(params);
                NextApplication.displayImage(imageView, images.get(i - 1).getThumb());
                imageView.setTag(images.get(i - 1).getPicId());
                container.addView(imageView, 0);
                // Position i is the image's list index plus one, fixed before the add tile is
                // inserted ahead of it.
                imageView.setOnClickListener(new CancelCreateListener(this, i));
            }
            // Eight is the cap: with eight or more images no add tile is shown.
            if (images.size() < 8 && editable) {
                addEmptyView();
            }
        }
        this.invalidate();
    }

    public void setOnItemListener(AdapterView.OnItemClickListener listener){
        itemListener = listener;
    }
}
