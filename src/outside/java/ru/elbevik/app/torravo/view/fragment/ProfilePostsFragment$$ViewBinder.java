/*
 * Attaches the posts fragment's state view and list view to its fields after inflation, and
 * returns an unbinder that nulls them again. bind looks each view up by id in the source, failing
 * if it is missing, and casts it to the field's type. The unbinder from createUnbinder holds the
 * target until unbind is called once.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ru.elbevik.app.torravo.view.widget.StateView;

public class ProfilePostsFragment$$ViewBinder<T extends ru.elbevik.app.torravo.view.fragment.ProfilePostsFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, 2131820834, "field 'mStateView'");
        target.mStateView = finder.castView(view, 2131820834, "field 'mStateView'");
        view = finder.findRequiredView(source, android.R.id.list, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, android.R.id.list, "field 'mRecyclerView'");
        return unbinder;
    }

    /**
     * Protected so a subclass of this binder can return an unbinder that clears more fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends ru.elbevik.app.torravo.view.fragment.ProfilePostsFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target is nulled after clearing, so a second call to unbind throws instead of
            // running again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearViews(target);
            target = null;
        }

        protected void clearViews(T target) {
            target.mStateView = null;
            target.mRecyclerView = null;
        }
    }
}
