/*
 * Binds the single media container field of an OsnovaMediaView, throwing if the layout lacks that
 * view. unbind nulls the field and may be called only once; a second call throws.
 */
package ru.galnelio.osnova.view.widget;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.elbevik.app.torravo.R;

public class OsnovaMediaView_ViewBinding implements Unbinder {
  private OsnovaMediaView target;

  public OsnovaMediaView_ViewBinding(OsnovaMediaView target, View source) {
    this.target = target;

    target.ll_media_body = Utils.findRequiredViewAsType(source, R.id.osnova_common_media_body, "field 'll_media_body'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OsnovaMediaView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_media_body = null;
  }
}
