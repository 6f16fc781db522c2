/*
 * Wraps the two notification calls in ResponseLiveData, so each method enqueues a request at once
 * and hands back LiveData that receives the body, or null after an error answer or failure.
 */
package com.alrorio.amarlabtemp.Repo;

import androidx.lifecycle.LiveData;

import com.alrorio.amarlabtemp.Model.NotificationHistoryRequest;
import com.alrorio.amarlabtemp.Model.NotificationHistoryResponse;
import com.alrorio.amarlabtemp.Model.NotificationListResponse;
import com.alrorio.amarlabtemp.Network.ApiService;
import com.alrorio.amarlabtemp.Network.RetrofitClient;

public class NotificationRepo {

    private final ApiService apiService;

    public NotificationRepo() {
        apiService = RetrofitClient.getRetrofit().create(ApiService.class);
    }

    public LiveData<NotificationListResponse> notificationListResponse(String authToken, int userId) {
        // userId becomes the path segment of the notification list URL.
        return new ResponseLiveData<>(apiService.notificationList(authToken, userId));
    }

    public LiveData<NotificationHistoryResponse> notificationHistoryResponse(String authToken, NotificationHistoryRequest request) {
        // Posted with the token header and the request as JSON body.
        return new ResponseLiveData<>(apiService.notificationHistory(authToken, request));
    }
}
