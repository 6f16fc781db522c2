/*
 * Shows a welcome line, a date and clock refreshed every second, and a camera button whose tap
 * shows a toast. onCreateView binds the views, then starts a Timer whose background task posts
 * each update to the UI thread; onDestroyView cancels that Timer.
 */
package com.alrorio.amarlabtemp.Fragments.video;

import static com.alrorio.amarlabtemp.Common.Constants.USER_FIRST_NAME;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alrorio.amarlabtemp.Common.PreferenceHelper;
import com.alrorio.amarlabtemp.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class CameraFragment extends Fragment {
private TextView txtDate,txtTime,camera,txtUserName;
private Button txtCamera;
private Timer timer;
    public CameraFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_camera, container, false);

        // Binding must come first, since the timer's first tick runs with no delay and writes to
        // txtDate and txtTime.
        initViews(root);
        currentDateTime();
        txtCamera.setOnClickListener(view->
        {
            Toast.makeText(getContext(), "Camera will be implement", Toast.LENGTH_SHORT).show();
        });
        return root;
    }



    private void currentDateTime() {
        timer = new Timer();
        // Delay 0 and period 1000 ms: the labels fill at once, then refresh each second.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                FragmentActivity activity = getActivity();
                // getActivity returns null once the fragment is detached, so that tick is skipped
                // rather than failing.
                if (activity == null) {
                    return;
                }
                // views may only be updated on the main thread
                activity.runOnUiThread(() -> {
                    long date = System.currentTimeMillis();
                    // Default-locale patterns: two-digit day, short month name and four-digit
                    // year, then 12-hour time with seconds and an AM/PM marker.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                    String dateString = sdf.format(date);
                    txtDate.setText(dateString);

                    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss aa");
                    String timeString = timeFormat.format(new Date());

                    txtTime.setText(timeString);
                });
            }
        }, 0, 1000);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops further ticks, which would otherwise keep posting updates after the view is gone.
        timer.cancel();
    }

    private void initViews(View root) {
        txtDate = root.findViewById(R.id.txtDate);
        txtTime = root.findViewById(R.id.txtTime);
        camera = root.findViewById(R.id.txtCamera);
        txtCamera = root.findViewById(R.id.txtCamera);
        txtUserName = root.findViewById(R.id.txtUserName);
        txtUserName.setText("Welcome "+ PreferenceHelper.retriveData(getContext(),USER_FIRST_NAME));
        txtUserName.setSelected(true);
    }
}
