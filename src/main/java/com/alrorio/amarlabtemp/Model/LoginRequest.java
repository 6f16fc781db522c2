/*
 * Filled by LoginActivity through the two setters; Gson writes the fields under the keys email and
 * password.
 */
package com.alrorio.amarlabtemp.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson body of a sign-in request.
 */
public class LoginRequest {

    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("password")
    @Expose
    private String password;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
