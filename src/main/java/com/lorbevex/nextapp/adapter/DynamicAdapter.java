/*
 * A BaseAdapter that binds a list of Dynamic items to rows of R.layout.dynamic_list_item. getView
 * inflates a row once and caches its views in a DynamicViewHolder kept as the view's tag. On every
 * bind it resets each view's text, visibility and listeners, because recycled rows carry the
 * previous item's state. Each tappable part gets a small listener holding the adapter and the
 * item, and these reach back into context, activity and listener. Without showComments the comment
 * area, praise avatars and more button are neither looked up nor bound.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.model.CommentInfo;
import com.lorbevex.nextapp.model.Dynamic;
import com.lorbevex.nextapp.model.PicInfo;
import com.lorbevex.nextapp.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态adapter
 */
public class DynamicAdapter extends BaseAdapter {
	/**
	 * Log tag for the per-row bind timing.
	 */
	private final String tag = "DynamicAdapter";

	/**
	 * Used for inflation, resources and images. Several listeners cast it to Activity, so it must
	 * be one when those taps happen.
	 */
	Context context = null;
	/**
	 * Starts the detail and image screens and runs their transitions.
	 */
	Activity activity = null;
	/**
	 * Raw list whose elements getView casts to Dynamic; getCount treats null as empty.
	 */
	private List dynamicList = null;
	/**
	 * Receives more-button and comment-footer taps and is handed to each row's CommentAdapter.
	 */
	DynamicListener listener = null;
	/**
	 * Set only in the constructor, which keeps the inflate-time view lookups and the bind-time use
	 * of those views in step.
	 */
	private boolean showComments;

	public DynamicAdapter(Context context, List dynamicList, Activity activity,
			DynamicListener action, boolean showComments) {
		this.dynamicList = dynamicList;
		this.context = context;
		this.activity = activity;
		this.listener = action;
		this.showComments = showComments;
	}

	/**
	 * Swaps the list reference and redraws all rows.
	 */
	public void setDynamicList(List dynamicList) {
		this.dynamicList = dynamicList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dynamicList != null ? dynamicList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dynamicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DynamicViewHolder holder = null;
		// On a row's first use, every view is looked up once. The holder travels with the view
		// through setTag, so recycled rows skip the lookups.
		if (convertView == null) {
			holder = new DynamicViewHolder();
			convertView = View.inflate(context, R.layout.dynamic_list_item, null);
			holder.headerImage = (ImageView)convertView.findViewById(R.id.dynamic_header);
			holder.nameText = (TextView)convertView.findViewById(R.id.dynamic_name);
			holder.timeText = (TextView)convertView.findViewById(R.id.dynamic_time);

			holder.msgText = (TextView)convertView.findViewById(R.id.dynamic_msg);
			holder.openCloseText = (TextView)convertView.findViewById(R.id.dynamic_openOrClose);

			holder.imagesGrid = (GridView)convertView.findViewById(R.id.dynamic_images_grid);
			holder.singleImage = (ImageView)convertView.findViewById(R.id.dynamic_image);

			holder.linkLayout = (LinearLayout)convertView.findViewById(R.id.dynamic_link_bg);
			holder.linkImage = (ImageView)convertView.findViewById(R.id.dynamic_link_image);
			holder.linkTitle = (TextView)convertView.findViewById(R.id.dynamic_link_title);
			holder.moreImage = (ImageView)convertView.findViewById(R.id.dynamic_more);
			holder.relationText = (TextView)convertView.findViewById(R.id.dynamic_relation);
			holder.replyNumText = (TextView)convertView.findViewById(R.id.dynamic_replay_num);
			holder.commentLine = convertView.findViewById(R.id.dynamic_comment_comment_line);
			holder.moreReplyText = (TextView)convertView.findViewById(R.id.dynamic_more_reply);
			// Comment views and a per-row CommentAdapter exist only in comment mode; the adapter
			// starts empty and is refilled on each bind.
			if (showComments) {
				holder.commentList = (ListView)convertView.findViewById(R.id.dynamic_comment_list);
				holder.commentLayout = (LinearLayout)convertView.findViewById(R.id.dynamic_comment_bg);
				holder.commentHeader = convertView.findViewById(R.id.dynamic_comment_header);
				holder.commentFooter = convertView.findViewById(R.id.dynamic_comment_footer);

				holder.likePeopleImage = (ImageView)convertView.findViewById(R.id.likePeople);
				holder.commentAdapter = new CommentAdapter(context, new ArrayList<CommentInfo>(), listener);
				holder.commentList.setAdapter(holder.commentAdapter);
			}
			convertView.setTag(holder);
		} else {
			holder = (DynamicViewHolder)convertView.getTag();
		}
		long startTime = System.currentTimeMillis();
		final Dynamic dynamic = (Dynamic)dynamicList.get(position);
		final UserInfo user = dynamic.getUser();
		NextApplication.displayImage(holder.headerImage, user.getAvatar());
		// Only ever hidden, never shown again, which holds because showComments does not change.
		if (!showComments) {
			holder.moreImage.setVisibility(View.GONE);
		}
		String name = user.getShowName();
		SpannableString nameSpan = null;
		// Relation code 2 shows a formatted resource string built from the location instead of the
		// name. It colors the three characters at offsets location.length()+1 to +3; for a
		// 4-character location, that is offsets 5, 6 and 7. setSpan throws if the text is shorter
		// than location.length()+4.
		if(dynamic.getFriendLog() == 2){
			nameSpan = new SpannableString(context.getString(R.string.sc_second_friend, dynamic.getLocation()));
			ForegroundColorSpan fcsv = new ForegroundColorSpan(context.getResources().getColor(R.color.main_tab_text_blue));
			nameSpan.setSpan(fcsv,dynamic.getLocation().length()+1,dynamic.getLocation().length()+4,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else {
			nameSpan = new SpannableString(name);
		}
		holder.nameText.setText(nameSpan);
		// Codes -1, 0 and 1 get fixed labels, and 2 gets a resource string.
		if(dynamic.getFriendLog() == -1){
			holder.relationText.setText("我");
		}else if(dynamic.getFriendLog() == 0){
			holder.relationText.setText("陌生人");
		}else if(dynamic.getFriendLog() == 1){
			holder.relationText.setText("朋友");
		}else if(dynamic.getFriendLog() == 2){
			holder.relationText.setText(context.getResources().getString(R.string.friends_friend));
		}
		holder.replyNumText.setText(context.getString(R.string.num_reply, String.valueOf(dynamic.getReplyNum())));
		// Shows the more-replies link when the total reply count exceeds the comments loaded with
		// the item, for example 12 replies with 3 loaded.
		if(dynamic.getReplyNum()>dynamic.getCommentList().size()){
			holder.moreReplyText.setVisibility(View.VISIBLE);
		}else {
			holder.moreReplyText.setVisibility(View.GONE);	
		}
		holder.moreReplyText.setOnClickListener(new ReplyOpenListener(this, dynamic));

		AppUtils.setTimeText(context, holder.timeText, dynamic.getDateline());

		// An empty or null message hides the text view; otherwise smileys are replaced and the
		// link-aware movement method is attached.
		if (TextUtils.isEmpty(dynamic.getMessage())) {
			holder.msgText.setVisibility(View.GONE);
		} else {
			holder.msgText.setVisibility(View.VISIBLE);
			holder.msgText.setText(NextApplication.dataManager.replaceSmileys(dynamic.getMessage()));
			holder.msgText.setMovementMethod(UrlLinkMovementMethod.getInstance(context));
		}

		// Reset for the recycled row before the flags below decide.
		holder.openCloseText.setVisibility(View.GONE);//预设为不显示
		holder.openCloseText.setOnClickListener(new ExpandClickListener(this, dynamic, holder));
		// The pre-draw listener measures each item only once, so for an item already measured the
		// saved praised and pinned flags bring the toggle back.
		holder.msgText.getViewTreeObserver().addOnPreDrawListener(new ContentPreDrawListener(this, dynamic, holder));
		if (dynamic.isPraised() && dynamic.isPinned()) {
			holder.openCloseText.setVisibility(View.VISIBLE);
		}
		// Locked marks an expanded message, with all lines and the close label; otherwise the
		// message gets 4 lines and the open label, as ExpandClickListener sets them.
		if (dynamic.isLocked()) {
			holder.msgText.setMaxLines(Integer.MAX_VALUE);
			holder.openCloseText.setText(context.getResources().getString(R.string.text_close));
		} else {
			holder.msgText.setMaxLines(4);
			holder.openCloseText.setText(context.getResources().getString(R.string.text_open));
		}

		holder.msgText.setOnClickListener(new ContentClickListener(this, dynamic));
		
		holder.msgText.setOnLongClickListener(new ContentLongClickListener(this, dynamic));
		
		holder.headerImage.setOnClickListener(new AvatarClickListener(this, user));

		// Extend type 0 shows images, 1 shows a link card, and any other value shows neither.
		if (dynamic.getExtendType() == 0) {
			holder.linkLayout.setVisibility(View.GONE);
			// A single image is shown alone, sized from its stored width and height times density
			// / 1.5. At density 3.0 a 200 x 100 picture becomes 400 x 200 pixels; at 1.5 it keeps
			// its size.
			if (dynamic.getImageList().size() == 1) {
				holder.imagesGrid.setVisibility(View.GONE);
				holder.singleImage.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams params = holder.singleImage.getLayoutParams();
				float scale = context.getResources().getDisplayMetrics().density / (float)1.5;
				params.width = (int)(((PicInfo) dynamic.getImageList().get(0)).getWidth() * (float)scale);
				params.height = (int)(((PicInfo) dynamic.getImageList().get(0)).getHeight() * (float)scale);
				holder.singleImage.setLayoutParams(params);
				
				NextApplication.displayImageBg(holder.singleImage, ((PicInfo) dynamic.getImageList().get(0)).getThumb());
				holder.singleImage.setOnClickListener(new SingleImageClickListener(this, dynamic));
			} else {
				holder.singleImage.setVisibility(View.GONE);
				holder.imagesGrid.setVisibility(View.VISIBLE);
				if (dynamic.getImageList().size() <= 4) {
					holder.imagesGrid.setNumColumns(2);
				} else {
					holder.imagesGrid.setNumColumns(3);
				}
				ImageGridAdapter gridAdapter = new ImageGridAdapter(context, dynamic.getImageList());
				holder.imagesGrid.setAdapter(gridAdapter);
				holder.imagesGrid.setOnItemClickListener(new GridItemClickListener(this, dynamic));
			}
		} else if (dynamic.getExtendType() == 1) {
			holder.linkLayout.setVisibility(View.VISIBLE);
			holder.singleImage.setVisibility(View.GONE);
			holder.imagesGrid.setVisibility(View.GONE);

			NextApplication.displayImageBg(holder.linkImage, dynamic.getThumb());
			holder.linkTitle.setText(dynamic.getExtendContent());
			holder.linkLayout.setOnClickListener(new LinkClickListener(this, dynamic));
		} else {
			holder.linkLayout.setVisibility(View.GONE);
			holder.singleImage.setVisibility(View.GONE);
			holder.imagesGrid.setVisibility(View.GONE);
		}

		// In comment mode only, the praise strip, comment area and footer are rebuilt for this
		// item.
		if (showComments) {
			holder.moreImage.setOnClickListener(new MoreClickListener(this, holder, position));

			TextView praiseNumText = (TextView)holder.commentHeader.findViewById(R.id.dynamic_praise_num);
			LinearLayout praiseLayout = (LinearLayout)holder.commentHeader.findViewById(R.id.dynamic_praise_bg);
			// Clears avatars left by the item the row showed before.
			praiseLayout.removeAllViews();
			holder.commentHeader.findViewById(R.id.dynamic_comment_header).setOnClickListener(new PraiseListClickListener(this, dynamic));

			// At most 5 praise avatars are drawn; for example, 7 supporters draw 5.
			int loopCount = 0;
			if (dynamic.getSupportList().size() <= 5) {
				loopCount = dynamic.getSupportList().size();
			} else {
				loopCount = 5;
			}
			for (int a = 0; a < loopCount; a++) {
				ImageView headerImage = new ImageView(context);
				// Each avatar is 30 dp square with a 5 dp gap on its right.
				LinearLayout.LayoutParams headerParams =
						new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 30.0F), AppUtils.dpToPx(context, 30.0F));
				headerParams.setMargins(0, 0, AppUtils.dpToPx(context, 5.0F), 0);
				praiseLayout.addView(headerImage, headerParams);
				
				// The index a points into the support list, which PraiseAvatarClickListener reads
				// on tap.
				headerImage.setOnClickListener(new PraiseAvatarClickListener(this, dynamic, a));

				NextApplication.displaySmallRoundAvatar(headerImage, ((UserInfo) dynamic.getSupportList().get(a)).getAvatar());
			}

			// The whole comment area hides only when there are no praises and no comments. Inside
			// it, the header follows the support list and the footer follows the comment list.
			if (dynamic.getPraiseNum() <= 0
					&& dynamic.getCommentList().size() <= 0) {
				holder.commentLayout.setVisibility(View.GONE);
			} else {
				holder.commentLayout.setVisibility(View.VISIBLE);
				if (dynamic.getSupportList().size() <= 0) {
					holder.commentHeader.setVisibility(View.GONE);
				} else {
					holder.commentHeader.setVisibility(View.VISIBLE);
				}
				if (dynamic.getCommentList().size() <= 0) {
					holder.commentFooter.setVisibility(View.GONE);
				} else {
					holder.commentFooter.setVisibility(View.VISIBLE);
				}
			}
			// Plain count text appears only when the avatars drawn equal the praise count, for
			// example 3 of 3. Drawing 5 of 7, or a support list shorter than the count, uses the
			// "more" text.
			if(loopCount == dynamic.getPraiseNum()){
				praiseNumText.setText(context.getString(R.string.num_praise, String.valueOf(dynamic.getPraiseNum())));
			}else {
				praiseNumText.setText(context.getString(R.string.num_praise_more, String.valueOf(dynamic.getPraiseNum())));
			}
			// The row's reused CommentAdapter is handed this item's comments, the poster's uid and
			// the row position.
			holder.commentAdapter.updateCommentsAt(dynamic.getCommentList(), dynamic.getUser().getUid(), position);
			// The divider shows only when both praises and comments are present.
			if(dynamic.getCommentList() != null && 
					dynamic.getCommentList().size()>0 && dynamic.getPraiseNum()>0){
				holder.commentLine.setVisibility(View.VISIBLE);	
			}else {
				holder.commentLine.setVisibility(View.GONE);	
			}
			
			holder.commentFooter.setOnClickListener(new CommentFooterClickListener(this, position));
		}
		// A tap elsewhere on the row opens the detail screen.
		convertView.setOnClickListener(new ItemClickListener(this, dynamic));
		
		Logger.debug(tag, "load times = " + (System.currentTimeMillis() - startTime));
		return convertView;
	}
}
