package com.raltalor.purple.android.commons.bundle;

/**
 * One page (content) of an issue's content bundle.
 */
public class Content {
    private final String id;
    private final String alias;
    private final Integer pageIndex;
    private final String pageLabel;
    private final SharingProperties sharing;

    public Content(String id, String alias, Integer pageIndex, String pageLabel, SharingProperties sharing) {
        this.id = id;
        this.alias = alias;
        this.pageIndex = pageIndex;
        this.pageLabel = pageLabel;
        this.sharing = sharing;
    }

    public String getId() {
        return id;
    }

    public String getAlias() {
        return alias;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public String getPageLabel() {
        return pageLabel;
    }

    /** Null when the page has no sharing data. */
    public SharingProperties getSharing() {
        return sharing;
    }
}
