/*
 * Binds and unbinds the nativeBannerView field of an AdNativeListItem.ViewHolder. The constructor
 * requires R.id.native_template to exist and be a NativeBannerView, and unbind nulls the field,
 * throwing IllegalStateException if called again.
 */
package ru.galnelio.osnova.view.listitem;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yandex.mobile.ads.nativeads.template.NativeBannerView;

import ru.elbevik.app.torravo.R;

public class AdNativeListItem$ViewHolder_ViewBinding implements Unbinder {
  private AdNativeListItem.ViewHolder viewHolder;

  public AdNativeListItem$ViewHolder_ViewBinding(AdNativeListItem.ViewHolder target, View source) {
    this.viewHolder = target;

    target.nativeBannerView = Utils.findRequiredViewAsType(source, R.id.native_template, "field 'nativeBannerView'", NativeBannerView.class);
  }

  @Override
  public void unbind() {
    AdNativeListItem.ViewHolder target = this.viewHolder;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.viewHolder = null;

    target.nativeBannerView = null;
  }
}
