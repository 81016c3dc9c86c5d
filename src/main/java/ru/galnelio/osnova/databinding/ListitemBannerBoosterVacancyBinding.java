/*
 * Exposes the views of the listitem_banner_booster_vacancy layout as typed fields: the city and
 * salary texts, the header title and title, the icon card and the ad cards. inflate creates the
 * view tree from the layout and passes its root to bind. bind resolves each child by ID in a fixed
 * order and then builds the binding through the private constructor. A single missing child stops
 * construction, and bind throws an exception naming that child's resource.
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

import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.elbevik.app.torravo.R;

@SuppressWarnings("ALL")
public final class ListitemBannerBoosterVacancyBinding implements ViewBinding {
  /**
   * This is the root passed to bind, and getRoot returns it. Callers attach this view, not one of
   * the child fields.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final MaterialTextView city;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final MaterialCardView disableAd;

  @NonNull
  public final MaterialTextView disableAdText;

  @NonNull
  public final OsnovaTextView headerTitle;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final MaterialCardView imageCardView;

  @NonNull
  public final MaterialCardView postAdCard;

  @NonNull
  public final MaterialTextView postAdText;

  @NonNull
  public final MaterialTextView salary;

  @NonNull
  public final OsnovaTextView title;

  /**
   * The constructor is private and is only called from bind after every lookup has produced a
   * non-null view.
   */
  private ListitemBannerBoosterVacancyBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView city, @NonNull ConstraintLayout contentContainer,
      @NonNull MaterialCardView disableAd, @NonNull MaterialTextView disableAdText,
      @NonNull OsnovaTextView headerTitle, @NonNull AppCompatImageView iconImage,
      @NonNull MaterialCardView imageCardView, @NonNull MaterialCardView postAdCard,
      @NonNull MaterialTextView postAdText, @NonNull MaterialTextView salary,
      @NonNull OsnovaTextView title) {
    this.root = rootView;
    this.city = city;
    this.contentContainer = contentContainer;
    this.disableAd = disableAd;
    this.disableAdText = disableAdText;
    this.headerTitle = headerTitle;
    this.iconImage = iconImage;
    this.imageCardView = imageCardView;
    this.postAdCard = postAdCard;
    this.postAdText = postAdText;
    this.salary = salary;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListitemBannerBoosterVacancyBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means layout_ attributes on the XML root are not turned into params until the
    // caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemBannerBoosterVacancyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the new root rather than parent. bind
    // needs that root to find the children.
    View root = inflater.inflate(R.layout.listitem_banner_booster_vacancy, parent, false);
    // Adding the view here, after inflation, needs a non-null parent whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemBannerBoosterVacancyBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run from city through title, and the first one that returns null ends the block with
    // id pointing at it. For example, if city is missing, no later view is even searched for.
    missingId: {
      id = R.id.city;
      // The search covers the descendants of rootView's children. If a view of another type sits
      // under the city ID, the assignment's implicit cast throws ClassCastException.
      MaterialTextView city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.disableAd;
      MaterialCardView disableAd = ViewBindings.findChildViewById(rootView, id);
      if (disableAd == null) {
        break missingId;
      }

      id = R.id.disableAdText;
      MaterialTextView disableAdText = ViewBindings.findChildViewById(rootView, id);
      if (disableAdText == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      OsnovaTextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.iconImage;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.imageCardView;
      MaterialCardView imageCardView = ViewBindings.findChildViewById(rootView, id);
      if (imageCardView == null) {
        break missingId;
      }

      id = R.id.postAdCard;
      MaterialCardView postAdCard = ViewBindings.findChildViewById(rootView, id);
      if (postAdCard == null) {
        break missingId;
      }

      id = R.id.postAdText;
      MaterialTextView postAdText = ViewBindings.findChildViewById(rootView, id);
      if (postAdText == null) {
        break missingId;
      }

      id = R.id.salary;
      MaterialTextView salary = ViewBindings.findChildViewById(rootView, id);
      if (salary == null) {
        break missingId;
      }

      id = com.facebook.core.R.id.title;
      OsnovaTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout for this cast to succeed. All eleven children are
      // known to be non-null at this point.
      return new ListitemBannerBoosterVacancyBinding((ConstraintLayout) rootView, city,
          contentContainer, disableAd, disableAdText, headerTitle, iconImage, imageCardView,
          postAdCard, postAdText, salary, title);
    }
    // Turns the failed numeric ID back into its resource name, such as "<package>:id/salary", for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
