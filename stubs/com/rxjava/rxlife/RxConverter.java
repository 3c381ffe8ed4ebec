/* Replacement for RxLife's RxConverter (com.rxjava.rxlife): turns an Observable into an ObservableLife. */
package com.rxjava.rxlife;

import io.reactivex.rxjava3.core.ObservableConverter;

public interface RxConverter<T> extends ObservableConverter<T, ObservableLife<T>> {
}
