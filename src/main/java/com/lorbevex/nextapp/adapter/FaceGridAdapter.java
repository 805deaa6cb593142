/*
 * Shows one page of emoji faces in a grid: 17 face slots followed by a delete key. Each cell is a
 * square one sixth of the screen width wide.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorbevex.nextapp.R;

public class FaceGridAdapter extends BaseAdapter
{
	private Context		context;
	private Integer[]	faces;
	private int			page;
	private int			itemSize;

	public FaceGridAdapter( Integer[] faces, Context context, int page )
	{
		this.faces = faces;
		this.context = context;
		this.page = page;
		final float width = context.getResources().getDisplayMetrics().widthPixels;
		// A width of 1080 px gives 180 px cells, and the cast truncates, so 1000 px gives 166.
		itemSize = (int) ( width / 6 );
	}

	@Override
	public int getCount()
	{
		// each grid view has 17 faces, with 1 back space
		return 18;
	}

	@Override
	public Object getItem( int p )
	{
		if ( p == getCount() - 1 )
		{
			return R.drawable.face_delete_normal;
		}
		// Page p starts at face p * 17, so page 2, slot 3 reads faces[37]. Past the end of the
		// array this returns 0.
		int index = page * 17 + p;
		return index < faces.length ? faces[index] : 0;
	}

	@Override
	public long getItemId( int p )
	{
		return p;
	}

	@Override
	public View getView( int position, View v, ViewGroup p )
	{
		FaceViewHolder holder;
		if ( v == null )
		{
			holder = new FaceViewHolder();
			v = View.inflate( context, R.layout.item_chatting_face, null );
			holder.image = (ImageView) v.findViewById( R.id.item_chatting_face );
			v.setTag( holder );
		}
		else
		{
			holder = (FaceViewHolder) v.getTag();
		}
		v.setLayoutParams( new AbsListView.LayoutParams( itemSize, itemSize ) );

		int res = 0;
		if ( position == getCount() - 1 )
		{
			res = R.drawable.face_delete_normal;
		}
		else
		{
			// On the last page, slots beyond the array throw; the exception is caught and the cell
			// keeps resource id 0.
			try
			{
				res = faces[page * 17 + position];
			}
			catch ( Exception e )
			{
				e.printStackTrace();
			}
		}
		holder.image.setImageResource( res );
		return v;
	}
}
