/*
 * Shows at most the first three comments of a feed post as single-text rows. A comment with a
 * reply name reads author, separator, reply name, " : ", message, with the whole line on a gray
 * background; otherwise it reads name " : " message with only the name gray. The name spans only
 * color text and ignore taps; a tap anywhere on a row opens the post's detail screen, which needs
 * the post passed through setData first.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.TextViewFixTouchConsume;
import com.lorbevex.nextapp.custom.TouchConsumeLinkMovementMethod;
import com.lorbevex.nextapp.model.DiscussReply;
import com.lorbevex.nextapp.model.FeedItem;

import java.util.List;

public class HotCommentAdapter extends BaseAdapter {
	Context context = null;
	/**
	 * Post the comments belong to; read by HotDynamicClickListener when a row is tapped.
	 */
	FeedItem dynamic;
	/**
	 * Raw list whose elements are cast to DiscussReply on bind.
	 */
	private List comments = null;

	public HotCommentAdapter(Context context, List comments) {
		this.comments = comments;
		this.context = context;
	}

	public void setData(List comments, FeedItem dynamic) {
		this.dynamic = dynamic;
		this.comments = comments;
		// Replaces comments and post together, then redraws the rows.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Capped at three: 5 comments give 3 rows, 2 give 2, a null list gives 0, so rows past the
		// third are never requested.
		return comments == null ? 0 : (comments.size() < 3 ? comments.size() : 3);
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotCommentViewHolder holder;
		if (convertView == null) {
			holder = new HotCommentViewHolder();
			convertView = View.inflate(context, R.layout.hot_dynamic_comment_item, null);
			holder.contentView = (TextViewFixTouchConsume) convertView.findViewById(R.id.dynamic_comment_msg);
			// Color painted behind a span while it is pressed.
			holder.contentView.setHighlightColor(context.getResources().getColor(R.color.item_selected));
			convertView.setTag(holder);
		} else {
			holder = (HotCommentViewHolder) convertView.getTag();
		}
		DiscussReply item = (DiscussReply) comments.get(position);

		// An empty or null reply display name makes this a plain comment row.
		if (!TextUtils.isEmpty(item.getReplyDisplayName())) {
			CommentAuthorSpan commentSpan = new CommentAuthorSpan(this);
			SpannableString commentSS = new SpannableString(item.getShowName());
			commentSS.setSpan(commentSpan, 0, commentSS.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			ReplyUserSpan replySpan = new ReplyUserSpan(this);
			SpannableString replySS = new SpannableString(item.getReplyDisplayName());
			replySS.setSpan(replySpan, 0, replySS.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			SpannableStringBuilder ssb = new SpannableStringBuilder();
			ssb.append(commentSS);
			// Fixed separator between the two names.
			ssb.append("回复");
			ssb.append(replySS);
			ssb.append(" : ");
			ssb.append(item.getMessage());

			// In reply rows the gray background spans the whole line.
			ssb.setSpan(new BackgroundColorSpan(context.getResources().getColor(R.color.gray_sep_bg)), 0, ssb.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.contentView.setText(NextApplication.dataManager.replaceSmileys(ssb));
		} else {
			CommentNameSpan nameSpan = new CommentNameSpan(this);
			// The name length is taken first so both spans cover exactly the name: "Bo" with "ok"
			// gives "Bo : ok" and spans over 0 to 2.
			int length = item.getShowName().length();
			SpannableString ss = new SpannableString(item.getShowName() + " : " + item.getMessage());
			ss.setSpan(nameSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			ss.setSpan(new BackgroundColorSpan(context.getResources().getColor(R.color.gray_sep_bg)), 0, length,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.contentView.setText(NextApplication.dataManager.replaceSmileys(ss));
		}

		// Without a link movement method the name spans would not receive taps.
		holder.contentView.setMovementMethod(TouchConsumeLinkMovementMethod.getInstance());

		// A fresh listener on each bind; it reads adapter.dynamic when tapped, so every row opens
		// the post last passed to setData.
		convertView.setOnClickListener(new HotDynamicClickListener(this));
		return convertView;
	}
}
