/*
 * Holds one trip record and the vehicle attached to it as plain mutable fields, each reached only
 * through a getter and setter pair that reads or writes it directly, with no checks or conversion.
 * Trip and its nested Vehicle both implement Serializable, so a Trip and its vehicle can be
 * written and read back as one object graph. Identifiers, counts and flags are ints that stay 0
 * until set. Times, money amounts and free text are Strings that stay null until set. No field is
 * derived from another, and no method enforces any relation between fields.
 */
package com.telnolia.carsharing.model;

import java.io.Serializable;

public class Trip implements Serializable {
    /**
     * Fixed so that Trips serialized before a field change can still be read. Without it, Java
     * serialization computes an ID from the class shape and rejects old data after any edit to the
     * fields or members. Change it only when old stored copies must stop loading.
     */
    private static final long serialVersionUID = 5740659690814970519L;

    /**
     * Seat and customer counts are stored independently. Nothing here keeps available_seats in
     * step with total_seats_qty or booked_customer_qty, and every setter accepts any int,
     * including negatives.
     */
    private int available_seats;
    private int booked_customer_qty;
    /**
     * The cancellation details are kept apart from is_cancelled, and setting one never touches the
     * others.
     */
    private int cancelled_by;
    private String cancelled_reason;
    /**
     * This and the eta, etd and updated_at fields hold raw Strings with no parsing or format
     * check, so comparing or ordering them needs parsing by the caller.
     */
    private String created_at;
    private int customer_qty;
    private String destination;
    private int driver_id;
    private String eta;
    private String etd;
    private int from_area_id;
    private String from_location;
    private int id;
    /**
     * The flags are ints rather than booleans, so an unset flag reads as 0. The class gives no
     * meaning to any value.
     */
    private int is_cancelled;
    private int is_repeat;
    private int minutes;
    /**
     * price and total are Strings, so no arithmetic happens here and whatever text was set is
     * kept, including null. Numeric use requires the caller to parse the text.
     */
    private String price;
    private String remark;
    /**
     * repeat_origin_id, repeat_type and repeat_values are stored as given, and none of them is
     * checked against is_repeat.
     */
    private int repeat_origin_id;
    private String repeat_type;
    private String repeat_values;
    private String status;
    private int to_area_id;
    private String to_location;
    private String total;
    private int total_seats_qty;
    private String updated_at;
    /**
     * getVehicle returns this same instance, so changes made through it alter this trip. Vehicle
     * must stay Serializable, or serializing a Trip that holds one throws
     * NotSerializableException.
     */
    private Vehicle vehicle;
    /**
     * Kept separately from vehicle.getId(), and driver_id is kept separately from
     * Vehicle.driver_id. Setting one never updates the other, so both must be set if they are to
     * agree.
     */
    private int vehicle_id;
    private String vehicle_info;

    public int getAvailable_seats() {
        return available_seats;
    }

    public void setAvailable_seats(int available_seats) {
        this.available_seats = available_seats;
    }

    public int getBooked_customer_qty() {
        return booked_customer_qty;
    }

    public void setBooked_customer_qty(int booked_customer_qty) {
        this.booked_customer_qty = booked_customer_qty;
    }

    public int getCancelled_by() {
        return cancelled_by;
    }

    public void setCancelled_by(int cancelled_by) {
        this.cancelled_by = cancelled_by;
    }

    public String getCancelled_reason() {
        return cancelled_reason;
    }

    public void setCancelled_reason(String cancelled_reason) {
        this.cancelled_reason = cancelled_reason;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getCustomer_qty() {
        return customer_qty;
    }

    public void setCustomer_qty(int customer_qty) {
        this.customer_qty = customer_qty;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public int getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(int driver_id) {
        this.driver_id = driver_id;
    }

    public String getEta() {
        return eta;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public String getEtd() {
        return etd;
    }

    public void setEtd(String etd) {
        this.etd = etd;
    }

    public int getFrom_area_id() {
        return from_area_id;
    }

    public void setFrom_area_id(int from_area_id) {
        this.from_area_id = from_area_id;
    }

    public String getFrom_location() {
        return from_location;
    }

    public void setFrom_location(String from_location) {
        this.from_location = from_location;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIs_cancelled() {
        return is_cancelled;
    }

    public void setIs_cancelled(int is_cancelled) {
        this.is_cancelled = is_cancelled;
    }


    public int getIs_repeat() {
        return is_repeat;
    }

    public void setIs_repeat(int is_repeat) {
        this.is_repeat = is_repeat;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getRepeat_origin_id() {
        return repeat_origin_id;
    }

    public void setRepeat_origin_id(int repeat_origin_id) {
        this.repeat_origin_id = repeat_origin_id;
    }

    public String getRepeat_type() {
        return repeat_type;
    }

    public void setRepeat_type(String repeat_type) {
        this.repeat_type = repeat_type;
    }

    public String getRepeat_values() {
        return repeat_values;
    }

    public void setRepeat_values(String repeat_values) {
        this.repeat_values = repeat_values;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTo_area_id() {
        return to_area_id;
    }

    public void setTo_area_id(int to_area_id) {
        this.to_area_id = to_area_id;
    }

    public String getTo_location() {
        return to_location;
    }

    public void setTo_location(String to_location) {
        this.to_location = to_location;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public int getTotal_seats_qty() {
        return total_seats_qty;
    }

    public void setTotal_seats_qty(int total_seats_qty) {
        this.total_seats_qty = total_seats_qty;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    public int getVehicle_id() {
        return vehicle_id;
    }

    public void setVehicle_id(int vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public String getVehicle_info() {
        return vehicle_info;
    }

    public void setVehicle_info(String vehicle_info) {
        this.vehicle_info = vehicle_info;
    }

    /**
     * As a static nested class, a Vehicle carries no hidden reference to an enclosing Trip, so it
     * can be created, serialized or reused on its own. Like Trip, it only stores values set
     * through its accessors.
     */
    public static class Vehicle implements Serializable {
        /**
         * Has its own fixed ID for the same reason as Trip's, so the two classes are versioned
         * separately.
         */
        private static final long serialVersionUID = -7939456271358648647L;

        private String brand;
        private String car_number;
        private String car_number_city;
        private String car_number_province;
        private String car_number_str;
        /**
         * driver_id and driver_is_owner are plain ints, and nothing compares them with
         * vehicle_owner_id.
         */
        private int driver_id;
        private int driver_is_owner;
        private int id;
        private String model_info;
        /**
         * The photo and license fields are opaque Strings, with no loading or validation here.
         */
        private String photo_45;
        private String photo_back;
        private String photo_front;
        /**
         * Not copied into Trip.total_seats_qty or checked against it.
         */
        private int qty_of_seats;
        private String status;
        private String updated_at;
        private String vehicle_class;
        private String vehicle_license_back;
        private String vehicle_license_front;
        private int vehicle_owner_id;

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getCar_number() {
            return car_number;
        }

        public void setCar_number(String car_number) {
            this.car_number = car_number;
        }

        public String getCar_number_city() {
            return car_number_city;
        }

        public void setCar_number_city(String car_number_city) {
            this.car_number_city = car_number_city;
        }

        public String getCar_number_province() {
            return car_number_province;
        }

        public void setCar_number_province(String car_number_province) {
            this.car_number_province = car_number_province;
        }

        public String getCar_number_str() {
            return car_number_str;
        }

        public void setCar_number_str(String car_number_str) {
            this.car_number_str = car_number_str;
        }

        public int getDriver_id() {
            return driver_id;
        }

        public void setDriver_id(int driver_id) {
            this.driver_id = driver_id;
        }

        public int getDriver_is_owner() {
            return driver_is_owner;
        }

        public void setDriver_is_owner(int driver_is_owner) {
            this.driver_is_owner = driver_is_owner;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getModel_info() {
            return model_info;
        }

        public void setModel_info(String model_info) {
            this.model_info = model_info;
        }

        public String getPhoto_45() {
            return photo_45;
        }

        public void setPhoto_45(String photo_45) {
            this.photo_45 = photo_45;
        }

        public String getPhoto_back() {
            return photo_back;
        }

        public void setPhoto_back(String photo_back) {
            this.photo_back = photo_back;
        }

        public String getPhoto_front() {
            return photo_front;
        }

        public void setPhoto_front(String photo_front) {
            this.photo_front = photo_front;
        }

        public int getQty_of_seats() {
            return qty_of_seats;
        }

        public void setQty_of_seats(int qty_of_seats) {
            this.qty_of_seats = qty_of_seats;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getVehicle_class() {
            return vehicle_class;
        }

        public void setVehicle_class(String vehicle_class) {
            this.vehicle_class = vehicle_class;
        }

        public String getVehicle_license_back() {
            return vehicle_license_back;
        }

        public void setVehicle_license_back(String vehicle_license_back) {
            this.vehicle_license_back = vehicle_license_back;
        }

        public String getVehicle_license_front() {
            return vehicle_license_front;
        }

        public void setVehicle_license_front(String vehicle_license_front) {
            this.vehicle_license_front = vehicle_license_front;
        }

        public int getVehicle_owner_id() {
            return vehicle_owner_id;
        }

        public void setVehicle_owner_id(int vehicle_owner_id) {
            this.vehicle_owner_id = vehicle_owner_id;
        }
    }
}
