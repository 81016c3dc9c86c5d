/*
 * Builds a read-only preference row showing a title and a summary. createView inflates the layout,
 * binds both text fields, and sets each text only when the item provides it. A null title or
 * summary therefore leaves that view's text as it was inflated.
 */
package ru.galnelio.osnova.view.widget.preference;

import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.elbevik.app.torravo.R;

public class PreferenceItemNormal extends PreferenceItem {
  @BindView(com.facebook.R.id.title) OsnovaTextView tv_title;
  @BindView(R.id.summary) OsnovaTextView tv_summary;

  @Override
  public View createView(LayoutInflater inflater) {
    View view = inflater.inflate(R.layout.widget_preferenceblock_preference, null, false);
    ButterKnife.bind(this, view);

    if (getTitle() != null) {
      tv_title.setText(getTitle());
    }

    if (getSummary() != null) {
      tv_summary.setText(getSummary());
    }

    return view;
  }

  public boolean isSelectable() {
    return true;
  }

  public boolean isEnabled() {
    return true;
  }
}
