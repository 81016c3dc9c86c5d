/*
 * Fills an AdItemNormal holder's banner field from its view tree and returns an unbinder that
 * nulls it again. bind finds the required view by id, casts it to NativeBannerView and stores it;
 * the unbinder keeps the holder only until unbind runs.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.yandex.mobile.ads.nativeads.template.NativeBannerView;

import ru.elbevik.app.torravo.R;

public class AdItemNormal$ViewHolder$$ViewBinder<T extends AdItemNormal.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted description is used in the error raised if the view cannot be found or cast.
    view = finder.findRequiredView(source, R.id.adfoxBannerView, "field 'nativeBannerView'");
    target.nativeBannerView = (NativeBannerView) finder.castView(view, R.id.adfoxBannerView, "field 'nativeBannerView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AdItemNormal.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Nulling target afterwards makes a second unbind throw here instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.nativeBannerView = null;
    }
  }
}
