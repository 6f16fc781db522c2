/*
 * Shows a ticking clock, the user's weather, the notification list and a notification history
 * filtered by date. onCreate binds the views, registers a connectivity receiver and reads the user
 * id and token from preferences. It then requests weather and the notification list through a view
 * model, whose LiveData results fill the RecyclerViews and dismiss the loading dialog. Picking an
 * end date sends both date strings as a history request, and the history list then replaces the
 * plain list; pull-to-refresh brings the plain list back and clears both dates. When a check finds
 * neither Wi-Fi nor mobile data, the receiver is swapped for a fresh one, and onDestroy stops the
 * clock timer and unregisters the receiver.
 */
package com.alrorio.amarlabtemp;

import static com.alrorio.amarlabtemp.Common.Constants.USER_FIRST_NAME;
import static com.alrorio.amarlabtemp.Common.Constants.USER_ID;
import static com.alrorio.amarlabtemp.Common.Constants.USER_TOKEN;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.alrorio.amarlabtemp.Adapter.NotificationAdapter;
import com.alrorio.amarlabtemp.Adapter.NotificationHistoryAdapter;
import com.alrorio.amarlabtemp.Common.CustomLoading;
import com.alrorio.amarlabtemp.Common.NetWorkChecking;
import com.alrorio.amarlabtemp.Common.NetworkChangeListener;
import com.alrorio.amarlabtemp.Common.PreferenceHelper;
import com.alrorio.amarlabtemp.Fragments.notification.NotificationListViewModel;
import com.alrorio.amarlabtemp.Model.NotificationHistoryRequest;
import com.alrorio.amarlabtemp.Model.NotificationHistoryResponse;
import com.alrorio.amarlabtemp.Model.NotificationListResponse;
import com.alrorio.amarlabtemp.Model.WeatherInfoRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationHistoryActivity extends AppCompatActivity {

    private RecyclerView recyclerNotification, recyclerNotificationHistory;
    private NotificationAdapter adapter;
    private NotificationHistoryAdapter hAdapter;
    /**
     * Both come from the same ViewModelProvider with the same class, so they refer to one view
     * model instance owned by this activity.
     */
    private NotificationListViewModel mViewModel, hViewModel;

    /**
     * Shown once in onCreate and dismissed by the notification list and history callbacks, on the
     * data, empty and offline paths alike.
     */
    private CustomLoading customLoading;

    private LinearLayout dateLayoutStart, dateLayoutEnd;
    TextView edtDateStart, edtDateEnd;
    /**
     * startDate and endDate are copied from the date fields right before each history request;
     * token is read from preferences in onCreate.
     */
    private String startDate, endDate, token;
    private TextView txtDate, txtTime, txtUserName, txtLocation, txtWeatherStatus,
            txtWeatherTemp, txtHumidity, txtNoDataFound;
    private AppCompatImageView imgConditionImage;
    private LottieAnimationView animationView;
    private ImageView imgBack;
    int user_id;

    /**
     * Replaced by a new NetworkChangeListener each time an offline branch unregisters the current
     * one, so only one listener is registered at a time.
     */
    private BroadcastReceiver broadcastReceiver = null;
    private Timer timer;
    private SwipeRefreshLayout notification_swipe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_history);

        // Registered before any request starts, because the offline branches call
        // unregisterReceiver first, and that call throws IllegalArgumentException for a receiver
        // that is not registered.
        broadcastReceiver = new NetworkChangeListener();
        broadcastIntent();

        mViewModel = new ViewModelProvider(this).get(NotificationListViewModel.class);
        hViewModel = new ViewModelProvider(this).get(NotificationListViewModel.class);

        // Binds every view field; the clock, the date listeners and the response callbacks below
        // all use these fields, so this call must come first.
        initViews();

        customLoading = new CustomLoading(this);
        customLoading.showLoading("Loading...");


        currentDateTime();
        // Both pickers write into the TextViews inside the clicked layouts; only the end picker
        // sends a request.
        dateLayoutStart.setOnClickListener(this::showDatePickerStart);
        dateLayoutEnd.setOnClickListener(this::showDatePickerEnd);

        // The id is stored as text; Integer.parseInt throws NumberFormatException if it is missing
        // or not a whole number.
        user_id = Integer.parseInt(PreferenceHelper.retriveData(NotificationHistoryActivity.this, USER_ID));
        token = PreferenceHelper.retriveData(NotificationHistoryActivity.this, USER_TOKEN);

        getWeatherInfo(String.valueOf(user_id));

        // Pull to refresh start
        notification_swipe.setOnRefreshListener(() -> {
            notification_swipe.setColorScheme(
                    R.color.refresh_blue,
                    R.color.refresh_purple,
                    R.color.refresh_green,
                    R.color.refresh_orange
            );

            // pull to refresh
            new Handler().postDelayed(() -> {

                // After 2 seconds reload the list and clear the date filter
               notification_swipe.setRefreshing(false);

                // Reloads the unfiltered list and hides the history list, undoing a date filter;
                // because both date fields are cleared, picking only an end date afterwards sends
                // an empty start date.
                getNotificationData();
                recyclerNotificationHistory.setVisibility(View.GONE);
                txtNoDataFound.setVisibility(View.GONE);
                edtDateStart.setText("");
                edtDateEnd.setText("");

            }, 2000);
        });
        // Pull to refresh end


        getNotificationData();

    }

    /**
     * Opens a date dialog preset to today and writes the choice, zero-padded as year-MM-dd, into
     * edtDateStart; it does not send a request.
     */
    private void showDatePickerStart(View v) {
        final Calendar calendar = Calendar.getInstance();
        final int mDate = calendar.get(Calendar.DAY_OF_MONTH);
        final int mMonth = calendar.get(Calendar.MONTH);
        final int mYear = calendar.get(Calendar.YEAR);
        new DatePickerDialog(this, R.style.my_dialog_theme , new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Format as yyyy-MM-dd; month is zero-based
                String pickedDate;
                // The branches pad month and day to two digits; month is zero-based, so month >= 9
                // already gives a two-digit month + 1. For month 2 and day 5 the third branch
                // gives year-03-05; month 10 and day 15 fall to the last branch, giving
                // year-11-15.
                if (dayOfMonth < 10 && month >= 9){
                    pickedDate = year + "-" + String.valueOf(month + 1) + "-0" + dayOfMonth;
                    // v is the clicked dateLayoutStart, so edtDateStart must lie inside that
                    // layout for this lookup to find it.
                    TextView edtDate = v.findViewById(R.id.edtDateStart);
                    edtDate.setText(pickedDate);
                }else if (month < 9 && dayOfMonth >= 10){
                    pickedDate = year + "-0" + String.valueOf(month + 1) + "-" + dayOfMonth;
                    TextView edtDate = v.findViewById(R.id.edtDateStart);
                    edtDate.setText(pickedDate);
                } else if (month < 9 && dayOfMonth < 10){
                    pickedDate = year + "-0" + String.valueOf(month + 1) + "-0" + dayOfMonth;
                    TextView edtDate = v.findViewById(R.id.edtDateStart);
                    edtDate.setText(pickedDate);
                }else {
                    pickedDate = year + "-" + String.valueOf(month + 1) + "-" + dayOfMonth;
                    TextView edtDate = v.findViewById(R.id.edtDateStart);
                    edtDate.setText(pickedDate);
                }

            }
        }, mYear, mMonth, mDate).show();

    }

    /**
     * Uses the same dialog and formatting as showDatePickerStart but writes into edtDateEnd, then
     * sends the history request with whatever both date fields now hold.
     */
    private void showDatePickerEnd(View v) {
        final Calendar calendar = Calendar.getInstance();
        final int mDate = calendar.get(Calendar.DAY_OF_MONTH);
        final int mMonth = calendar.get(Calendar.MONTH);
        final int mYear = calendar.get(Calendar.YEAR);
        new DatePickerDialog(NotificationHistoryActivity.this, R.style.my_dialog_theme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Format as yyyy-MM-dd; month is zero-based
                String pickedDate;
                if (dayOfMonth < 10 && month >= 9){
                    pickedDate = year + "-" + String.valueOf(month + 1) + "-0" + dayOfMonth;
                    TextView edtDate = v.findViewById(R.id.edtDateEnd);
                    edtDate.setText(pickedDate);
                }else if (month < 9 && dayOfMonth >= 10){
                    pickedDate = year + "-0" + String.valueOf(month + 1) + "-" + dayOfMonth;
                    TextView edtDate = v.findViewById(R.id.edtDateEnd);
                    edtDate.setText(pickedDate);
                } else if (month < 9 && dayOfMonth < 10){
                    pickedDate = year + "-0" + String.valueOf(month + 1) + "-0" + dayOfMonth;
                    TextView edtDate = v.findViewById(R.id.edtDateEnd);
                    edtDate.setText(pickedDate);
                }else {
                    pickedDate = year + "-" + String.valueOf(month + 1) + "-" + dayOfMonth;
                    TextView edtDate = v.findViewById(R.id.edtDateEnd);
                    edtDate.setText(pickedDate);
                }

                // The request reads both fields, so a start date left empty is sent as an empty
                // string.
                getNotificationHistoryData(token, user_id);
            }
        }, mYear, mMonth, mDate).show();
    }

    /**
     * Sends the user id and the two date strings through the view model. When the LiveData
     * delivers, it swaps the plain list for the history list or shows the no-data text.
     */
    private void getNotificationHistoryData(String token, int user_id) {
        hViewModel = new ViewModelProvider(this).get(NotificationListViewModel.class);
         startDate = edtDateStart.getText().toString();
         endDate = edtDateEnd.getText().toString();
        NotificationHistoryRequest request = new NotificationHistoryRequest();
        request.setUserId(String.valueOf(user_id));
        request.setStartDate(startDate);
        request.setEndDate(endDate);

        // The connectivity check runs inside the callback, so a response that arrives while
        // offline is not shown and only the receiver is renewed.
        hViewModel.notificationHistoryResponse(token, request).observe(this, notificationHistoryResponse -> {
            // Only these two exact strings from NetWorkChecking count as online; any other value
            // takes the offline branch.
            if (NetWorkChecking.getConnectivityStatusString(NotificationHistoryActivity.this).equals("Wifi enabled") ||
                    NetWorkChecking.getConnectivityStatusString(NotificationHistoryActivity.this).equals("Mobile data enabled")) {
                // A null response shows the no-data text instead of a list.
                if (notificationHistoryResponse != null) {

                    // The plain notification list is hidden whether or not the history turns out
                    // to be empty.
                    recyclerNotification.setVisibility(View.GONE);
                    setNotificationHistoryAdapter(notificationHistoryResponse.getData());
                } else {
                    recyclerNotificationHistory.setVisibility(View.GONE);
                    txtNoDataFound.setVisibility(View.VISIBLE);
                }
                customLoading.dismissLoading();

            } else {
                customLoading.dismissLoading();
                // The old listener is unregistered first; registering a new one without this step
                // would leave both receiving connectivity broadcasts.
                unregisterReceiver(broadcastReceiver);
                broadcastReceiver = new NetworkChangeListener();
                broadcastIntent();
            }
        });
    }

    /**
     * Requires a non-null list; each call builds a new layout manager and adapter, replacing
     * whatever the history list showed before.
     */
    private void setNotificationHistoryAdapter(List<NotificationHistoryResponse.Data> data) {
        if (!data.isEmpty()) {
            recyclerNotificationHistory.setVisibility(View.VISIBLE);
            txtNoDataFound.setVisibility(View.GONE);
            recyclerNotificationHistory.setLayoutManager(new LinearLayoutManager(NotificationHistoryActivity.this));
            hAdapter = new NotificationHistoryAdapter(NotificationHistoryActivity.this, data);
            recyclerNotificationHistory.setHasFixedSize(true);
            recyclerNotificationHistory.setAdapter(hAdapter);
            customLoading.dismissLoading();
        } else {
            customLoading.dismissLoading();
            recyclerNotificationHistory.setVisibility(View.GONE);
            txtNoDataFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks connectivity before sending, unlike the list and history requests, which check only
     * when their response arrives.
     */
    private void getWeatherInfo(String userId) {
        if (NetWorkChecking.getConnectivityStatusString(NotificationHistoryActivity.this).equals("Wifi enabled") ||
                NetWorkChecking.getConnectivityStatusString(NotificationHistoryActivity.this).equals("Mobile data enabled")) {
            WeatherInfoRequest weatherInfoRequest = new WeatherInfoRequest();
            weatherInfoRequest.setUserId(userId);

            mViewModel.weatherInfoResponse(weatherInfoRequest).observe(NotificationHistoryActivity.this, weatherInfoResponse -> {
                if (weatherInfoResponse != null) {
                    txtLocation.setText(weatherInfoResponse.getData().getWeatherCity());
                    txtHumidity.setText(weatherInfoResponse.getData().getWeatherHumidity());
                    txtWeatherTemp.setText(weatherInfoResponse.getData().getWeatherTemperature());

                    // Descriptions are matched exactly and case-sensitively: only "sunny" and "few
                    // clouds" get their own icons, and anything else, "Sunny" included, shows
                    // ic_clear.
                    if (weatherInfoResponse.getData().getWeatherDescription().equals("sunny")) {
                        // Capitalises the first letter and lowercases the rest, so "few clouds"
                        // becomes "Few clouds"; the description needs at least one character for
                        // substring(0, 1).
                        String upperString = weatherInfoResponse.getData().getWeatherDescription().substring(0, 1).toUpperCase() + weatherInfoResponse.getData().getWeatherDescription().substring(1).toLowerCase();
                        txtWeatherStatus.setText(upperString);
                        imgConditionImage.setImageResource(R.drawable.ic_sunny);
                    } else if (weatherInfoResponse.getData().getWeatherDescription().equals("few clouds")) {
                        String upperString = weatherInfoResponse.getData().getWeatherDescription().substring(0, 1).toUpperCase() + weatherInfoResponse.getData().getWeatherDescription().substring(1).toLowerCase();
                        txtWeatherStatus.setText(upperString);
                        imgConditionImage.setImageResource(R.drawable.ic_cloudy);
                    } else {
                        String upperString = weatherInfoResponse.getData().getWeatherDescription().substring(0, 1).toUpperCase() + weatherInfoResponse.getData().getWeatherDescription().substring(1).toLowerCase();
                        txtWeatherStatus.setText(upperString);
                        imgConditionImage.setImageResource(R.drawable.ic_clear);
                    }
                }
            });
        } else {
            // When offline, no request is sent and the weather fields keep their layout values;
            // the receiver is renewed as in the list callbacks.
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = new NetworkChangeListener();
            broadcastIntent();
        }
    }

    /**
     * Requests the user's notification list and shows it in recyclerNotification; both onCreate
     * and pull-to-refresh call it.
     */
    private void getNotificationData() {
            // Observes with the activity as lifecycle owner, so results stop arriving once the
            // activity is destroyed.
            mViewModel.notificationListDateResponse(token, user_id).observe(this, notificationListResponse -> {
                if (NetWorkChecking.getConnectivityStatusString(NotificationHistoryActivity.this).equals("Wifi enabled") ||
                        NetWorkChecking.getConnectivityStatusString(NotificationHistoryActivity.this).equals("Mobile data enabled")) {
                    if (notificationListResponse != null) {
                        setNotificationAdapter(notificationListResponse.getData());
                    } else {
                        recyclerNotification.setVisibility(View.GONE);
                        txtNoDataFound.setVisibility(View.VISIBLE);
                    }
                    customLoading.dismissLoading();
                } else {
                    customLoading.dismissLoading();
                    unregisterReceiver(broadcastReceiver);
                    broadcastReceiver = new NetworkChangeListener();
                    broadcastIntent();
                }
            });
    }

    /**
     * Registers the network change receiver for connectivity changes
     */
    public void broadcastIntent() {
        // Registers whatever broadcastReceiver currently holds for CONNECTIVITY_ACTION broadcasts;
        // callers assign a new listener first.
        registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the per-second task so it no longer posts clock updates to this activity's views.
        timer.cancel();
        // The catch swallows the IllegalArgumentException that unregisterReceiver throws when the
        // receiver is not registered.
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
        }

    }


    /**
     * Works like setNotificationHistoryAdapter for the plain list: a non-empty list replaces the
     * adapter, and an empty one shows the no-data text.
     */
    private void setNotificationAdapter(List<NotificationListResponse.Data> data) {

        if (!data.isEmpty()) {

            recyclerNotification.setVisibility(View.VISIBLE);
            txtNoDataFound.setVisibility(View.GONE);

            recyclerNotification.setLayoutManager(new LinearLayoutManager(NotificationHistoryActivity.this));
            adapter = new NotificationAdapter(NotificationHistoryActivity.this, data);
            recyclerNotification.setHasFixedSize(true);
            recyclerNotification.setAdapter(adapter);
            customLoading.dismissLoading();

        } else {
            customLoading.dismissLoading();
            recyclerNotification.setVisibility(View.GONE);
            txtNoDataFound.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Starts a Timer that refreshes the date and time text once a second for as long as the
     * activity lives.
     */
    private void currentDateTime() {
        /*
         * Updates the date and time every second
         * */
        timer = new Timer();
        // With a delay of 0 and a period of 1000 ms, the first tick runs at once on the Timer's
        // own background thread, then again every second.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //Current Date show
                long date = System.currentTimeMillis();
                // dd MMM yyyy gives a two-digit day, a short month name and a four-digit year;
                // hh:mm:ss aa gives 12-hour time with an AM/PM marker, both in the default locale.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
                String currentDate = dateFormat.format(date);

                //Current Time Show
                SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss aa");
                String currentTime = timeFormat.format(new Date());
                // views may only be changed on the main thread
                txtDate.post(() -> {
                    txtDate.setText(currentDate);
                    txtTime.setText(currentTime);
                });

            }
        }, 0, 1000);
    }

    private void initViews() {
        recyclerNotification = findViewById(R.id.recyclerNotification);
        recyclerNotificationHistory = findViewById(R.id.recyclerNotificationHistory);
        dateLayoutStart = findViewById(R.id.dateLayoutStart);
        dateLayoutEnd = findViewById(R.id.dateLayoutEnd);
        edtDateStart = findViewById(R.id.edtDateStart);
        edtDateEnd = findViewById(R.id.edtDateEnd);

        imgBack = findViewById(R.id.imgBack);
        // The back icon only closes this activity, returning to the screen that started it.
        imgBack.setOnClickListener(view -> finish());

        txtDate = findViewById(R.id.txtDate);
        txtTime = findViewById(R.id.txtTime);
        txtUserName = findViewById(R.id.txtUserName);
        txtLocation = findViewById(R.id.txtLocation);
        txtWeatherStatus = findViewById(R.id.txtWeatherStatus);
        txtWeatherTemp = findViewById(R.id.txtWeatherTemp);
        txtHumidity = findViewById(R.id.txtHumidity);
        imgConditionImage = findViewById(R.id.imgConditionImage);
        txtNoDataFound = findViewById(R.id.txtNoDataFound);
        animationView = findViewById(R.id.animationView);
        txtUserName.setText("Welcome " + PreferenceHelper.retriveData(NotificationHistoryActivity.this, USER_FIRST_NAME));
        // Selection is what lets a TextView run a marquee, if its layout sets one.
        txtUserName.setSelected(true);
        notification_swipe = findViewById(R.id.notification_swipe);

    }
}
