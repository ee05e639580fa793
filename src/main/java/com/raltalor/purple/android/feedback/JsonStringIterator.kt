/*
 * Iterates a JSONArray's elements as strings, casting each one only when it is requested.
 */
package com.raltalor.purple.android.feedback

import org.json.JSONArray

internal class JsonStringIterator(private val array: JSONArray) : Iterator<String> {

    /**
     * The array length is read once, at construction.
     */
    private val indices = (0 until array.length()).iterator()

    override fun next() = array.get(indices.nextInt()) as String

    override fun hasNext() = indices.hasNext()
}
