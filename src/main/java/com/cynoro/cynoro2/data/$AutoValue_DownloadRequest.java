/*
 * Holds the URL of a download plus an optional content disposition and MIME type as an immutable
 * value. Only url is required. equals and hashCode handle the two optional fields null-safely, so
 * two requests that both lack a MIME type still compare equal.
 */
package com.cynoro.cynoro2.data;

import android.support.annotation.Nullable;

abstract class $AutoValue_DownloadRequest extends DownloadRequest {

  private final String url;
  private final String contentDisposition;
  private final String mimetype;

  $AutoValue_DownloadRequest(
      String url,
      @Nullable String contentDisposition,
      @Nullable String mimetype) {
    // Only url is checked, so create throws here when given a null url but accepts nulls for the
    // other two.
    if (url == null) {
      throw new NullPointerException("Null url");
    }
    this.url = url;
    this.contentDisposition = contentDisposition;
    this.mimetype = mimetype;
  }

  @Override
  public String url() {
    return url;
  }

  @Nullable
  @Override
  public String contentDisposition() {
    return contentDisposition;
  }

  @Nullable
  @Override
  public String mimetype() {
    return mimetype;
  }

  @Override
  public String toString() {
    return "DownloadRequest{"
        + "url=" + url + ", "
        + "contentDisposition=" + contentDisposition + ", "
        + "mimetype=" + mimetype
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof DownloadRequest) {
      DownloadRequest that = (DownloadRequest) o;
      // For each optional field, null equals only null.
      return (this.url.equals(that.url()))
           && ((this.contentDisposition == null) ? (that.contentDisposition() == null) : this.contentDisposition.equals(that.contentDisposition()))
           && ((this.mimetype == null) ? (that.mimetype() == null) : this.mimetype.equals(that.mimetype()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= url.hashCode();
    h$ *= 1000003;
    // An absent optional field contributes 0 to the hash, matching equals, which treats two nulls
    // as equal.
    h$ ^= (contentDisposition == null) ? 0 : contentDisposition.hashCode();
    h$ *= 1000003;
    h$ ^= (mimetype == null) ? 0 : mimetype.hashCode();
    return h$;
  }

}
