/*
 * Binds a list of feed items to ListView rows and reuses each inflated row through a holder kept
 * in the view's tag. getView fills the name, relation label, time, message, media, praise avatars
 * and comments from the item at a position. It also attaches new click listeners that capture the
 * adapter, the item or the position, and these read the adapter's context, activity and callback
 * fields. The expand state is stored on the item itself, so a recycled row shows the right state
 * when it is bound again.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.UrlLinkMovementMethod;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.FeedItem;

import java.util.ArrayList;
import java.util.List;

public class DynamicAdapter2 extends BaseAdapter {

    /**
     * Used for inflation, strings and resources, and by the listeners. PraiseAvatarClickListener2
     * and PraiseListClickListener2 cast it to Activity.
     */
    Context context = null;
    /**
     * Raw list whose elements getView casts to FeedItem. It may be null, and then getCount reports
     * zero rows.
     */
    private List items = null;
    Activity activity;
    /**
     * Receives reply, more-button and comment actions, and is also handed to each row's
     * CommentListAdapter.
     */
    DynamicCallback callback;

    public DynamicAdapter2(Context context, List items, Activity activity, DynamicCallback callback) {
        this.items = items;
        this.context = context;
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Replaces the list reference rather than copying into it, then asks the attached list view to
     * redraw.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Needs a non-null list and a position below getCount().
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        DynamicViewHolder4 holder;
        // A null convertView means there is no row to recycle. The layout is inflated, every child
        // is looked up once, and the holder is stored in the tag so later binds skip findViewById.
        if (convertView == null) {
            holder = new DynamicViewHolder4();

            convertView = View.inflate(context, R.layout.dynamic_list_item, null);
            holder.header = (ImageView) convertView.findViewById(R.id.dynamic_header);

            holder.name = (TextView) convertView.findViewById(R.id.dynamic_name);
            holder.time = (TextView) convertView.findViewById(R.id.dynamic_time);
            holder.msg = (TextView) convertView.findViewById(R.id.dynamic_msg);
            holder.openOrClose = (TextView) convertView.findViewById(R.id.dynamic_openOrClose);
            holder.imagesGrid = (GridView) convertView.findViewById(R.id.dynamic_images_grid);
            holder.image = (ImageView) convertView.findViewById(R.id.dynamic_image);

            holder.linkBg = (LinearLayout) convertView.findViewById(R.id.dynamic_link_bg);
            holder.linkImage = (ImageView) convertView.findViewById(R.id.dynamic_link_image);
            holder.linkTitle = (TextView) convertView.findViewById(R.id.dynamic_link_title);

            holder.more = (ImageView) convertView.findViewById(R.id.dynamic_more);
            holder.commentList = (ListView) convertView.findViewById(R.id.dynamic_comment_list);
            holder.commentBg = (LinearLayout) convertView.findViewById(R.id.dynamic_comment_bg);
            holder.commentHeader = convertView.findViewById(R.id.dynamic_comment_header);
            holder.commentFooter = convertView.findViewById(R.id.dynamic_comment_footer);
            holder.likePeople = (ImageView) convertView.findViewById(R.id.likePeople);
            holder.relation = (TextView) convertView.findViewById(R.id.dynamic_relation);
            holder.replyNum = (TextView) convertView.findViewById(R.id.dynamic_replay_num);
            holder.commentLine = convertView.findViewById(R.id.dynamic_comment_comment_line);
            holder.moreReply = (TextView) convertView.findViewById(R.id.dynamic_more_reply);
            // Each row owns one comment adapter, created here with an empty list. Each item's
            // comments are pushed into it later through updateData.
            holder.commentAdapter = new CommentListAdapter(context, new ArrayList(), callback);
            holder.commentList.setAdapter(holder.commentAdapter);

            convertView.findViewById(R.id.dynamic_other_bg).setVisibility(View.VISIBLE);

            convertView.setTag(holder);
        } else {
            holder = (DynamicViewHolder4) convertView.getTag();
        }
        final FeedItem dynamic = (FeedItem) this.items.get(position);

        NextApplication.displayImage(holder.header, dynamic.getAvatar());
        String nameText = dynamic.getShowName();
        SpannableString nameHCContent;
        // Relation type 2 shows a formatted string built from the friend name instead of the show
        // name. It colors the span just past that name: for a name of length 4 the span runs from
        // index 5 up to, but not including, 8.
        if (dynamic.getRelationType() == 2) {
            nameHCContent = new SpannableString(context.getString(R.string.sc_second_friend, dynamic.getFriendName()));
            nameHCContent.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_tab_text_blue)), dynamic
                    .getFriendName().length() + 1, dynamic.getFriendName().length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            nameHCContent = new SpannableString(nameText);
        }

        holder.name.setText(nameHCContent);
        // Relation types -1, 0 and 1 get fixed labels and type 2 gets a resource string. Any other
        // value sets nothing, so the label keeps the text the recycled row last showed.
        if (dynamic.getRelationType() == -1) {
            holder.relation.setText("我");
        } else if (dynamic.getRelationType() == 0) {
            holder.relation.setText("陌生人");
        } else if (dynamic.getRelationType() == 1) {
            holder.relation.setText("朋友");
        } else if (dynamic.getRelationType() == 2) {
            holder.relation.setText(context.getResources().getString(R.string.friends_friend));
        }

        holder.replyNum.setText(context.getString(R.string.num_reply, dynamic.getReplyNum() + ""));
        // The more-replies link shows only when the reply count is larger than the comments the
        // item carries. With 12 replies and 3 loaded it shows; with 3 and 3 it hides.
        if (dynamic.getReplyNum() > dynamic.getComments().size()) {
            holder.moreReply.setVisibility(View.VISIBLE);
        } else {
            holder.moreReply.setVisibility(View.GONE);
        }

        holder.moreReply.setOnClickListener(new DynamicDetailClickListener(this, dynamic));
        AppUtils.setTimeText(context, holder.time, dynamic.getDateline());

        // An empty or null message hides the text view. Otherwise smileys are replaced and the
        // custom link movement method is installed.
        if (TextUtils.isEmpty(dynamic.getMessage())) {
            holder.msg.setVisibility(View.GONE);
        } else {
            holder.msg.setVisibility(View.VISIBLE);
            holder.msg.setText(NextApplication.dataManager.replaceSmileys(dynamic.getMessage()));
            holder.msg.setMovementMethod(UrlLinkMovementMethod.getInstance(context));
        }

        // The toggle is hidden again on every bind because the row may be recycled. It reappears
        // below only if the item was already measured as long, or later through the pre-draw
        // check.
        holder.openOrClose.setVisibility(View.GONE);
        holder.openOrClose.setOnClickListener(new ToggleExpandClickListener(this, dynamic, holder));

        // A pre-draw check is added on every bind, but it counts lines only the first time for a
        // given item, because it sets that item's pinned flag.
        holder.msg.getViewTreeObserver().addOnPreDrawListener(new ExpandCheckPreDrawListener(this, dynamic, holder));
        // Pinned means the item has been measured and locked means it is longer than four lines.
        // An item seen before therefore gets its toggle back without being measured again.
        if (dynamic.isPinned() && dynamic.isLocked()) {
            holder.openOrClose.setVisibility(View.VISIBLE);
        }
        // The item's hidden flag marks the expanded state. True shows all lines with the close
        // label; false caps the text at four lines with the open label.
        if (dynamic.isHidden()) {
            holder.msg.setMaxLines(Integer.MAX_VALUE);
            holder.openOrClose.setText(context.getResources().getString(R.string.text_close));
        } else {
            holder.msg.setMaxLines(4);
            holder.openOrClose.setText(context.getResources().getString(R.string.text_open));
        }

        // Listeners are rebuilt on every bind so that they capture this row's current item rather
        // than the item a recycled view held before.
        holder.msg.setOnClickListener(new TextClickListener2(this, dynamic));
        holder.msg.setOnLongClickListener(new TextLongClickListener(this, dynamic));
        holder.header.setOnClickListener(new ShareClickListener(this, dynamic));

        // Extend type 0 shows images, type 1 shows a link card, and any other value hides all
        // three media views.
        if (dynamic.getExtendType() == 0) {
            holder.linkBg.setVisibility(View.GONE);
            // Exactly one image gets a single sized ImageView. Zero images, many images or a null
            // list go to the grid branch.
            if (dynamic.getImages() != null && dynamic.getImages().size() == 1) {
                holder.imagesGrid.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams la = holder.image.getLayoutParams();
                // image sizes are given for a density of 1.5
                float manager = context.getResources().getDisplayMetrics().density / 1.5f;
                // On a 3.0 density screen the factor is 2, so a 200×150 image is laid out at
                // 400×300 pixels.
                la.width = (int) (dynamic.getImages().get(0).getWidth() * manager);
                la.height = (int) (dynamic.getImages().get(0).getHeight() * manager);
                holder.image.setLayoutParams(la);
                NextApplication.displayImageBg(holder.image, dynamic.getImages().get(0).getThumb());

                holder.image.setOnClickListener(new PicClickListener(this, dynamic));
            } else {
                holder.image.setVisibility(View.GONE);
                holder.imagesGrid.setVisibility(View.VISIBLE);

                // Two to four images use two columns and five or more use three. A null list also
                // gets three columns.
                if (dynamic.getImages() != null && dynamic.getImages().size() <= 4) {
                    holder.imagesGrid.setNumColumns(2);
                } else {
                    holder.imagesGrid.setNumColumns(3);
                }

                holder.imagesGrid.setAdapter(new ImageGridAdapter(context, dynamic.getImages()));

                holder.imagesGrid.setOnItemClickListener(new GridItemClickListener2(this, dynamic));

            }
        } else if (dynamic.getExtendType() == 1) {
            holder.linkBg.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);
            holder.imagesGrid.setVisibility(View.GONE);

            NextApplication.displayImageBg(holder.linkImage, dynamic.getExtendThumb());
            holder.linkTitle.setText(dynamic.getExtendContent());

            holder.linkBg.setOnClickListener(new LinkClickListener3(this, dynamic));

        } else {
            holder.linkBg.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
            holder.imagesGrid.setVisibility(View.GONE);
        }

        holder.more.setOnClickListener(new MoreClickListener2(this, holder, position));

        TextView likeNumText = (TextView) holder.commentHeader.findViewById(R.id.dynamic_praise_num);
        LinearLayout likeLin = (LinearLayout) holder.commentHeader.findViewById(R.id.dynamic_praise_bg);
        // Clears the avatars added on this view's previous bind before adding this item's avatars.
        likeLin.removeAllViews();

        // findViewById checks the view itself first, so with the header's own id this returns the
        // header. Tapping the header opens the full praise list.
        holder.commentHeader.findViewById(R.id.dynamic_comment_header).setOnClickListener(new PraiseListClickListener2(this, dynamic));
        // show at most five praise avatars
        int likeCount = dynamic.getSupports().size() <= 5 ? dynamic.getSupports().size() : 5;
        // Adds one 30dp avatar for each counted supporter, with a 5dp right margin and a listener
        // that holds its index into the supports list.
        for (int i = 0; i < likeCount; i++) {

            ImageView likeView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    AppUtils.dpToPx(context, 30.0f), AppUtils.dpToPx(context, 30.0f));

            params.setMargins(0, 0, AppUtils.dpToPx(context, 5.0f), 0);
            likeLin.addView(likeView, params);
            likeView.setOnClickListener(new PraiseAvatarClickListener2(this, dynamic, i));
            NextApplication.displaySmallRoundAvatar(likeView, dynamic.getSupports().get(i).getAvatar());
        }

        int num = dynamic.getComments().size();
        // The whole comment area shows when there is any praise or any comment. Inside it, the
        // header needs supporters and the footer needs comments.
        if (dynamic.getPraiseNum() > 0 || num > 0) {
            holder.commentBg.setVisibility(View.VISIBLE);
            if (dynamic.getSupports().size() > 0) {
                holder.commentHeader.setVisibility(View.VISIBLE);
            } else {
                holder.commentHeader.setVisibility(View.GONE);
            }

            if (dynamic.getComments().size() > 0) {
                holder.commentFooter.setVisibility(View.VISIBLE);
            } else {
                holder.commentFooter.setVisibility(View.GONE);
            }
        } else {
            holder.commentBg.setVisibility(View.GONE);
        }

        // likeCount is capped at five. With 7 praises and 5 avatars the two differ and the longer
        // string is used; 3 praises with 3 avatars use the plain string.
        if (likeCount == dynamic.getPraiseNum()) {
            likeNumText.setText(context.getString(R.string.num_praise, dynamic.getPraiseNum() + ""));
        } else {
            likeNumText.setText(context.getString(R.string.num_praise_more, dynamic.getPraiseNum() + ""));
        }

        // Refills the row's comment adapter with this item's comments, the owner uid and the row
        // position.
        holder.commentAdapter.updateData(dynamic.getComments(), dynamic.getUid(), position);

        // The divider line appears only when the item has both comments and praise.
        if (dynamic.getComments() != null && dynamic.getComments().size() > 0 && dynamic.getPraiseNum() > 0) {
            holder.commentLine.setVisibility(View.VISIBLE);
        } else {
            holder.commentLine.setVisibility(View.GONE);
        }

        holder.commentFooter.setOnClickListener(new CommentFooterClickListener2(this, position));

        convertView.setOnClickListener(new DynamicContentClickListener(this, dynamic));
        return convertView;
    }
}
