package ru.galnelio.osnova.util.design;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An ItemTouchHelper whose swipes never complete: on release the row always slides back to its
 * place, and the callback acts in onSelectedChanged (ACTION_STATE_IDLE) instead of onSwiped.
 */
public class BounceBackItemTouchHelper extends ItemTouchHelper {

    public BounceBackItemTouchHelper(Callback callback) {
        super(callback);
    }

    public abstract static class Callback extends ItemTouchHelper.Callback {

        @Override
        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        /** No drag distance is ever far enough to swipe the row away. */
        @Override
        public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
            return Float.MAX_VALUE;
        }

        /** No fling is ever fast enough to swipe the row away. */
        @Override
        public float getSwipeEscapeVelocity(float defaultValue) {
            return Float.MAX_VALUE;
        }
    }
}
