/*
 * Immutable carrier of one string value, set at construction.
 */
package com.belrara.yuyinpo.entity;

public class DataEvent {

    private final String data;

    public DataEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
