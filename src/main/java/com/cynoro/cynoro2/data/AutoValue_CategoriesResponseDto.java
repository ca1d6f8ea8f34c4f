package com.cynoro.cynoro2.data;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_CategoriesResponseDto extends $AutoValue_CategoriesResponseDto {
  public static final Parcelable.Creator<AutoValue_CategoriesResponseDto> CREATOR = new Parcelable.Creator<AutoValue_CategoriesResponseDto>() {
    @Override
    public AutoValue_CategoriesResponseDto createFromParcel(Parcel in) {
      return new AutoValue_CategoriesResponseDto(
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString()
      );
    }
    @Override
    public AutoValue_CategoriesResponseDto[] newArray(int size) {
      return new AutoValue_CategoriesResponseDto[size];
    }
  };

  AutoValue_CategoriesResponseDto(String id, String companyId, String active, String registerApproved, String categories) {
    super(id, companyId, active, registerApproved, categories);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id());
    dest.writeString(companyId());
    dest.writeString(active());
    dest.writeString(registerApproved());
    dest.writeString(categories());
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
