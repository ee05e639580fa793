package com.raltalor.purple.android.ui

import android.os.Parcel
import android.os.Parcelable

/**
 * Simplified action bar configuration object that can be used by views to override their global action bar definitions.
 */
internal data class ActionBarConfigOverride(
    val showActionBar: Boolean? = null,
    val lockAppMenu: Boolean? = null,
) : Parcelable {

    /**
     * The read order must match the write order in writeToParcel: showActionBar first, then
     * lockAppMenu. The safe cast turns a written null back into null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * writeValue keeps nulls, so an unset override stays distinct from false after a round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(showActionBar)
        parcel.writeValue(lockAppMenu)
    }

    companion object CREATOR : Parcelable.Creator<ActionBarConfigOverride> {
        override fun createFromParcel(parcel: Parcel): ActionBarConfigOverride {
            return ActionBarConfigOverride(parcel)
        }

        override fun newArray(size: Int): Array<ActionBarConfigOverride?> {
            return arrayOfNulls(size)
        }
    }
}
