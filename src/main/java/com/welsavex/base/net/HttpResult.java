/*
 * A generic holder with public fields and no logic. T is the type of the data payload.
 */
package com.welsavex.base.net;

/**
 * The server's envelope: code 0 means success and data holds the answer; otherwise msg says why.
 */
public final class HttpResult<T> {
    public int code;
    public String msg;
    public T data;
}
