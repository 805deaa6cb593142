/*
 * Opens ShowGroupImageUI for the tapped album in PhotoGroupUI, passing the source, the maximum
 * count, the selectable flag and the current selection along with the album's label as its id.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.ItemData;

class PhotoGroupItemClickListener implements AdapterView.OnItemClickListener {
	PhotoGroupItemClickListener(PhotoGroupUI ui) {
		this.ui = ui;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		Intent intent = new Intent(ui, ShowGroupImageUI.class);
		intent.putExtra("comeFrom", ui.comeFrom);
		intent.putExtra("maxNum", ui.maxNum);
		intent.putExtra("canSelected", ui.canSelected);
		intent.putExtra("list", ui.selectedList);
		intent.putExtra("id", ((ItemData) ui.albums.get(position)).label);
		// Started for a result with request code 100, so the outcome comes back to PhotoGroupUI
		// under that code.
		ui.startActivityForResult(intent, 100);
		AppUtils.applyTransition(ui, false);
	}
	
	final PhotoGroupUI ui;
}
