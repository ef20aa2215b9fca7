/*
 * Lists the driver's chat rooms and opens a tapped one in the web screen. initViews creates the
 * presenter and starts loading, and the presenter later calls showMessages with the parsed list.
 * showMessages builds the adapter over that same list. onItemClick needs showMessages to have run
 * with a non-empty list first, since adapter and the row listener are only set there.
 */
package com.telnolia.carsharing._activity._message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telnolia.carsharing.R;
import com.telnolia.carsharing._activity._web.WebActivity;
import com.telnolia.carsharing._base.BaseBackActivity;
import com.telnolia.carsharing._base.BaseRecyclerViewAdapter;

import java.util.List;

public class MessageActivity extends BaseBackActivity
                            implements MessageContract.MessageView, BaseRecyclerViewAdapter
                            .OnItemClickListener {

    private MessageAdapter adapter;
    /**
     * Shared with the adapter by reference, so changes made here show in the rows after a notify
     * call.
     */
    private List<ChatRoom> messages;
    private MessageContract.Presenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void initViews(@Nullable Bundle state) {

        setTitle(R.string.my_message);

        presenter = new MessagePresenter(this);
        presenter.load();
    }

    @Override
    public void showMessages(List<ChatRoom> messages) {

        this.messages = messages;

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_message);

        // An empty result hides the list and shows the no-message text, and no adapter is created.
        if (messages.size() == 0) {

            findViewById(R.id.tv_no_message).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        } else {

            // 初始化 RecyclerView
            recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
            adapter = new MessageAdapter(this, messages);
            recyclerView.setAdapter(adapter);

            // 添加监听器
            adapter.setListener(this);
        }
    }

    @Override
    public void onItemClick(View v, int position) {

        Intent intent = new Intent(this, WebActivity.class);

        // position comes from an adapter row over this same list, so it indexes a valid room.
        ChatRoom roomItem = messages.get(position);
        ChatRoom.Customer customer = roomItem.getCustomer();

        // 设置未读消息数为 0
        roomItem.setDriver_unread_qty(0);
        // The same object is removed and put back at the same index, so the order is unchanged.
        // The list must be modifiable for this.
        messages.remove(position);
        messages.add(position, roomItem);

        // 更新其变更项目
        adapter.notifyItemRangeChanged(position , 1);

        // 设置Title
        if (customer != null)
            intent.putExtra("TITLE", customer.getMasked_name());

        // 设置Url
        intent.putExtra("URL", roomItem.getChat_room_url());
        // The title extra is only set when a customer exists, while the URL extra is always set.
        startActivity(intent);

    }
}
