/*
 * Wraps an issue's bundle id and its ordered pages for passing between Android components. Only
 * the id and the page list travel in a parcel, and on reading the Index is rebuilt around the
 * list.
 */
package com.raltalor.purple.android.commons.bundle

import android.os.Parcel
import android.os.Parcelable

/**
 * The content bundle of an issue: its id and the index of its pages.
 */
class ContentBundle(val id: String, val index: Index) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // Each page is written through Content.writeToParcel, in reading order.
        dest.writeTypedList(index.contents)
    }

    companion object CREATOR : Parcelable.Creator<ContentBundle> {
        override fun createFromParcel(source: Parcel): ContentBundle =
            ContentBundle(source.readString()!!, Index(source.createTypedArrayList(Content.CREATOR)!!))

        override fun newArray(size: Int): Array<ContentBundle?> = arrayOfNulls(size)
    }
}

/** The pages of a content bundle, in reading order. */
class Index(val contents: List<Content>)
