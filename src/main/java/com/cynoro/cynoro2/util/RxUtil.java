package com.cynoro.cynoro2.util;

import rx.Subscription;

public class RxUtil {

    /**
     * A null or already finished subscription is left alone.
     */
    public static void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
