/*
 * Extends Android's GestureDetector callbacks with static fallback bodies that implementers can
 * delegate to for gestures they ignore.
 */
package ru.galnelio.osnova.view.widget.gestures;

import android.view.GestureDetector;
import android.view.MotionEvent;

public interface GestureListener extends GestureDetector.OnGestureListener {

    // Default implementations that implementers delegate to.
    final class DefaultImpls {

        /**
         * Each boolean fallback returns false, leaving the event unconsumed. The void fallbacks do
         * nothing, and none of them reads the listener argument.
         */
        public static boolean onDown(GestureListener listener, MotionEvent e) {
            return false;
        }

        public static boolean onFling(GestureListener listener, MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        public static void onLongPress(GestureListener listener, MotionEvent e) {}

        public static boolean onScroll(GestureListener listener, MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        public static void onShowPress(GestureListener listener, MotionEvent e) {}
    }
}
