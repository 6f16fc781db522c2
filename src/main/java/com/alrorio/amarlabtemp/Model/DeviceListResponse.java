/*
 * Gson maps the device-list JSON by the SerializedName keys; each Data is one device with
 * read-only getters, and nothing here checks or converts the values.
 */
package com.alrorio.amarlabtemp.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the user's devices, each with its latest reading.
 */
public class DeviceListResponse {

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

        /**
         * Boxed, so a missing id reads as null rather than 0.
         */
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("ast_address")
        @Expose
        private String astAddress;
        /**
         * Text here, while the graph readings are Float, so this value is never parsed as a
         * number.
         */
        @SerializedName("temperature")
        @Expose
        private String temperature;
        /**
         * Kept exactly as the server's text; no date parsing happens here.
         */
        @SerializedName("temperature_time")
        @Expose
        private String temperatureTime;
        /**
         * "High" or "Low" when the reading is outside the device's limits.
         */
        @SerializedName("temperature_level")
        @Expose
        private String temperatureLevel;
        /**
         * "Online", "Offline" or "Sensor Problem".
         */
        @SerializedName("device_status")
        @Expose
        private String deviceStatus;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAstAddress() {
            return astAddress;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getTemperatureTime() {
            return temperatureTime;
        }

        public String getTemperatureLevel() {
            return temperatureLevel;
        }

        public String getDeviceStatus() {
            return deviceStatus;
        }
    }
}
