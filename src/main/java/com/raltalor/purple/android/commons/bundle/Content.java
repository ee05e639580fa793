package com.raltalor.purple.android.commons.bundle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One page (content) of an issue's content bundle; {@code targetUrl} is the page's file, relative
 * to the root of the content. A preview content is one page of an issue's preview; a page
 * excluded from paging is left out of the pager.
 */
public class Content implements Parcelable {
    private final String id;
    private final String alias;
    private final Integer pageIndex;
    private final String pageLabel;
    private final SharingProperties sharing;
    private final String targetUrl;
    private final List<LocalizedTitle> titles;
    private final String contentsFitStrategy;
    private final boolean previewContent;
    private final boolean excludeFromPaging;
    private final String thumbnailUrl;

    public Content(String id, String alias, Integer pageIndex, String pageLabel, SharingProperties sharing,
            String targetUrl, List<LocalizedTitle> titles, String contentsFitStrategy, boolean previewContent,
            boolean excludeFromPaging, String thumbnailUrl) {
        this.id = id;
        this.alias = alias;
        this.pageIndex = pageIndex;
        this.pageLabel = pageLabel;
        this.sharing = sharing;
        this.targetUrl = targetUrl;
        this.titles = titles;
        this.contentsFitStrategy = contentsFitStrategy;
        this.previewContent = previewContent;
        this.excludeFromPaging = excludeFromPaging;
        this.thumbnailUrl = thumbnailUrl;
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

    public String getTargetUrl() {
        return targetUrl;
    }

    /** The page's titles, one per language. */
    public List<LocalizedTitle> getTitles() {
        return titles;
    }

    /** How the page is fitted into its view (see util.ContentsFitStrategies); null: the engine's default. */
    public String getContentsFitStrategy() {
        return contentsFitStrategy;
    }

    public boolean isPreviewContent() {
        return previewContent;
    }

    public boolean isExcludeFromPaging() {
        return excludeFromPaging;
    }

    /** The page's thumbnail image, relative to the root of the content; null: none. */
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(alias);
        dest.writeValue(pageIndex);
        dest.writeString(pageLabel);
        dest.writeInt(sharing != null ? 1 : 0);
        if (sharing != null) {
            dest.writeString(sharing.getText());
            dest.writeString(sharing.getExternalUrl());
        }
        dest.writeString(targetUrl);
        dest.writeInt(titles.size());
        for (LocalizedTitle title : titles) {
            dest.writeString(title.getLang());
            dest.writeString(title.getText());
        }
        dest.writeString(contentsFitStrategy);
        dest.writeInt(previewContent ? 1 : 0);
        dest.writeInt(excludeFromPaging ? 1 : 0);
        dest.writeString(thumbnailUrl);
    }

    public static final Creator<Content> CREATOR = new Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel source) {
            String id = source.readString();
            String alias = source.readString();
            Integer pageIndex = (Integer) source.readValue(Integer.class.getClassLoader());
            String pageLabel = source.readString();
            SharingProperties sharing = source.readInt() == 1
                    ? new SharingProperties(source.readString(), source.readString()) : null;
            String targetUrl = source.readString();
            int titleCount = source.readInt();
            List<LocalizedTitle> titles = new ArrayList<>(titleCount);
            for (int i = 0; i < titleCount; i++) {
                LocalizedTitle title = new LocalizedTitle();
                title.setLang(source.readString());
                title.setText(source.readString());
                titles.add(title);
            }
            return new Content(id, alias, pageIndex, pageLabel, sharing, targetUrl, titles, source.readString(),
                    source.readInt() == 1, source.readInt() == 1, source.readString());
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };
}
