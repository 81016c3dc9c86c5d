/*
 * Connects ProfileCommentsFragment to its two views through ButterKnife. bind looks up each
 * required view by id in the source, casts it and stores it in the fragment's public field. It
 * then returns an unbinder, which later sets both fields back to null.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ru.elbevik.app.torravo.view.widget.StateView;

public class ProfileCommentsFragment$$ViewBinder<T extends ru.elbevik.app.torravo.view.fragment.ProfileCommentsFragment> implements ViewBinder<T> {
   
  
    @Override 
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder unbinder = createUnbinder(target);
        View view;
        // The description string is used in ButterKnife's error message if no view with this id
        // exists.
        view = finder.findRequiredView(source, 2131820834, "field 'mStateView'");
        target.mStateView = finder.castView(view, 2131820834, "field 'mStateView'");
        view = finder.findRequiredView(source, android.R.id.list, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, android.R.id.list, "field 'mRecyclerView'");
        return unbinder;
    }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ru.elbevik.app.torravo.view.fragment.ProfileCommentsFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // An unbinder works only once, and a second unbind call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      // Clearing target is what makes a repeated unbind call fail the check above.
      target = null;
    }

    protected void unbindViews(T target) {
      target.mStateView = null;
      target.mRecyclerView = null;
    }
  }
}
