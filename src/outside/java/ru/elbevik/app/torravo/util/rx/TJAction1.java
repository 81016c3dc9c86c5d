/*
 * Rx action wrapper. When the value is an API result carrying an error, it rethrows that error;
 * otherwise it passes the value to the subclass's handle method.
 */
package ru.elbevik.app.torravo.util.rx;

import rx.functions.Action1;

import torravo.sdk.api.model.TJAPIError;

public abstract class TJAction1<T> implements Action1<T> {
    @Override
    public void call(T t) {
        if (t instanceof TJAPIError) {
            if (((TJAPIError) t).getError() != null) {
                throw ((TJAPIError) t).getError();
            } else {
                handle(t);
            }
        } else {
            handle(t);
        }
    }

    public abstract void handle(T t);
}
