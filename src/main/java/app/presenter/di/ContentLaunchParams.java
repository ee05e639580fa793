/*
 * Holds the settings a content is opened with: ids, a content bundle, a TOC style and a set of
 * feature flags, all fixed at construction. Every getter except isTocVisible returns its field
 * unchanged. isTocVisible is the one derived value, and it combines two flags that have no getters
 * of their own. PresenterStorytellingFragmentInjector hands an instance of this class to the
 * storytelling fragment.
 */
package app.presenter.di;

import com.google.common.base.Preconditions;
import com.raltalor.purple.android.commons.bundle.ContentBundle;
import com.raltalor.purple.android.kiosk.purple.model.TocStyle;

/**
 * Immutable object that collects the launch parameters of a content.
 * Also derives the table of contents visibility from those parameters.
 */
public class ContentLaunchParams {

    private final String issueId;

    private final String contentId;

    private final String contentName;

    private final ContentBundle contentBundle;

    private final boolean orientationChangeEnabled;

    private final boolean darkModeEnabled;

    /**
     * Returned by isTocEnabled but not read by isTocVisible.
     */
    private final boolean tocEnabled;

    private final boolean toolbarDefaultRole;

    /**
     * No getter; its only reader is isTocVisible, which needs it true before it can report a
     * visible TOC.
     */
    private final boolean autoHideMenuEnabled;

    /**
     * No getter; when true, isTocVisible returns false whatever the other flags hold.
     */
    private final boolean disableTocButton;

    /**
     * Stored as passed, so callers of getTocStyle must allow for null.
     */
    private final TocStyle tocStyle;

    private final boolean tocPageLabelsEnabled;

    private final boolean preview;

    private final boolean forceContentSharingEnabled;

    /**
     * Only issueId and contentBundle are required; contentId, contentName and tocStyle may be null.
     */
    public ContentLaunchParams(String issueId, String contentId, String contentName, ContentBundle contentBundle, boolean orientationChangeEnabled, boolean darkModeEnabled, boolean tocEnabled,
                               boolean toolbarDefaultRole, boolean autoHideMenuEnabled,  boolean disableTocButton, TocStyle tocStyle,
                               boolean tocPageLabelsEnabled, boolean preview,
                               boolean forceContentSharingEnabled) {

        // Throws NullPointerException at construction, so no instance ever has a null issueId or
        // contentBundle.
        Preconditions.checkNotNull(issueId);
        Preconditions.checkNotNull(contentBundle);

        this.issueId = issueId;
        // contentId and contentName are not checked and may be stored as null.
        this.contentId = contentId;
        this.contentName = contentName;
        this.contentBundle = contentBundle;
        this.orientationChangeEnabled = orientationChangeEnabled;
        this.darkModeEnabled = darkModeEnabled;
        this.tocEnabled = tocEnabled;
        this.toolbarDefaultRole = toolbarDefaultRole;
        this.autoHideMenuEnabled = autoHideMenuEnabled;
        this.disableTocButton = disableTocButton;
        this.tocStyle = tocStyle;
        this.tocPageLabelsEnabled = tocPageLabelsEnabled;
        this.preview = preview;
        this.forceContentSharingEnabled = forceContentSharingEnabled;
    }


    public ContentBundle getContentBundle() {
        return contentBundle;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public String getIssueId() {
        return issueId;
    }

    public TocStyle getTocStyle() {
        return tocStyle;
    }

    public boolean isOrientationChangeEnabled() {
        return orientationChangeEnabled;
    }

    public boolean isDarkModeEnabled() {
        return darkModeEnabled;
    }

    public boolean isTocEnabled() {
        return tocEnabled;
    }

    public boolean isForceContentSharingEnabled() {
        return forceContentSharingEnabled;
    }

    public boolean isToolbarDefaultRole() {
        return toolbarDefaultRole;
    }

    public boolean isTocPageLabelsEnabled() {
        return tocPageLabelsEnabled;
    }

    public boolean isPreview() {
        return preview;
    }

    /**
     * @return true when the table of contents is enabled and not hidden, otherwise false
     */
    public boolean isTocVisible() {
        // Only autoHideMenuEnabled and disableTocButton decide the result, and tocEnabled is not
        // read. Example: autoHideMenuEnabled true with disableTocButton false gives true;
        // autoHideMenuEnabled false, or disableTocButton true, gives false.
        return (autoHideMenuEnabled && !disableTocButton);
    }
}
