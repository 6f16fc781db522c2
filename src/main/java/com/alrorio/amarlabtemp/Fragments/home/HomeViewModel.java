/*
 * Forwards the fragment's device-list and weather requests to one DeviceListRepo, created with the
 * ViewModel. It returns the repo's LiveData unchanged for the fragment to observe.
 */
package com.alrorio.amarlabtemp.Fragments.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.alrorio.amarlabtemp.Model.DeviceListRequest;
import com.alrorio.amarlabtemp.Model.DeviceListResponse;
import com.alrorio.amarlabtemp.Model.WeatherInfoRequest;
import com.alrorio.amarlabtemp.Model.WeatherInfoResponse;
import com.alrorio.amarlabtemp.Repo.DeviceListRepo;

public class HomeViewModel extends ViewModel {

    private final DeviceListRepo repo;

    public HomeViewModel() {
        repo = new DeviceListRepo();
    }

    /**
     * Passes the auth token through to pondListResponse; the weather call below sends no token.
     */
    public LiveData<DeviceListResponse> deviceListResponse(String auth_token, DeviceListRequest request) {
        return repo.pondListResponse(auth_token, request);
    }

    public LiveData<WeatherInfoResponse> weatherInfoResponse(WeatherInfoRequest request) {
        return repo.getWeatherInfoResponse(request);
    }

}
