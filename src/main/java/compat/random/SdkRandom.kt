package compat.random

import kotlin.random.Random
import platform.RandomProvider
import randomimpl.DefaultRandom

/**
 * A [RandomProvider] that is compatible with SDKs < 34.
 * [random] falls back to [super.random] when the SDK version < 34.
 */
internal open class SdkRandom : RandomProvider() {
  /**
   * Nested object so the reflective lookup runs once, lazily, on first use.
   */
  private object VersionHolder {
    // Android SDK level read reflectively; null when unavailable or not positive
    val sdkInt: Int? = runCatching {
      val clazz = Class.forName("android.os.Build\$VERSION")
      clazz.getField("SDK_INT").get(null) as? Int
    }.getOrNull()?.takeIf { it > 0 }
  }

  @Suppress("ReturnCount")
  private fun isAtLeast(version: Int): Boolean {
    val sdkInt = VersionHolder.sdkInt
    // An unknown SDK level counts as new enough, so without the Build class (e.g. plain JVM tests)
    // DefaultRandom is always used.
    return sdkInt == null || sdkInt >= version
  }

  override val random: Random
    get() {
      return if (isAtLeast(34)) {
        DefaultRandom()
      } else {
        super.random
      }
    }
}
