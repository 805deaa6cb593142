/*
 * Lists LocatedUser entries in the order set by CityComparator, with section headers driven by a
 * CitySectionIndex. The constructor sorts the caller's list in place and builds the index from it.
 * getView then binds each row's section header through bindSection before filling distance,
 * address, time, nickname, age, avatar and an optional checkbox. The showCheckbox and showAddress
 * flags decide whether the optional views are filled, so they are set before rows are bound.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.city.CityComparator;
import com.lorbevex.nextapp.city.CityEntry;
import com.lorbevex.nextapp.city.CitySectionIndex;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.LocatedUser;

import java.util.Collections;
import java.util.List;

public class CityAdapter extends ArrayAdapter {

	/**
	 * Index read by bindSection and getIndexer; the constructor sets it to sortedIndexer, and
	 * setIndexer can replace it.
	 */
	private CitySectionIndex indexer = null;
	/**
	 * Index built from the sorted list; updateList passes new entries to it.
	 */
	private CitySectionIndex sortedIndexer;
	private boolean showAddress = false;
	private Context context;
	private boolean showCheckbox ;
	private int layoutRes;
	public CityAdapter(Context context, int resource, List items, boolean showCheckbox) {
		super(context, resource, items);
		this.layoutRes = resource;
		this.context = context;
		this.showCheckbox = showCheckbox;
		
		// ArrayAdapter keeps this same list, so sorting it after super orders the rows, and the
		// index is built only after the sort so its positions match.
		Collections.sort(items, new CityComparator()); 
        sortedIndexer = new CitySectionIndex(items);
        setIndexer(sortedIndexer);
	}
	
	public TextView getSectionView(View rowView) {
		return (TextView) rowView.findViewById(R.id.sectionTextView);
	}
	
	public CitySectionIndex getIndexer() {
		return indexer;
	}
	
	public void bindSection(View rowView, CityEntry entry, int position) {
		TextView sectionView = getSectionView(rowView);
		// The header shows only on the first row of a section; other rows hide it, which also
		// clears a header left on a recycled row.
		if (indexer.isSectionStart(position)) {
			sectionView.setText(indexer.getSectionLabel(entry.getSortKey()));
			sectionView.setVisibility(View.VISIBLE);
		} else {
			sectionView.setVisibility(View.GONE);
		}
	}
	
	public void setIndexer(CitySectionIndex indexer) {
		this.indexer = indexer;
	}
	
	public void updateList(List cityEntries) {
        // Update the sorted indexer before updating the adapter...
        sortedIndexer.setItems(cityEntries);
        notifyDataSetChanged();
    }
	
    public void setShowAddress(boolean showAddress) {
		this.showAddress = showAddress;
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityViewHolder cityViewHolder;
		if (convertView == null) {
			 cityViewHolder = new CityViewHolder();
			 convertView = View.inflate(context, layoutRes, null);
			 cityViewHolder.avatar = (ImageView) convertView.findViewById(R.id.invite_avatar);
			 cityViewHolder.nickname = (TextView) convertView.findViewById(R.id.nearby_nickname);
	         cityViewHolder.address = (TextView) convertView.findViewById(R.id.pepAddress);
	         cityViewHolder.age = (TextView) convertView.findViewById(R.id.nearby_age);         
	         cityViewHolder.distance = (TextView) convertView.findViewById(R.id.nearby_distance);
	         cityViewHolder.time = (TextView) convertView.findViewById(R.id.nearby_time);
	         cityViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
	         convertView.setTag(cityViewHolder);
		}else {
			cityViewHolder = (CityViewHolder) convertView.getTag();
		}
		LocatedUser cityEntry = (LocatedUser) getItem(position);
		bindSection(convertView, cityEntry, position);
		try {
		    // Distance shows as the value plus " km" only when it parses to a non-negative number:
		    // "2.5" gives "2.5 km", while "-1" or an empty value gives blank, and "abc" throws
		    // NumberFormatException, which the catch also turns into blank.
		    if (!TextUtils.isEmpty(cityEntry.getDistance()) && Float.parseFloat(cityEntry.getDistance()) >= 0){
                cityViewHolder.distance.setText(cityEntry.getDistance()+ " km");
            } else {
		        cityViewHolder.distance.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            cityViewHolder.distance.setText("");
        }
		if (showAddress) {
			if (!TextUtils.isEmpty(cityEntry.getAddress())) {
				cityViewHolder.address.setVisibility(View.VISIBLE);
				cityViewHolder.address.setText(cityEntry.getAddress());
			} else {
				cityViewHolder.address.setVisibility(View.GONE);
			}
		}
		AppUtils.setTimeText(context, cityViewHolder.time, cityEntry.getLastLoginTime());
		cityViewHolder.nickname.setText(cityEntry.getNickname());
		// Appending an empty string turns the age into a string before it is shown.
		cityViewHolder.age.setText(cityEntry.getAge()+"");
		AppUtils.setAgeStyle(cityEntry.getGender(), cityViewHolder.age);
		NextApplication.displayImage(cityViewHolder.avatar, cityEntry.getAvatar());
		// When the adapter was built with showCheckbox, the checkbox shows and follows the entry's
		// isSelected flag.
		if (showCheckbox) {
			cityViewHolder.checkBox.setVisibility(View.VISIBLE);
			cityViewHolder.checkBox.setChecked(cityEntry.isSelected());
		}
		return convertView;
	}
}
