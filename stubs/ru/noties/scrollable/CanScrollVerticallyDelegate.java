// Stand-in for noties Scrollable (ru.noties.scrollable, no registry serves it): tells the layout whether the
// content below its header can still scroll.
package ru.noties.scrollable;

public interface CanScrollVerticallyDelegate {
    boolean canScrollVertically(int direction);
}
