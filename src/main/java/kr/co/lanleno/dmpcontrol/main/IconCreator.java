/*
 * Rebuilds icon objects from a Parcel and allocates icon arrays, acting as the Parcelable creator
 * for icon.
 */
package kr.co.lanleno.dmpcontrol.main;

import android.os.Parcel;
import android.os.Parcelable;

class IconCreator implements Parcelable.Creator {

	@Override
	public icon createFromParcel(Parcel source) {
		return new icon(source);
	}

	@Override
	public icon[] newArray(int size) {
		return new icon[size];
	}
	
}
