/*
 * Wraps the widget_tabs layout so callers reach its tab cards, tab texts, expand icons and dot
 * indicator through typed fields instead of repeated lookups. The inflate overloads build the view
 * tree and hand it to bind. bind resolves each child by id in a fixed order, then either returns a
 * fully populated binding or throws naming the first id it could not find. All fields are final
 * and set once, so a binding stays tied to the view tree it was built from.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class WidgetTabsBinding implements ViewBinding {
  /**
   * Same object as rootConstraintLayout; both come from the one root view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final View dotIndicator;

  @NonNull
  public final AppCompatImageView expandIcon1;

  @NonNull
  public final AppCompatImageView expandIcon2;

  @NonNull
  public final ConstraintLayout tab2Layout;

  @NonNull
  public final MaterialCardView tabCard1;

  @NonNull
  public final MaterialCardView tabCard2;

  @NonNull
  public final MaterialTextView tabText1;

  @NonNull
  public final MaterialTextView tabText2;

  @NonNull
  public final ConstraintLayout rootConstraintLayout;

  /**
   * Private, so instances come only from bind, which has already found every argument in the
   * layout.
   */
  private WidgetTabsBinding(@NonNull ConstraintLayout rootView, @NonNull View dotIndicator,
      @NonNull AppCompatImageView expandIcon1, @NonNull AppCompatImageView expandIcon2,
      @NonNull ConstraintLayout tab2Layout, @NonNull MaterialCardView tabCard1,
      @NonNull MaterialCardView tabCard2, @NonNull MaterialTextView tabText1,
      @NonNull MaterialTextView tabText2, @NonNull ConstraintLayout rootConstraintLayout) {
    this.rootLayout = rootView;
    this.dotIndicator = dotIndicator;
    this.expandIcon1 = expandIcon1;
    this.expandIcon2 = expandIcon2;
    this.tab2Layout = tab2Layout;
    this.tabCard1 = tabCard1;
    this.tabCard2 = tabCard2;
    this.tabText1 = tabText1;
    this.tabText2 = tabText2;
    this.rootConstraintLayout = rootConstraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static WidgetTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only so the root's layout params are resolved against it;
   * attaching is done separately below, so parent must be non-null whenever attachToParent is
   * true.
   */
  @NonNull
  public static WidgetTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTabsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the last id looked up, so breaking out of this block lets the code after it
    // report exactly which view was absent. Lookups stop at the first miss: if tabCard1 is
    // missing, tabCard2 and later ids are never searched.
    missingId: {
      id = R.id.dotIndicator;
      View dotIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotIndicator == null) {
        break missingId;
      }

      id = R.id.expandIcon1;
      AppCompatImageView expandIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (expandIcon1 == null) {
        break missingId;
      }

      id = R.id.expandIcon2;
      AppCompatImageView expandIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (expandIcon2 == null) {
        break missingId;
      }

      // The field is tab2Layout, but the id it is read from is tab2ConstraintLayout.
      id = R.id.tab2ConstraintLayout;
      ConstraintLayout tab2Layout = ViewBindings.findChildViewById(rootView, id);
      if (tab2Layout == null) {
        break missingId;
      }

      id = R.id.tabCard1;
      MaterialCardView tabCard1 = ViewBindings.findChildViewById(rootView, id);
      if (tabCard1 == null) {
        break missingId;
      }

      id = R.id.tabCard2;
      MaterialCardView tabCard2 = ViewBindings.findChildViewById(rootView, id);
      if (tabCard2 == null) {
        break missingId;
      }

      id = R.id.tabText1;
      MaterialTextView tabText1 = ViewBindings.findChildViewById(rootView, id);
      if (tabText1 == null) {
        break missingId;
      }

      id = R.id.tabText2;
      MaterialTextView tabText2 = ViewBindings.findChildViewById(rootView, id);
      if (tabText2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a ConstraintLayout.
      ConstraintLayout rootConstraintLayout = (ConstraintLayout) rootView;

      return new WidgetTabsBinding((ConstraintLayout) rootView, dotIndicator, expandIcon1,
          expandIcon2, tab2Layout, tabCard1, tabCard2, tabText1, tabText2, rootConstraintLayout);
    }
    // Reached only through a break. getResourceName turns the numeric id into a package:type/entry
    // name for the message, for example one ending in id/expandIcon2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
