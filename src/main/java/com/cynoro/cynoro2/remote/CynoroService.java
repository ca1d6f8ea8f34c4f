/*
 * Retrofit declaration of two GET calls: login, consumed as an RxJava Observable, and
 * getCategories, returned as a Call that the sync jobs execute synchronously.
 */
package com.cynoro.cynoro2.remote;

import com.cynoro.cynoro2.data.CategoriesResponseDto;
import com.cynoro.cynoro2.data.LoginResponseDto;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface CynoroService {

    @GET
    Observable<LoginResponseDto> login(@Url String urlWithNoHostAnyMore,
                                       @Query(value = "id") String cardNumber,
                                       @Query(value = "secure_num") String cardPinOrLastName);

    @GET
    Call<List<CategoriesResponseDto>> getCategories(@Url String urlWithNoHostAnyMore,
                                                    @Query(value = "i") String cardNumber);

}
