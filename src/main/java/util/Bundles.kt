/*
 * Compares two Bundles by content, recursing into nested Bundles because Bundle itself uses
 * identity equality; arrays and other values go through Objects.deepEquals.
 */
package util

import android.os.Bundle
import java.util.Objects

/** Whether both bundles hold the same keys with equal values (bundles inside compared the same way, arrays by content). */
fun Bundle.equalsTo(other: Bundle): Boolean {
    if (keySet() != other.keySet()) return false
    return keySet().all { key ->
        @Suppress("DEPRECATION")
        val value = get(key)
        @Suppress("DEPRECATION")
        val otherValue = other.get(key)
        if (value is Bundle && otherValue is Bundle) value.equalsTo(otherValue) else Objects.deepEquals(value, otherValue)
    }
}
