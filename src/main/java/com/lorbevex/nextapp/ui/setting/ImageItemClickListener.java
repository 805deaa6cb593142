/*
 * Toggles selection of a tapped gallery image, keeping the screen's item list, its selected list
 * and the adapter item in step, then updates the cell's overlay and the confirm button's count.
 * Selecting is refused with a toast once the active limit is reached.
 */
package com.lorbevex.nextapp.ui.setting;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.GalleryViewHolder;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.ChoiceOption;

class ImageItemClickListener implements AdapterView.OnItemClickListener
{
	final ShowGroupImageUI activity;

	ImageItemClickListener(ShowGroupImageUI ui)
	{
		this.activity = ui;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// checked is the new state, the opposite of the item's current flag, so tapping a selected
		// item deselects it.
		boolean checked = false;
		if (!this.activity.imageItems.get(position).selected)
			checked = true;

		// 选中前检查可选数量上限
		if (checked)
		{
			// With no comeFrom the limit is canSelected, and zero blocks every selection; for
			// example canSelected 3 with three already chosen shows the toast with 3 and returns
			// before any state changes.
			if (TextUtils.isEmpty(this.activity.comeFrom))
			{
				if ((this.activity.canSelected == 0) || (this.activity.selectedList.size() >= this.activity.canSelected))
				{
					ToastHelper.show(this.activity, this.activity.getString(R.string.upload_image_max, new Object[] { Integer.valueOf(this.activity.canSelected) }));
					return;
				}
			} else
			{
				// Otherwise the limit is maxNum.
				if (this.activity.selectedList.size() >= this.activity.maxNum)
				{
					ToastHelper.show(this.activity, this.activity.getString(R.string.upload_image_max, new Object[] { Integer.valueOf(this.activity.maxNum) }));
					return;
				}
			}
		}

		this.activity.imageItems.get(position).selected = checked;
		if (checked)
		{
			this.activity.selectedList.add(this.activity.imageItems.get(position));
		} else
		{
			// Deselecting removes selected entries by name match, not by object identity.
			String content = this.activity.imageItems.get(position).name;
			for (int j = 0; j < this.activity.selectedList.size(); j++)
			{
				if (TextUtils.equals(content, this.activity.selectedList.get(j).name))
					this.activity.selectedList.remove(j);
			}
		}
		// The adapter's own item also gets the flag, and that flag drives the overlay below.
		ChoiceOption ci = (ChoiceOption) parent.getItemAtPosition(position);
		ci.selected = checked;
		GalleryViewHolder holder = (GalleryViewHolder) view.getTag();
		// A view without a GalleryViewHolder tag skips the animation, but the button count below
		// is still updated.
		if (holder != null)
			if (ci.selected)
			{
				// animateView runs only above API level 10, while the 200 ms fades run on every
				// level.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
				{
					this.activity.animateView(holder.multiSelectedImage);
				}
				AlphaAnimation animator = new AlphaAnimation(0, 1);
				animator.setDuration(200);
				holder.layerView.setAnimation(animator);
				holder.layerView.setVisibility(View.VISIBLE);
				holder.multiSelectedImage.setVisibility(View.VISIBLE);
			} else
			{
				AlphaAnimation animator = new AlphaAnimation(1, 0);
				animator.setDuration(200);
				holder.layerView.setAnimation(animator);
				holder.layerView.setVisibility(View.GONE);
				holder.multiSelectedImage.setVisibility(View.GONE);
			}
		// For example, two selections give the sure string followed by "(2)".
		this.activity.rightButton.setText(this.activity.getString(R.string.sure) + "(" + this.activity.selectedList.size() + ")");
	}
}
