package com.nortetec.redhat.network;

import java.io.IOException;

import retrofit2.HttpException;

/** Turns a request failure into a message that can be shown to the user. */
final class ApiErrors {
    private ApiErrors() {
    }

    static String message(Throwable e) {
        if (e instanceof HttpException) {
            return "服务器错误(" + ((HttpException) e).code() + ")";
        }
        if (e instanceof IOException) {
            return "网络连接失败，请检查网络";
        }
        return "请求失败，请稍后重试";
    }
}
