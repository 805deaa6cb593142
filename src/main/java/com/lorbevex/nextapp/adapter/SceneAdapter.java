/*
 * Shows ShopDetail entries as rows with picture, name, price, address and group-buy badge.
 * selectItem adds the item at a position to the selected list and decrements a counter. While rows
 * are rebound, any row whose shop id matches a selected entry slides left by its own width over
 * 200 ms. A RemoveItemAnimationListener receiving the adapter and the item is attached to each
 * such animation.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.ShopDetail;
import com.evnolor.custom.AlwaysMarqueeTextView;

import java.util.ArrayList;
import java.util.List;

public class SceneAdapter extends BaseAdapter {
    private Context context;
    /**
     * Raw list whose elements are cast to ShopDetail when read.
     */
    List items;
    /**
     * Starts at the item count, drops by one per selectItem call, and is reset by setItems.
     */
    private int remaining;
    /**
     * A list, not a set: selecting the same position twice adds the entry twice.
     */
    List<ShopDetail> selected;

    public SceneAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        // items.size() is called here, so the constructor needs a non-null list even though
        // getCount accepts null.
        this.remaining = items.size();
        this.selected = new ArrayList<ShopDetail>();
    }

    private void playAnimation(View sharedView, Animation animation) {
        sharedView.startAnimation(animation);
    }

    private void animateMatchingItems(final View sharedView, final ShopDetail model) {
        // Each matching entry starts its own animation on the same view, so a duplicated selection
        // animates the row once per copy.
        for (ShopDetail seleted : selected) {
            animateIfMatch(sharedView, model, seleted);
        }
    }

    private void animateIfMatch(View sharedView, ShopDetail model, ShopDetail seleted) {
        if (isSameItem(model, seleted)) {
            // X goes from 0 to -1 times the view's own width, moving it left by one full width; Y
            // stays at 0.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF,
                    0f,
                    Animation.RELATIVE_TO_SELF,
                    0f);
            animation.setDuration(200);
            attachRemoveListener(animation, model);
            playAnimation(sharedView, animation);
        }
    }

    private void attachRemoveListener(Animation animation, ShopDetail model) {

        animation.setAnimationListener(new RemoveItemAnimationListener(this,model));

    }

    private boolean isSameItem(ShopDetail model, ShopDetail seleted) {
        // Items match by shop id through equals, so the id of the row's item must be non-null.
        return model.getShopId().equals(seleted.getShopId());
    }

    public void selectItem(int position) {
        // The guard covers only a null or empty list; a position outside a non-empty list still
        // throws IndexOutOfBoundsException from get.
        if (null == items || items.size() == 0)
            return;

        selected.add((ShopDetail) items.get(position));
        remaining--;
        // Refreshing rebinds the visible rows, which is when getView finds the new selection and
        // starts the slide.
        notifyDataSetChanged();
    }

    public void setItems(List items) {
        this.items = items;
        // The selected list is not cleared, so rows in the new list whose shop id matches an
        // earlier selection still animate.
        this.remaining = items.size();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopDetail model = (ShopDetail) items.get(position);
        ItemViewHolder holder;
        // A fresh row is inflated once and its views are cached in the tag for reuse.
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = View.inflate(context, R.layout.dating_scene_item, null);
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.dating_scenes_image);
            holder.nickname = (TextView) convertView
                    .findViewById(R.id.dating_scene_name);
            holder.subtitle = (TextView) convertView
                    .findViewById(R.id.dating_scene_average);
            holder.marqueeText = (AlwaysMarqueeTextView) convertView
                    .findViewById(R.id.dating_scene_address);
            holder.badge = (ImageView) convertView.findViewById(R.id.tuanIcon);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        holder.subtitle.setText(context.getString(R.string.dating_scene_average, model.getPrice()));
        // A price of exactly "0" hides the average line with INVISIBLE, keeping its space;
        // getPrice must be non-null.
        if (model.getPrice().equals("0")) {
            holder.subtitle.setVisibility(View.INVISIBLE);
        } else {
            holder.subtitle.setVisibility(View.VISIBLE);
        }
        holder.nickname.setText(model.getName());
        holder.marqueeText.setText(model.getAddress());
        // A groupon count of 0 removes the badge with GONE; any other value, negative included,
        // shows it.
        if (model.getGrouponNum() == 0) {
            holder.badge.setVisibility(View.GONE);
        } else
            holder.badge.setVisibility(View.VISIBLE);
        NextApplication.displayShop(holder.avatar, model
                .getPic());
        // Runs on every bind, recycled views included, so a selected row slides again each time it
        // is redrawn.
        animateMatchingItems(convertView, model);
        return convertView;
    }

}
