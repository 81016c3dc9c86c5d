/*
 * Event object bundling an activity result: the request code, the result code and the returned
 * Intent. Subscribers read them back through getters.
 */
package ru.galnelio.osnova.util.rx.events;

import android.content.Intent;

public class RXEventOnActivityResult {

    private int requestCode;
    private int resultCode;
    private Intent data;

    public RXEventOnActivityResult(int requestCode, int resultCode, Intent data){
        this.requestCode=requestCode;
        this.resultCode=resultCode;
        this.data=data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }

}
