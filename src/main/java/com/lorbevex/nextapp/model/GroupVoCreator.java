/*
 * Parcelable creator for GroupVo: createFromParcel calls the GroupVo parcel constructor, and
 * newArray returns a GroupVo array so the result can be cast to GroupVo[].
 */
package com.lorbevex.nextapp.model;

import android.os.Parcel;
import android.os.Parcelable;

class GroupVoCreator implements Parcelable.Creator{
	public GroupVo parseGroupVo(Parcel in) {
		return new GroupVo(in);
	}

	@Override
	public Object createFromParcel(Parcel in) {
		return parseGroupVo(in);
	}

	public GroupVo[] newGroupVoArray(int size) {
		return new GroupVo[size];
	}

	@Override
	public Object[] newArray(int size) {
		return newGroupVoArray(size);
	}
}
