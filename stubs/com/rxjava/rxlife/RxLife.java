/* Replacement for RxLife (com.rxjava.rxlife): binds an Observable to a LifecycleOwner. */
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;
public final class RxLife {
    /** Results come on the main thread; the subscription is disposed when owner is destroyed. */
    public static <T> RxConverter<T> toMain(LifecycleOwner owner) {
        return upstream -> new ObservableLife<>(upstream, owner);
    }
}
