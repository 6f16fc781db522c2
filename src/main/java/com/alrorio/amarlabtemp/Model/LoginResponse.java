/*
 * Read two ways: from the body of a successful sign-in, where LoginActivity stores the three
 * values of data, and parsed by hand from the error body, where only getMessage is used.
 */
package com.alrorio.amarlabtemp.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a sign-in answer. A refused sign-in carries only the message, which says why.
 */
public class LoginResponse {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private Data data;

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public class Data {

        /**
         * LoginActivity stores this with String.valueOf, so a null id is stored as the text
         * "null".
         */
        @SerializedName("user_id")
        @Expose
        private Integer userId;
        @SerializedName("token")
        @Expose
        private String token;
        @SerializedName("first_name")
        @Expose
        private String firstName;

        public Integer getUserId() {
            return userId;
        }

        public String getToken() {
            return token;
        }

        public String getFirstName() {
            return firstName;
        }
    }
}
