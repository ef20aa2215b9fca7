/*
 * Plain holder for one wallet transaction: five string fields, each read and written through a
 * getter and setter, with no checks or logic of its own, so every field is null until set.
 */
package com.telnolia.carsharing.model;

/**
 * One wallet transaction as GET my/transaction lists it.
 */
public class AccountRecord {
    private String trade_code;
    private String description;
    private String created_at;
    private String type_name;
    /**
     * A string, not a number; anything that sums, compares or sorts entries must parse it first.
     */
    private String value;

    public String getTrade_code() {
        return trade_code;
    }

    public void setTrade_code(String trade_code) {
        this.trade_code = trade_code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
