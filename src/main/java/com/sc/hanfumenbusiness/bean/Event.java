/*
 * Message with an int code fixed at construction and an optional payload of type T, null until
 * setData is called.
 */
package com.sc.hanfumenbusiness.bean;

//EventBus 事件：code 见 EventCode
public class Event<T> {

    private int code;
    private T data;

    public Event(int code) {
        this.code = code;
    }

    public int getCode() { return code; }
    public T getData() { return data; }
    public void setData(T data) { this.data = data; }
}
