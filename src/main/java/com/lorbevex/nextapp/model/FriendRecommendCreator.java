/*
 * Creates FriendRecommentVo objects for the Parcelable mechanism: createFromParcel hands the
 * parcel to that class's Parcel constructor, and newArray allocates a typed array whose elements
 * start out null. The untyped interface methods pass through to typed helpers.
 */
package com.lorbevex.nextapp.model;

import android.os.Parcel;
import android.os.Parcelable;

class FriendRecommendCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return createVo(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newVoArray(size);
	}

	public FriendRecommentVo createVo(Parcel in) {
		return new FriendRecommentVo(in);
	}

	public FriendRecommentVo[] newVoArray(int size) {
		return new FriendRecommentVo[ size];
	}
}
