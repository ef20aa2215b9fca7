/*
 * Loads chat rooms for the message screen. load shows a loading indicator and fetches through
 * MessageApi. The callback then either parses data into ChatRoom objects for the view or shows the
 * server's message.
 */
package com.telnolia.carsharing._activity._message;

import com.alibaba.fastjson.JSON;
import com.telnolia.carsharing._base.ViewDelegate;
import com.telnolia.carsharing.util.HttpClient;

import java.util.List;

public class MessagePresenter extends ViewDelegate implements MessageContract.Presenter {

    private MessageContract.MessageView view;
    private MessageApi api;

    public MessagePresenter(MessageContract.MessageView view) {

        super(view);

        this.view = view;
        api = new MessageApi();
    }

    @Override
    public void load() {

        showLoading("正在加载");

        api.fetchMessages(new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(HttpClient.Response response) {

                // Hidden before the switch so the indicator closes on success and failure alike.
                hideLoading();

                switch (response.status) {

                    // Status 1 is the only success value. Any other status just toasts
                    // response.message.
                    case 1: // 成功

                        List<ChatRoom> messages = JSON.parseArray(response.data,
                            ChatRoom.class);

                        view.showMessages(messages);

                        break;
                    default:
                        showToast(response.message);
                        break;
                }
            }
        });

    }
}
