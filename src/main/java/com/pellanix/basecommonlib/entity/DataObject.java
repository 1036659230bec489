package com.pellanix.basecommonlib.entity;

/**
 * Envelope of every API server answer: a code, a message and the content.
 */
public class DataObject<T> {
    private int code;
    private String msg;
    private T content;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getContent() {
        return content;
    }
}
