/*
 * Supplies ContentBundleFetcher instances, each built with no arguments.
 */
package content;

import app.content.storage.ContentBundleFetcher;
import dagger.internal.Factory;

/**
 * Supplies the default content bundle loader (no dependencies).
 */
public final class ContentLoaderImplFactory implements Factory<ContentBundleFetcher> {
  /**
   * The factory holds no state, so one shared instance serves every create().
   */
  private static final ContentLoaderImplFactory INSTANCE = new ContentLoaderImplFactory();

  public static ContentLoaderImplFactory create() {
    return INSTANCE;
  }

  public static ContentBundleFetcher newInstance() {
    return new ContentBundleFetcher();
  }

  @Override
  public ContentBundleFetcher get() {
    // A new fetcher per get; nothing here caches it.
    return newInstance();
  }
}
