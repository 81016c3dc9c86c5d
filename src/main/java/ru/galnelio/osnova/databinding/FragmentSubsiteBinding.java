/*
 * Binds the views of the fragment_subsite layout to typed final fields, so callers can reach each
 * view without calling findViewById themselves. Either inflate overload inflates the layout,
 * optionally attaches it to a parent, and hands the root to bind. bind can also be called directly
 * on a root that is already inflated. bind looks up every required child id in a fixed order, and
 * on the first id that is absent it throws a NullPointerException naming that id instead of
 * returning a partly filled binding. The root must be a StateView2, and it is stored twice: as the
 * private root and as the public stateView field.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.SubsiteCoverView;
import ru.galnelio.osnova.view.widget.AvatarsLayout;
import ru.galnelio.osnova.view.widget.OsnovaTabLayout;
import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.galnelio.osnova.view.widget.StateView2;
import ru.galnelio.osnova.view.widget.SubsiteAvatarView;
import ru.galnelio.osnova.view.widget.blocks.EntryWriteBlockView;
import ru.galnelio.osnova.view.widget.toolbar.OsnovaToolbar;
import ru.galnelio.osnova.view.widget.viewpager.OsnovaViewPager;
import ru.elbevik.app.torravo.R;

/**
 * Holds one reference per required id in the layout, and every field is final once built. A
 * binding made from one inflated tree refers only to that tree's views.
 */
public final class FragmentSubsiteBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the incoming view to StateView2 for this field, so it is the
   * same object as stateView.
   */
  @NonNull
  private final StateView2 rootView;

  @NonNull
  public final MaterialCardView actionButton;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final SubsiteAvatarView avatarView;

  @NonNull
  public final AvatarsLayout avatarsLayout;

  /**
   * Bound from the resource id back_button, so a missing-view message for it shows back_button
   * rather than backButton.
   */
  @NonNull
  public final ShapeableImageView backButton;

  @NonNull
  public final AppCompatImageView buttonActionIcon;

  @NonNull
  public final MaterialTextView buttonActionText;

  @NonNull
  public final MaterialCardView buttonMessenger;

  @NonNull
  public final MaterialCardView buttonMore;

  @NonNull
  public final MaterialCardView buttonNotification;

  @NonNull
  public final AppCompatImageView buttonNotificationIcon;

  @NonNull
  public final ConstraintLayout buttonsContainer;

  @NonNull
  public final MaterialCardView changeCoverCardView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final CollapsingToolbarLayout coverLayout;

  @NonNull
  public final FrameLayout descriptionLayout;

  @NonNull
  public final OsnovaTextView descriptionTextView;

  @NonNull
  public final View dividerLineView;

  @NonNull
  public final MaterialCardView editProfileButton;

  /**
   * Group is a ConstraintLayout helper, not a container: its visibility is applied to the views it
   * references, so hiding it hides them together. Its resource id is expanded_buttons.
   */
  @NonNull
  public final Group expandedButtons;

  @NonNull
  public final MaterialTextView infoMoreTextView;

  @NonNull
  public final ConstraintLayout nameLayout;

  @NonNull
  public final MaterialTextView nameTextView;

  @NonNull
  public final AppCompatImageView plusImageView;

  @NonNull
  public final ConstraintLayout ratingSubsLayout;

  @NonNull
  public final MaterialTextView ratingTextView;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final MaterialTextView registerDateTextView;

  /**
   * Bound from the resource id share_button, which is the name a failure message would show.
   */
  @NonNull
  public final ShapeableImageView shareButton;

  @NonNull
  public final View spaceInfoWriteView;

  /**
   * Bound from the resource id space_Write_Tabs, whose mixed case still maps to this camel-case
   * field.
   */
  @NonNull
  public final View spaceWriteTabs;

  /**
   * Same object as rootView. bind does not search for it but casts the root itself, so it can
   * never trigger the missing-view error.
   */
  @NonNull
  public final StateView2 stateView;

  @NonNull
  public final MaterialCardView subsLayout;

  @NonNull
  public final MaterialTextView subscribersTextView;

  @NonNull
  public final SubsiteCoverView subsiteCoverView;

  @NonNull
  public final ConstraintLayout subsiteDescriptionLayout;

  @NonNull
  public final OsnovaTabLayout tabLayout;

  @NonNull
  public final OsnovaToolbar toolbar;

  @NonNull
  public final Toolbar toolbarContainer;

  @NonNull
  public final AppCompatImageView verifiedImageView;

  @NonNull
  public final OsnovaViewPager viewPager;

  @NonNull
  public final EntryWriteBlockView writeView;

  /**
   * Private, so instances come only from bind, which has already null-checked every view. The
   * constructor itself only stores its arguments and checks nothing. The argument order must match
   * the call in bind exactly, because many parameters share a type (seven MaterialCardView and six
   * MaterialTextView), and a swapped pair would still compile.
   */
  private FragmentSubsiteBinding(@NonNull StateView2 rootView, @NonNull MaterialCardView actionButton,
      @NonNull AppBarLayout appbar, @NonNull SubsiteAvatarView avatarView,
      @NonNull AvatarsLayout avatarsLayout, @NonNull ShapeableImageView backButton,
      @NonNull AppCompatImageView buttonActionIcon, @NonNull MaterialTextView buttonActionText,
      @NonNull MaterialCardView buttonMessenger, @NonNull MaterialCardView buttonMore,
      @NonNull MaterialCardView buttonNotification,
      @NonNull AppCompatImageView buttonNotificationIcon, @NonNull ConstraintLayout buttonsContainer,
      @NonNull MaterialCardView changeCoverCardView, @NonNull ConstraintLayout contentLayout,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull CollapsingToolbarLayout coverLayout,
      @NonNull FrameLayout descriptionLayout, @NonNull OsnovaTextView descriptionTextView,
      @NonNull View dividerLineView, @NonNull MaterialCardView editProfileButton,
      @NonNull Group expandedButtons, @NonNull MaterialTextView infoMoreTextView,
      @NonNull ConstraintLayout nameLayout, @NonNull MaterialTextView nameTextView,
      @NonNull AppCompatImageView plusImageView, @NonNull ConstraintLayout ratingSubsLayout,
      @NonNull MaterialTextView ratingTextView, @NonNull SwipeRefreshLayout refresh,
      @NonNull MaterialTextView registerDateTextView, @NonNull ShapeableImageView shareButton,
      @NonNull View spaceInfoWriteView, @NonNull View spaceWriteTabs, @NonNull StateView2 stateView,
      @NonNull MaterialCardView subsLayout, @NonNull MaterialTextView subscribersTextView,
      @NonNull SubsiteCoverView subsiteCoverView,
      @NonNull ConstraintLayout subsiteDescriptionLayout, @NonNull OsnovaTabLayout tabLayout,
      @NonNull OsnovaToolbar toolbar, @NonNull Toolbar toolbarContainer,
      @NonNull AppCompatImageView verifiedImageView, @NonNull OsnovaViewPager viewPager,
      @NonNull EntryWriteBlockView writeView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.appbar = appbar;
    this.avatarView = avatarView;
    this.avatarsLayout = avatarsLayout;
    this.backButton = backButton;
    this.buttonActionIcon = buttonActionIcon;
    this.buttonActionText = buttonActionText;
    this.buttonMessenger = buttonMessenger;
    this.buttonMore = buttonMore;
    this.buttonNotification = buttonNotification;
    this.buttonNotificationIcon = buttonNotificationIcon;
    this.buttonsContainer = buttonsContainer;
    this.changeCoverCardView = changeCoverCardView;
    this.contentLayout = contentLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.coverLayout = coverLayout;
    this.descriptionLayout = descriptionLayout;
    this.descriptionTextView = descriptionTextView;
    this.dividerLineView = dividerLineView;
    this.editProfileButton = editProfileButton;
    this.expandedButtons = expandedButtons;
    this.infoMoreTextView = infoMoreTextView;
    this.nameLayout = nameLayout;
    this.nameTextView = nameTextView;
    this.plusImageView = plusImageView;
    this.ratingSubsLayout = ratingSubsLayout;
    this.ratingTextView = ratingTextView;
    this.refresh = refresh;
    this.registerDateTextView = registerDateTextView;
    this.shareButton = shareButton;
    this.spaceInfoWriteView = spaceInfoWriteView;
    this.spaceWriteTabs = spaceWriteTabs;
    this.stateView = stateView;
    this.subsLayout = subsLayout;
    this.subscribersTextView = subscribersTextView;
    this.subsiteCoverView = subsiteCoverView;
    this.subsiteDescriptionLayout = subsiteDescriptionLayout;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
    this.verifiedImageView = verifiedImageView;
    this.viewPager = viewPager;
    this.writeView = writeView;
  }

  /**
   * Narrows ViewBinding's View return type to StateView2, so callers can use the root's own
   * methods without casting.
   */
  @Override
  @NonNull
  public StateView2 getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root is inflated without parent-derived layout params. It stays
   * detached until the caller adds getRoot() to a hierarchy.
   */
  @NonNull
  public static FragmentSubsiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubsiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root's layout_* attributes produce matching
    // LayoutParams. Attachment is forced off here and done below, so the inflater returns the
    // layout root itself, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_subsite, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing, the root has already been added to the
    // parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static FragmentSubsiteBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the failure message can name the missing view.
    int id;
    // Labelled block: each failed lookup breaks out to the throw below with id still holding the
    // id being looked up, and only a fully successful pass reaches the return inside. Example: if
    // avatarView is absent, actionButton and appbar are found, id becomes R.id.avatarView, its
    // null check breaks, and the message names avatarView. The remaining lookups are never
    // attempted.
    missingId: {
      id = R.id.actionButton;
      // findChildViewById searches the root's descendants but not the root itself, and it returns
      // null when nothing has this id or the root is not a ViewGroup. The generic result is cast
      // on assignment, so a view with this id but another class throws ClassCastException here
      // rather than the missing-view error.
      MaterialCardView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.avatarView;
      SubsiteAvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.avatarsLayout;
      AvatarsLayout avatarsLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarsLayout == null) {
        break missingId;
      }

      id = R.id.back_button;
      ShapeableImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.buttonActionIcon;
      AppCompatImageView buttonActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (buttonActionIcon == null) {
        break missingId;
      }

      id = R.id.buttonActionText;
      MaterialTextView buttonActionText = ViewBindings.findChildViewById(rootView, id);
      if (buttonActionText == null) {
        break missingId;
      }

      id = R.id.buttonMessenger;
      MaterialCardView buttonMessenger = ViewBindings.findChildViewById(rootView, id);
      if (buttonMessenger == null) {
        break missingId;
      }

      id = R.id.buttonMore;
      MaterialCardView buttonMore = ViewBindings.findChildViewById(rootView, id);
      if (buttonMore == null) {
        break missingId;
      }

      id = R.id.buttonNotification;
      MaterialCardView buttonNotification = ViewBindings.findChildViewById(rootView, id);
      if (buttonNotification == null) {
        break missingId;
      }

      id = R.id.buttonNotificationIcon;
      AppCompatImageView buttonNotificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (buttonNotificationIcon == null) {
        break missingId;
      }

      id = R.id.buttonsContainer;
      ConstraintLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.changeCoverCardView;
      MaterialCardView changeCoverCardView = ViewBindings.findChildViewById(rootView, id);
      if (changeCoverCardView == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.coverLayout;
      CollapsingToolbarLayout coverLayout = ViewBindings.findChildViewById(rootView, id);
      if (coverLayout == null) {
        break missingId;
      }

      id = R.id.descriptionLayout;
      FrameLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLayout == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      OsnovaTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.dividerLineView;
      View dividerLineView = ViewBindings.findChildViewById(rootView, id);
      if (dividerLineView == null) {
        break missingId;
      }

      id = R.id.editProfileButton;
      MaterialCardView editProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (editProfileButton == null) {
        break missingId;
      }

      // The resource name expanded_buttons differs from the field name expandedButtons, and the
      // error message uses the resource name.
      id = R.id.expanded_buttons;
      Group expandedButtons = ViewBindings.findChildViewById(rootView, id);
      if (expandedButtons == null) {
        break missingId;
      }

      id = R.id.infoMoreTextView;
      MaterialTextView infoMoreTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoMoreTextView == null) {
        break missingId;
      }

      id = R.id.nameLayout;
      ConstraintLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      MaterialTextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.plusImageView;
      AppCompatImageView plusImageView = ViewBindings.findChildViewById(rootView, id);
      if (plusImageView == null) {
        break missingId;
      }

      id = R.id.ratingSubsLayout;
      ConstraintLayout ratingSubsLayout = ViewBindings.findChildViewById(rootView, id);
      if (ratingSubsLayout == null) {
        break missingId;
      }

      id = R.id.ratingTextView;
      MaterialTextView ratingTextView = ViewBindings.findChildViewById(rootView, id);
      if (ratingTextView == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.registerDateTextView;
      MaterialTextView registerDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (registerDateTextView == null) {
        break missingId;
      }

      // The resource name share_button feeds shareButton.
      id = R.id.share_button;
      ShapeableImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.spaceInfoWriteView;
      View spaceInfoWriteView = ViewBindings.findChildViewById(rootView, id);
      if (spaceInfoWriteView == null) {
        break missingId;
      }

      // space_Write_Tabs is the resource name as written in the layout, and a failure message
      // repeats it verbatim.
      id = R.id.space_Write_Tabs;
      View spaceWriteTabs = ViewBindings.findChildViewById(rootView, id);
      if (spaceWriteTabs == null) {
        break missingId;
      }

      // There is no lookup for the state view: it is the root itself, which findChildViewById
      // would not find. The cast requires the layout root to be a StateView2. Any other root
      // throws ClassCastException here, not the missing-view NullPointerException, and only once
      // the earlier lookups have all succeeded.
      StateView2 stateView = (StateView2) rootView;

      id = R.id.subsLayout;
      MaterialCardView subsLayout = ViewBindings.findChildViewById(rootView, id);
      if (subsLayout == null) {
        break missingId;
      }

      id = R.id.subscribersTextView;
      MaterialTextView subscribersTextView = ViewBindings.findChildViewById(rootView, id);
      if (subscribersTextView == null) {
        break missingId;
      }

      id = R.id.subsiteCoverView;
      SubsiteCoverView subsiteCoverView = ViewBindings.findChildViewById(rootView, id);
      if (subsiteCoverView == null) {
        break missingId;
      }

      id = R.id.subsiteDescriptionLayout;
      ConstraintLayout subsiteDescriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (subsiteDescriptionLayout == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      OsnovaTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      OsnovaToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarContainer;
      Toolbar toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      id = R.id.verifiedImageView;
      AppCompatImageView verifiedImageView = ViewBindings.findChildViewById(rootView, id);
      if (verifiedImageView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      OsnovaViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.writeView;
      EntryWriteBlockView writeView = ViewBindings.findChildViewById(rootView, id);
      if (writeView == null) {
        break missingId;
      }

      // Reached only when every lookup found its view, so all constructor arguments are non-null.
      // rootView is cast again for the private root field, and stateView carries that same object.
      return new FragmentSubsiteBinding((StateView2) rootView, actionButton, appbar, avatarView,
          avatarsLayout, backButton, buttonActionIcon, buttonActionText, buttonMessenger, buttonMore,
          buttonNotification, buttonNotificationIcon, buttonsContainer, changeCoverCardView,
          contentLayout, coordinatorLayout, coverLayout, descriptionLayout, descriptionTextView,
          dividerLineView, editProfileButton, expandedButtons, infoMoreTextView, nameLayout,
          nameTextView, plusImageView, ratingSubsLayout, ratingTextView, refresh,
          registerDateTextView, shareButton, spaceInfoWriteView, spaceWriteTabs, stateView,
          subsLayout, subscribersTextView, subsiteCoverView, subsiteDescriptionLayout, tabLayout,
          toolbar, toolbarContainer, verifiedImageView, viewPager, writeView);
    }
    // getResourceName gives the full package:type/entry name for id, so the message identifies
    // which required view the layout lacked.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null and never returns a partly built binding. A missing view always ends
    // here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
