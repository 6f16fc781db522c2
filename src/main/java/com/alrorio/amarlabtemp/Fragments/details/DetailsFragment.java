/*
 * Shows one device's temperature readings for a chosen period as a list, next to the user's
 * weather info and a clock that ticks every second. onCreateView reads the user id and token from
 * preferences and the asset id and name from the arguments, then wires the period buttons and the
 * spinner, whose selection starts the first temperature fetch. The fields type and selectedItem
 * are shared: each period button stores its type and refetches only while the spinner item is
 * "Temp". A loading dialog opened at creation is closed by the temperature result, and
 * onDestroyView stops the timer and unregisters the network receiver.
 */
package com.alrorio.amarlabtemp.Fragments.details;

import static com.alrorio.amarlabtemp.Common.Constants.USER_FIRST_NAME;
import static com.alrorio.amarlabtemp.Common.Constants.USER_ID;
import static com.alrorio.amarlabtemp.Common.Constants.USER_TOKEN;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrorio.amarlabtemp.Adapter.TempGraphAdapter;
import com.alrorio.amarlabtemp.Common.CustomLoading;
import com.alrorio.amarlabtemp.Common.NetWorkChecking;
import com.alrorio.amarlabtemp.Common.NetworkChangeListener;
import com.alrorio.amarlabtemp.Common.PreferenceHelper;
import com.alrorio.amarlabtemp.Fragments.home.HomeFragment;
import com.alrorio.amarlabtemp.Model.DeviceDataListGraphResponse;
import com.alrorio.amarlabtemp.Model.WeatherInfoRequest;
import com.alrorio.amarlabtemp.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DetailsFragment extends Fragment {

    private DetailsViewModel mViewModel;
    private RecyclerView recyclerGraphForTemp;
    private TextView txtNoDataFound, txtDeviceName, txtLocation, txtWeatherStatus, txtHumidity, txtWeatherTemp, txtDate, txtTime;
    private LottieAnimationView animationView;
    private AppCompatButton btnDay, btnWeek, btnOneMonth, btnSixMonth, btnOneYear;
    private AppCompatSpinner action_bar_spinner;
    private ImageView imgBack;
    private AppCompatImageView imgConditionImage;
    private AppCompatTextView txtUserName;
    /**
     * type holds the period string sent with each graph request; it starts as "daily" and is
     * replaced by filterByType. selectedItem stays null until the spinner reports a selection.
     */
    private String assetName, user_id, token, selectedItem, data, type = "daily";
    /**
     * Stays null when the fragment has no arguments; DetailsViewModel takes an int, so a null here
     * fails on unboxing in getTemp.
     */
    private Integer assetsID;
    private TempGraphAdapter adapterForTemp;
    private CustomLoading customLoading;

    /**
     * Registered in onCreateView, possibly replaced in getWeatherInfo, and unregistered in
     * onDestroyView.
     */
    private BroadcastReceiver broadcastReceiver = null;
    /**
     * Drives the clock on its own thread, so it must be cancelled in onDestroyView or it keeps
     * posting to the old views.
     */
    private Timer timer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_details, container, false);

        // broadcastIntent registers whatever broadcastReceiver currently holds, so the field must
        // be set first.
        broadcastReceiver = new NetworkChangeListener();
        broadcastIntent();

        // Scoped to this fragment, so the same DetailsViewModel instance survives configuration
        // changes while the fragment does.
        mViewModel = new ViewModelProvider(this).get(DetailsViewModel.class);

        // Must run before every call below, since they all use the view fields it assigns.
        initView(root);

        customLoading = new CustomLoading(getContext());
        // This dialog is dismissed only from getTemp and graphListAdapterForTemp, so it stays up
        // until a temperature response arrives.
        customLoading.showLoading("Loading...");

        // Starts the one-second clock at once; it needs txtDate and txtTime from initView.
        currentDateTime();

        //Data come from shared preference....
        user_id = PreferenceHelper.retriveData(getContext(), USER_ID);
        token = PreferenceHelper.retriveData(getContext(), USER_TOKEN);
        Log.e("Token", "" + token);

        //Data come from bundle....
        Bundle bundle = getArguments();
        // Without arguments assetsID stays null and the device name keeps its layout text;
        // Bundle.getInt returns 0 if ASSETS_ID is missing from a present bundle.
        if (bundle != null) {
            assetsID = bundle.getInt("ASSETS_ID");
            assetName = bundle.getString("ASSETS_NAME");
            txtDeviceName.setText(assetName);
            Log.e("Val", "" + assetsID);
            Log.e("Val", "" + assetName);
        }

        //Filter button click...
        filterButtonClick();

        //Spinner setup...
        spinnerDefaultItemDataByDaily();

        //Weather info...
        getWeatherInfo(user_id);

        return root;
    }


    /**
     * Fetches weather only when NetWorkChecking reports "Wifi enabled" or "Mobile data enabled";
     * otherwise it swaps the network receiver for a fresh one and makes no request.
     */
    private void getWeatherInfo(String userId) {
        if (NetWorkChecking.getConnectivityStatusString(getContext()).equals("Wifi enabled") ||
                NetWorkChecking.getConnectivityStatusString(getContext()).equals("Mobile data enabled")) {

            WeatherInfoRequest weatherInfoRequest = new WeatherInfoRequest();
            weatherInfoRequest.setUserId(userId);

            // Observed with the view lifecycle owner so the callback stops when the view is
            // destroyed. The response's data and a non-empty description are required, because
            // substring(0, 1) throws on an empty string.
            mViewModel.weatherInfoResponse(weatherInfoRequest).observe(getViewLifecycleOwner(), weatherInfoResponse -> {
                if (weatherInfoResponse != null) {

                    txtLocation.setText(weatherInfoResponse.getData().getWeatherCity());
                    txtHumidity.setText(weatherInfoResponse.getData().getWeatherHumidity());
                    txtWeatherTemp.setText(weatherInfoResponse.getData().getWeatherTemperature());

                    // Matching is exact and case-sensitive: "sunny" picks ic_sunny, "few clouds"
                    // picks ic_cloudy, and any other text picks ic_clear.
                    if (weatherInfoResponse.getData().getWeatherDescription().equals("sunny")) {

                        // Capitalizes the first letter and lowercases the rest, so "few clouds" is
                        // shown as "Few clouds", while "SUNNY" falls through to the last branch
                        // and is shown as "Sunny".
                        String text = weatherInfoResponse.getData().getWeatherDescription().substring(0, 1).toUpperCase() +
                                weatherInfoResponse.getData().getWeatherDescription().substring(1).toLowerCase();
                        txtWeatherStatus.setText(text);
                        imgConditionImage.setImageResource(R.drawable.ic_sunny);

                    } else if (weatherInfoResponse.getData().getWeatherDescription().equals("few clouds")) {

                        String text = weatherInfoResponse.getData().getWeatherDescription().substring(0, 1).toUpperCase() +
                                weatherInfoResponse.getData().getWeatherDescription().substring(1).toLowerCase();
                        txtWeatherStatus.setText(text);
                        imgConditionImage.setImageResource(R.drawable.ic_cloudy);

                    } else {
                        String text = weatherInfoResponse.getData().getWeatherDescription().substring(0, 1).toUpperCase() +
                                weatherInfoResponse.getData().getWeatherDescription().substring(1).toLowerCase();
                        txtWeatherStatus.setText(text);
                        imgConditionImage.setImageResource(R.drawable.ic_clear);
                    }

                }
            });

        } else {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; here it was registered in onCreateView before this call, so the old one
            // is removed and a new one registered in its place.
            getContext().unregisterReceiver(broadcastReceiver);
            broadcastReceiver = new NetworkChangeListener();
            broadcastIntent();
        }
    }


    /**
     * Schedules with delay 0 and a 1000 ms period on the Timer's background thread.
     */
    private void currentDateTime() {

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                long date = System.currentTimeMillis();
                // The date has a two-digit day, abbreviated month and four-digit year; the time
                // uses a 12-hour clock with seconds and an am/pm marker, both in the device's
                // default locale and time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                String dateString = sdf.format(date);

                SimpleDateFormat df = new SimpleDateFormat("hh:mm:ss aa");
                String formattedTime = df.format(new Date());
                // views may only be changed on the main thread
                txtDate.post(() -> {
                    txtDate.setText(dateString);
                    txtTime.setText(formattedTime);
                });
            }
        }, 0, 1000);
    }

    /**
     * Fills the spinner from the Spinner_Items array; its listener is what triggers temperature
     * loading, both for the initial selection and for later picks.
     */
    private void spinnerDefaultItemDataByDaily() {
        ArrayAdapter<CharSequence> adapterArrayAdapter = ArrayAdapter.createFromResource(getContext(), R.array.Spinner_Items, R.layout.layout_color_spinner);
        adapterArrayAdapter.setDropDownViewResource(R.layout.layout_spinner_dropdown);
        action_bar_spinner.setAdapter(adapterArrayAdapter);

        action_bar_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // selectedItem is stored so filterByType can repeat the same switch later; only
                // "Temp" leads to a request, and other items do nothing here.
                selectedItem = parent.getItemAtPosition(position).toString();
                switch (selectedItem) {

                    case "Temp":
                        //--------------------------Temperature Details-------------------------------//
                        getTemp(token, assetsID, type);
                        break;

                }
            }

            // Shows a toast only; the shown data and selectedItem stay as they were.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(getContext(), "No item here", Toast.LENGTH_SHORT).show();
            }

        });

    }

    /**
     * Requests graph data for the asset and period and routes a non-null result to
     * graphListAdapterForTemp; a null result only dismisses the loading dialog and shows a toast.
     */
    private void getTemp(String token, Integer assetsID, String type) {

        mViewModel.deviceDataListGraphResponse(token, assetsID, type).
                observe(getViewLifecycleOwner(), deviceDataListGraphResponse -> {
                    if (deviceDataListGraphResponse != null) {
                        // getData() must not be null here, since both size() and the adapter use
                        // it.
                        Log.e("Val ", "Graph Size: " + deviceDataListGraphResponse.getData().size());

                        //Load Temperature Data...
                        graphListAdapterForTemp(deviceDataListGraphResponse.getData());
                        // Dismissing an already dismissed Dialog has no further effect, so this
                        // second call after graphListAdapterForTemp changes nothing.
                        customLoading.dismissLoading();

                    } else {
                        customLoading.dismissLoading();
                        Toast.makeText(getContext(), "Data Not Found/response null", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * An empty list hides the RecyclerView and shows txtNoDataFound; a non-empty list does the
     * reverse and installs a new TempGraphAdapter in place of any earlier one. data must be
     * non-null.
     */
    private void graphListAdapterForTemp(List<DeviceDataListGraphResponse.Data> data) {
        if (!data.isEmpty()) {
            recyclerGraphForTemp.setVisibility(View.VISIBLE);
            txtNoDataFound.setVisibility(View.GONE);
            // A new layout manager and adapter are set on every fetch, so switching periods
            // rebuilds the list from scratch.
            recyclerGraphForTemp.setLayoutManager(new LinearLayoutManager(getContext()));
            adapterForTemp = new TempGraphAdapter(getContext(), data);
            recyclerGraphForTemp.setHasFixedSize(true);
            recyclerGraphForTemp.setAdapter(adapterForTemp);
            customLoading.dismissLoading();
        } else {
            customLoading.dismissLoading();
            recyclerGraphForTemp.setVisibility(View.GONE);
            txtNoDataFound.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Each button makes itself the only highlighted one (active_button_bg and login_text_color,
     * with the other four transparent and white), then passes its period string to filterByType:
     * daily, weekly, monthly, half-yearly or yearly.
     */
    private void filterButtonClick() {
        btnDay.setOnClickListener((View v) -> {
            btnDay.setBackgroundResource(R.drawable.active_button_bg);
            btnDay.setTextColor(getResources().getColor(R.color.login_text_color));

            btnWeek.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btnWeek.setTextColor(getResources().getColor(R.color.white));

            btnOneMonth.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btnOneMonth.setTextColor(getResources().getColor(R.color.white));

            btnSixMonth.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btnSixMonth.setTextColor(getResources().getColor(R.color.white));

            btnOneYear.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btnOneYear.setTextColor(getResources().getColor(R.color.white));
            filterByType("daily");
        });

        btnWeek.setOnClickListener(v -> {
            btnDay.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btnDay.setTextColor(getResources().getColor(R.color.white));

            btnWeek.setBackgroundResource(R.drawable.active_button_bg);
            btnWeek.setTextColor(getResources().getColor(R.color.login_text_color));

            btnOneMonth.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btnOneMonth.setTextColor(getResources().getColor(R.color.white));

            btnSixMonth.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btnSixMonth.setTextColor(getResources().getColor(R.color.white));

            btnOneYear.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btnOneYear.setTextColor(getResources().getColor(R.color.white));
            filterByType("weekly");
        });


        btnOneMonth.setOnClickListener(v -> {
            btnDay.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btnDay.setTextColor(getResources().getColor(R.color.white));

            btnWeek.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btnWeek.setTextColor(getResources().getColor(R.color.white));

            btnOneMonth.setBackgroundResource(R.drawable.active_button_bg);
            btnOneMonth.setTextColor(getResources().getColor(R.color.login_text_color));

            btnSixMonth.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btnSixMonth.setTextColor(getResources().getColor(R.color.white));

            btnOneYear.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btnOneYear.setTextColor(getResources().getColor(R.color.white));
            filterByType("monthly");
        });

        btnSixMonth.setOnClickListener(v -> {
            btnDay.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btnDay.setTextColor(getResources().getColor(R.color.white));

            btnWeek.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btnWeek.setTextColor(getResources().getColor(R.color.white));

            btnOneMonth.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btnOneMonth.setTextColor(getResources().getColor(R.color.white));

            btnSixMonth.setBackgroundResource(R.drawable.active_button_bg);
            btnSixMonth.setTextColor(getResources().getColor(R.color.login_text_color));

            btnOneYear.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btnOneYear.setTextColor(getResources().getColor(R.color.white));
            filterByType("half-yearly");
        });

        btnOneYear.setOnClickListener(v -> {
            btnDay.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btnDay.setTextColor(getResources().getColor(R.color.white));

            btnWeek.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btnWeek.setTextColor(getResources().getColor(R.color.white));

            btnOneMonth.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btnOneMonth.setTextColor(getResources().getColor(R.color.white));

            btnSixMonth.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btnSixMonth.setTextColor(getResources().getColor(R.color.white));

            btnOneYear.setBackgroundResource(R.drawable.active_button_bg);
            btnOneYear.setTextColor(getResources().getColor(R.color.login_text_color));
            filterByType("yearly");
        });

    }

    /**
     * Stores the new period even when no request follows, so a later spinner pick of "Temp" uses
     * it. selectedItem must already be set, since switching on a null String throws
     * NullPointerException.
     */
    private void filterByType(String filter_type) {
        type = filter_type;
        switch (selectedItem) {

            case "Temp":
                //--------------------------Temperature Details-------------------------------//
                getTemp(token, assetsID, type);
                break;
        }
    }


    /**
     * Registers the current broadcastReceiver for connectivity changes; each registration needs a
     * matching unregisterReceiver, done in onDestroyView or getWeatherInfo.
     */
    public void broadcastIntent() {
        getContext().registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops further ticks, which would otherwise keep posting to the views of a
        // destroyed layout.
        timer.cancel();
        // The exception is swallowed so that a receiver which is no longer registered, making
        // unregisterReceiver throw, does not break view teardown.
        try {
            getContext().unregisterReceiver(broadcastReceiver);
        } catch (Exception ex) {
        }
    }


    /**
     * Looks up every view field the rest of the class uses; the RecyclerView comes from the id
     * recyclerGraphForAll.
     */
    private void initView(View root) {
        btnDay = root.findViewById(R.id.btnDay);
        btnWeek = root.findViewById(R.id.btnWeek);
        btnOneMonth = root.findViewById(R.id.btnOneMonth);
        btnSixMonth = root.findViewById(R.id.btnSixMonth);
        btnOneYear = root.findViewById(R.id.btnOneYear);

        action_bar_spinner = root.findViewById(R.id.action_bar_spinner);

        recyclerGraphForTemp = root.findViewById(R.id.recyclerGraphForAll);
        txtNoDataFound = root.findViewById(R.id.txtNoDataFound);
        txtDeviceName = root.findViewById(R.id.txtDeviceName);
        animationView = root.findViewById(R.id.animationView);

        txtLocation = root.findViewById(R.id.txtLocation);
        txtWeatherStatus = root.findViewById(R.id.txtWeatherStatus);
        txtWeatherTemp = root.findViewById(R.id.txtWeatherTemp);
        txtHumidity = root.findViewById(R.id.txtHumidity);
        imgConditionImage = root.findViewById(R.id.imgConditionImage);

        imgBack = root.findViewById(R.id.imgBack);
        // Back replaces whatever is in navHostFragment with a new HomeFragment; addToBackStack
        // lets the system back button return to this screen.
        imgBack.setOnClickListener(v -> {
            HomeFragment homeFragment = new HomeFragment();
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.navHostFragment, homeFragment);
            ft.addToBackStack(null);
            ft.commit();
        });

        txtDate = root.findViewById(R.id.txtDate);
        txtTime = root.findViewById(R.id.txtTime);
        txtUserName = root.findViewById(R.id.txtUserName);
        // Reads the stored first name each time the view is built, so a changed preference shows
        // on the next visit.
        txtUserName.setText("Welcome " + PreferenceHelper.retriveData(getContext(), USER_FIRST_NAME));
        // A TextView set to marquee ellipsizing scrolls its text only while selected.
        txtUserName.setSelected(true);

    }

}
