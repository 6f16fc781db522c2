/*
 * Gson fills data from the graph endpoint's JSON; each Data gives TempGraphAdapter one point, its
 * temperature plotted at its list index and its temperatureTime used as the label.
 */
package com.alrorio.amarlabtemp.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a device's readings for one period, oldest first.
 */
public class DeviceDataListGraphResponse {

    /**
     * Stays null when the answer has no data key.
     */
    @SerializedName("data")
    @Expose
    private List<Data> data = null;

    public List<Data> getData() {
        return data;
    }

    public class Data {

        @SerializedName("temperature")
        @Expose
        private Float temperature;
        @SerializedName("temperature_time")
        @Expose
        private String temperatureTime;

        public Float getTemperature() {
            return temperature;
        }

        public String getTemperatureTime() {
            return temperatureTime;
        }
    }
}
