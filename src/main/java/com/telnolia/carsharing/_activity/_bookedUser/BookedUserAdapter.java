/*
 * Renders each passenger booking on a line and lets the driver mark a passenger as picked up or
 * dropped off. bindItem fills the row from the Booking and its nested customer, position and
 * destination objects. It picks which of the two action labels to show from the booking date and
 * the booking's status. While the line status is approved, tapping an action only shows a prompt.
 * Otherwise changeStatus sends a PUT and swaps the returned booking into the list, so the row
 * rebinds with its new status.
 */
package com.telnolia.carsharing._activity._bookedUser;

import okhttp3.FormBody;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telnolia.carsharing.R;
import com.telnolia.carsharing._base.BaseRecyclerViewAdapter;
import com.telnolia.carsharing.model.Booking;
import com.telnolia.carsharing.util.HttpClient;
import com.telnolia.carsharing.util.Toaster;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class BookedUserAdapter extends BaseRecyclerViewAdapter<BookedUserAdapter.BookedUserViewHolder>
{
    /**
     * Day-only pattern, the same one parseDate uses to read booking dates.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private Context context;
    private List<Booking> bookings;
    /**
     * Status of the whole line, separate from each booking's own status. Both click handlers
     * compare this value against approved.
     */
    private String status;
    String today;

    public BookedUserAdapter(Context context, List<Booking> bookings, String lineStatus)
    {
        this.context = context;
        this.bookings = bookings;
        this.status = lineStatus;
        Date date = new Date(System.currentTimeMillis());
        today = dateFormat.format(date);
    }


    @Override
    public void onBindItem(BookedUserViewHolder holder, final int position)
    {
        bindItem(holder, position);
    }


    @Override
    public BookedUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createItemHolder(parent, viewType);
    }


    @Override
    public int getItemCount()
    {
        return bookings.size();
    }




    public void bindItem(BookedUserViewHolder holder, final int position)
    {
        final Booking booking = bookings.get(position);
        // Passengers are numbered from 1 by list position, so the first row reads as passenger 1.
        holder.numView.setText("乘客" + (position + 1));
        final Booking.CustomerInfo customerInfo = booking.getBase_customer_info();
        // Without customer info the name and phone rows are emptied and the dial action removed,
        // so a recycled row keeps nothing of another passenger.
        if (customerInfo != null){
            holder.nameView.setText("称\t\t\t\t呼：" + customerInfo.getMasked_name());
            holder.phoneView.setText("电\t\t\t\t话：" + customerInfo.getMasked_virtual_mobile());
            holder.phoneView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The dialer opens pre-filled with the masked virtual number. NEW_TASK lets
                    // startActivity run from a Context that is not an Activity.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + customerInfo.getMasked_virtual_mobile()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        } else {
            holder.nameView.setText("");
            holder.phoneView.setText("");
            holder.phoneView.setOnClickListener(null);
        }
        Booking.CustomerPosition customerPosition = booking.getCustomer_position();
        if (customerPosition != null){
            // The location and destination are likewise emptied when missing.
            holder.startPlaceView.setText("所在位置：" + customerPosition.getNearestJunction());
        } else {
            holder.startPlaceView.setText("");
        }
        Booking.Area lineArea = booking.getTo_area();
        if (lineArea != null){
            // Description and district name are joined with no separator.
            holder.endPlaceView.setText("目的地：" + lineArea.getDescription() + lineArea.getDistrict_name());
        } else {
            holder.endPlaceView.setText("");
        }

        holder.countView.setText("预定座位：" + booking.getBooked_seats_qty());

        final String bookingDate = booking.getBooking_date();
        holder.goDateView.setText("出发日期：" + bookingDate);

        String status = booking.getStatus();

        // Boarding is offered only once local midnight of the booking date has passed and the
        // booking is still booked. A booking dated today qualifies from 00:00 today; one dated
        // tomorrow does not.
        boolean isPassengerOn = parseDate(bookingDate) < System.currentTimeMillis() && status.equals("booked");
        holder.passengerOnView.setVisibility(isPassengerOn ? View.VISIBLE : View.GONE);

        // Arrival is offered only for an ongoing booking, whatever its date. Since booked and
        // ongoing exclude each other, at most one of the two labels is visible.
        boolean isPassengerArrive = status.equals("ongoing");
        holder.passengerArriveView.setVisibility(isPassengerArrive ? View.VISIBLE : View.GONE);


        // Listeners are reassigned on every bind, so a recycled row acts on the booking it now
        // shows.
        holder.passengerOnView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both actions check the line status, not the booking's own. While the line is
                // approved, a prompt is shown and no request is sent.
                if (BookedUserAdapter.this.status.equals("approved")){
                    Toaster.show(context, "请先点击 我已出发 按钮");
                }else {
                    // The action name becomes a path segment of the request: get for boarding
                    // here, finish for arrival below.
                    changeStatus(position, booking.getLine_id(), booking.getId(), "get");
                }
            }
        });

        holder.passengerArriveView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (BookedUserAdapter.this.status.equals("approved")){
                    Toaster.show(context, "请先点击 我已出发 按钮");
                }else {
                    changeStatus(position, booking.getLine_id(), booking.getId(), "finish");
                }
            }
        });
    }


    public BookedUserViewHolder createItemHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_reserve_user, parent, false);
        return new BookedUserViewHolder(itemView);
    }


    class BookedUserViewHolder extends RecyclerView.ViewHolder
    {
        private TextView numView, nameView, phoneView, startPlaceView, endPlaceView, goDateView, countView, passengerOnView, passengerArriveView;

        BookedUserViewHolder(View itemView)
        {
            super(itemView);
            numView = (TextView) itemView.findViewById(R.id.tv_user_num);
            nameView = (TextView) itemView.findViewById(R.id.tv_user_name);
            phoneView = (TextView) itemView.findViewById(R.id.tv_user_phone);
            startPlaceView = (TextView) itemView.findViewById(R.id.tv_start_place);
            endPlaceView = (TextView) itemView.findViewById(R.id.tv_end_place);
            goDateView = (TextView) itemView.findViewById(R.id.tv_go_date);
            countView = (TextView) itemView.findViewById(R.id.tv_user_count);
            passengerOnView = (TextView) itemView.findViewById(R.id.tv_passenger_on);
            passengerArriveView = (TextView) itemView.findViewById(R.id.tv_passenger_arrive);
        }
    }

    // Sends the status change and replaces the item with the booking returned by the server
    private void changeStatus(final int position, int lineId, int bookId, String status)
    {
        FormBody requestBody = new FormBody.Builder()
                .build();
        HttpClient.put("https://api.carshare.example/line/" + lineId + "/" + status + "/" + bookId, requestBody, new HttpClient.ResponseCallback()
        {
            @Override
            public void onResponse(HttpClient.Response response)
            {
                switch (response.status)
                {
                    case 1:
                    {
                        Booking booking = JSON.parseObject(response.data, Booking.class);
                        // Removing and then inserting at the same index keeps the list size and
                        // order, so only that one row needs a change notification.
                        bookings.remove(position);
                        bookings.add(position, booking);

                        // A range of one item rebinds just this row, which recomputes its action
                        // labels from the returned status.
                        notifyItemRangeChanged(position, 1);
                        break;
                    }
                    default:
                    {
                        Toaster.show(context, response.message);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Converts a yyyy-MM-dd string to epoch milliseconds at local midnight. An unparseable date is
     * logged, and the result falls back to the time the Date was created just above.
     */
    private long parseDate(String date)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d = new Date();
        try
        {
            d = sdf.parse(date);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        return d.getTime();
    }

}
