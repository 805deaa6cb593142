/*
 * Backs an album list: each row is inflated from gallery_album_item once, its views cached in a
 * holder stored as the view's tag, and refilled from the ItemData at that position on every bind.
 * The thumbnail comes from a local file path held in the item's remark field and is loaded at 150
 * by 150.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.ItemData;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;

public class AlbumAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Raw list; each element is cast to ItemData when read, so an element of another type fails
	 * with ClassCastException at bind time.
	 */
	private ArrayList albums = new ArrayList();

	public AlbumAdapter(Context context, ArrayList albums) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.albums = albums;
	}

	public ItemData getAlbum(int position) {
		return (ItemData) albums.get(position);
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		return getAlbum(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AvatarTextHolder2 holder;
		if (convertView == null) {
			holder = new AvatarTextHolder2();
			// First use of a row: inflate and cache the three views so recycled rows skip
			// findViewById.
			convertView = inflater.inflate(R.layout.gallery_album_item, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.imgAlbum);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvNameAlbum);
			holder.ageView = (TextView) convertView.findViewById(R.id.tvCountAlbum);
			convertView.setTag(holder);
		} else {
			holder = (AvatarTextHolder2) convertView.getTag();
		}

		ItemData item = (ItemData) albums.get(position);
		NextApplication.displayImageThumb(holder.avatar, "file://" + ((ItemData) albums.get(position)).remark, new ImageSize(150, 150));
		holder.nameView.setText(item.value);
		// Concatenating with an empty string makes kind a CharSequence, so setText never reads it
		// as a resource id.
		holder.ageView.setText(item.kind + "");

		return convertView;
	}

}
