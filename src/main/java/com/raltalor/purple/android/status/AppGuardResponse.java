/*
 * Immutable result of an app status check. Instances are built only through static factories, each
 * pairing an AppGuardResponseCode with a status: 200 for ok, 403 for forbidden, 426 for update
 * required, -1 for offline and locale changed, and the caller's value for unknown. Only ok carries
 * an AppConfig and only updateRequired carries an update URL; in every other case those fields
 * stay null.
 */
package com.raltalor.purple.android.status;

import com.raltalor.purple.android.config.AppConfig;

import java.io.Serializable;

public class AppGuardResponse implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable while the class stays
     * compatible. Serializing an instance that holds an AppConfig also requires AppConfig to be
     * serializable.
     */
    private static final long serialVersionUID = -8180445895631932970L;

    private final AppGuardResponseCode code;
    private final String updateUrl;
    private final AppConfig appConfig;
    /**
     * No getter exposes this value; it appears only in toString.
     */
    private final int responseStatus;

    private AppGuardResponse(AppGuardResponseCode code, int responseStatus, String updateUrl, AppConfig appConfig) {
        this.code = code;
        this.updateUrl = updateUrl;
        this.appConfig = appConfig;
        this.responseStatus = responseStatus;
    }

    public static AppGuardResponse forbidden() {
        return new AppGuardResponse(AppGuardResponseCode.FORBIDDEN, 403, null, null);
    }

    public static AppGuardResponse localeChanged() {
        return new AppGuardResponse(AppGuardResponseCode.LOCALE_CHANGED, -1, null, null);
    }

    public static AppGuardResponse offline() {
        return new AppGuardResponse(AppGuardResponseCode.OFFLINE, -1, null, null);
    }

    public static AppGuardResponse ok(AppConfig appConfig) {
        return new AppGuardResponse(AppGuardResponseCode.OK, 200, null, appConfig);
    }

    public static AppGuardResponse unknown(int status) {
        return new AppGuardResponse(AppGuardResponseCode.UNKNOWN, status, null, null);
    }

    public static AppGuardResponse updateRequired(String updateUrl) {
        return new AppGuardResponse(AppGuardResponseCode.UPDATE_REQUIRED, 426, updateUrl, null);
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public AppGuardResponseCode getCode() {
        return code;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    @Override
    public String toString() {
        return String.format("AppGuardResponse{mCode=%s, mUpdateUrl='%s', mAppConfig=%s, mResponseStatus=%d}", code, updateUrl, appConfig, responseStatus);
    }
}
