package com.raltalor.purple.android.commons.bundle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One page (content) of an issue's content bundle; {@code targetUrl} is the page's file, relative
 * to the root of the content.
 */
public class Content implements Parcelable {
    private final String id;
    private final String alias;
    private final Integer pageIndex;
    private final String pageLabel;
    private final SharingProperties sharing;
    private final String targetUrl;
    private final String thumbnailUrl;

    public Content(String id, String alias, Integer pageIndex, String pageLabel, SharingProperties sharing,
            String targetUrl, String thumbnailUrl) {
        this.id = id;
        this.alias = alias;
        this.pageIndex = pageIndex;
        this.pageLabel = pageLabel;
        this.sharing = sharing;
        this.targetUrl = targetUrl;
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
            return new Content(id, alias, pageIndex, pageLabel, sharing, source.readString(), source.readString());
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };
}
