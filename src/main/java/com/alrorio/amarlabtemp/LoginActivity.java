/*
 * Wires the sign-in button to login(), which reads the two fields, enqueues a request and handles
 * the answer on the main thread, where RetrofitClient delivers callbacks. A successful answer
 * writes the session into PreferenceHelper under USER_ID, USER_TOKEN and USER_FIRST_NAME before
 * MainActivity starts, so that screen can read them. An error answer is parsed from its error body
 * for the server's message, and a failed call shows the exception's message.
 */
package com.alrorio.amarlabtemp;

import static com.alrorio.amarlabtemp.Common.Constants.USER_FIRST_NAME;
import static com.alrorio.amarlabtemp.Common.Constants.USER_ID;
import static com.alrorio.amarlabtemp.Common.Constants.USER_TOKEN;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.alrorio.amarlabtemp.Common.PreferenceHelper;
import com.alrorio.amarlabtemp.Model.LoginRequest;
import com.alrorio.amarlabtemp.Model.LoginResponse;
import com.alrorio.amarlabtemp.Network.ApiService;
import com.alrorio.amarlabtemp.Network.RetrofitClient;
import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in with e-mail and password. On success the user's id, token and name are stored and the
 * main screen opens; a refused sign-in shows the server's message and stays.
 */
public class LoginActivity extends AppCompatActivity {

    private AppCompatEditText edtEmail, edtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        edtEmail = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);
        AppCompatButton btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(v -> login());
    }

    private void login() {
        LoginRequest request = new LoginRequest();
        // The e-mail is trimmed of surrounding spaces; the password is sent exactly as typed.
        request.setEmail(edtEmail.getText().toString().trim());
        request.setPassword(edtPassword.getText().toString());

        // A new Retrofit is built on each tap, so the base URL system property is read at that
        // moment.
        ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);
        apiService.login(request).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // Retrofit fills body() only for 2xx answers; error codes reach the else branch
                // with their content in errorBody().
                if (response.body() != null) {
                    LoginResponse.Data data = response.body().getData();
                    // The Integer id is stored as text, so 7 becomes "7", since the helper stores
                    // strings only.
                    PreferenceHelper.insertData(LoginActivity.this, USER_ID, String.valueOf(data.getUserId()));
                    PreferenceHelper.insertData(LoginActivity.this, USER_TOKEN, data.getToken());
                    PreferenceHelper.insertData(LoginActivity.this, USER_FIRST_NAME, data.getFirstName());
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    // Finishing removes the sign-in screen, so Back from the main screen does not
                    // return to it.
                    finish();
                } else {
                    String message = "Sign-in failed";
                    try {
                        // A null error body or text that is not JSON throws; the catch logs it and
                        // the default message stays.
                        message = new Gson().fromJson(response.errorBody().string(), LoginResponse.class).getMessage();
                    } catch (IOException | RuntimeException e) {
                        Log.e("Error Response", "Unreadable sign-in answer", e);
                    }
                    Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // Covers calls that got no HTTP answer, such as no connection or a timeout.
                Toast.makeText(LoginActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
