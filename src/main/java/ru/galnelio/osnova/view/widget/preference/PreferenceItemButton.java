/*
 * Builds a preference row that shows one tappable button with an optional title, and passes taps
 * to a callback supplied by the caller. createView inflates the button layout, binds the frame and
 * title fields through ButterKnife, and registers this object as the frame's click listener.
 * onClick checks the view id and calls onPressed. The callback is set once in the constructor and
 * may be null, in which case taps do nothing.
 */
package ru.galnelio.osnova.view.widget.preference;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.R;

public class PreferenceItemButton extends PreferenceItem implements View.OnClickListener {
  @BindView(R.id.button) FrameLayout fl_button;
  @BindView(ru.elbevik.app.torravo.R.id.button_title) TextView tv_button_title;

  public interface OnClickListener {
    void onPressed();
  }

  private OnClickListener clickListener;

  public PreferenceItemButton(PreferenceViewInfo preferenceViewInfo, OnClickListener onClickListener) {
    super(preferenceViewInfo);

    clickListener = onClickListener;
  }

  @Override
  public View createView(LayoutInflater inflater) {
    View view = inflater.inflate(ru.elbevik.app.torravo.R.layout.widget_preferenceblock_preference_button, null, false);
    // Binding has to come before the listener and text calls below, because both fields stay null
    // until ButterKnife fills them.
    ButterKnife.bind(this, view);

    fl_button.setOnClickListener(this);

    if (getTitle() != null) {
      tv_button_title.setText(getTitle());
    }

    return view;
  }

  public boolean isSelectable() {
    return true;
  }

  public boolean isEnabled() {
    return true;
  }

  @Override
  public void onClick(View v) {
    // Only the frame is registered with this listener, so in practice this branch is the one that
    // runs for a tap.
    switch (v.getId()) {
      case R.id.button:
        if (clickListener != null) {
          clickListener.onPressed();
        }
        break;
    }
  }
}
