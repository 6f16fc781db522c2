/*
 * Forwards the notification screen's requests to two repositories; each method enqueues a new
 * request at once and returns a fresh LiveData that later holds the response body, or null after
 * an error answer or failed call. Nothing is cached, so calling a method again sends another
 * request.
 */
package com.alrorio.amarlabtemp.Fragments.notification;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.alrorio.amarlabtemp.Model.NotificationHistoryRequest;
import com.alrorio.amarlabtemp.Model.NotificationHistoryResponse;
import com.alrorio.amarlabtemp.Model.NotificationListResponse;
import com.alrorio.amarlabtemp.Model.WeatherInfoRequest;
import com.alrorio.amarlabtemp.Model.WeatherInfoResponse;
import com.alrorio.amarlabtemp.Repo.DeviceListRepo;
import com.alrorio.amarlabtemp.Repo.NotificationRepo;

public class NotificationListViewModel extends ViewModel {

    private final DeviceListRepo deviceListRepo;
    private final NotificationRepo notificationRepo;

    /**
     * Each repository builds its own Retrofit service when the ViewModel is created.
     */
    public NotificationListViewModel() {
        deviceListRepo = new DeviceListRepo();
        notificationRepo = new NotificationRepo();
    }

    /**
     * Weather goes without a token, as ApiService.weatherInfo has no Authorization header.
     */
    public LiveData<WeatherInfoResponse> weatherInfoResponse(WeatherInfoRequest request) {
        return deviceListRepo.getWeatherInfoResponse(request);
    }

    public LiveData<NotificationListResponse> notificationListDateResponse(String token, int userId) {
        return notificationRepo.notificationListResponse(token, userId);
    }

    public LiveData<NotificationHistoryResponse> notificationHistoryResponse(String token, NotificationHistoryRequest request) {
        return notificationRepo.notificationHistoryResponse(token, request);
    }
}
