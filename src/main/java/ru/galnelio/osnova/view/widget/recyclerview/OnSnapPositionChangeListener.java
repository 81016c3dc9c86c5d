package ru.galnelio.osnova.view.widget.recyclerview;

/**
 * Single-method interface, so callers can supply it as a lambda.
 */
public interface OnSnapPositionChangeListener {

    /**
     * Called when snap position is changed.
     *
     * @param position The new snap position.
     */
    void onSnapPositionChanged(int position);
}
