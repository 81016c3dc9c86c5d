/*
 * Fills the five view fields of a TweetsSettingsAdapter.ViewHolder from its item view and returns
 * an unbinder that clears them again. bind looks up each view with findOptionalView, so a view the
 * layout lacks is not treated as an error, and castView gives the result the field's type. The
 * returned InnerUnbinder holds the target until unbind, which nulls all five fields once.
 */
package ru.elbevik.app.torravo.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ru.elbevik.app.torravo.view.widget.TextViewTJ;

public class TweetsSettingsAdapter$ViewHolder$$ViewBinder<T extends ru.elbevik.app.torravo.adapter.TweetsSettingsAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made before any field is set; createUnbinder is protected so a subclass can
    // return its own InnerUnbinder.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findOptionalView(source, 2131820928, null);
    target.tv_name = (TextViewTJ) finder.castView(view, 2131820928, "field 'tv_name'");
    view = finder.findOptionalView(source, 2131820927, null);
    target.rl_user_container = (RelativeLayout) finder.castView(view, 2131820927, "field 'rl_user_container'");
    view = finder.findOptionalView(source, 2131820929, null);
    target.tv_screen_name = (TextViewTJ) finder.castView(view, 2131820929, "field 'tv_screen_name'");
    view = finder.findOptionalView(source, 2131820821, null);
    target.iv_avatar = (ImageView) finder.castView(view, 2131820821, "field 'iv_avatar'");
    view = finder.findOptionalView(source, 2131820926, null);
    target.fl_block = (FrameLayout) finder.castView(view, 2131820926, "field 'fl_block'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ru.elbevik.app.torravo.adapter.TweetsSettingsAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target field doubles as the bound flag: a second unbind finds it null and throws
      // instead of clearing fields on a holder already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Must list the same fields that bind sets, or a cleared holder would keep a reference to a
     * view.
     */
    protected void clearFields(T target) {
      target.tv_name = null;
      target.rl_user_container = null;
      target.tv_screen_name = null;
      target.iv_avatar = null;
      target.fl_block = null;
    }
  }
}
