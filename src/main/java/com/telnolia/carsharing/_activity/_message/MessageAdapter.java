/*
 * Binds each chat room in a shared list to a row showing avatar, masked name and unread count. The
 * base adapter hooks onBindItem and onCreateViewHolder forward to the typed bind and create
 * methods. Rows are inflated from item_message, and MessageViewHolder looks up their views once.
 * Because the list is held by reference, whoever changes it must notify the adapter.
 */
package com.telnolia.carsharing._activity._message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnolia.carsharing.R;
import com.telnolia.carsharing._base.BaseRecyclerViewAdapter;
import com.telnolia.carsharing._view.RoundImageView;
import com.telnolia.carsharing.util.ImageLoader;

import java.util.List;

public class MessageAdapter extends BaseRecyclerViewAdapter {

    private Context context;
    /**
     * Not copied, since the activity changes this same list and relies on the rows seeing it.
     */
    private List<ChatRoom> messages;

    public MessageAdapter(Context context, List<ChatRoom> messages) {

        this.context = context;
        this.messages = messages;
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only MessageViewHolder instances.
        bindViewHolder((MessageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageViewHolder(parent, viewType);
    }

    public void bindViewHolder(MessageViewHolder holder, int position) {

        ChatRoom roomItem = messages.get(position);
        ChatRoom.Customer customer = roomItem.getCustomer();
        // A count of zero shows no number.
        int unreadQty = roomItem.getDriver_unread_qty();

        // 设置未读消息数
        holder.unreadView.setText(unreadQty != 0 ? String.valueOf(unreadQty) : "");

        // Without a customer, the avatar and name are emptied so a recycled row keeps nothing of
        // another room.
        if (customer != null) {

            // 设置头像
            ImageLoader.load(holder.avatarView, customer.getAvatar());

            // 设置昵称
            holder.nameView.setText(customer.getMasked_name());
        } else {
            ImageLoader.load(holder.avatarView, null);
            holder.nameView.setText("");
        }
    }

    public MessageViewHolder createMessageViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false so the RecyclerView adds the row itself, while parent still
        // supplies layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Read from the shared list on every call, so the count follows the activity's changes.
        return messages.size();
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {

        RoundImageView avatarView;
        TextView nameView;
        TextView unreadView;

        public MessageViewHolder(View itemView) {

            super(itemView);

            avatarView = (RoundImageView) itemView.findViewById(R.id.rv_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            unreadView = (TextView) itemView.findViewById(R.id.tv_unread_message_count);
        }
    }
}
