package com.alrorio.amarlabtemp.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson body of a notification history request: the user and the dates, as yyyy-MM-dd, that the
 * history runs from and to, both included.
 */
public class NotificationHistoryRequest {

    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("start_date")
    @Expose
    private String startDate;
    @SerializedName("end_date")
    @Expose
    private String endDate;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
