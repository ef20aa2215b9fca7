/*
 * Pairs the message screen with its presenter, where a successful load ends in a call to
 * showMessages.
 */
package com.telnolia.carsharing._activity._message;

import com.telnolia.carsharing._base.BaseView;

import java.util.List;

public interface MessageContract {

    interface MessageView extends BaseView {

        void showMessages(List<ChatRoom> messages);
    }

    interface Presenter {
        void load();
    }
}
