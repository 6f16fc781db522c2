/*
 * Shows device records in a RecyclerView, colors each row's temperature by its level and its
 * status by one of three known states, and opens a DetailsFragment for a tapped row by replacing
 * the navHostFragment container. Two lists are shared. The constructor copies a snapshot once, and
 * every search filters that snapshot. The shown list is what binding and counting read, and each
 * search swaps it out. searchItems runs the filter on a Timer thread after 500 ms, then posts the
 * swap and notifyDataSetChanged to the main looper; cancelTimer stops the latest pending search.
 */
package com.alrorio.amarlabtemp.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.alrorio.amarlabtemp.Fragments.details.DetailsFragment;
import com.alrorio.amarlabtemp.Fragments.home.HomeFragment;
import com.alrorio.amarlabtemp.Interface.IRecyclerClickListener;
import com.alrorio.amarlabtemp.Model.DeviceListResponse;
import com.alrorio.amarlabtemp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.MyViewHolder> {

    /**
     * Rows currently shown. It starts as the caller's own list, and each search result replaces it
     * whole, so binding, clicks and the item count all follow it.
     */
    private List<DeviceListResponse.Data> deviceListResponseList;
    /**
     * Copy of the constructor list, taken once. Searches always filter this copy, so an empty
     * query brings every original row back, even after earlier searches narrowed the list.
     */
    private List<DeviceListResponse.Data> searchDeviceListResponseList;
    private Context context;
    private HomeFragment homeFragment;
    /**
     * Timer of the latest searchItems call, kept so cancelTimer can stop it. Each call makes a new
     * Timer and overwrites this reference.
     */
    private Timer timer;

    public DeviceListAdapter(HomeFragment homeFragment, List<DeviceListResponse.Data> deviceListResponse) {
        this.homeFragment = homeFragment;
        this.deviceListResponseList = deviceListResponse;
        searchDeviceListResponseList = new ArrayList<>();
        searchDeviceListResponseList.addAll(deviceListResponse);
    }

    /**
     * Holds one row's views, makes the whole row clickable, and hands each click to the listener
     * that onBindViewHolder attaches.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtSiteName, txtLocation, txtTemperature, txtTempTime, txtTempStatus;
        ImageView imgDot;
        private IRecyclerClickListener listener;

        public void setListener(IRecyclerClickListener listener) {
            this.listener = listener;
        }

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtSiteName = itemView.findViewById(R.id.txtSiteName);
            txtLocation = itemView.findViewById(R.id.txtLocation);
            txtTemperature = itemView.findViewById(R.id.txtTemperature);
            txtTempTime = itemView.findViewById(R.id.txtTemperatureDate);
            txtTempStatus = itemView.findViewById(R.id.txtStatus);
            imgDot = itemView.findViewById(R.id.imgDot);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the holder's current adapter position, though the listener attached in
            // onBindViewHolder reads the position captured at bind time.
            listener.onItemClickListener(v, getAdapterPosition());
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_device_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Concatenating with "" shows a null name as the text "null" instead of failing.
        holder.txtSiteName.setText(new StringBuilder("" + deviceListResponseList.get(position).getName()));
        holder.txtTempTime.setText(new StringBuilder("" + deviceListResponseList.get(position).getTemperatureTime()));
        holder.txtLocation.setText(deviceListResponseList.get(position).getAstAddress());

        // The match is exact and case-sensitive. "High" or "Low" turns the temperature red, and
        // every other level, such as "Normal" or "high", turns it green.
        if (deviceListResponseList.get(position).getTemperatureLevel().equals("High")  || deviceListResponseList.get(position).getTemperatureLevel().equals("Low") ) {
            holder.txtTemperature.setTextColor(Color.parseColor("#FF0000"));
            holder.txtTemperature.setText(deviceListResponseList.get(position).getTemperature());
        }else {
            holder.txtTemperature.setText(deviceListResponseList.get(position).getTemperature());
            holder.txtTemperature.setTextColor(Color.parseColor("#00FF00"));
        }


        // Only the exact strings "Online", "Offline" and "Sensor Problem" set the dot, status text
        // and color. Any other status leaves these views as this recycled holder last had them.
        if (deviceListResponseList.get(position).getDeviceStatus().equals("Online")) {
            holder.imgDot.setImageResource(R.drawable.ic_onlione);
            holder.txtTempStatus.setText(deviceListResponseList.get(position).getDeviceStatus());
            holder.txtTempStatus.setTextColor(Color.parseColor("#00FF00"));
        } else if (deviceListResponseList.get(position).getDeviceStatus().equals("Offline")) {
            holder.imgDot.setImageResource(R.drawable.ic_offline);
            holder.txtTempStatus.setText(deviceListResponseList.get(position).getDeviceStatus());
            holder.txtTempStatus.setTextColor(Color.parseColor("#FF0000"));
        } else if (deviceListResponseList.get(position).getDeviceStatus().equals("Sensor Problem")) {
            holder.imgDot.setImageResource(R.drawable.ic_problem);
            holder.txtTempStatus.setText(deviceListResponseList.get(position).getDeviceStatus());
            holder.txtTempStatus.setTextColor(Color.parseColor("#FF9100"));
        }

        // A fresh listener replaces the previous one on each bind, so a reused holder opens the
        // row it now shows.
        holder.setListener((view, pos) -> {
            DetailsFragment detailsFragment = new DetailsFragment();
            FragmentManager fragmentManager = homeFragment.getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            Bundle bundle = new Bundle();
            // The details screen receives the row's id and name under the keys ASSETS_ID and
            // ASSETS_NAME.
            bundle.putInt("ASSETS_ID", deviceListResponseList.get(position).getId());
            bundle.putString("ASSETS_NAME", deviceListResponseList.get(position).getName());
            detailsFragment.setArguments(bundle);
            Log.e("TAG: ", "" + deviceListResponseList.get(position).getId());
            Log.e("TAG2: ", "" + deviceListResponseList.get(position).getName());

            // Replacing the navHostFragment content and adding the transaction to the back stack
            // lets Back return to this list.
            fragmentTransaction.replace(R.id.navHostFragment, detailsFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        });

    }

    @Override
    public int getItemCount() {
        // Follows the shown list, so after a search only the matches are counted.
        return deviceListResponseList.size();
    }


    /**
     * Waits 500 ms, then filters the snapshot by name on the Timer's background thread. A query of
     * only spaces trims to empty and restores the full snapshot. Otherwise a name is kept when it
     * contains the query, ignoring case, so "lab" keeps "Cold LAB 2".
     */
    public void searchItems(String query) {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                List<DeviceListResponse.Data> foundList;
                if (query.trim().isEmpty()) {
                    // The snapshot itself becomes the shown list, not a copy of it.
                    foundList = searchDeviceListResponseList;
                } else {
                    /* Item name search and add to list*/
                    ArrayList<DeviceListResponse.Data> searchedItemNameList = new ArrayList<>();
                    for (DeviceListResponse.Data deviceData : searchDeviceListResponseList) {
                        // The query is lowercased here but not trimmed, so " lab" with a leading
                        // space matches "Cold lab" but not "Lab room".
                        if (deviceData.getName().toLowerCase().contains(query.toLowerCase())) {
                            searchedItemNameList.add(deviceData);
                        }
                    }

                    foundList = searchedItemNameList;
                }

                // The shown list may only change on the main thread, together with the notify that
                // RecyclerView needs, so both are posted to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        deviceListResponseList = foundList;
                        notifyDataSetChanged();
                    }
                });
            }
        }, 500);
    }

    /**
     * Does nothing before the first search. After that, it cancels the Timer from the latest
     * searchItems call, dropping its task if it has not run yet.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
