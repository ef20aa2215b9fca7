/*
 * Holds one chat room from the message list response. fastjson fills it through the snake_case
 * setters, whose names match the JSON keys, and the message screen and its adapter then read it.
 * The nested Customer carries the other party's display data and is null when the response has no
 * customer object, so both readers check for null before using it.
 */
package com.telnolia.carsharing._activity._message;

import java.io.Serializable;

public class ChatRoom implements Serializable {

    /**
     * A fixed version id keeps earlier serialized forms readable after fields change.
     */
    private static final long serialVersionUID = 5623915953012166136L;

    private String status;
    private int driver_id;
    private int customer_id;
    /**
     * The list shows this as a number and hides it at zero. Opening a room resets it to 0, but
     * only in the in-memory list.
     */
    private int driver_unread_qty;
    /**
     * Typed as Object so the parser accepts any JSON value for this key, whether string, number or
     * null.
     */
    private Object customer_last_message_at;
    private Customer customer;
    /**
     * Loaded by the web screen when the room is tapped, passed as the URL extra.
     */
    private String chat_room_url;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(int driver_id) {
        this.driver_id = driver_id;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public int getDriver_unread_qty() {
        return driver_unread_qty;
    }

    public void setDriver_unread_qty(int driver_unread_qty) {
        this.driver_unread_qty = driver_unread_qty;
    }

    public Object getCustomer_last_message_at() {
        return customer_last_message_at;
    }

    public void setCustomer_last_message_at(Object customer_last_message_at) {
        this.customer_last_message_at = customer_last_message_at;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public String getChat_room_url() {
        return chat_room_url;
    }

    public void setChat_room_url(String chat_room_url) {
        this.chat_room_url = chat_room_url;
    }

    /**
     * Static so the parser can create it without an enclosing ChatRoom.
     */
    public static class Customer implements Serializable {

        private static final long serialVersionUID = -2747745576073304409L;

        private String avatar;
        private String masked_mobile;
        /**
         * Used both as the row name and as the chat screen title.
         */
        private String masked_name;
        private String masked_virtual_mobile;
        private String virtual_mobile;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getMasked_mobile() {
            return masked_mobile;
        }

        public void setMasked_mobile(String masked_mobile) {
            this.masked_mobile = masked_mobile;
        }

        public String getMasked_name() {
            return masked_name;
        }

        public void setMasked_name(String masked_name) {
            this.masked_name = masked_name;
        }

        public String getMasked_virtual_mobile() {
            return masked_virtual_mobile;
        }

        public void setMasked_virtual_mobile(String masked_virtual_mobile) {
            this.masked_virtual_mobile = masked_virtual_mobile;
        }

        public String getVirtual_mobile() {
            return virtual_mobile;
        }

        public void setVirtual_mobile(String virtual_mobile) {
            this.virtual_mobile = virtual_mobile;
        }
    }
}
