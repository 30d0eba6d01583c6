package com.nortetec.redhat.network;

/** Receives one object from the backend. */
public abstract class SingleDataCallback<T> extends ApiCallback<T> {
}
