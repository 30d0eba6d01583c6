package com.nortetec.redhat.network;

import java.util.List;

/** Receives a list from the backend: a fresh mutable list that the receiver may change. */
public abstract class ListDataCallback<T> extends ApiCallback<List<T>> {
}
