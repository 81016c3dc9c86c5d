/*
 * Lets an implementer process an Intent, acting through a NavigationCallback and returning a
 * boolean.
 */
package ru.galnelio.osnova.util.deeplinks;

import android.content.Intent;

public interface IntentHandler {
  boolean handleIntent(Intent intent, NavigationCallback callback);
}
