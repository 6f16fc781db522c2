/*
 * Builds the API service once and turns each graph request into a ResponseLiveData, which enqueues
 * the call when created and later holds the body or null.
 */
package com.alrorio.amarlabtemp.Repo;

import androidx.lifecycle.LiveData;

import com.alrorio.amarlabtemp.Model.DeviceDataListGraphResponse;
import com.alrorio.amarlabtemp.Network.ApiService;
import com.alrorio.amarlabtemp.Network.RetrofitClient;

public class DeviceDataListGraphRepo {

    private final ApiService apiService;

    public DeviceDataListGraphRepo() {
        apiService = RetrofitClient.getRetrofit().create(ApiService.class);
    }

    public LiveData<DeviceDataListGraphResponse> deviceDataListGraphResponse(String authToken, int deviceId, String type) {
        // deviceId fills the path and type the query parameter.
        return new ResponseLiveData<>(apiService.deviceDataListGraph(authToken, deviceId, type));
    }
}
