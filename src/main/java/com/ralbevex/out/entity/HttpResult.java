/*
 * Generic response wrapper holding an int status, message text and a payload of type T.
 */
package com.ralbevex.out.entity;

public class HttpResult<T> {
    public int status;
    public String msg;
    public T data;
}
