package com.pellanix.basecommonlib.utils;

import org.reactivestreams.Subscription;

import io.reactivex.FlowableSubscriber;

/**
 * Requests every item at once and logs errors; subclasses override onNext and onError.
 */
public class BaseSubscriber<T> implements FlowableSubscriber<T> {

    @Override
    public void onSubscribe(Subscription s) {
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable throwable) {
        BmLogUtils.e("BaseSubscriber", String.valueOf(throwable));
    }

    @Override
    public void onComplete() {
    }
}
