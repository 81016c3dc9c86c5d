/*
 * Disposes a subscription only when it is non-null and still active, so callers may pass null.
 */
package ru.galnelio.osnova.util.rx;

import io.reactivex.disposables.Disposable;

public class RxUtil {

    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }


}
