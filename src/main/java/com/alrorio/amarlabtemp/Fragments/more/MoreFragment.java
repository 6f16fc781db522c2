/*
 * Runs the "more" screen: it inflates the layout, registers a connectivity receiver, reads the
 * stored user id and token, and wires each card to a popup, dialog, activity or exit prompt. It
 * then starts a one-second clock and, when connected, asks MoreViewModel for weather and fills the
 * weather views from the observed result. broadcastReceiver and timer are shared fields:
 * broadcastIntent registers the receiver, currentDateTime creates the timer, and onDestroyView
 * cancels and unregisters both. initViews must run before any listener, the clock or the weather
 * callback touches a view.
 */
package com.alrorio.amarlabtemp.Fragments.more;

import static com.alrorio.amarlabtemp.Common.Constants.USER_FIRST_NAME;
import static com.alrorio.amarlabtemp.Common.Constants.USER_ID;
import static com.alrorio.amarlabtemp.Common.Constants.USER_TOKEN;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.alrorio.amarlabtemp.Common.NetWorkChecking;
import com.alrorio.amarlabtemp.Common.NetworkChangeListener;
import com.alrorio.amarlabtemp.Common.PreferenceHelper;
import com.alrorio.amarlabtemp.Model.WeatherInfoRequest;
import com.alrorio.amarlabtemp.NotificationHistoryActivity;
import com.alrorio.amarlabtemp.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class MoreFragment extends Fragment {

    /**
     * Holds whichever receiver is currently registered; the offline branch of getWeatherInfo swaps
     * in a new one, and onDestroyView unregisters the last one held.
     */
    private BroadcastReceiver broadcastReceiver = null;
    /**
     * Created in currentDateTime and cancelled in onDestroyView; its background thread only
     * reaches the views through txtDate.post.
     */
    private Timer timer;
    private ImageView imgBack, imgBackAboutDevice;
    private TextView toolbarText,txtUserName,txtDate,txtTime,txtLocation,txtWeatherStatus,txtWeatherTemp,txtHumidity;
    private CardView cardViewFAQ, cardViewNotificationHistory, cardViewSupport, cardViewAbout, cardViewExit,cardViewAboutDevice,cardViewConnect;
    private MoreViewModel viewModel;
    int user_id;
    private String token;
    private LinearLayout layoutDateTime;
    private AppCompatImageView imgConditionImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_more, container, false);
        // The field must be set before broadcastIntent, which registers whatever the field holds
        // at that moment.
        broadcastReceiver = new NetworkChangeListener();
        broadcastIntent();
        // Runs before the listeners and the clock because both dereference the fields it fills.
        initViews(root);
        // Scoped to this fragment, so the same MoreViewModel survives configuration changes; it
        // must exist before getWeatherInfo runs below.
        viewModel = new ViewModelProvider(this).get(MoreViewModel.class);
        // Integer.parseInt throws NumberFormatException if the stored value is null or not a
        // decimal integer, so a user id must be saved before this screen opens.
        user_id = Integer.parseInt(PreferenceHelper.retriveData(getContext(), USER_ID));
        token = PreferenceHelper.retriveData(getContext(), USER_TOKEN);

        cardViewFAQ.setOnClickListener(view -> {
            faq();
        });
        cardViewNotificationHistory.setOnClickListener(view -> {
            startActivity(new Intent(getContext(), NotificationHistoryActivity.class));
        });
        cardViewSupport.setOnClickListener(view -> {
            support(view);
        });
        cardViewAbout.setOnClickListener(view -> {
            about();
        });
        cardViewExit.setOnClickListener(view -> {
            exitApp();
        });
        cardViewAboutDevice.setOnClickListener(view -> {
            showAboutDevice(view);
        });

        currentDateTime();

        // The id goes back to text for the request, e.g. stored "42" becomes 42 and then "42".
        getWeatherInfo(String.valueOf(user_id));


        return root;
    }

    /**
     * Shows a full-screen popup anchored to the tapped card; because it is focusable it takes key
     * events, and its back image dismisses it.
     */
    private void showAboutDevice(View view) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.layout_about_device, null);
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = LinearLayout.LayoutParams.MATCH_PARENT;
        boolean focusable = true;
        PopupWindow popupWindow = new PopupWindow(popupView, width, height, focusable);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        imgBackAboutDevice = popupView.findViewById(R.id.imgBackAboutDevice);
        imgBackAboutDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }





    /**
     * Requests weather only when the connectivity string exactly equals one of the two accepted
     * values; any other status takes the offline branch.
     */
    private void getWeatherInfo(String userId) {
        String status = NetWorkChecking.getConnectivityStatusString(getContext());
        if (status.equals("Wifi enabled") || status.equals("Mobile data enabled")) {
            WeatherInfoRequest weatherInfoRequest=new WeatherInfoRequest();
            weatherInfoRequest.setUserId(userId);
            // Observing with the view's lifecycle owner delivers results only while the view is
            // active and drops the observer when the view is destroyed.
            viewModel.weatherInfoResponse(weatherInfoRequest).observe(getViewLifecycleOwner(), weatherInfoResponse -> {
                // A null response leaves the labels as they were.
                if (weatherInfoResponse != null) {

                    txtLocation.setText(weatherInfoResponse.getData().getWeatherCity());
                    txtHumidity.setText(weatherInfoResponse.getData().getWeatherHumidity());
                    txtWeatherTemp.setText(weatherInfoResponse.getData().getWeatherTemperature());

                    // The icon comes from an exact, case-sensitive match: "sunny" gives ic_sunny,
                    // "few clouds" gives ic_cloudy, and anything else, including "Sunny", gives
                    // ic_clear.
                    if(weatherInfoResponse.getData().getWeatherDescription().equals("sunny"))
                    {
                        // Upper-cases the first letter and lower-cases the rest, e.g. "few clouds"
                        // becomes "F" + "ew clouds" = "Few clouds"; an empty description makes
                        // substring(0, 1) throw.
                        String capitalizedString = weatherInfoResponse.getData().getWeatherDescription().substring(0, 1).toUpperCase() + weatherInfoResponse.getData().getWeatherDescription().substring(1).toLowerCase();
                        txtWeatherStatus.setText(capitalizedString);
                        imgConditionImage.setImageResource(R.drawable.ic_sunny);
                    }
                    else if(weatherInfoResponse.getData().getWeatherDescription().equals("few clouds"))
                    {
                        String capitalizedString = weatherInfoResponse.getData().getWeatherDescription().substring(0, 1).toUpperCase() + weatherInfoResponse.getData().getWeatherDescription().substring(1).toLowerCase();
                        txtWeatherStatus.setText(capitalizedString);
                        imgConditionImage.setImageResource(R.drawable.ic_cloudy);
                    }
                    else
                    {
                        String capitalizedString = weatherInfoResponse.getData().getWeatherDescription().substring(0, 1).toUpperCase() + weatherInfoResponse.getData().getWeatherDescription().substring(1).toLowerCase();
                        txtWeatherStatus.setText(capitalizedString);
                        imgConditionImage.setImageResource(R.drawable.ic_clear);
                    }



                }

            });
        } else
        {
            // Offline: no weather request is made. A fresh NetworkChangeListener is registered
            // instead of the one from onCreateView.
            getContext().unregisterReceiver(broadcastReceiver);
            broadcastReceiver = new NetworkChangeListener();
            broadcastIntent();
        }
    }



    /**
     * Opens a full-screen support popup whose back image dismisses it and whose two buttons hand
     * off to the dialer or to an email app.
     */
    private void support(View view) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.layout_support, null);
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = LinearLayout.LayoutParams.MATCH_PARENT;
        boolean focusable = true;
        PopupWindow popupWindow = new PopupWindow(popupView, width, height, focusable);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        ImageView imgBackSupport = popupView.findViewById(R.id.imgBackSupport);
        AppCompatButton btnCall = popupView.findViewById(R.id.btnCall);
        AppCompatButton btnEmail = popupView.findViewById(R.id.btnEmail);
        imgBackSupport.setOnClickListener(view1 -> popupWindow.dismiss());
        btnCall.setOnClickListener(view1 -> {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call is placed
            // and no call permission is needed.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:01700000000"));
            startActivity(callIntent);
        });
        btnEmail.setOnClickListener(view1 -> {
            // SENDTO with a bare "mailto:" URI limits handlers to email apps, and the recipient
            // and subject travel as extras.
            String intentAction = Intent.ACTION_SENDTO;
            String intentData = "mailto:";
            String yourEmail = "support@mail.example";
            // Produces the subject string resource followed by " ( 1.0 )".
            String emailSubject = getString(R.string.email_subject) + " ( " + 1.0 + " )";
            Intent intent = new Intent(intentAction);
            intent.setData(Uri.parse(intentData));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{yourEmail});
            intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
            // The chooser lets the user pick an email app; if no activity can handle it, a toast
            // is shown instead of a crash.
            try {
                startActivity(Intent.createChooser(intent, getString(R.string.email)));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getContext(), getResources().getString(R.string.error_no_email), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Shows the about layout in a dialog that ignores outside touches, so the back image or the
     * system back key closes it.
     */
    private void about() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.layout_about, null);
        ImageView imgBackAbout = dialogView.findViewById(R.id.imgBackAbout);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        imgBackAbout.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
    }

    /**
     * Asks for confirmation; "No" only closes the dialog, and "Yes" finishes the host activity.
     */
    private void exitApp() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_logout_alert_dialog, null);
        AppCompatButton btnNo = itemView.findViewById(R.id.btnNo);
        AppCompatButton btnYes = itemView.findViewById(R.id.btnYes);
        TextView textViewMessage = itemView.findViewById(R.id.txtMessage);
        textViewMessage.setText("Do you want to exit?");
        builder.setView(itemView);
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        btnNo.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        btnYes.setOnClickListener(v -> {
            getActivity().finish();
        });
    }

    /**
     * Same dialog pattern as about(), with the FAQ layout and its own back image.
     */
    private void faq() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.layout_faq, null);
        ImageView imgBackFaq = dialogView.findViewById(R.id.imgBackFaq);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        imgBackFaq.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
    }

    /**
     * Listens for CONNECTIVITY_ACTION on the fragment's context. It is paired with the unregister
     * in onDestroyView.
     */
    public void broadcastIntent() {
        getContext().registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Cancelling the timer stops further posts to the destroyed views; unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered, hence the catch.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        timer.cancel();
        try {
            getContext().unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            // receiver was not registered or the context is gone
        }
    }

    // refreshes the date and time labels every second
    private void currentDateTime() {
        // A zero initial delay fills the labels at once, and then the task repeats every 1000 ms.
        timer =new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                long date = System.currentTimeMillis();
                // The formatters are built on each tick on the timer thread; SimpleDateFormat is
                // not thread-safe, so none is shared. "hh" is the 12-hour clock and "aa" adds the
                // AM/PM marker.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
                String dateString = dateFormat.format(date);

                String timeString = new SimpleDateFormat("hh:mm:ss aa").format(new Date());
                // views may only be changed on the main thread
                txtDate.post(() -> {
                    txtDate.setText(dateString);
                    txtTime.setText(timeString);
                });
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Looks up every view the fragment uses and sets the greeting; it must run before any listener
     * or callback touches these fields.
     */
    private void initViews(View view) {
        cardViewFAQ = view.findViewById(R.id.cardViewFAQ);
        cardViewSupport = view.findViewById(R.id.cardViewSupport);
        cardViewAbout= view.findViewById(R.id.cardViewAbout);
        cardViewAboutDevice= view.findViewById(R.id.cardViewAboutDevice);
        cardViewExit= view.findViewById(R.id.cardViewExit);
        txtDate= view.findViewById(R.id.txtDate);
        txtTime= view.findViewById(R.id.txtTime);
        txtLocation= view.findViewById(R.id.txtLocation);
        txtWeatherStatus= view.findViewById(R.id.txtWeatherStatus);
        txtWeatherTemp= view.findViewById(R.id.txtWeatherTemp);
        txtHumidity= view.findViewById(R.id.txtHumidity);
        imgConditionImage=view.findViewById(R.id.imgConditionImage);
        imgBack = view.findViewById(R.id.imgBack);
        cardViewNotificationHistory = view.findViewById(R.id.cardViewNotificationHistory);
        txtUserName = view.findViewById(R.id.txtUserName);
        txtUserName.setText("Welcome " + PreferenceHelper.retriveData(getContext(), USER_FIRST_NAME));
        // Selection is what starts marquee scrolling when the layout sets the TextView to
        // ellipsize as a marquee.
        txtUserName.setSelected(true);
    }
}
