/*
 * Butter Knife binder for ProfileFavoritesFragment. bind looks up each required view in the source
 * by id, casts it to its field type and writes it into the fragment's public fields, then returns
 * an InnerUnbinder that holds the fragment. A later unbind sets the same seventeen fields back to
 * null and drops the fragment, so the views are released once the layout is gone. Bind must run
 * before those fields are used, and unbind may run only once.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.view.widget.StateView;

/**
 * Generic over the fragment type, so a subclass of ProfileFavoritesFragment can be bound by the
 * same code. Every pair of statements below follows one pattern: find the view by id, then cast it
 * and assign it.
 */
public class ProfileFavoritesFragment$$ViewBinder<T extends ru.elbevik.app.torravo.view.fragment.ProfileFavoritesFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made before any lookup but is handed back only after all seventeen lookups
    // succeed. A lookup that throws leaves the caller with no unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted description names the target field. Butter Knife puts it in its error message
    // when the view is absent or of another type.
    view = finder.findRequiredView(source, R.id.state_view, "field 'mStateView'");
    target.mStateView = (StateView) finder.castView(view, R.id.state_view, "field 'mStateView'");
    // This id comes from the platform's android.R, not the app's R, so the layout must give the
    // RecyclerView the framework list id.
    view = finder.findRequiredView(source, android.R.id.list, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, android.R.id.list, "field 'mRecyclerView'");
    // The fifteen tab views come in triples (row, subtitle, indicator), one triple each for tabs 1
    // to 5.
    view = finder.findRequiredView(source, R.id.rl_tab1, "field 'rl_tab1'");
    target.rl_tab1 = (RelativeLayout) finder.castView(view, R.id.rl_tab1, "field 'rl_tab1'");
    view = finder.findRequiredView(source, R.id.tv_subtitle1, "field 'tv_subtitle1'");
    target.tv_subtitle1 = (TextView) finder.castView(view, R.id.tv_subtitle1, "field 'tv_subtitle1'");
    view = finder.findRequiredView(source, R.id.fl_indicator1, "field 'fl_indicator1'");
    target.fl_indicator1 = (FrameLayout) finder.castView(view, R.id.fl_indicator1, "field 'fl_indicator1'");
    view = finder.findRequiredView(source, R.id.rl_tab2, "field 'rl_tab2'");
    target.rl_tab2 = (RelativeLayout) finder.castView(view, R.id.rl_tab2, "field 'rl_tab2'");
    view = finder.findRequiredView(source, R.id.tv_subtitle2, "field 'tv_subtitle2'");
    target.tv_subtitle2 = (TextView) finder.castView(view, R.id.tv_subtitle2, "field 'tv_subtitle2'");
    view = finder.findRequiredView(source, R.id.fl_indicator2, "field 'fl_indicator2'");
    target.fl_indicator2 = (FrameLayout) finder.castView(view, R.id.fl_indicator2, "field 'fl_indicator2'");
    view = finder.findRequiredView(source, R.id.rl_tab3, "field 'rl_tab3'");
    target.rl_tab3 = (RelativeLayout) finder.castView(view, R.id.rl_tab3, "field 'rl_tab3'");
    view = finder.findRequiredView(source, R.id.tv_subtitle3, "field 'tv_subtitle3'");
    target.tv_subtitle3 = (TextView) finder.castView(view, R.id.tv_subtitle3, "field 'tv_subtitle3'");
    view = finder.findRequiredView(source, R.id.fl_indicator3, "field 'fl_indicator3'");
    target.fl_indicator3 = (FrameLayout) finder.castView(view, R.id.fl_indicator3, "field 'fl_indicator3'");
    view = finder.findRequiredView(source, R.id.rl_tab4, "field 'rl_tab4'");
    target.rl_tab4 = (RelativeLayout) finder.castView(view, R.id.rl_tab4, "field 'rl_tab4'");
    view = finder.findRequiredView(source, R.id.tv_subtitle4, "field 'tv_subtitle4'");
    target.tv_subtitle4 = (TextView) finder.castView(view, R.id.tv_subtitle4, "field 'tv_subtitle4'");
    view = finder.findRequiredView(source, R.id.fl_indicator4, "field 'fl_indicator4'");
    target.fl_indicator4 = (FrameLayout) finder.castView(view, R.id.fl_indicator4, "field 'fl_indicator4'");
    view = finder.findRequiredView(source, R.id.rl_tab5, "field 'rl_tab5'");
    target.rl_tab5 = (RelativeLayout) finder.castView(view, R.id.rl_tab5, "field 'rl_tab5'");
    view = finder.findRequiredView(source, R.id.tv_subtitle5, "field 'tv_subtitle5'");
    target.tv_subtitle5 = (TextView) finder.castView(view, R.id.tv_subtitle5, "field 'tv_subtitle5'");
    view = finder.findRequiredView(source, R.id.fl_indicator5, "field 'fl_indicator5'");
    target.fl_indicator5 = (FrameLayout) finder.castView(view, R.id.fl_indicator5, "field 'fl_indicator5'");
    return unbinder;
  }

  /**
   * Protected factory, so a binder subclass can return its own InnerUnbinder subclass with a
   * longer clearViews.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps a reference to the bound fragment until unbind. A null target is what marks the bindings
   * as cleared.
   */
  protected static class InnerUnbinder<T extends ru.elbevik.app.torravo.view.fragment.ProfileFavoritesFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target null and throws, instead of clearing the fields of a fragment
      // it no longer holds.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      this.target = null;
    }

    /**
     * Must null every field that bind assigns. A field added to bind but not here keeps its view
     * after unbind.
     */
    protected void clearViews(T target) {
      target.mStateView = null;
      target.mRecyclerView = null;
      target.rl_tab1 = null;
      target.tv_subtitle1 = null;
      target.fl_indicator1 = null;
      target.rl_tab2 = null;
      target.tv_subtitle2 = null;
      target.fl_indicator2 = null;
      target.rl_tab3 = null;
      target.tv_subtitle3 = null;
      target.fl_indicator3 = null;
      target.rl_tab4 = null;
      target.tv_subtitle4 = null;
      target.fl_indicator4 = null;
      target.rl_tab5 = null;
      target.tv_subtitle5 = null;
      target.fl_indicator5 = null;
    }
  }
}
