/*
 * Rebuilds adContent objects from a Parcel and allocates adContent arrays for Android's Parcelable
 * unmarshalling.
 */
package kr.co.lanleno.dmpcontrol.main;

import android.os.Parcel;
import android.os.Parcelable;

class AdContentCreator implements Parcelable.Creator {

	@Override
	public adContent createFromParcel(Parcel source) {
		return new adContent(source);
	}

	@Override
	public adContent[] newArray(int size) {
		return new adContent[size];
	}

}
