/*
 * Finds the preferences fragment's container and preferences list in the source view and assigns
 * them to its fields. Binding fails if either view is missing or has another type. unbind nulls
 * both fields and throws if it is called a second time.
 */
package ru.galnelio.osnova.view.fragment;

import ru.elbevik.app.torravo.R;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BasePreferencesFragment_ViewBinding implements Unbinder {
  private BasePreferencesFragment target;

  public BasePreferencesFragment_ViewBinding(BasePreferencesFragment target, View source) {
    this.target = target;

    // The container is bound before the list, while the field declarations list them in the
    // opposite order.
    target.ll_container = Utils.findRequiredViewAsType(source, R.id.container, "field 'll_container'", LinearLayout.class);
    target.ll_list = Utils.findRequiredViewAsType(source, ru.elbevik.app.torravo.R.id.preferences_list, "field 'll_list'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BasePreferencesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call fails at the check above.
    this.target = null;

    target.ll_container = null;
    target.ll_list = null;
  }
}
