/*
 * Holds the app and issue share texts, read by Gson from the "app" and "issue" keys with
 * empty-string defaults, and can pass through Android Parcels or Java serialization. writeToParcel
 * writes shareAppText then shareContentText, and the Parcel constructor reads them back in that
 * same order, so the two must change together. Equality treats a null text as equal only to null,
 * and hashing counts it as 0.
 */
package com.raltalor.purple.android.config

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SharingConfig(
    @SerializedName("app")
    val shareAppText: String? = "",
    @SerializedName("issue")
    val shareContentText: String? = ""
) : Parcelable, Serializable {

    /**
     * Returns 0 because only strings are written, no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shareAppText)
        parcel.writeString(shareContentText)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SharingConfig) {
            return false
        }
        if (shareAppText != other.shareAppText) {
            return false
        }
        if (shareContentText != other.shareContentText) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = shareAppText?.hashCode() ?: 0
        result = 31 * result + (shareContentText?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SharingConfig(shareAppText=$shareAppText, shareContentText=$shareContentText)"
    }

    companion object CREATOR : Parcelable.Creator<SharingConfig> {

        override fun createFromParcel(parcel: Parcel): SharingConfig {
            return SharingConfig(parcel)
        }

        /**
         * Returns a null-filled array of the requested size for the Parcelable framework to fill.
         */
        override fun newArray(size: Int): Array<SharingConfig?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this(
        shareAppText = parcel.readString(), shareContentText = parcel.readString()
    )
}
