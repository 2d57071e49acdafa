package com.garrevex.android.util.rxjava;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Threading for requests: the work runs on io(), the results arrive on the main thread.
 */
public class RxUtils {

    public static <T> ObservableTransformer<T, T> networkRequest() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * For requests that no screen waits for (the silent login at start).
     */
    public static <T> ObservableTransformer<T, T> backgroundRequest() {
        return networkRequest();
    }
}
