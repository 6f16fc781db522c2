/*
 * Passes weather requests from the fragment to a DeviceListRepo that it creates once per
 * ViewModel, and returns the repository's LiveData unchanged for the fragment to observe.
 */
package com.alrorio.amarlabtemp.Fragments.more;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.alrorio.amarlabtemp.Model.WeatherInfoRequest;
import com.alrorio.amarlabtemp.Model.WeatherInfoResponse;
import com.alrorio.amarlabtemp.Repo.DeviceListRepo;

public class MoreViewModel extends ViewModel {

    private final DeviceListRepo deviceListRepo;
    public MoreViewModel(){
        deviceListRepo = new DeviceListRepo();
    }

    public LiveData<WeatherInfoResponse> weatherInfoResponse(WeatherInfoRequest weatherInfoRequest) {
        return deviceListRepo.getWeatherInfoResponse(weatherInfoRequest);
    }
}
