/*
 * Renders a group's feed posts: author avatar and name, time, text that collapses to four lines,
 * then a single image, an image grid or an extension block (thumbnail plus text), up to five liker
 * avatars, a praise count and an embedded comment list. Each row caches its views in a
 * DynamicViewHolder2 that owns its own CommentListAdapter, refilled on every bind. Taps are
 * handled by small listener classes that capture the adapter and the current FeedItem and read its
 * context, activity, listener and managerType fields. setItems swaps the list and refreshes the
 * view.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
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
import com.lorbevex.nextapp.model.PicInfo;
import com.lorbevex.nextapp.model.PostSnapshot;

import java.util.ArrayList;
import java.util.List;

public class GroupSpaceAdapter extends BaseAdapter {
	/**
	 * Read by the listener classes for string resources and to start screens.
	 */
	Context context = null;
	private List items = null;
	/**
	 * Used by the row-tap and more-replies listeners to start the detail screen and apply its
	 * transition.
	 */
	Activity activity;
	/**
	 * Receives comment-icon taps and is also handed to each row's comment adapter.
	 */
	DynamicCallback listener;
	/**
	 * Passed unchanged to the detail screen as the "manager_type" extra.
	 */
	int managerType;
	public GroupSpaceAdapter(Context context, List items,
			Activity activity, DynamicCallback listener, int managerType) {
		super();
		this.items = items;
		this.context = context;
		this.activity = activity;
		this.listener = listener;
		this.managerType = managerType;
	}
	public void setItems(List items){
		this.items = items;
		notifyDataSetChanged();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		DynamicViewHolder2 dynamicViewHolder = null;
		if (convertView == null) {
			dynamicViewHolder = new DynamicViewHolder2();
			convertView = View.inflate(context, R.layout.group_space_item, null);
			dynamicViewHolder.avatar = (ImageView)convertView.findViewById(R.id.dynamic_header);
			dynamicViewHolder.nameText = (TextView)convertView.findViewById(R.id.dynamic_name);
			dynamicViewHolder.timeText = (TextView)convertView.findViewById(R.id.dynamic_time);
			dynamicViewHolder.contentText = (TextView)convertView.findViewById(R.id.dynamic_msg);
			dynamicViewHolder.expandText = (TextView)convertView.findViewById(R.id.dynamic_openOrClose);
		
			dynamicViewHolder.picGrid = (GridView)convertView.findViewById(R.id.dynamic_images_grid);
			dynamicViewHolder.likeIcon = (ImageView)convertView.findViewById(R.id.dynamic_image);
			dynamicViewHolder.picContainer = (LinearLayout)convertView.findViewById(R.id.dynamic_link_bg);
			dynamicViewHolder.playIcon = (ImageView)convertView.findViewById(R.id.dynamic_link_image);
			dynamicViewHolder.locationText = (TextView)convertView.findViewById(R.id.dynamic_link_title);
			
			dynamicViewHolder.commentIcon = (ImageView)convertView.findViewById(R.id.dynamic_more);
			dynamicViewHolder.commentList = (ListView)convertView.findViewById(R.id.dynamic_comment_list);
			dynamicViewHolder.likeContainer = (LinearLayout)convertView.findViewById(R.id.dynamic_comment_bg);
			dynamicViewHolder.divider = convertView.findViewById(R.id.dynamic_comment_header);
			dynamicViewHolder.avatarBadge = (ImageView)convertView.findViewById(R.id.likePeople);
			dynamicViewHolder.likeCountText = (TextView)convertView.findViewById(R.id.dynamic_replay_num);
			dynamicViewHolder.moreView = (View)convertView.findViewById(R.id.dynamic_comment_comment_line);
			dynamicViewHolder.collapseText = (TextView)convertView.findViewById(R.id.dynamic_more_reply);
			// Each new row gets its own comment adapter, starting with an empty list. Recycled
			// rows keep that adapter and only swap its data through updateData further down.
			dynamicViewHolder.picAdapter = new CommentListAdapter(context, new ArrayList(), listener, true);
			dynamicViewHolder.commentList.setAdapter(dynamicViewHolder.picAdapter);
			convertView.setTag(dynamicViewHolder);
			// Set only when the row is created; nothing in this adapter hides it again, so
			// recycled rows keep it visible.
			convertView.findViewById(R.id.dynamic_other_bg).setVisibility(View.VISIBLE);
		} else {
			dynamicViewHolder = (DynamicViewHolder2)convertView.getTag();
		}
		final FeedItem dynamic = (FeedItem)items.get(position);
		NextApplication.displayImage(dynamicViewHolder.avatar, dynamic.getThumb());
		dynamicViewHolder.nameText.setText(dynamic.getNickname());
		dynamicViewHolder.likeCountText.setText(context.getString(R.string.num_reply, dynamic.getReplyNum()+""));
		// The "more replies" link shows only when the reply count exceeds the comments loaded with
		// the post. Example: replyNum 8 with 3 comments shows it; 3 with 3 hides it.
		if(dynamic.getReplyNum()>dynamic.getComments().size()){
			dynamicViewHolder.collapseText.setVisibility(View.VISIBLE);
		}else{
			dynamicViewHolder.collapseText.setVisibility(View.GONE);
		}
		dynamicViewHolder.collapseText.setOnClickListener(new SpaceReplyClickListener(this, dynamic));
		AppUtils.setTimeText(context, dynamicViewHolder.timeText, dynamic.getDateline());
		//文字
		if(TextUtils.isEmpty(dynamic.getMessage())){
			dynamicViewHolder.contentText.setVisibility(View.GONE);
		}else{
			dynamicViewHolder.contentText.setVisibility(View.VISIBLE);
			dynamicViewHolder.contentText.setText(NextApplication.dataManager.replaceSmileys(dynamic.getMessage()));
			dynamicViewHolder.contentText.setMovementMethod(UrlLinkMovementMethod.getInstance(this.context));
		}
		// The toggle starts hidden on every bind and is shown again just below when the post is
		// both pinned and locked.
		dynamicViewHolder.expandText.setVisibility(View.GONE);
		dynamicViewHolder.expandText.setOnClickListener(new SpaceExpandClickListener(this, dynamic, dynamicViewHolder));
		dynamicViewHolder.contentText.getViewTreeObserver().addOnPreDrawListener(new DynamicPreDrawListener(this, dynamic, dynamicViewHolder));
		
		if(dynamic.isPinned()&&dynamic.isLocked()){
			dynamicViewHolder.expandText.setVisibility(View.VISIBLE);
		}
		if(dynamic.isHidden()){ //已经展开
			// Expanded state: no line limit, and the toggle offers text_close. The collapsed
			// branch limits the text to four lines. SpaceExpandClickListener flips this same flag
			// and these same settings.
			dynamicViewHolder.contentText.setMaxLines(Integer.MAX_VALUE);
			dynamicViewHolder.expandText.setText(context.getResources().getString(R.string.text_close));
		}else{
			dynamicViewHolder.contentText.setMaxLines(4);
			dynamicViewHolder.expandText.setText(context.getResources().getString(R.string.text_open));
		}
		//添加事件
		dynamicViewHolder.contentText.setOnClickListener(new GroupSpaceClickListener(this, dynamic));
		dynamicViewHolder.contentText.setOnLongClickListener(new CopyLongClickListener(this, dynamic));
		dynamicViewHolder.avatar.setOnClickListener(new ProfileClickListener(this, dynamic));
		//设置图片或链接
		if(dynamic.getExtendType()==0){//图片
			dynamicViewHolder.picContainer.setVisibility(View.GONE);
			// Exactly one image is drawn in likeIcon at its stored size scaled by density/1.5.
			// Example: a 300x200 image on a density 3.0 screen becomes 600x400 pixels; on density
			// 1.5 it stays 300x200.
			if(dynamic.getImages()!=null && dynamic.getImages().size()==1){
				dynamicViewHolder.picGrid.setVisibility(View.GONE);
				dynamicViewHolder.likeIcon.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams lp = dynamicViewHolder.likeIcon.getLayoutParams();
				float density = context.getResources().getDisplayMetrics().density/1.5f;
				lp.width = (int)(((PicInfo)dynamic.getImages().get(0)).getWidth() *density);
				lp.height = (int)(((PicInfo)dynamic.getImages().get(0)).getHeight() *density);
				dynamicViewHolder.likeIcon.setLayoutParams(lp);
				NextApplication.displayImageBg(dynamicViewHolder.likeIcon, ((PicInfo)dynamic.getImages().get(0)).getThumb());
				dynamicViewHolder.likeIcon.setOnClickListener(new PicPreviewClickListener(this, dynamic));
			}else{
				// Up to four images use two columns, and five or more use three. Example: 4 images
				// give a 2x2 grid, 6 give 3x2. A null image list fails the size check and also
				// gets three columns.
				dynamicViewHolder.likeIcon.setVisibility(View.GONE);
				dynamicViewHolder.picGrid.setVisibility(View.VISIBLE);
				if(dynamic.getImages()!=null && dynamic.getImages().size()<=4){
					dynamicViewHolder.picGrid.setNumColumns(2);
				}else{
					dynamicViewHolder.picGrid.setNumColumns(3);
				}
				ImageGridAdapter adapter = new ImageGridAdapter(context, dynamic.getImages());
				dynamicViewHolder.picGrid.setAdapter(adapter);
				dynamicViewHolder.picGrid.setOnItemClickListener(new PicItemClickListener(this, dynamic));
			}
		}else if(dynamic.getExtendType()==1){
			// Extension type 1 replaces the images with the extension block, showing its thumbnail
			// in playIcon and its text in locationText. Any other type shows none of the three.
			dynamicViewHolder.picContainer.setVisibility(View.VISIBLE);
			dynamicViewHolder.likeIcon.setVisibility(View.GONE);
			dynamicViewHolder.picGrid.setVisibility(View.GONE);
			NextApplication.displayImageBg(dynamicViewHolder.playIcon, dynamic.getExtendThumb());
			dynamicViewHolder.locationText.setText(dynamic.getExtendContent());
			dynamicViewHolder.picContainer.setOnClickListener(new UserClickListener(this, dynamic));
		}else{
			dynamicViewHolder.picContainer.setVisibility(View.GONE);
			dynamicViewHolder.likeIcon.setVisibility(View.GONE);
			dynamicViewHolder.picGrid.setVisibility(View.GONE);
		}
		//点赞 留言
		dynamicViewHolder.commentIcon.setOnClickListener(new SpaceCommentClickListener(this, dynamicViewHolder, position));
		// 点赞
	    LinearLayout praiseBg = (LinearLayout)dynamicViewHolder.divider.findViewById(R.id.dynamic_praise_bg);
	    // Both views are looked up inside the divider, so they belong to the liker header row.
	    TextView praiseText = (TextView)dynamicViewHolder.divider.findViewById(R.id.dynamic_praise_num);
	    // Emptied before adding avatars, because a recycled row still holds the previous post's
	    // avatar views.
	    praiseBg.removeAllViews();
	    // divider was itself found by dynamic_comment_header, and View.findViewById matches a
	    // view's own id, so this makes the whole liker header open the full praise list.
	    dynamicViewHolder.divider.findViewById(R.id.dynamic_comment_header).setOnClickListener(new SpacePraiseClickListener(this, dynamic));
	    // At most five 30dp liker avatars are added, 5dp apart. Each avatar's listener keeps its
	    // index into supports, which is always below five.
	    int addCount = dynamic.getSupports().size()<=5?dynamic.getSupports().size():5;
	    for(int i=0; i<addCount; i++){
		  ImageView imageView = new ImageView(context);
		  LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 30), AppUtils.dpToPx(context, 30));
		  layoutParams.setMargins(0, 0, AppUtils.dpToPx(context, 5), 0);
		  praiseBg.addView(imageView, layoutParams);
		  imageView.setOnClickListener(new SpacePraiseAvatarClickListener(this, dynamic, i));
		  NextApplication.displaySmallRoundAvatar(imageView, ((PostSnapshot)dynamic.getSupports().get(i)).getThumb());
	    }
	    // The like-and-comment container shows when there is a praise count or any comment. Inside
	    // it, the liker header shows only when supporters are listed.
	    if(dynamic.getPraiseNum()>0 || dynamic.getComments().size()>0){
	    	dynamicViewHolder.likeContainer.setVisibility(View.VISIBLE);
	    	if(dynamic.getSupports().size()>0){
	    		dynamicViewHolder.divider.setVisibility(View.VISIBLE);
	    	}else{
	    		dynamicViewHolder.divider.setVisibility(View.GONE);
	    	}
	    }else{
	    	dynamicViewHolder.likeContainer.setVisibility(View.GONE);
	    }
	    // Uses the plain count text only when the number of avatars drawn equals the praise count.
	    // Example: praiseNum 3 with 3 supports gives num_praise; praiseNum 12 with 5 avatars gives
	    // num_praise_more.
	    if(addCount == dynamic.getPraiseNum()){
	    	praiseText.setText(context.getString(R.string.num_praise, dynamic.getPraiseNum()+""));
	    }else{
	    	praiseText.setText(context.getString(R.string.num_praise_more, dynamic.getPraiseNum()+""));
	    }
	    
		//回复
		dynamicViewHolder.picAdapter.updateData(dynamic.getComments(), dynamic.getUid(), position);
		//点赞与回复之间的分隔线
		if(dynamic.getComments() != null && dynamic.getComments().size()>0 && dynamic.getPraiseNum()>0){
			// Shows the separator only when both comments and praise exist, so it never sits above
			// an empty section.
			dynamicViewHolder.moreView.setVisibility(View.VISIBLE);
		}else{
			dynamicViewHolder.moreView.setVisibility(View.GONE);
		}
		// Tapping anywhere on the row opens the same detail screen as the more-replies link.
		convertView.setOnClickListener(new SpaceItemClickListener(this, dynamic));
		return convertView;
	}
}
