/*
 * Declares three HTTP calls for Retrofit; the base URL comes from whichever of Retro or
 * ServerClass creates the proxy. getBotResponse posts a raw body with paging, user, language and
 * keyword as query parameters, and getKamUsers posts only a query parameter; both expect a JSON
 * array that Gson parses into a list.
 */
package com.lemon.diamspark.Server;

import com.lemon.diamspark.Model.KamUsersCustomers;
import com.lemon.diamspark.WitPojo.GetBotResponse;
import com.lemon.diamspark.WitPojo.WitModel;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * A retrofit interface which has all the rest calling methods.
 */

public interface Services {

    @POST("GetBotResponse")
    Call<List<GetBotResponse>> getBotResponse
            (@Body RequestBody body,
             @Query("page") String page,
             @Query("rows") String rows,
             @Query("loginUserName") String userName,
             @Query("P_lang") String lang,
             @Query("p_keyword") String keyword);

    /**
     * The Authorization header is fixed at compile time and sent with every getWitMessage call; q
     * is its only query parameter.
     */
    @Headers("Authorization: Bearer YOUR_WIT_AI_TOKEN")
    @GET("message?")
    Call<WitModel> getWitMessage(@Query(value = "q") String q);

    @POST("GetKamUsers")
    Call<List<KamUsersCustomers>> getKamUsers(@Query("kamName") String kamName);
}
