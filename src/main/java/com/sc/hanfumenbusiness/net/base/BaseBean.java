/*
 * Is the common reply wrapper that BaseCallBack checks; its fields are set only by parsing, so a
 * missing code reads as 0 and counts as failure.
 */
package com.sc.hanfumenbusiness.net.base;

/**
 * 接口返回的统一外层：{"code":1,"message":"...","data":...}
 */
public class BaseBean<T> {

    private int code;// 1 成功，其他为失败，原因在 message
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
