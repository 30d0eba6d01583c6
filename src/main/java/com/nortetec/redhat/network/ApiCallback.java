package com.nortetec.redhat.network;

import rx.Subscriber;

/**
 * Receives one backend answer. onStart runs on the calling thread before the request; onSuccess
 * with the envelope's data, or onFailed with a message the user can read, then runs once on the
 * main thread.
 */
public abstract class ApiCallback<D> extends Subscriber<ApiResponse<D>> {

    public abstract void onSuccess(D data);

    public void onFailed(String msg) {
    }

    @Override
    public final void onNext(ApiResponse<D> response) {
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
