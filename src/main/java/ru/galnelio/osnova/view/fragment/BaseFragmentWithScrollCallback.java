/*
 * Forwards a RecyclerView's scroll deltas to a registered callback while the fragment is resumed.
 * Subclasses provide the list by overriding getRecyclerView; it returns null here, so by default
 * nothing is attached. onResume attaches the listener, onPause removes it and onDetach drops the
 * callback. The callback must therefore be set before onResume to take effect in that resume
 * cycle.
 */
package ru.galnelio.osnova.view.fragment;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

abstract public class BaseFragmentWithScrollCallback extends BaseFragment {

    private OnScrollCallback scrollCallback;
    /**
     * One listener instance is kept in a field so that onPause removes the same object that
     * onResume added.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The callback can be cleared while the listener is still attached, so each scroll
            // event checks it first.
            if (scrollCallback != null) {
                scrollCallback.onScrollDelta(dx, dy);
            }
        }
    };

    public BaseFragmentWithScrollCallback(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }

    public void setScrollCallback(OnScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    public OnScrollCallback getScrollCallback() {
        return scrollCallback;
    }

    @Override
    public void onPause() {
        super.onPause();

        // The listener is removed whether or not the callback is still set at this point.
        if (getRecyclerView() != null) {
            getRecyclerView().removeOnScrollListener(scrollListener);
        }
    }

    /**
     * Subclasses override this to return their list; the null default leaves onResume and onPause
     * with nothing to do.
     */
    protected RecyclerView getRecyclerView() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // With no callback set, no listener is added, so a callback set later is only picked up on
        // the next resume.
        if (getRecyclerView() != null && scrollCallback != null) {
            getRecyclerView().addOnScrollListener(scrollListener);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the callback here stops the fragment from keeping a reference to it after it
        // leaves its host.
        clearScrollCallback();
    }

    public void clearScrollCallback() {
        this.scrollCallback = null;
    }

    public interface OnScrollCallback {
        public void onScrollDelta(int dx, int dy);
    }
}
