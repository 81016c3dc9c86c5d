/*
 * Binds and unbinds the adView field of an AdBannerListItem.ViewHolder. The constructor requires
 * R.id.banner_view to exist and be an AdView, and unbind nulls the field, throwing
 * IllegalStateException on a second call.
 */
package ru.galnelio.osnova.view.listitem;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yandex.mobile.ads.AdView;

import ru.elbevik.app.torravo.R;

public class AdBannerListItem$ViewHolder_ViewBinding implements Unbinder {
  private AdBannerListItem.ViewHolder viewHolder;

  public AdBannerListItem$ViewHolder_ViewBinding(AdBannerListItem.ViewHolder target, View source) {
    this.viewHolder = target;

    target.adView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'adView'", AdView.class);
  }

  @Override
  public void unbind() {
    AdBannerListItem.ViewHolder target = this.viewHolder;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.viewHolder = null;

    target.adView = null;
  }
}
