/*
 * Thin ViewModel that hands DetailsFragment's requests to two repositories created once in the
 * constructor and returns their LiveData unchanged: graph data by token, device id and period
 * type, and weather info by request object.
 */
package com.alrorio.amarlabtemp.Fragments.details;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.alrorio.amarlabtemp.Model.DeviceDataListGraphResponse;
import com.alrorio.amarlabtemp.Model.WeatherInfoRequest;
import com.alrorio.amarlabtemp.Model.WeatherInfoResponse;
import com.alrorio.amarlabtemp.Repo.DeviceDataListGraphRepo;
import com.alrorio.amarlabtemp.Repo.DeviceListRepo;

public class DetailsViewModel extends ViewModel {

    private final DeviceDataListGraphRepo deviceRepo;
    private final DeviceListRepo repo;

    public DetailsViewModel() {
        repo = new DeviceListRepo();
        deviceRepo = new DeviceDataListGraphRepo();
    }

    /**
     * deviceId is a primitive int, so a null Integer from the caller fails while unboxing before
     * the repository is reached.
     */
    public LiveData<DeviceDataListGraphResponse> deviceDataListGraphResponse(String auth_token, int deviceId, String type) {
        return deviceRepo.deviceDataListGraphResponse(auth_token, deviceId, type);
    }

    public LiveData<WeatherInfoResponse> weatherInfoResponse(WeatherInfoRequest weatherInfoRequest) {
        return repo.getWeatherInfoResponse(weatherInfoRequest);
    }

}
