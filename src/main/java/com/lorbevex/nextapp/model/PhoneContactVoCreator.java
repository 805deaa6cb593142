/*
 * Bridges the raw Parcelable.Creator callbacks to PhoneContactVo. createFromParcel and newArray
 * forward to typed helpers that build an instance from a Parcel or a sized array.
 */
package com.lorbevex.nextapp.model;

import android.os.Parcel;
import android.os.Parcelable;

class PhoneContactVoCreator implements Parcelable.Creator {
    public PhoneContactVo fromParcel(Parcel in) {
        return new PhoneContactVo(in);
    }

    public PhoneContactVo[] newPhoneContactArray(int size) {
        return new PhoneContactVo[size];
    }
    @Override
    public Object createFromParcel(Parcel source) {
        return fromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newPhoneContactArray  (size);
    }
}
