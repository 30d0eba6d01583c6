package com.nortetec.redhat.network;

import rx.Subscriber;

/**
 * Receives one object from the backend. onStart runs on the calling thread before the request;
 * onSuccess or onFailed then run once on the main thread.
 */
public abstract class SingleDataCallback<T> extends Subscriber<ApiResponse<T>> {

    public abstract void onSuccess(T data);

    public void onFailed(String msg) {
    }

    @Override
    public final void onNext(ApiResponse<T> response) {
        if (response.code == 0) {
            onSuccess(response.data);
        } else {
            onFailed(response.msg);
        }
    }

    @Override
    public final void onError(Throwable e) {
        onFailed(ApiErrors.message(e));
    }

    @Override
    public final void onCompleted() {
    }
}
