/*
 * Binds a list of CommentInfo objects to comment rows, choosing one of two row layouts and,
 * optionally, rounded card backgrounds. Each row gets fresh listener objects that read the
 * adapter's package-private fields (context, groupDetail, ownerId, selectedPosition, listener,
 * actionCallback) when tapped, so later changes to those fields reach rows already on screen. The
 * first constructor wires DynamicListener comment and reply actions. The second wires
 * CommentActionListener position callbacks and can turn on rounded backgrounds. The update methods
 * replace the list and owner id, then redraw.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.TextViewFixTouchConsume;
import com.lorbevex.nextapp.custom.TouchConsumeLinkMovementMethod;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.CommentInfo;
import com.lorbevex.nextapp.model.UserInfo;

import java.util.List;

public class CommentAdapter extends BaseAdapter{
	Context context = null;
	private List items = null;
	private boolean topRounded;
	boolean groupDetail = false;
	/**
	 * Set only by the first constructor; when non-null, getView attaches comment-based listeners
	 * and actionCallback is ignored.
	 */
	DynamicListener listener;
	/**
	 * Set only by the update methods; the long-click listeners call equals on it when the presser
	 * is not the author, so one of them must run before such a long press.
	 */
	String ownerId;
	/**
	 * Forwarded to DynamicListener callbacks in place of the row index; only updateCommentsAt
	 * changes it, so otherwise it stays 0.
	 */
	int selectedPosition;
	/**
	 * Set only by the second constructor; used for position callbacks when listener is null.
	 */
	CommentActionListener actionCallback;
	/**
	 * When true, getView picks each row's background from its place in the list; it is false after
	 * the first constructor.
	 */
	private boolean useRoundBackground;
	
	public CommentAdapter(Context context,List items,DynamicListener listener){
		this.items = items;
		this.context = context;
		this.listener = listener;
	}
	
	public CommentAdapter(Context context,List items,CommentActionListener actionCallback,boolean useRoundBackground){
		this.items = items;
		this.context = context;
		this.actionCallback = actionCallback;
		this.useRoundBackground = useRoundBackground;
	}
	
	public void updateComments(List items,String ownerId) {
		this.ownerId = ownerId;
		this.items = items;
		notifyDataSetChanged();
	}
	
	/**
	 * Same as updateComments, but also records the position handed to DynamicListener callbacks.
	 */
	public void updateCommentsAt(List items,String ownerId, int position) {
		this.ownerId = ownerId;
		this.items = items;
		this.selectedPosition = position;
		notifyDataSetChanged();
	}
	
	/**
	 * With topRounded set, the first row never gets a top or fully rounded shape; see getView.
	 */
	public void updateCommentsTop(List items,String ownerId ,boolean topRounded) {
		this.ownerId = ownerId;
		this.items = items;
		this.topRounded = topRounded;
		notifyDataSetChanged();
	}
	
	/**
	 * Does not redraw: the layout is chosen only when a row is inflated, so this affects new rows
	 * only.
	 */
	public void setGroupDetail(boolean groupDetail) {
		this.groupDetail = groupDetail;
	}
	
	public void setTopRounded(boolean topRounded) {
		this.topRounded = topRounded;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows.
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
	public View getView(int index, View convertView, ViewGroup parent) {
		CommentHolder holder = null;
		// Inflates a row and caches its child views in a CommentHolder tag, so recycled rows skip
		// findViewById.
		if(convertView == null){
			holder = new CommentHolder();
			// Recycled rows keep the layout they were built with, whatever groupDetail is now.
			if (groupDetail) {
				convertView = View.inflate(context, R.layout.group_detail_comment_item, null);
			} else {
				convertView = View.inflate(context, R.layout.dynamic_detail_comment_item_new, null);
			}
			holder.background = (RelativeLayout) convertView.findViewById(R.id.dynamic_comment_bg);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.dynamic_comment_header);
			holder.nameView = (TextView) convertView.findViewById(R.id.dynamic_comment_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.dynamic_comment_time);
			holder.contentView = (TextViewFixTouchConsume) convertView.findViewById(R.id.dynamic_comment_msg);
			holder.divider = convertView.findViewById(R.id.dynamic_comment_line);
			// Color shown behind the reply-name span while it is pressed.
			holder.contentView.setHighlightColor(context.getResources().getColor(R.color.item_selected));
			convertView.setTag(holder);
		} else {
			holder = (CommentHolder) convertView.getTag();
		}
		
		// Shapes the rows as one rounded card. Example with three rows and no topRounded: index 0
		// gets top, 1 gets center, 2 gets bottom with no divider. A lone row gets the full round
		// shape. With topRounded, the first row turns center, or bottom if it is alone.
		if (useRoundBackground) {
			// Reset first, because a recycled row may still have its divider hidden.
			holder.divider.setVisibility(View.VISIBLE);
			if (index == 0) {
				if (topRounded && items.size() == 1) {
					holder.divider.setVisibility(View.GONE);
					holder.background.setBackgroundResource(R.drawable.shape_round_gray_bottom_bg);
				} else if (topRounded) {
					holder.background.setBackgroundResource(R.drawable.shape_round_gray_center_bg);
				} else if (items.size() == 1) {
					holder.divider.setVisibility(View.GONE);
					holder.background.setBackgroundResource(R.drawable.shape_round_gray_bg);
				} else {
					holder.background.setBackgroundResource(R.drawable.shape_round_gray_top_bg);
				}
			} else if (index == items.size() - 1) {
				holder.divider.setVisibility(View.GONE);
				holder.background.setBackgroundResource(R.drawable.shape_round_gray_bottom_bg);
			} else{
				holder.background.setBackgroundResource(R.drawable.shape_round_gray_center_bg);
			}
		}
		
		// The list must hold CommentInfo objects, or this cast fails.
		final CommentInfo comment = (CommentInfo) items.get(index);
		UserInfo user = comment.getUser();
		
		holder.nameView.setText(user.getShowName());
		AppUtils.setTimeText(context, holder.timeView, comment.getDateline());
		// Name and avatar both open the same profile, because the two listener classes behave
		// identically.
		holder.nameView.setOnClickListener(new CommentAvatarClickListener(this, user));
		NextApplication.displayImage(holder.avatarView, user.getAvatar());// 设置头像
		holder.avatarView.setOnClickListener(new CommentNameClickListener(this, user));
		// A reply is prefixed with two characters plus the replied-to name. The span covers the
		// name: for a three-character name it runs from index 2 to 5.
		if (comment.getReplyUser() != null && !TextUtils.isEmpty(comment.getReplyUser().getUid())) {
			// 显示被评论人
			SpannableString string = new SpannableString("\u56de\u590d" + comment.getReplyUser().getShowName() + ": " + comment.getContent());
			// Colors the name and opens that user's profile on tap.
			NameColorSpan span = new ReplyNameSpan(this, comment);
			string.setSpan(span, 2, comment.getReplyUser().getShowName().length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.contentView.setText(NextApplication.dataManager.replaceSmileys(string));
		} else {
			holder.contentView.setText(NextApplication.dataManager.replaceSmileys(comment.getContent()));
		}
        // A link movement method is what lets the reply-name span receive taps.
        holder.contentView.setMovementMethod(TouchConsumeLinkMovementMethod.getInstance());
		// listener takes priority; actionCallback is used only when listener is null.
		if (listener != null) {
			convertView.setOnClickListener(new CommentClickListener(this, user, comment));
			convertView.setOnLongClickListener(new CommentLongClickListener(this, user, comment));
		} else if (actionCallback != null) {
			convertView.setOnClickListener(new PositionClickListener(this, user, index));
			convertView.setOnLongClickListener(new PositionLongClickListener(this, user, index));
		}
		return convertView;
	}
}
