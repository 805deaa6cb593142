/*
 * Binds feed entries to rows of the hot feed list and wires each tappable part of a row to a
 * listener object. getView reuses a recycled row's holder and creates its nested comment adapter
 * only on first inflation. It then resets text, visibility and listeners for the current entry,
 * because a recycled row still shows its last entry. Praise, share and mark taps go out through
 * the position listener as codes 1, 2 and 3. Taps that navigate start screens through the stored
 * activity. The message's expand state lives on the entry and is shared with the pre-draw and
 * toggle listeners.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.lorbevex.nextapp.model.PicInfo;
import com.lorbevex.nextapp.model.FeedItem;

import java.util.ArrayList;

public class HotDynamicAdapter extends BaseAdapter
{
	/**
	 * Left package-private because the click listeners in this package read context, listener and
	 * activity directly.
	 */
	Context context = null;
	/**
	 * Null until setListener is called; the listeners skip the callback while it is null.
	 */
	OnPositionChangeListener listener = null;
	private ArrayList dynamics = null;
	Activity activity;
	
	public HotDynamicAdapter(Context context, ArrayList dynamics,Activity activity)
	{
		this.dynamics = dynamics;
		this.context = context;
		this.activity = activity;
	}

	public void setListener(OnPositionChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount()
	{
		return dynamics == null ? 0 : dynamics.size();
	}

	@Override
	public Object getItem(int position)
	{
		return dynamics.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.hot_dynamic_item, null);
			//补充信息
			holder.headerTitle = (TextView) convertView.findViewById(R.id.address);
			holder.passGrid = (TextView) convertView.findViewById(R.id.age);
			holder.footerText = (TextView) convertView.findViewById(R.id.sex);
			holder.footerLabel = (TextView) convertView.findViewById(R.id.job);
			holder.avatarImage = (ImageView) convertView.findViewById(R.id.dynamic_header);
			holder.nicknameText = (TextView) convertView.findViewById(R.id.dynamic_name);
			holder.ageText = (TextView) convertView.findViewById(R.id.dynamic_msg);
			holder.subtitleText = (TextView) convertView.findViewById(R.id.dynamic_openOrClose);
			holder.gridView = (GridView) convertView.findViewById(R.id.dynamic_images_grid);
			holder.imageTwo = (ImageView) convertView.findViewById(R.id.dynamic_image);
			holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.dynamic_link_bg);
			holder.imageOne = (ImageView) convertView.findViewById(R.id.dynamic_link_image);
			holder.titleText = (TextView) convertView.findViewById(R.id.dynamic_link_title);
			holder.listView = (ListView) convertView.findViewById(R.id.dynamic_comment_list);
			holder.linkLayout = (LinearLayout) convertView.findViewById(R.id.dynamic_comment_bg);
			holder.captionText = (TextView) convertView.findViewById(R.id.dynamic_more_reply);
			//设置1.赞
			holder.primaryText = (TextView) convertView.findViewById(R.id.praiseIcon);
			//设置2.评论
			holder.secondaryText = (TextView) convertView.findViewById(R.id.commenIcon);
			//设置3.标记
			holder.listContainer = (TextView) convertView.findViewById(R.id.markIcon);
			//设置4.分享
			holder.bannerImage = (TextView) convertView.findViewById(R.id.shareIcon);
			// Each inflated row owns one comment adapter, which is refilled with setData on every
			// bind instead of being recreated.
			holder.feedHolder = new HotCommentAdapter(context, new ArrayList());
			holder.listView.setAdapter(holder.feedHolder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FeedItem dmo = (FeedItem) dynamics.get(position);
		//设置补充消息栏
		holder.headerTitle.setText(dmo.getBirthCity());//地址
		// The age shows as empty when it is empty, otherwise as the age followed by 岁. Gender "1"
		// reads 男, and any other value, null included, reads 女.
		holder.passGrid.setText(TextUtils.isEmpty(dmo.getAge()) ? "":String.valueOf(dmo.getAge())+"岁");//年龄
		holder.footerText.setText(TextUtils.equals("1",dmo.getGender())?"男":"女");//性别
		holder.footerLabel.setText(dmo.getOccupation());//职业
		//头像
		NextApplication.displayImage(holder.avatarImage, dmo.getThumb());
		String name = dmo.getNickname();
		SpannableString nameSpan = null;
		// Relation type 2 shows the second-friend string built from the friend's name and colors
		// part of it blue. The span runs from the name length plus one to plus four, so a
		// 3-character name colors indexes 4 to 6. The formatted text must be at least that long or
		// setSpan throws.
		if (dmo.getRelationType() == 2) {
			nameSpan = new SpannableString(context.getString(R.string.sc_second_friend, dmo.getFriendName()));
			nameSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(
							R.color.main_tab_text_blue)), dmo.getFriendName().length() + 1,
							dmo.getFriendName().length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			nameSpan = new SpannableString(name);
		}
		//设置名字
		holder.nicknameText.setText(nameSpan);
		//如果评论有3个及以上，则显示'更多'
		if (dmo.getComments() != null){
			if(dmo.getComments().size() >= 3){
				holder.captionText.setVisibility(View.VISIBLE);
			}else{
				holder.captionText.setVisibility(View.GONE);
			}
		} else {
			holder.captionText.setVisibility(View.GONE);
		}
		//评论
		holder.captionText.setOnClickListener(new OpenDetailClickListener2(this, dmo));
		// An empty message hides the text view. Otherwise smileys are replaced and the
		// UrlLinkMovementMethod instance is set on the view.
		if (TextUtils.isEmpty(dmo.getMessage())) {
			holder.ageText.setVisibility(View.GONE);
		} else {
			holder.ageText.setVisibility(View.VISIBLE);
			holder.ageText.setText(
					NextApplication.dataManager.replaceSmileys(dmo.getMessage()));
			holder.ageText.setMovementMethod(UrlLinkMovementMethod.getInstance(context));
		}
		
		//下面都是针对文字已用变量的修改
		holder.subtitleText.setVisibility(View.GONE);
		holder.subtitleText.setOnClickListener(new ToggleTextClickListener(this, dmo, holder));
		holder.ageText.getViewTreeObserver().addOnPreDrawListener(new ContentPreDrawListener2(this, dmo, holder));
		
		if (dmo.isPinned() && dmo.isLocked()) {
			holder.subtitleText.setVisibility(View.VISIBLE);
		}

		// A true hidden flag means the text is expanded, with no line limit and the close label.
		// Otherwise the text is cut to four lines with the open label.
		if (dmo.isHidden()) {
			holder.ageText.setMaxLines(Integer.MAX_VALUE);
			holder.subtitleText.setText(context.getResources().getString(R.string.text_close));
		} else {
			holder.ageText.setMaxLines(4);
			holder.subtitleText.setText(context.getResources().getString(R.string.text_open));
		}
		
		holder.ageText.setOnClickListener(new ContentClickListener2(this, dmo));
		holder.ageText.setOnLongClickListener(new ContentLongClickListener2(this, dmo));
		//点击头像的事件
		holder.avatarImage.setOnClickListener(new AvatarClickListener2(this, dmo));
		
		// Extend type 0 shows pictures, 1 shows a link card, and any other value shows neither.
		if (dmo.getExtendType() == 0) {
			holder.infoLayout.setVisibility(View.GONE);
			// A null list or any count other than one goes to the grid. Up to four pictures use
			// two columns and more use three, so 5 pictures fill three columns over two rows. A
			// null list leaves the column count as the recycled row had it.
			if (dmo.getImages() == null || dmo.getImages().size() != 1) {
				holder.imageTwo.setVisibility(View.GONE);
				holder.gridView.setVisibility(View.VISIBLE);
				if(dmo.getImages() != null) {
					if (dmo.getImages().size() <= 4) {
						holder.gridView.setNumColumns(2);
					} else {
						holder.gridView.setNumColumns(3);
					}
				}
				ImageGridAdapter adapter = new ImageGridAdapter(context, dmo.getImages());
				holder.gridView.setAdapter(adapter);
				holder.gridView.setOnItemClickListener(new ImageItemClickListener(this, dmo));
			} else {
				// A single picture is sized from its stored width and height times density / 1.5.
				// At density 3.0 the factor is 2, so 200 by 150 becomes 400 by 300 pixels, while
				// density 1.5 keeps the stored size.
				int count = dmo.getImages().size();
				holder.gridView.setVisibility(View.GONE);
				holder.imageTwo.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams lps = holder.imageTwo.getLayoutParams();
				float d = context.getResources().getDisplayMetrics().density / 1.5f;
				lps.width = (int) (((PicInfo) dmo.getImages().get(0)).getWidth() * d);
				lps.height = (int) (((PicInfo) dmo.getImages().get(0)).getHeight() * d);
				holder.imageTwo.setLayoutParams(lps);
				NextApplication.displayImageBg(holder.imageTwo, ((PicInfo) dmo.getImages().get(0)).getThumb());
				holder.imageTwo.setOnClickListener(new ImageClickListener2(this, count, dmo));
			}
		} else if (dmo.getExtendType() == 1) {
			holder.infoLayout.setVisibility(View.VISIBLE);
			holder.imageTwo.setVisibility(View.GONE);
			holder.gridView.setVisibility(View.GONE);
			NextApplication.displayImageBg(holder.imageOne, dmo.getExtendThumb());
			holder.titleText.setText(dmo.getExtendContent());
			holder.infoLayout.setOnClickListener(new NearbyItemClickListener(this, dmo));
		} else {
			holder.infoLayout.setVisibility(View.GONE);
			holder.imageTwo.setVisibility(View.GONE);
			holder.gridView.setVisibility(View.GONE);
		}
		//评论数
		if (dmo.getComments() != null){
			if (dmo.getComments().size() <= 0){
				holder.linkLayout.setVisibility(View.GONE);
			}else{
				holder.linkLayout.setVisibility(View.VISIBLE);
			}
			holder.feedHolder.setData(dmo.getComments(),dmo);
		} else {
			holder.linkLayout.setVisibility(View.GONE);
			holder.feedHolder.setData(new ArrayList(),dmo);
		}
		//点击整条动态
		convertView.setOnClickListener(new OpenHomeDetailClickListener(this, dmo));
		// A count whose text is "0" shows two spaces instead.
		holder.primaryText.setText(TextUtils.equals("0", String.valueOf(dmo.getPraiseNum())) ? "  ":String.valueOf(dmo.getPraiseNum()));
		// setCompoundDrawables uses the drawable's own bounds, so each icon first gets bounds from
		// its minimum size; without them it would draw at zero size.
		if (dmo.isPraised()) {
			Drawable icon = context.getResources().getDrawable(R.drawable.home_praise);
	        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
	        holder.primaryText.setCompoundDrawables(icon, null, null, null);
		} else {
			Drawable icon = context.getResources().getDrawable(R.drawable.home_unpraise);
	        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
	        holder.primaryText.setCompoundDrawables(icon, null, null, null);
		}
		// These taps carry the row position rather than the entry.
		holder.primaryText.setOnClickListener(new PraiseClickListener(this, position));
		holder.bannerImage.setOnClickListener(new CommentClickListener2(this, position));
		if (dmo.isFavored()) {
			Drawable icon = context.getResources().getDrawable(R.drawable.home_mark);
	        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
	        holder.listContainer.setCompoundDrawables(icon,null,null,null);
		} else {
			Drawable icon = context.getResources().getDrawable(R.drawable.home_unmark);
	        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
	        holder.listContainer.setCompoundDrawables(icon,null,null,null);
		}
		holder.listContainer.setOnClickListener(new MarkClickListener(this, position));
		// The reply count shows only when a comment list exists; otherwise two spaces show.
		if (dmo.getComments() != null){
			holder.secondaryText.setText(TextUtils.equals("0", String.valueOf(dmo.getReplyNum())) ? "  ":String.valueOf(dmo.getReplyNum()));
	        
		}else{
			holder.secondaryText.setText("  ");
		}
		return convertView;
	}

}
