/*
 * Plain holder for one booking: scalar fields plus three nested objects for the passenger, their
 * position and the destination, each filled through setters and read back through getters with no
 * checks.
 */
package com.telnolia.carsharing.model;

import com.telnolia.carsharing._activity._message.ChatRoom;

/**
 * A passenger's booking on one trip; status runs booked, ongoing, finished.
 */
public class Booking {
    private int id;
    /**
     * Id of the trip, kept apart from id, which identifies the booking itself.
     */
    private int line_id;
    /**
     * Free text rather than an enum, so nothing here rejects a value outside the three the class
     * comment names.
     */
    private String status;
    private String booking_date;
    /**
     * An int, so a booking whose seat count was never set reads as 0, not null.
     */
    private int booked_seats_qty;
    /**
     * Takes all its fields from ChatRoom.Customer through CustomerInfo, so a change there changes
     * what a booking holds too.
     */
    private CustomerInfo base_customer_info;
    private CustomerPosition customer_position;
    private Area to_area;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLine_id() {
        return line_id;
    }

    public void setLine_id(int line_id) {
        this.line_id = line_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBooking_date() {
        return booking_date;
    }

    public void setBooking_date(String booking_date) {
        this.booking_date = booking_date;
    }

    public int getBooked_seats_qty() {
        return booked_seats_qty;
    }

    public void setBooked_seats_qty(int booked_seats_qty) {
        this.booked_seats_qty = booked_seats_qty;
    }

    public CustomerInfo getBase_customer_info() {
        return base_customer_info;
    }

    public void setBase_customer_info(CustomerInfo base_customer_info) {
        this.base_customer_info = base_customer_info;
    }

    public CustomerPosition getCustomer_position() {
        return customer_position;
    }

    public void setCustomer_position(CustomerPosition customer_position) {
        this.customer_position = customer_position;
    }

    public Area getTo_area() {
        return to_area;
    }

    public void setTo_area(Area to_area) {
        this.to_area = to_area;
    }

    /**
     * The passenger, with name and phone already masked, as a chat room's customer is sent.
     */
    public static class CustomerInfo extends ChatRoom.Customer {
    }

    /**
     * Carries only the nearest junction as text, with no coordinates.
     */
    public static class CustomerPosition {
        private String nearestJunction;

        public String getNearestJunction() {
            return nearestJunction;
        }

        public void setNearestJunction(String nearestJunction) {
            this.nearestJunction = nearestJunction;
        }
    }

    /**
     * Destination as two strings, a description and a district name; unlike Province it carries no
     * numeric area id.
     */
    public static class Area {
        private String description;
        private String district_name;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDistrict_name() {
            return district_name;
        }

        public void setDistrict_name(String district_name) {
            this.district_name = district_name;
        }
    }
}
