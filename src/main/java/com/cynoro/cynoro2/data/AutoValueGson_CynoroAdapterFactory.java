/*
 * Lets one Gson instance handle both response DTOs. For a requested type that is
 * CategoriesResponseDto or LoginResponseDto, or a subtype of either, it returns that class's
 * adapter. For any other type it returns null, so Gson goes on to its other factories.
 */
package com.cynoro.cynoro2.data;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

@SuppressWarnings("unchecked")
// it is safe to ignore as the code controls what types are created
public final class AutoValueGson_CynoroAdapterFactory extends CynoroAdapterFactory {

  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    Class<? super T> rawType = type.getRawType();
    // isAssignableFrom also matches subtypes, so a request for a concrete DTO subclass still gets
    // the abstract type's adapter.
    if (CategoriesResponseDto.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) CategoriesResponseDto.typeAdapter(gson);
    }
    if (LoginResponseDto.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) LoginResponseDto.typeAdapter(gson);
    }

    // null means "not handled here", not an error.
    return null;
  }

}
