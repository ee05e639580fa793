package app.presenter.di;

import com.google.common.base.Preconditions;
import com.raltalor.purple.android.commons.bundle.ContentBundle;
import com.raltalor.purple.android.kiosk.purple.model.TocStyle;

/**
 * Immutable object that collects the launch parameters of a content.
 * Also derives the table of contents visibility from those parameters.
 */
public class ContentLaunchParams {

    private final String contentId;

    private final String title;

    private final String subtitle;

    private final ContentBundle bundle;

    private final boolean fullscreen;

    private final boolean dark;

    private final boolean bookmarked;

    private final boolean downloaded;

    private final boolean tocEnabled;

    private final boolean tocHidden;

    private final TocStyle tocStyle;

    private final boolean offline;

    private final boolean locked;

    private final boolean preview;

    /**
     * Only contentId and bundle are required; title, subtitle and tocStyle may be null.
     */
    public ContentLaunchParams(String contentId, String title, String subtitle, ContentBundle bundle, boolean fullscreen, boolean dark, boolean bookmarked,
                               boolean downloaded, boolean tocEnabled,  boolean tocHidden, TocStyle tocStyle,
                               boolean offline, boolean locked,
                               boolean preview) {

        // Throws NullPointerException at construction, so no instance ever has a null contentId or
        // bundle.
        Preconditions.checkNotNull(contentId);
        Preconditions.checkNotNull(bundle);

        this.contentId = contentId;
        this.title = title;
        this.subtitle = subtitle;
        this.bundle = bundle;
        this.fullscreen = fullscreen;
        this.dark = dark;
        this.bookmarked = bookmarked;
        this.downloaded = downloaded;
        this.tocEnabled = tocEnabled;
        this.tocHidden = tocHidden;
        this.tocStyle = tocStyle;
        this.offline = offline;
        this.locked = locked;
        this.preview = preview;
    }


    public ContentBundle getBundle() {
        return bundle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getContentId() {
        return contentId;
    }

    public TocStyle getTocStyle() {
        return tocStyle;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public boolean isDark() {
        return dark;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public boolean isPreview() {
        return preview;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public boolean isOffline() {
        return offline;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * @return true when the table of contents is enabled and not hidden, otherwise false
     */
    public boolean isTocVisible() {
        return (tocEnabled && !tocHidden);
    }
}
