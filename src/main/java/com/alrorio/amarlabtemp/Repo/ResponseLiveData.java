package com.alrorio.amarlabtemp.Repo;

import androidx.lifecycle.MutableLiveData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the body of a successful answer, or null after an error answer or a failed call.
 */
class ResponseLiveData<T> extends MutableLiveData<T> implements Callback<T> {

    ResponseLiveData(Call<T> call) {
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        setValue(response.isSuccessful() ? response.body() : null);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        setValue(null);
    }
}
