/*
 * Renders notification history records with the shared layout_notification_item row. During
 * binding, a substring search of the record's color name selects one of six color resources.
 * getColoredSpanned wraps the urgency and warning texts in HTML font tags of that color. The full
 * row is one string of fields, parsed by Html.fromHtml into styled text. The time leads that text
 * and is also set alone in txtTime.
 */
package com.alrorio.amarlabtemp.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrorio.amarlabtemp.Model.NotificationHistoryResponse;
import com.alrorio.amarlabtemp.R;

import java.util.List;

public class NotificationHistoryAdapter extends RecyclerView.Adapter<NotificationHistoryAdapter.MyViewHolder> {

    /**
     * Serves only to fetch the notification color resources while rows are bound.
     */
    private Context context;
    /**
     * Stored as given, not copied, so the caller's later edits show once it notifies the adapter.
     */
    private List<NotificationHistoryResponse.Data> notificationListResponse;

    /**
     * Caches the message and time views of one row, found once when the row is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtNotification, txtTime;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtNotification = itemView.findViewById(R.id.txtNotification);
            txtTime = itemView.findViewById(R.id.txtTime);
        }
    }

    public NotificationHistoryAdapter(Context context, List<NotificationHistoryResponse.Data> notificationListResponse) {
        this.context = context;
        this.notificationListResponse = notificationListResponse;

    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_notification_item, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * The color int becomes signed decimal text. Opaque blue 0xFF0000FF, for instance, gives
     * "<font color=-16776961>".
     */
    private String getColoredSpanned(String text, int color) {
        String input = "<font color=" + color + ">" + text + "</font>";
        return input;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // With no matching color name, both stay null, and the word "null" then ends up in the
        // joined row text.
        String urgency = null;
        String warning = null;

        // The first substring that matches wins, in the order shown. So "pale_orange" yields
        // orange, and "light_blue" comes before "blue" since it contains "blue" as well.
        if (notificationListResponse.get(position).getNotColor().contains("green")) {
            urgency = getColoredSpanned(notificationListResponse.get(position).getNotUrgency(), context.getResources().getColor(R.color.notification_color_green));
            warning = getColoredSpanned(notificationListResponse.get(position).getNotWarning(), context.getResources().getColor(R.color.notification_color_green));
        } else if (notificationListResponse.get(position).getNotColor().contains("red")) {
            urgency = getColoredSpanned(notificationListResponse.get(position).getNotUrgency(), context.getResources().getColor(R.color.notification_color_red));
            warning = getColoredSpanned(notificationListResponse.get(position).getNotWarning(), context.getResources().getColor(R.color.notification_color_red));
        } else if (notificationListResponse.get(position).getNotColor().contains("orange")) {
            urgency = getColoredSpanned(notificationListResponse.get(position).getNotUrgency(), context.getResources().getColor(R.color.notification_color_orange));
            warning = getColoredSpanned(notificationListResponse.get(position).getNotWarning(), context.getResources().getColor(R.color.notification_color_orange));
        } else if (notificationListResponse.get(position).getNotColor().contains("gray")) {
            urgency = getColoredSpanned(notificationListResponse.get(position).getNotUrgency(), context.getResources().getColor(R.color.notification_color_gray));
            warning = getColoredSpanned(notificationListResponse.get(position).getNotWarning(), context.getResources().getColor(R.color.notification_color_gray));
        } else if (notificationListResponse.get(position).getNotColor().contains("light_blue")) {
            urgency = getColoredSpanned(notificationListResponse.get(position).getNotUrgency(), context.getResources().getColor(R.color.notification_color_lightBlue));
            warning = getColoredSpanned(notificationListResponse.get(position).getNotWarning(), context.getResources().getColor(R.color.notification_color_lightBlue));
        } else if (notificationListResponse.get(position).getNotColor().contains("blue")) {
            urgency = getColoredSpanned(notificationListResponse.get(position).getNotUrgency(), context.getResources().getColor(R.color.notification_color_Blue));
            warning = getColoredSpanned(notificationListResponse.get(position).getNotWarning(), context.getResources().getColor(R.color.notification_color_Blue));
        }

        // Fields are separated by single spaces in this order: time, urgency, pond, message body,
        // warning message, warning, value. The two font-tagged pieces are the only colored parts.
        holder.txtNotification.setText(Html.fromHtml(notificationListResponse.get(position).getNotTime() + " " + urgency + " " + notificationListResponse.get(position).getNotPond() + " " + notificationListResponse.get(position).getNotMessageBody() +
                " " + notificationListResponse.get(position).getNotWarningMsg() + " " + warning + " " + notificationListResponse.get(position).getNotValue()));

        // The time alone as plain text, with no HTML parsing.
        holder.txtTime.setText(notificationListResponse.get(position).getNotTime());
    }

    @Override
    public int getItemCount() {
        // Counts every record in the list handed to the constructor.
        return notificationListResponse.size();
    }
}
