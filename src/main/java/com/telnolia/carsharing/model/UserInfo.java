/*
 * Holds the signed-in driver's profile with nested wallet, vehicle and vehicle-owner records, all
 * plain fields behind getters and setters. Every class here implements Serializable because Java's
 * default serialization writes the whole reachable object graph and throws
 * NotSerializableException on any object whose class does not. Each class pins its own
 * serialVersionUID, so a stored copy keeps reading after compatible edits such as adding a field,
 * while incompatible edits such as changing a field's type break reading stored copies.
 */
package com.telnolia.carsharing.model;

import java.io.Serializable;

/**
 * The signed-in driver as GET me returns it. Serializable, with every nested class, because
 * ObjectStore keeps it as "me-object".
 */
public class UserInfo implements Serializable {
    /**
     * Changing this number makes copies already stored fail to read back with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 2147010528137806325L;

    private String name;
    private String mobile;
    private String avatar;
    /**
     * The driver's own status, separate from the vehicle's status field below.
     */
    private String status;
    private String id_card_number;
    private String id_card_front;
    private String id_card_back;
    private String driver_license_front;
    /**
     * An int, so it reads 0 when never set.
     */
    private int serve_customer_qty;
    /**
     * Null until set; a caller that reads the balance must check it first.
     */
    private WalletInfo wallet;
    /**
     * Null until set; CarAuthTest waits for it to turn non-null after a car is submitted and only
     * then reads the vehicle.
     */
    private VehicleInfo vehicle;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId_card_number() {
        return id_card_number;
    }

    public void setId_card_number(String id_card_number) {
        this.id_card_number = id_card_number;
    }

    public String getId_card_front() {
        return id_card_front;
    }

    public void setId_card_front(String id_card_front) {
        this.id_card_front = id_card_front;
    }

    public String getId_card_back() {
        return id_card_back;
    }

    public void setId_card_back(String id_card_back) {
        this.id_card_back = id_card_back;
    }

    public String getDriver_license_front() {
        return driver_license_front;
    }

    public void setDriver_license_front(String driver_license_front) {
        this.driver_license_front = driver_license_front;
    }

    public int getServe_customer_qty() {
        return serve_customer_qty;
    }

    public void setServe_customer_qty(int serve_customer_qty) {
        this.serve_customer_qty = serve_customer_qty;
    }

    public WalletInfo getWallet() {
        return wallet;
    }

    public void setWallet(WalletInfo wallet) {
        this.wallet = wallet;
    }

    public VehicleInfo getVehicle() {
        return vehicle;
    }

    public void setVehicle(VehicleInfo vehicle) {
        this.vehicle = vehicle;
    }

    /**
     * Balance stays a string; nothing here parses or formats it.
     */
    public static class WalletInfo implements Serializable {
        private static final long serialVersionUID = -1905773313526567040L;

        private String balance;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }
    }

    /**
     * The car as submitted for verification; CarAuthTest reads status verifying straight after a
     * submission.
     */
    public static class VehicleInfo implements Serializable {
        private static final long serialVersionUID = 4410316939416574861L;

        private String status;
        private String brand;
        private String model_info;
        /**
         * The plate is split in three: after CarAuthTest picks 豫 C and types A1234B, province
         * holds 豫, city holds C and car_number_str holds A1234B, while the form shows the first
         * two as 豫 C.
         */
        private String car_number_province;
        private String car_number_city;
        private String car_number_str;
        /**
         * An int; the seats typed as 5 on the form come back here as 5.
         */
        private int qty_of_seats;
        private String vehicle_class;
        /**
         * An int flag rather than a boolean; after the non-owner submission in CarAuthTest it
         * reads 0.
         */
        private int driver_is_owner;
        /**
         * Holds the address of an uploaded photo, not image data; CarAuthTest checks that this,
         * the licence photo and both owner ID photos all point at uploaded files.
         */
        private String photo_45;
        private String vehicle_license_front;
        /**
         * Null until set; CarAuthTest fills it through the owner section of the form and reads
         * back its mobile and ID photos.
         */
        private VehicleOwner vehicle_owner;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getModel_info() {
            return model_info;
        }

        public void setModel_info(String model_info) {
            this.model_info = model_info;
        }

        public String getCar_number_province() {
            return car_number_province;
        }

        public void setCar_number_province(String car_number_province) {
            this.car_number_province = car_number_province;
        }

        public String getCar_number_city() {
            return car_number_city;
        }

        public void setCar_number_city(String car_number_city) {
            this.car_number_city = car_number_city;
        }

        public String getCar_number_str() {
            return car_number_str;
        }

        public void setCar_number_str(String car_number_str) {
            this.car_number_str = car_number_str;
        }

        public int getQty_of_seats() {
            return qty_of_seats;
        }

        public void setQty_of_seats(int qty_of_seats) {
            this.qty_of_seats = qty_of_seats;
        }

        public String getVehicle_class() {
            return vehicle_class;
        }

        public void setVehicle_class(String vehicle_class) {
            this.vehicle_class = vehicle_class;
        }

        public int getDriver_is_owner() {
            return driver_is_owner;
        }

        public void setDriver_is_owner(int driver_is_owner) {
            this.driver_is_owner = driver_is_owner;
        }

        public String getPhoto_45() {
            return photo_45;
        }

        public void setPhoto_45(String photo_45) {
            this.photo_45 = photo_45;
        }

        public String getVehicle_license_front() {
            return vehicle_license_front;
        }

        public void setVehicle_license_front(String vehicle_license_front) {
            this.vehicle_license_front = vehicle_license_front;
        }

        public VehicleOwner getVehicle_owner() {
            return vehicle_owner;
        }

        public void setVehicle_owner(VehicleOwner vehicle_owner) {
            this.vehicle_owner = vehicle_owner;
        }

        /**
         * Needs Serializable like its enclosing classes, since UserInfo reaches it through
         * vehicle.
         */
        public static class VehicleOwner implements Serializable {
            private static final long serialVersionUID = -3868232151208766170L;

            private String name;
            private String mobile;
            private String id_card_number;
            private String id_card_front;
            private String id_card_back;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getId_card_number() {
                return id_card_number;
            }

            public void setId_card_number(String id_card_number) {
                this.id_card_number = id_card_number;
            }

            public String getId_card_front() {
                return id_card_front;
            }

            public void setId_card_front(String id_card_front) {
                this.id_card_front = id_card_front;
            }

            public String getId_card_back() {
                return id_card_back;
            }

            public void setId_card_back(String id_card_back) {
                this.id_card_back = id_card_back;
            }
        }
    }
}
