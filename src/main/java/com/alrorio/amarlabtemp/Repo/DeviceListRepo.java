/*
 * Wraps the device-list and weather calls; each method enqueues a new request and returns LiveData
 * that gets the body of a successful answer or null.
 */
package com.alrorio.amarlabtemp.Repo;

import androidx.lifecycle.LiveData;

import com.alrorio.amarlabtemp.Model.DeviceListRequest;
import com.alrorio.amarlabtemp.Model.DeviceListResponse;
import com.alrorio.amarlabtemp.Model.WeatherInfoRequest;
import com.alrorio.amarlabtemp.Model.WeatherInfoResponse;
import com.alrorio.amarlabtemp.Network.ApiService;
import com.alrorio.amarlabtemp.Network.RetrofitClient;

public class DeviceListRepo {

    private final ApiService apiService;

    public DeviceListRepo() {
        apiService = RetrofitClient.getRetrofit().create(ApiService.class);
    }

    /**
     * Posts to api/device-list with the token as the Authorization header.
     */
    public LiveData<DeviceListResponse> pondListResponse(String authToken, DeviceListRequest request) {
        return new ResponseLiveData<>(apiService.deviceList(authToken, request));
    }

    /**
     * Sent without a token.
     */
    public LiveData<WeatherInfoResponse> getWeatherInfoResponse(WeatherInfoRequest request) {
        return new ResponseLiveData<>(apiService.weatherInfo(request));
    }
}
