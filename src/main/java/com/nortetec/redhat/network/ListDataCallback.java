package com.nortetec.redhat.network;

import java.util.List;

import rx.Subscriber;

/**
 * Receives a list from the backend, with the same threading as SingleDataCallback. The list is
 * a fresh mutable list that the receiver may change.
 */
public abstract class ListDataCallback<T> extends Subscriber<ApiResponse<List<T>>> {

    public abstract void onSuccess(List<T> list);

    public void onFailed(String msg) {
    }

    @Override
    public final void onNext(ApiResponse<List<T>> response) {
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
