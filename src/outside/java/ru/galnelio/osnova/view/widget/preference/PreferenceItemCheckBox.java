/*
 * Builds a preference row with a checkbox whose state is read from and written to
 * SharedPreferencesHelper under the item's key. onCreateView inflates the layout, binds the
 * fields, fills in the title, shows or hides the summary, sets the checkbox from the stored or
 * default value, and then wires up the listeners. A tap anywhere on the container toggles the
 * checkbox, which fires the change listener. That listener lets an external checkedChangeListener
 * handle the change first, and stores the value only if none is set or it returns false.
 */
package ru.galnelio.osnova.view.widget.preference;

import androidx.appcompat.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.R;

import ru.galnelio.osnova.util.helper.preferences.SharedPreferencesHelper;
import ru.galnelio.osnova.view.widget.OsnovaTextView;

public class PreferenceItemCheckBox extends PreferenceItem<Boolean> implements View.OnClickListener, PreferenceViewInfo.OnCheckedChangeListener {
  @BindView(ru.elbevik.app.torravo.R.id.container) RelativeLayout rl_container;

  @BindView(R.id.checkbox) AppCompatCheckBox cb_checkbox;

  @BindView(R.id.title) OsnovaTextView tv_title;
  @BindView(ru.elbevik.app.torravo.R.id.summary) OsnovaTextView tv_summary;

  public PreferenceItemCheckBox(PreferenceViewInfo preferenceViewInfo) {
    super(preferenceViewInfo);
  }

  @Override
  public View onCreateView(LayoutInflater inflater) {
    View view = inflater.inflate(ru.elbevik.app.torravo.R.layout.widget_preferenceblock_preference_checkbox, null, false);
    ButterKnife.bind(this, view);

    if (getTitle() != null) {
      tv_title.setText(getTitle());
    }

    if (getSummary() != null) {
      tv_summary.setText(getSummary());
      tv_summary.setVisibility(View.VISIBLE);
    } else {
      tv_summary.setVisibility(View.GONE);
    }

    // With a key, the stored value is read with the default as fallback. Without a key, the
    // default alone sets the initial state and nothing is persisted later.
    Boolean checked;
    if (getKey() != null) {
      checked = SharedPreferencesHelper.getInstance().getBoolean(getKey(), getDefaultValue());
    } else {
      checked = getDefaultValue();
    }

    // The state is set before the change listener below is attached, so this initial setChecked
    // does not write back to storage.
    cb_checkbox.setChecked(checked);

    rl_container.setOnClickListener(this);
    // An external listener may consume the change; otherwise the value is stored
    cb_checkbox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
      if (checkedChangeListener == null || !checkedChangeListener.onCheckedChanged(isChecked)) {
        onCheckedChanged(isChecked);
      }
    });

    return view;
  }

  @Override
  public boolean isSelectable() {
    return true;
  }

  @Override
  public boolean isEnabled() {
    return true;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case ru.elbevik.app.torravo.R.id.container:
        // Toggling goes through the checkbox's change listener, so taps on the container follow
        // the same store-or-delegate path as direct taps on the checkbox.
        cb_checkbox.toggle();
        break;
    }
  }

  @Override
  public boolean onCheckedChanged(boolean checked) {
    if (key != null) {
      SharedPreferencesHelper.getInstance().putBoolean(key, checked);
    }

    return true;
  }
}
