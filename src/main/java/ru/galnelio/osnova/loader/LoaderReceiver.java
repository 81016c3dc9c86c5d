/*
 * Callback interface that receives a boolean loader state together with an offset, which may be
 * null.
 */
package ru.galnelio.osnova.loader;

public interface LoaderReceiver {

    void onLoaderState(boolean state, Integer offset);

}
