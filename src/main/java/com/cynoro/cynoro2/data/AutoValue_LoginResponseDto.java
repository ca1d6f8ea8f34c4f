package com.cynoro.cynoro2.data;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_LoginResponseDto extends $AutoValue_LoginResponseDto {
  public static final Parcelable.Creator<AutoValue_LoginResponseDto> CREATOR = new Parcelable.Creator<AutoValue_LoginResponseDto>() {
    @Override
    public AutoValue_LoginResponseDto createFromParcel(Parcel in) {
      return new AutoValue_LoginResponseDto(
          in.readString(),
          in.readString()
      );
    }
    @Override
    public AutoValue_LoginResponseDto[] newArray(int size) {
      return new AutoValue_LoginResponseDto[size];
    }
  };

  AutoValue_LoginResponseDto(String apiMsg, String apiNum) {
    super(apiMsg, apiNum);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(apiMsg());
    dest.writeString(apiNum());
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
