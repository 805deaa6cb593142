/*
 * Binds a list of FeedItem objects into list rows and lets a caller slide rows out. Each row
 * inflates mark_dynamic_item once, keeps its child views in a DynamicViewHolder3 stored as the
 * view tag, and is rebound on reuse, with click, long-press and media listeners built afresh on
 * every bind. Removal takes three steps: selectItem puts an item in selectedItems and redraws,
 * getView starts a 200 ms slide on the row whose doid matches, and RemoveAnimationListener drops
 * the item from both lists when that slide ends. Fields are package-private so the listener
 * classes read context, items, selectedItems and longClickListener directly.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.UrlLinkMovementMethod;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.FeedItem;
import com.lorbevex.nextapp.model.PicInfo;

import java.util.ArrayList;
import java.util.List;

public class DynamicFeedAdapter extends BaseAdapter {
    Context context = null;
    private List spareList = null;
    List items = null;
    OnItemLongPressListener longClickListener = null;
    /**
     * Items waiting to be removed; each stays here until its slide-out ends, and getView animates
     * any row whose item matches one of them.
     */
    List selectedItems;

    public DynamicFeedAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        selectedItems = new ArrayList();
    }

    private void startViewAnimation(View convertView, Animation animation) {
        convertView.startAnimation(animation);
    }

    private void animateSelectedItems(View convertView, FeedItem item) {
        for (FeedItem temp : (List<FeedItem>) selectedItems) {
            animateMatchingItem(convertView, item, temp);
        }
    }

    /**
     * Slides the row left by its own full width (x from 0 to -1 of its width) over 200 ms, after
     * which the listener removes the item.
     */
    private void animateMatchingItem(View convertView, FeedItem item, FeedItem temp) {
        if (isSameItem(item, temp)) {
            Animation removeAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -1f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f);
            removeAnimation.setDuration(200);
            setRemoveListener(removeAnimation, item);
            startViewAnimation(convertView, removeAnimation);
        }
    }

    private void setRemoveListener(Animation removeAnimation, FeedItem item) {
        removeAnimation.setAnimationListener(new RemoveAnimationListener(this, item));
    }

    /**
     * Compares doid values, not object identity.
     */
    private boolean isSameItem(FeedItem item, FeedItem temp) {
        return item.getDoid() == temp.getDoid();
    }

    /**
     * Adds the item at position to selectedItems and redraws, which starts its slide-out in
     * getView. position must lie within items; a null or empty list does nothing.
     */
    public void selectItem(int position) {
        if (items != null && items.size() != 0) {
            selectedItems.add((FeedItem) items.get(position));
            notifyDataSetChanged();
        }
    }

    public void setLongClickListener(OnItemLongPressListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an item's id changes once an earlier item is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // items is read without a null check; the list only asks for a view when getCount is above
        // zero, which needs a non-null list.
        final FeedItem item = (FeedItem) items.get(position);
        DynamicViewHolder3 holder;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // views cached in a holder kept as the tag; otherwise the cached holder is reused.
        if (convertView == null) {
            holder = new DynamicViewHolder3();
            convertView = View.inflate(context, R.layout.mark_dynamic_item, null);
            holder.headerImage = (ImageView) convertView.findViewById(R.id.dynamic_header);
            holder.nameText = (TextView) convertView.findViewById(R.id.dynamic_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.dynamic_time);
            holder.msgText = (TextView) convertView.findViewById(R.id.dynamic_msg);
            holder.relationText = (TextView) convertView.findViewById(R.id.dynamic_relation);
            holder.singleImage = (ImageView) convertView.findViewById(R.id.singleImage);
            holder.imageGrid = (GridView) convertView.findViewById(R.id.dynamic_images_grid);
            holder.linkLayout = (LinearLayout) convertView.findViewById(R.id.dynamic_link_bg);
            holder.linkImage = (ImageView) convertView.findViewById(R.id.dynamic_link_image);
            holder.linkTitle = (TextView) convertView.findViewById(R.id.dynamic_link_title);
            convertView.setTag(holder);
        } else {
            holder = (DynamicViewHolder3) convertView.getTag();
        }
        NextApplication.displayImage(holder.headerImage, item.getAvatar());
        // Runs on every bind, so the slide starts when the redraw after selectItem rebinds the
        // matching row.
        animateSelectedItems(convertView, item);
        AppUtils.setTimeText(context, holder.timeText, item.getDateline());
        if (TextUtils.isEmpty(item.getMessage())) {
            holder.msgText.setVisibility(View.GONE);
        } else {
            holder.msgText.setVisibility(View.VISIBLE);
            holder.msgText.setMovementMethod(UrlLinkMovementMethod.getInstance(context));
            holder.msgText.setText(NextApplication.dataManager.replaceSmileys(item.getMessage()));
        }
        String namestr = item.getNickname();
        SpannableString spanStr = null;
        // For type 2 the label is sc_second_friend formatted with the friend's name, and three
        // characters starting one past the name's length turn blue, e.g. a name of length 3
        // colours indices 4 to 6. The offsets assume the name opens the formatted text and is
        // followed by at least four more characters.
        if (item.getRelationType() == 2) { // 朋友的朋友
            spanStr = new SpannableString(context.getString(R.string.sc_second_friend, item.getFriendName()));
            spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_tab_text_blue)), item.getFriendName().length() + 1, item.getFriendName().length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spanStr = new SpannableString(namestr);
        }
        holder.nameText.setText(spanStr);
        // -1, 0 and 1 take inline labels; 2 takes the friends_friend resource.
        if (item.getRelationType() == -1) {
            holder.relationText.setText("我");
        } else if (item.getRelationType() == 0) {
            holder.relationText.setText("陌生人");
        } else if (item.getRelationType() == 1) {
            holder.relationText.setText("朋友");
        } else if (item.getRelationType() == 2) {
            holder.relationText.setText(context.getResources().getString(R.string.friends_friend));
        }
        // Listeners are rebuilt on each bind so a recycled view does not keep an earlier item or
        // position.
        convertView.setOnClickListener(new OpenDetailClickListener(this, item));
        convertView.setOnLongClickListener(new ItemLongClickHandler(this, position));
        // extendType 0 shows pictures, 1 shows a link block, any other value hides both; each
        // branch sets every media view's visibility because a recycled row may have shown another
        // kind.
        if (item.getExtendType() == 0) {
            holder.linkLayout.setVisibility(View.GONE);
            if (item.getImages().size() == 1) { // 一张图片
                holder.imageGrid.setVisibility(View.GONE);
                holder.singleImage.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams linear = holder.singleImage.getLayoutParams();
                // Stored picture sizes are scaled by density / 1.5, e.g. density 3.0 gives 2, so a
                // 200 x 150 entry is drawn at 400 x 300 pixels; at density 1.5 the size is
                // unchanged.
                float sc = context.getResources().getDisplayMetrics().density / 1.5f;
                linear.width = (int) (((PicInfo) item.getImages().get(0)).getWidth() * sc);
                linear.height = (int) (((PicInfo) item.getImages().get(0)).getHeight() * sc);
                holder.singleImage.setLayoutParams(linear);
                NextApplication.displayImageBg(holder.singleImage, ((PicInfo) item.getImages().get(0)).getThumb());
                holder.singleImage.setOnClickListener(new OpenPicPreviewListener(this, item));
            } else {
                holder.singleImage.setVisibility(View.GONE);
                holder.imageGrid.setVisibility(View.VISIBLE);
                // Up to four pictures use two columns (four makes a 2 x 2 grid), five or more use
                // three; an empty image list also lands here with two columns.
                if (item.getImages().size() <= 4) {
                    holder.imageGrid.setNumColumns(2);
                } else {
                    holder.imageGrid.setNumColumns(3);
                }
                // A new ImageGridAdapter is set on each bind so the grid shows this item's
                // pictures and not a recycled row's.
                holder.imageGrid.setAdapter(new ImageGridAdapter(context, item.getImages()));
                holder.imageGrid.setOnItemClickListener(new GridPicClickListener(this, item));
            }
        } else if (item.getExtendType() == 1) {
            holder.linkLayout.setVisibility(View.VISIBLE);
            holder.imageGrid.setVisibility(View.GONE);
            holder.singleImage.setVisibility(View.GONE);
            NextApplication.displayImageBg(holder.linkImage, item.getExtendThumb());
            holder.linkTitle.setText(item.getExtendContent());
            holder.linkLayout.setOnClickListener(new LinkClickListener2(this, item));
        } else {
            holder.linkLayout.setVisibility(View.GONE);
            holder.imageGrid.setVisibility(View.GONE);
            holder.singleImage.setVisibility(View.GONE);
        }
        return convertView;
    }
}
