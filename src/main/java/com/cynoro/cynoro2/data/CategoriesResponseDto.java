/*
 * Describes a categories response as five required string values read through abstract accessors.
 * The SerializedName annotations map companyId and registerApproved to the JSON keys company_id
 * and register_approved. typeAdapter is the entry point the adapter factory uses to parse and
 * write this type with Gson.
 */
package com.cynoro.cynoro2.data;

import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("UnstableApiUsage")
public abstract class CategoriesResponseDto implements Parcelable {

    public abstract String id();

    @SerializedName("company_id")
    public abstract String companyId();

    public abstract String active();

    @SerializedName("register_approved")
    public abstract String registerApproved();

    public abstract String categories();

    /**
     * Creates a new {@link TypeAdapter} for this class.
     *
     * @param gson Gson instance
     * @return the {@link TypeAdapter}
     */
    @SuppressWarnings("UnstableApiUsage")
    public static TypeAdapter<CategoriesResponseDto> typeAdapter(Gson gson) {
        // Each call builds a new adapter, which looks up its String adapters from the given Gson.
        return new $AutoValue_CategoriesResponseDto.GsonTypeAdapter(gson);
    }
}
