package com.cynoro.cynoro2.data;

import com.google.gson.TypeAdapterFactory;

@SuppressWarnings("UnstableApiUsage")
public abstract class CynoroAdapterFactory implements TypeAdapterFactory {

    /**
     * Returns a new type adapter factory for the generated type adapters.
     */
    public static TypeAdapterFactory create() {
        // Register this with GsonBuilder so the DTO classes are read and written by their own
        // adapters.
        return new AutoValueGson_CynoroAdapterFactory();
    }

}
