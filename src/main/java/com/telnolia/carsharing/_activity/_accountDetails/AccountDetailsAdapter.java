/*
 * Turns a list of AccountRecord into list rows, one row per record. The base adapter's onBindItem
 * and onCreateViewHolder hand off to bindItem and createItemHolder. Each ViewHolder looks up its
 * four text views once, so binding only sets text.
 */
package com.telnolia.carsharing._activity._accountDetails;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnolia.carsharing.R;
import com.telnolia.carsharing._base.BaseRecyclerViewAdapter;
import com.telnolia.carsharing.model.AccountRecord;

import java.util.List;

public class AccountDetailsAdapter extends BaseRecyclerViewAdapter<AccountDetailsAdapter.ViewHolder>
{
    private Context                     context;
    /**
     * Kept by reference as passed in, and getItemCount reads its current size.
     */
    private List<AccountRecord>         records;


    public AccountDetailsAdapter( Context context, List<AccountRecord> records )
    {
        this.context = context;
        this.records = records;
    }


    @Override
    public void onBindItem( ViewHolder holder, int position )
    {
        bindItem(holder, position);
    }


    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
    {
        return createItemHolder(parent, viewType);
    }


    public void bindItem( ViewHolder holder, int position )
    {
        AccountRecord record = records.get(position);
        // The trade code follows a fixed label. A null code prints as the text null through
        // String.format.
        holder.accountTypeView.setText(String.format("订单号：%s", record.getTrade_code() ));
        holder.descView.setText(record.getDescription());
        holder.timeView.setText(record.getCreated_at());
        // Type name and value share one view with a single space between them, so type X and value
        // 50 read "X 50".
        holder.typeNumView.setText(String.format("%s %s", record.getType_name(), record.getValue() ));
    }


    public ViewHolder createItemHolder( ViewGroup parent, int viewType )
    {
        // Inflating with the parent but attachToRoot false gives the row the RecyclerView's layout
        // params without adding it to the parent here.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_account_details, parent, false);
        return new ViewHolder(itemView);
    }


    @Override
    public int getItemCount()
    {
        return records.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView accountTypeView;
        private TextView descView;
        private TextView timeView;
        private TextView typeNumView;

        /**
         * Views are found once per holder and reused each time the holder is rebound to another
         * record.
         */
        public ViewHolder(View itemView){
            super(itemView);
            accountTypeView = (TextView) itemView.findViewById(R.id.tv_account_type);
            descView = (TextView) itemView.findViewById(R.id.tv_account_desc);
            timeView = (TextView) itemView.findViewById(R.id.tv_account_time);
            typeNumView = (TextView) itemView.findViewById(R.id.tv_type_num);
        }
    }
}
