/*
 * Builds a preference row with a tappable button that carries a title and a summary line, each set
 * only when the item supplies it. createView inflates the layout, binds the three view fields,
 * fills in the texts, and then makes this object the frame's click listener. onClick passes a tap
 * on to onPressed.
 */
package ru.galnelio.osnova.view.widget.preference;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.R;

import ru.galnelio.osnova.view.widget.OsnovaTextView;

public class PreferenceItemButtonSubtitle extends PreferenceItem implements View.OnClickListener {
  @BindView(R.id.button) FrameLayout fl_button;
  @BindView(ru.elbevik.app.torravo.R.id.button_title) OsnovaTextView tv_button_title;
  @BindView(ru.elbevik.app.torravo.R.id.summary) OsnovaTextView tv_button_summary;

  public interface OnClickListener {
    void onPressed();
  }

  /**
   * Package-visible and never assigned inside this class, so taps reach a callback only if other
   * code in the package sets it. While it is null, onClick skips the call.
   */
  OnClickListener clickListener;

  @Override
  public View createView(LayoutInflater inflater) {
    View view = inflater.inflate(ru.elbevik.app.torravo.R.layout.widget_preferenceblock_preference_button_subtitle, null, false);
    ButterKnife.bind(this, view);

    if (getTitle() != null) {
      tv_button_title.setText(getTitle());
    }

    if (getSummary() != null) {
      tv_button_summary.setText(getSummary());
    }

    fl_button.setOnClickListener(this);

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
    switch (v.getId()) {
      case R.id.button:
        if (clickListener != null) {
          clickListener.onPressed();
        }
        break;
    }
  }
}
