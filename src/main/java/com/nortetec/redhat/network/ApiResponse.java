package com.nortetec.redhat.network;

/**
 * The envelope every backend answer comes in: code 0 is success, anything else an error whose
 * msg can be shown to the user.
 */
public class ApiResponse<T> {
    public int code;
    public String msg;
    public T data;
}
