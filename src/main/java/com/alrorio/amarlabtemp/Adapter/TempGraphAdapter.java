/*
 * Binds its single row by turning the whole reading list into chart entries whose x is the list
 * index and whose y is the temperature. One anonymous formatter turns an x value back into a list
 * index and returns that reading's time. The same formatter instance labels the x-axis and feeds
 * the touch marker, so both read the list the adapter holds. The held list is read again each time
 * the chart formats a label, not only at bind time.
 */
package com.alrorio.amarlabtemp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrorio.amarlabtemp.Graph.MyYAxisValueFormatter;
import com.alrorio.amarlabtemp.Graph.XYMarkerViewForTemp;
import com.alrorio.amarlabtemp.Model.DeviceDataListGraphResponse;
import com.alrorio.amarlabtemp.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a device's readings as one line chart: x is a reading's index, y its temperature. A touch
 * shows the reading's temperature and time in the marker.
 */
public class TempGraphAdapter extends RecyclerView.Adapter<TempGraphAdapter.MyViewHolder> {

    private final Context context;
    /**
     * Entries and time labels both index this list, so the entry at x = i and list element i must
     * be the same reading.
     */
    private final List<DeviceDataListGraphResponse.Data> graphDataList;

    public TempGraphAdapter(Context context, List<DeviceDataListGraphResponse.Data> graphDataList) {
        this.context = context;
        this.graphDataList = graphDataList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LineChart lineChart;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            lineChart = itemView.findViewById(R.id.lineChart);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the row itself while the parent's layout
        // params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_temp_graph_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Entries are rebuilt on every bind; an empty list gives a data set with no points.
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < graphDataList.size(); i++) {
            // x is the list index, so three readings sit at x = 0, 1 and 2 whatever their times.
            entries.add(new Entry(i, graphDataList.get(i).getTemperature()));
        }

        // An entry's x is its index in the list, so the time is looked up by that index.
        ValueFormatter timeFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Axis labels can fall between points, so x is rounded: 1.6 gives index 2. An
                // index outside the list, such as from 3.5 with three readings, gives an empty
                // label.
                int index = Math.round(value);
                return index >= 0 && index < graphDataList.size() ? graphDataList.get(index).getTemperatureTime() : "";
            }
        };

        holder.lineChart.getXAxis().setValueFormatter(timeFormatter);
        holder.lineChart.getAxisLeft().setValueFormatter(new MyYAxisValueFormatter());
        // Sharing the axis formatter means the marker shows the time of the same reading the
        // touched point plots.
        holder.lineChart.setMarker(new XYMarkerViewForTemp(context, timeFormatter));
        holder.lineChart.setData(new LineData(new LineDataSet(entries, "Temp")));
        // invalidate makes the chart redraw with the data just set.
        holder.lineChart.invalidate();
    }

    /**
     * All readings go into one chart.
     */
    @Override
    public int getItemCount() {
        // onBindViewHolder never reads position; this one row binds the whole list.
        return 1;
    }
}
