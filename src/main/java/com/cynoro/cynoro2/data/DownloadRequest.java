/*
 * Describes a file download as an immutable value: a required URL plus an optional content
 * disposition and MIME type. create is the construction path shown, and it passes values straight
 * to the concrete subclass.
 */
package com.cynoro.cynoro2.data;

import android.os.Parcelable;
import android.support.annotation.Nullable;

@SuppressWarnings("UnstableApiUsage")
public abstract class DownloadRequest implements Parcelable {

    /**
     * A null url makes construction throw a NullPointerException, while null contentDisposition or
     * mimetype are kept as null.
     */
    public static DownloadRequest create(String url, @Nullable String contentDisposition,
                                         @Nullable String mimetype) {
        return new AutoValue_DownloadRequest(url, contentDisposition, mimetype);
    }

    public abstract String url();

    @Nullable public abstract String contentDisposition();

    @Nullable public abstract String mimetype();
}
