/*
 * Binds the three ImageView fields of a FileItem and later clears them. bind finds each view by id
 * in the source, casts it and stores it on the target. It then returns an InnerUnbinder that holds
 * the same target. unbind nulls those three fields and drops the target, so the unbinder works
 * only once.
 */
package ru.elbevik.app.torravo.view.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ru.elbevik.app.torravo.R;

public class FileItem$$ViewBinder<T extends FileItem> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails if the id is not present in the source, and the quoted text names
        // the field in that failure.
        view = finder.findRequiredView(source, R.id.iv_attach, "field 'iv_attach'");
        target.iv_attach = finder.castView(view, R.id.iv_attach, "field 'iv_attach'");
        view = finder.findRequiredView(source, R.id.iv_remove, "field 'iv_remove'");
        target.iv_remove = finder.castView(view, R.id.iv_remove, "field 'iv_remove'");
        // The layout id here is icon, but the field is iv_icon, so the message names the field and
        // not the id.
        view = finder.findRequiredView(source, R.id.icon, "field 'iv_icon'");
        target.iv_icon = finder.castView(view, R.id.icon, "field 'iv_icon'");
        return unbinder;
    }

    /**
     * Because this is protected, a subclass can return an unbinder that clears more fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /** The unbinder. */
    protected static class InnerUnbinder<T extends FileItem> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // target is nulled at the end of the first unbind, so a second call lands here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);
            target = null;
        }

        protected void unbindViews(T target) {
            target.iv_attach = null;
            target.iv_remove = null;
            target.iv_icon = null;
        }
    }
}
