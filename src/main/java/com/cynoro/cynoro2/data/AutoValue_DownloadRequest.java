package com.cynoro.cynoro2.data;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_DownloadRequest extends $AutoValue_DownloadRequest {
  public static final Parcelable.Creator<AutoValue_DownloadRequest> CREATOR = new Parcelable.Creator<AutoValue_DownloadRequest>() {
    @Override
    public AutoValue_DownloadRequest createFromParcel(Parcel in) {
      return new AutoValue_DownloadRequest(
          in.readString(),
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null
      );
    }
    @Override
    public AutoValue_DownloadRequest[] newArray(int size) {
      return new AutoValue_DownloadRequest[size];
    }
  };

  AutoValue_DownloadRequest(String url, String contentDisposition, String mimetype) {
    super(url, contentDisposition, mimetype);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(url());
    if (contentDisposition() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(contentDisposition());
    }
    if (mimetype() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(mimetype());
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
