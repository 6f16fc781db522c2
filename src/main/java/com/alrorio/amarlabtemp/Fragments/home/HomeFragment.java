/*
 * Runs the home screen: a ticking clock and date, a weather panel and a searchable list of the
 * user's devices, all fetched for the user id and token kept in PreferenceHelper. onCreateView
 * reads those values, starts a token refresh over Retrofit, binds the views, shows a loading
 * dialog, then starts the clock and asks HomeViewModel for the device list and the weather. The
 * LiveData answers fill the adapter and the weather views, and any device answer dismisses the
 * loading dialog. Pull-to-refresh repeats both requests after a 2 s delay, and a connectivity
 * receiver is registered while the view lives. onDestroyView stops the timer and unregisters that
 * receiver.
 */
package com.alrorio.amarlabtemp.Fragments.home;

import static com.alrorio.amarlabtemp.Common.Constants.USER_FIRST_NAME;
import static com.alrorio.amarlabtemp.Common.Constants.USER_ID;
import static com.alrorio.amarlabtemp.Common.Constants.USER_TOKEN;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.alrorio.amarlabtemp.Adapter.DeviceListAdapter;
import com.alrorio.amarlabtemp.Common.CustomLoading;
import com.alrorio.amarlabtemp.Common.NetWorkChecking;
import com.alrorio.amarlabtemp.Common.NetworkChangeListener;
import com.alrorio.amarlabtemp.Common.PreferenceHelper;
import com.alrorio.amarlabtemp.LoginActivity;
import com.alrorio.amarlabtemp.Model.DeviceListRequest;
import com.alrorio.amarlabtemp.Model.DeviceListResponse;
import com.alrorio.amarlabtemp.Model.WeatherInfoRequest;
import com.alrorio.amarlabtemp.Model.WeatherInfoResponse;
import com.alrorio.amarlabtemp.Network.ApiService;
import com.alrorio.amarlabtemp.Network.RetrofitClient;
import com.alrorio.amarlabtemp.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {
    /**
     * Scoped to this fragment, so the same HomeViewModel instance is returned across configuration
     * changes while the fragment exists.
     */
    private HomeViewModel mViewModel;
    /**
     * Created in currentDateTime and cancelled in onDestroyView; the clock needs both calls to run
     * in that order.
     */
    private Timer timer;
    private SwipeRefreshLayout home_swipe;
    /**
     * Both are read once in onCreateView. A token refreshed by getRefreshToken is written only to
     * preferences, so this field keeps the value read at creation.
     */
    private String user_id, token;
    /**
     * Set by the first back press and cleared by a handler 2000 ms later; a second press while it
     * is true finishes the activity.
     */
    private boolean isBackPressedOnce = false;
    /**
     * Holds the one NetworkChangeListener that this fragment has registered; getWeatherInfo swaps
     * it when offline.
     */
    private BroadcastReceiver broadcastReceiver = null;
    private CustomLoading customLoading;
    private LottieAnimationView animationView;

    private TextView txtTime, txtDate, txtLocation, txtWeatherStatus;
    private TextView txtWeatherTemp, txtHumidity, txtUserName;
    private AppCompatTextView txtAdminApproval;
    private AppCompatImageView imgConditionImage;

    /**
     * Stays null until the first non-empty device list arrives, so the search watcher checks it
     * before use.
     */
    private DeviceListAdapter adapter;
    private RecyclerView recyclerDevice;
    private AppCompatEditText edtSearch;
    private ProgressBar progressBar;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        View root = inflater.inflate(R.layout.fragment_home, container, false);

        // Registered before any request, so the receiver exists before getWeatherInfo's offline
        // branch unregisters it.
        broadcastReceiver = new NetworkChangeListener();
        broadcastIntent();

        user_id = PreferenceHelper.retriveData(getContext(), USER_ID);
        token = PreferenceHelper.retriveData(getContext(), USER_TOKEN);
        Log.e(getTag(), "User_ID: " + user_id);

        // A refresh starts only when a token is stored; an empty value skips the request and only
        // logs.
        if (!PreferenceHelper.retriveData(getContext(), USER_TOKEN).isEmpty()) {
            getRefreshToken(token);
            Log.e("HomeFragmentRefreshToken", "Success 200");
        } else {
            Log.e("HomeFragmentRefreshToken", "Failed 400");
        }

        // Must run before the search listener, the clock and the swipe listener, which all use
        // fields bound here.
        initViews(root);

        customLoading = new CustomLoading(getContext());
        // Dismissed from getAllDeviceList's observer, whether the answer is null, empty or not.
        customLoading.showLoading("Loading...");

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    adapter.cancelTimer();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (adapter != null) {
                    adapter.searchItems(s.toString());
                }
            }
        });

        currentDateTime();
        getAllDeviceList(user_id);

        // The spinner shows for 2000 ms, then hides. Both requests are then posted to the view's
        // main-thread queue. Each refresh adds another observer to whatever LiveData the ViewModel
        // returns.
        home_swipe.setOnRefreshListener(() -> {
            home_swipe.setColorScheme(R.color.refresh_blue, R.color.refresh_purple,
                    R.color.refresh_green, R.color.refresh_orange);
            new Handler().postDelayed(() -> {
                home_swipe.setRefreshing(false);
                root.post(new Runnable() {
                    @Override
                    public void run() {
                        getAllDeviceList(user_id);
                        getWeatherInfo(user_id);
                    }
                });
            }, 2000);
        });

        getWeatherInfo(user_id);

        return root;
    }

    private void getWeatherInfo(String userId) {
        // The request is sent only when the status string equals one of these two values; any
        // other status takes the offline branch.
        if (NetWorkChecking.getConnectivityStatusString(getContext()).equals("Wifi enabled") ||
                NetWorkChecking.getConnectivityStatusString(getContext()).equals("Mobile data enabled")) {

            WeatherInfoRequest weatherInfoRequest = new WeatherInfoRequest();
            weatherInfoRequest.setUserId(userId);

            mViewModel.weatherInfoResponse(weatherInfoRequest).observe(getViewLifecycleOwner(), new Observer<WeatherInfoResponse>() {
                @Override
                public void onChanged(WeatherInfoResponse weatherInfoResponse) {
                    // The description picks the icon: "sunny" gives ic_sunny, "few clouds" gives
                    // ic_cloudy, and any other text gives ic_clear. In every branch the first
                    // letter is upper-cased and the rest lower-cased, so "few clouds" shows as
                    // "Few clouds" and "RAIN" as "Rain".
                    if (weatherInfoResponse != null) {

                        txtLocation.setText(weatherInfoResponse.getData().getWeatherCity());
                        txtHumidity.setText(weatherInfoResponse.getData().getWeatherHumidity());
                        txtWeatherTemp.setText(weatherInfoResponse.getData().getWeatherTemperature());

                        if (weatherInfoResponse.getData().getWeatherDescription().equals("sunny")) {
                            String upperString = weatherInfoResponse.getData().getWeatherDescription().substring(0, 1).toUpperCase() +
                                    weatherInfoResponse.getData().getWeatherDescription().substring(1).toLowerCase();
                            txtWeatherStatus.setText(upperString);
                            imgConditionImage.setImageResource(R.drawable.ic_sunny);

                        } else if (weatherInfoResponse.getData().getWeatherDescription().equals("few clouds")) {
                            String upperString = weatherInfoResponse.getData().getWeatherDescription().substring(0, 1).toUpperCase() +
                                    weatherInfoResponse.getData().getWeatherDescription().substring(1).toLowerCase();
                            txtWeatherStatus.setText(upperString);
                            imgConditionImage.setImageResource(R.drawable.ic_cloudy);

                        } else {
                            String upperString = weatherInfoResponse.getData().getWeatherDescription().substring(0, 1).toUpperCase() +
                                    weatherInfoResponse.getData().getWeatherDescription().substring(1).toLowerCase();
                            txtWeatherStatus.setText(upperString);
                            imgConditionImage.setImageResource(R.drawable.ic_clear);
                        }
                    }
                }
            });

        } else {
            // Unregisters the current receiver before registering a fresh one, so only one
            // NetworkChangeListener stays registered.
            getContext().unregisterReceiver(broadcastReceiver);
            broadcastReceiver = new NetworkChangeListener();
            broadcastIntent();
        }
    }

    private void getAllDeviceList(String user_id) {

        DeviceListRequest deviceListRequest = new DeviceListRequest();
        Log.e("user_id", user_id);
        // The round trip through int normalises the id, so "007" is sent as "7". A non-numeric id
        // throws NumberFormatException here.
        deviceListRequest.setUserId(String.valueOf(Integer.parseInt(user_id)));

        // Tied to the view lifecycle, so the observer is dropped when the view is destroyed.
        mViewModel.deviceListResponse(token, deviceListRequest).observe(getViewLifecycleOwner(), new Observer<DeviceListResponse>() {
            @Override
            public void onChanged(DeviceListResponse deviceListResponse) {
                // A null emission only dismisses the loading dialog; the list on screen is left as
                // it was.
                if (deviceListResponse != null) {
                    setDeviceAdapter(deviceListResponse.getData());

                } else {
                    customLoading.dismissLoading();
                }
            }
        });
    }

    /**
     * Each non-empty answer builds a new adapter, which replaces the previous one, so search works
     * on the latest list. An empty list hides the RecyclerView without touching the adapter field.
     */
    private void setDeviceAdapter(List<DeviceListResponse.Data> data) {
        if (!data.isEmpty()) {
            recyclerDevice.setVisibility(View.VISIBLE);
            recyclerDevice.setLayoutManager(new LinearLayoutManager(getContext()));

            adapter = new DeviceListAdapter(HomeFragment.this, data);
            recyclerDevice.setHasFixedSize(true);
            recyclerDevice.setAdapter(adapter);
            customLoading.dismissLoading();

        } else {
            customLoading.dismissLoading();
            recyclerDevice.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the stored token and, on success, stores the "token" value from the reply in place of
     * the old one.
     */
    private void getRefreshToken(String token) {
        // The answer may come after this fragment has left its activity, so it is stored through
        // the application's context.
        Context context = getContext().getApplicationContext();

        ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);

        Call<Object> objectCall = apiService.refreshToken(token);

        objectCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // The body's toString is parsed as JSON. A missing "token" key raises
                // JSONException, which is only printed, and the old token stays stored.
                if (response.body() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        String token = jsonObject.getString("token");
                        PreferenceHelper.insertData(context, USER_TOKEN, token);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        Log.e("Error Response", response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Only a 400 clears the stored token and opens the login screen, while this
                    // fragment is still in its activity; other error codes are only logged.
                    if (response.code() == 400) {
                        PreferenceHelper.deleteData(context, USER_TOKEN);
                        Intent intent = new Intent(context, LoginActivity.class);
                        if (isAdded()) {
                            startActivity(intent);
                        }
                    }

                    Log.e("Error", "Token retrieval error!!");
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // Network failures are only logged; the stored token is kept.
                Log.e("Error", "" + t.getMessage());
            }
        });
    }

    /**
     * Listens for the connectivity change action. Called from onCreateView and from every offline
     * weather attempt, which first unregisters the receiver that the field held.
     */
    public void broadcastIntent() {
        // Uses the fragment's context, so onDestroyView and the offline branch must unregister
        // through the same context.
        getContext().registerReceiver(broadcastReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops further ticks, so no posts reach views of a destroyed layout.
        timer.cancel();
        try {
            getContext().unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            // receiver may already be unregistered or the context gone
        }
    }

    private void currentDateTime() {
        // The field's Timer drives the clock, until the view is destroyed. It ticks at once and
        // then every 1000 ms on the timer's own thread.
        timer = new Timer();
        // Each tick builds its own formatters inside run, so no SimpleDateFormat is shared between
        // threads. "hh:mm:ss aa" gives 12-hour time with a marker, so 14:05:09 shows as "02:05:09
        // PM".
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                long date = System.currentTimeMillis();

                @SuppressLint("SimpleDateFormat")
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                String dateString = sdf.format(date);

                @SuppressLint("SimpleDateFormat")
                String timeString = new SimpleDateFormat("hh:mm:ss aa").format(new Date());

                // views may only be changed on the main thread
                txtDate.post(() -> {
                    txtDate.setText(dateString);
                    txtTime.setText(timeString);
                });
            }
        }, 0, 1000);
    }

    private void initViews(View root) {
        recyclerDevice = root.findViewById(R.id.recyclerDevice);
        txtDate = root.findViewById(R.id.txtDate);
        txtTime = root.findViewById(R.id.txtTime);
        home_swipe = root.findViewById(R.id.home_swipe);
        animationView = root.findViewById(R.id.animationView);
        txtLocation = root.findViewById(R.id.txtLocation);
        txtWeatherStatus = root.findViewById(R.id.txtWeatherStatus);
        txtWeatherTemp = root.findViewById(R.id.txtWeatherTemp);
        txtHumidity = root.findViewById(R.id.txtHumidity);
        imgConditionImage = root.findViewById(R.id.imgConditionImage);
        edtSearch = root.findViewById(R.id.edtSearch);
        txtUserName = root.findViewById(R.id.txtUserName);

        // The name is read from preferences each time the view is built. setSelected(true) lets
        // the text scroll when the layout gives it marquee ellipsizing.
        txtUserName.setText("Welcome " + PreferenceHelper.retriveData(getContext(), USER_FIRST_NAME));
        txtUserName.setSelected(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onResume() {
        super.onResume();

        // The root view must be focusable and hold focus to receive key events, which is why both
        // calls come before the listener is set.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only key-up of Back is handled. Returning true consumes it, so the activity does
                // not also pop this fragment. Every other key returns false and passes on.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        if (isBackPressedOnce) {
                            getActivity().finish();
                        }
                        Toast.makeText(getActivity(), "Press again to exit!!", Toast.LENGTH_SHORT).show();
                        isBackPressedOnce = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isBackPressedOnce = false;
                            }
                        }, 2000);

                        return true;
                    }
                }

                return false;
            }
        });
    }

}
