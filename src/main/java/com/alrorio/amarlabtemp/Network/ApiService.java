/*
 * Declares each server call for Retrofit, which builds the implementation and turns bodies to and
 * from JSON with the Gson converter RetrofitClient adds. Paths have no leading slash, so they
 * resolve under the base URL's path, and Retrofit requires that base URL to end in '/'. Calls
 * return Call objects, which the repositories and LoginActivity enqueue rather than run on the
 * calling thread.
 */
package com.alrorio.amarlabtemp.Network;

import com.alrorio.amarlabtemp.Model.DeviceDataListGraphResponse;
import com.alrorio.amarlabtemp.Model.DeviceListRequest;
import com.alrorio.amarlabtemp.Model.DeviceListResponse;
import com.alrorio.amarlabtemp.Model.LoginRequest;
import com.alrorio.amarlabtemp.Model.LoginResponse;
import com.alrorio.amarlabtemp.Model.NotificationHistoryRequest;
import com.alrorio.amarlabtemp.Model.NotificationHistoryResponse;
import com.alrorio.amarlabtemp.Model.NotificationListResponse;
import com.alrorio.amarlabtemp.Model.WeatherInfoRequest;
import com.alrorio.amarlabtemp.Model.WeatherInfoResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Every call the app makes to its server. The token goes in the Authorization header.
 */
public interface ApiService {

    /**
     * Sign-in carries no Authorization header; its answer supplies the token the other calls send.
     */
    @POST("api/login")
    Call<LoginResponse> login(@Body LoginRequest request);

    /**
     * The body is {"token": "..."}; an unknown token is answered with 400.
     */
    @POST("api/refresh-token")
    Call<Object> refreshToken(@Header("Authorization") String token);

    /**
     * The token goes in the header and the user id in the JSON body.
     */
    @POST("api/device-list")
    Call<DeviceListResponse> deviceList(@Header("Authorization") String token, @Body DeviceListRequest request);

    @POST("api/weather")
    Call<WeatherInfoResponse> weatherInfo(@Body WeatherInfoRequest request);

    /**
     * type is the period: daily, weekly, monthly, half-yearly or yearly.
     */
    @GET("api/devices/{deviceId}/temperature")
    Call<DeviceDataListGraphResponse> deviceDataListGraph(@Header("Authorization") String token, @Path("deviceId") int deviceId, @Query("type") String type);

    /**
     * userId fills the path segment, so 7 gives api/users/7/notifications.
     */
    @GET("api/users/{userId}/notifications")
    Call<NotificationListResponse> notificationList(@Header("Authorization") String token, @Path("userId") int userId);

    @POST("api/notification-history")
    Call<NotificationHistoryResponse> notificationHistory(@Header("Authorization") String token, @Body NotificationHistoryRequest request);
}
