/*
 * Binds the driver's trips into list rows and handles the two actions on them. Tapping a row opens
 * the booked-passenger screen with the trip's id and status. The depart control is shown only for
 * status "approved"; it sends a start request and swaps the trip the server returns into the same
 * slot of the list. That list is the caller's own object, so replacing an element here also
 * changes what the caller holds.
 */
package com.telnolia.carsharing._activity._main;

import okhttp3.FormBody;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telnolia.carsharing.R;
import com.telnolia.carsharing._activity._bookedUser.BookedUserActivity;
import com.telnolia.carsharing._view._wRecyclerView.BaseWRecyclerViewAdapter;
import com.telnolia.carsharing.model.Trip;
import com.telnolia.carsharing.util.HttpClient;
import com.telnolia.carsharing.util.Toaster;

import java.util.List;

/**
 * Trip rows; a row opens the trip's booked passengers, and an approved trip has the control that
 * starts it.
 */
public class LineAdapter extends BaseWRecyclerViewAdapter<LineAdapter.LineViewHolder> implements BaseWRecyclerViewAdapter.ItemClickListener {

    private Context context;
    private List<Trip> trips;

    public LineAdapter(Context context, List<Trip> trips) {
        this.context = context;
        // The list is kept by reference, not copied: startTrip writes into it, and the row count
        // follows its size.
        this.trips = trips;
        // The adapter is its own row-click listener, so onItemClickListener below handles taps on
        // whole rows.
        setOnItemClickListener(this);
    }

    @Override
    public LineViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new LineViewHolder(LayoutInflater.from(context).inflate(R.layout.item_line, parent, false));
    }

    @Override
    public void bindData(LineViewHolder holder, final int position) {
        final Trip trip = trips.get(position);
        holder.placeView.setText(trip.getFrom_location() + " → " + trip.getTo_location());
        holder.timeView.setText("出发时间：" + trip.getEtd());
        // Shows booked seats over total seats; for example, 2 booked of 4 shows as 2/4.
        holder.seatsView.setText("已订座位：" + trip.getBooked_customer_qty() + "/" + trip.getTotal_seats_qty());
        holder.priceView.setText("￥" + trip.getPrice());
        String status = trip.getStatus();
        // Three known statuses get labels; any other status string is shown as it is.
        holder.statusView.setText("approved".equals(status) ? "待出发" : "ongoing".equals(status) ? "进行中"
                : "finished".equals(status) ? "已完成" : status);
        // Visibility is set on every bind, not only to show the control, because holders are
        // reused: a row that was approved and is now ongoing must hide the control again.
        holder.departView.setVisibility("approved".equals(status) ? View.VISIBLE : View.GONE);
        holder.departView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound.
                startTrip(position, trip.getId());
            }
        });
    }

    @Override
    public int getDataCount() {
        return trips.size();
    }

    @Override
    public void onItemClickListener(View view, int position) {
        Intent intent = new Intent(context, BookedUserActivity.class);
        intent.putExtra("lineId", trips.get(position).getId());
        intent.putExtra("lineStatus", trips.get(position).getStatus());
        context.startActivity(intent);
    }

    // Starts the trip and shows the trip that the server returns in its row
    private void startTrip(final int position, int lineId) {
        HttpClient.put("https://api.example/line/" + lineId + "/start", new FormBody.Builder().build(), new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(HttpClient.Response response) {
                switch (response.status) {
                    case 1:
                        // The parsed trip replaces the old one in place and only that row is
                        // rebound, which reapplies the status label and the depart visibility.
                        trips.set(position, JSON.parseObject(response.data, Trip.class));
                        notifyItemChanged(position);
                        break;
                    default:
                        Toaster.show(context, response.message);
                        break;
                }
            }
        });
    }

    /**
     * Finds its six text views once, so bindData only has to set text.
     */
    class LineViewHolder extends BaseWRecyclerViewAdapter<LineViewHolder>.ViewHolder {
        private TextView placeView, timeView, seatsView, priceView, statusView, departView;

        LineViewHolder(View itemView) {
            super(itemView);
            placeView = (TextView) itemView.findViewById(R.id.tv_line_place);
            timeView = (TextView) itemView.findViewById(R.id.tv_line_time);
            seatsView = (TextView) itemView.findViewById(R.id.tv_line_seats);
            priceView = (TextView) itemView.findViewById(R.id.tv_line_price);
            statusView = (TextView) itemView.findViewById(R.id.tv_line_status);
            departView = (TextView) itemView.findViewById(R.id.tv_depart);
        }
    }
}
