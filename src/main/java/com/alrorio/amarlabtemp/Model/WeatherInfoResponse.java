/*
 * Gson fills data from the weather endpoint's JSON, which is requested with only the user id and
 * no token.
 */
package com.alrorio.amarlabtemp.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the weather of the user's city. All values are text, as the screens show them.
 */
public class WeatherInfoResponse {

    /**
     * Stays null when the answer has no data key.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {

        @SerializedName("weather_city")
        @Expose
        private String weatherCity;
        /**
         * Humidity and temperature are strings, so any unit or rounding is whatever the server
         * sent.
         */
        @SerializedName("weather_humidity")
        @Expose
        private String weatherHumidity;
        @SerializedName("weather_temperature")
        @Expose
        private String weatherTemperature;
        /**
         * Free text from the server, not mapped to any fixed set.
         */
        @SerializedName("weather_description")
        @Expose
        private String weatherDescription;

        public String getWeatherCity() {
            return weatherCity;
        }

        public String getWeatherHumidity() {
            return weatherHumidity;
        }

        public String getWeatherTemperature() {
            return weatherTemperature;
        }

        public String getWeatherDescription() {
            return weatherDescription;
        }
    }
}
