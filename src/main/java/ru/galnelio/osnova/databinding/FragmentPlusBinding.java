/*
 * Gives typed access to the 34 child views of the fragment_plus layout under a ConstraintLayout
 * root. These include an app bar and toolbar, a scroll container, a state view, an action card
 * with its backgrounds, progress bar and settings card, three icon, title and subtitle groups,
 * user info views, and terms and agreement buttons. inflate creates the tree and passes its root
 * to bind, which looks up each child by id in a fixed order and stops at the first one not found.
 * The private constructor then stores every view in a public final field, so code holding a
 * binding never meets a null view.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.ShadowConstraintLayout;
import ru.galnelio.osnova.view.widget.StateView2;
import ru.galnelio.osnova.view.widget.toolbar.OsnovaToolbar;
import ru.elbevik.app.torravo.R;

public final class FragmentPlusBinding implements ViewBinding {
  /**
   * Layout root, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public field here, it is assigned once in the constructor and is non-null for the
   * life of the binding.
   */
  @NonNull
  public final MaterialCardView action;

  @NonNull
  public final FrameLayout actionBackground;

  @NonNull
  public final ShadowConstraintLayout actionBlurBackground;

  @NonNull
  public final ProgressBar actionProgress;

  @NonNull
  public final MaterialCardView actionSettings;

  /**
   * Filled from the view whose id is adv1ICon. The capitalisation differs from the field name, so
   * a search for the field name will not find the layout id. The same holds for adv2Icon and
   * adv3Icon.
   */
  @NonNull
  public final AppCompatImageView adv1Icon;

  @NonNull
  public final MaterialTextView adv1Subtitle;

  @NonNull
  public final MaterialTextView adv1Title;

  @NonNull
  public final AppCompatImageView adv2Icon;

  @NonNull
  public final MaterialTextView adv2Subtitle;

  @NonNull
  public final MaterialTextView adv2Title;

  @NonNull
  public final AppCompatImageView adv3Icon;

  @NonNull
  public final MaterialTextView adv3Subtitle;

  @NonNull
  public final MaterialTextView adv3Title;

  @NonNull
  public final ConstraintLayout advantages;

  @NonNull
  public final FrameLayout agreementButton;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Typed only as View, so any widget carrying this id is accepted. The same applies to
   * backgroundGradient and view.
   */
  @NonNull
  public final View background;

  @NonNull
  public final View backgroundGradient;

  /**
   * Several other bindings have a child with this id; each binding searches only below its own
   * root, so they do not clash.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView nameBadge;

  @NonNull
  public final LinearLayoutCompat rulesTermsLayout;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final StateView2 stateView;

  @NonNull
  public final MaterialTextView subtitle;

  @NonNull
  public final FrameLayout termsButton;

  @NonNull
  public final ConstraintLayout textConstraintLayout;

  /**
   * Looked up with an id constant from the com.facebook.core R class rather than the app's own R.
   * The layout's title view has to carry that id value.
   */
  @NonNull
  public final MaterialTextView title;

  @NonNull
  public final AppCompatImageView titlePlus;

  @NonNull
  public final OsnovaToolbar toolbar;

  @NonNull
  public final ShapeableImageView userInfoAvatar;

  @NonNull
  public final ConstraintLayout userInfoContainer;

  @NonNull
  public final MaterialTextView userInfoName;

  /**
   * The last view checked by bind, so it is reported as missing only when all 33 earlier lookups
   * succeeded.
   */
  @NonNull
  public final View view;

  /**
   * Private, so only bind creates instances. Argument order must match the call at the end of
   * bind, since many arguments share a type and a swap would still compile.
   */
  private FragmentPlusBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView action, @NonNull FrameLayout actionBackground,
      @NonNull ShadowConstraintLayout actionBlurBackground, @NonNull ProgressBar actionProgress,
      @NonNull MaterialCardView actionSettings, @NonNull AppCompatImageView adv1Icon,
      @NonNull MaterialTextView adv1Subtitle, @NonNull MaterialTextView adv1Title,
      @NonNull AppCompatImageView adv2Icon, @NonNull MaterialTextView adv2Subtitle,
      @NonNull MaterialTextView adv2Title, @NonNull AppCompatImageView adv3Icon,
      @NonNull MaterialTextView adv3Subtitle, @NonNull MaterialTextView adv3Title,
      @NonNull ConstraintLayout advantages, @NonNull FrameLayout agreementButton,
      @NonNull AppBarLayout appbar, @NonNull View background, @NonNull View backgroundGradient,
      @NonNull ConstraintLayout container, @NonNull AppCompatImageView nameBadge,
      @NonNull LinearLayoutCompat rulesTermsLayout, @NonNull NestedScrollView scrollContainer,
      @NonNull StateView2 stateView, @NonNull MaterialTextView subtitle,
      @NonNull FrameLayout termsButton, @NonNull ConstraintLayout textConstraintLayout,
      @NonNull MaterialTextView title, @NonNull AppCompatImageView titlePlus,
      @NonNull OsnovaToolbar toolbar, @NonNull ShapeableImageView userInfoAvatar,
      @NonNull ConstraintLayout userInfoContainer, @NonNull MaterialTextView userInfoName,
      @NonNull View view) {
    this.rootView = rootView;
    this.action = action;
    this.actionBackground = actionBackground;
    this.actionBlurBackground = actionBlurBackground;
    this.actionProgress = actionProgress;
    this.actionSettings = actionSettings;
    this.adv1Icon = adv1Icon;
    this.adv1Subtitle = adv1Subtitle;
    this.adv1Title = adv1Title;
    this.adv2Icon = adv2Icon;
    this.adv2Subtitle = adv2Subtitle;
    this.adv2Title = adv2Title;
    this.adv3Icon = adv3Icon;
    this.adv3Subtitle = adv3Subtitle;
    this.adv3Title = adv3Title;
    this.advantages = advantages;
    this.agreementButton = agreementButton;
    this.appbar = appbar;
    this.background = background;
    this.backgroundGradient = backgroundGradient;
    this.container = container;
    this.nameBadge = nameBadge;
    this.rulesTermsLayout = rulesTermsLayout;
    this.scrollContainer = scrollContainer;
    this.stateView = stateView;
    this.subtitle = subtitle;
    this.termsButton = termsButton;
    this.textConstraintLayout = textConstraintLayout;
    this.title = title;
    this.titlePlus = titlePlus;
    this.toolbar = toolbar;
    this.userInfoAvatar = userInfoAvatar;
    this.userInfoContainer = userInfoContainer;
    this.userInfoName = userInfoName;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlusBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_* attributes are not turned into LayoutParams until the
    // view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the returned view is the layout's ConstraintLayout
    // root, which bind casts. parent is still used to build LayoutParams for it.
    View root = inflater.inflate(R.layout.fragment_plus, parent, false);
    // Attaching by hand needs a non-null parent. A null parent with attachToParent true throws at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlusBinding bind(@NonNull View rootView) {
    // Set before each lookup so that after a break it holds the id of the view that was not found.
    int id;
    // Any break leaves this labeled block and goes to the exception below. Finishing the block
    // returns a fully populated binding.
    missingId: {
      id = R.id.action;
      // findChildViewById searches the tree below rootView, not rootView itself. The generic
      // result is cast on assignment, so a view of the wrong class with this id throws
      // ClassCastException.
      MaterialCardView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.actionBackground;
      FrameLayout actionBackground = ViewBindings.findChildViewById(rootView, id);
      if (actionBackground == null) {
        break missingId;
      }

      id = R.id.actionBlurBackground;
      ShadowConstraintLayout actionBlurBackground = ViewBindings.findChildViewById(rootView, id);
      if (actionBlurBackground == null) {
        break missingId;
      }

      id = R.id.actionProgress;
      ProgressBar actionProgress = ViewBindings.findChildViewById(rootView, id);
      if (actionProgress == null) {
        break missingId;
      }

      id = R.id.actionSettings;
      MaterialCardView actionSettings = ViewBindings.findChildViewById(rootView, id);
      if (actionSettings == null) {
        break missingId;
      }

      // Uses the id spelled adv1ICon. A layout that names the icon adv1Icon would not match and
      // would end the lookup here.
      id = R.id.adv1ICon;
      AppCompatImageView adv1Icon = ViewBindings.findChildViewById(rootView, id);
      if (adv1Icon == null) {
        break missingId;
      }

      id = R.id.adv1Subtitle;
      MaterialTextView adv1Subtitle = ViewBindings.findChildViewById(rootView, id);
      if (adv1Subtitle == null) {
        break missingId;
      }

      id = R.id.adv1Title;
      MaterialTextView adv1Title = ViewBindings.findChildViewById(rootView, id);
      if (adv1Title == null) {
        break missingId;
      }

      // Same capitalised adv2ICon id as the first icon.
      id = R.id.adv2ICon;
      AppCompatImageView adv2Icon = ViewBindings.findChildViewById(rootView, id);
      if (adv2Icon == null) {
        break missingId;
      }

      id = R.id.adv2Subtitle;
      MaterialTextView adv2Subtitle = ViewBindings.findChildViewById(rootView, id);
      if (adv2Subtitle == null) {
        break missingId;
      }

      id = R.id.adv2Title;
      MaterialTextView adv2Title = ViewBindings.findChildViewById(rootView, id);
      if (adv2Title == null) {
        break missingId;
      }

      // Same capitalised adv3ICon id as the first icon.
      id = R.id.adv3ICon;
      AppCompatImageView adv3Icon = ViewBindings.findChildViewById(rootView, id);
      if (adv3Icon == null) {
        break missingId;
      }

      id = R.id.adv3Subtitle;
      MaterialTextView adv3Subtitle = ViewBindings.findChildViewById(rootView, id);
      if (adv3Subtitle == null) {
        break missingId;
      }

      id = R.id.adv3Title;
      MaterialTextView adv3Title = ViewBindings.findChildViewById(rootView, id);
      if (adv3Title == null) {
        break missingId;
      }

      id = R.id.advantages;
      ConstraintLayout advantages = ViewBindings.findChildViewById(rootView, id);
      if (advantages == null) {
        break missingId;
      }

      id = R.id.agreementButton;
      FrameLayout agreementButton = ViewBindings.findChildViewById(rootView, id);
      if (agreementButton == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.backgroundGradient;
      View backgroundGradient = ViewBindings.findChildViewById(rootView, id);
      if (backgroundGradient == null) {
        break missingId;
      }

      // Only views below this root are searched, so a container id in another layout does not
      // interfere.
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.nameBadge;
      AppCompatImageView nameBadge = ViewBindings.findChildViewById(rootView, id);
      if (nameBadge == null) {
        break missingId;
      }

      id = R.id.rulesTermsLayout;
      LinearLayoutCompat rulesTermsLayout = ViewBindings.findChildViewById(rootView, id);
      if (rulesTermsLayout == null) {
        break missingId;
      }

      id = R.id.scrollContainer;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.stateView;
      StateView2 stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.subtitle;
      MaterialTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.termsButton;
      FrameLayout termsButton = ViewBindings.findChildViewById(rootView, id);
      if (termsButton == null) {
        break missingId;
      }

      id = R.id.textConstraintLayout;
      ConstraintLayout textConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (textConstraintLayout == null) {
        break missingId;
      }

      // Unlike its neighbours, this id comes from the com.facebook.core R class. The lookup
      // matches whatever view in this tree carries that id value.
      id = com.facebook.core.R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titlePlus;
      AppCompatImageView titlePlus = ViewBindings.findChildViewById(rootView, id);
      if (titlePlus == null) {
        break missingId;
      }

      id = R.id.toolbar;
      OsnovaToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.userInfoAvatar;
      ShapeableImageView userInfoAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userInfoAvatar == null) {
        break missingId;
      }

      id = R.id.userInfoContainer;
      ConstraintLayout userInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (userInfoContainer == null) {
        break missingId;
      }

      id = R.id.userInfoName;
      MaterialTextView userInfoName = ViewBindings.findChildViewById(rootView, id);
      if (userInfoName == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all 34 lookups returned non-null. The root cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentPlusBinding((ConstraintLayout) rootView, action, actionBackground,
          actionBlurBackground, actionProgress, actionSettings, adv1Icon, adv1Subtitle, adv1Title,
          adv2Icon, adv2Subtitle, adv2Title, adv3Icon, adv3Subtitle, adv3Title, advantages,
          agreementButton, appbar, background, backgroundGradient, container, nameBadge,
          rulesTermsLayout, scrollContainer, stateView, subtitle, termsButton, textConstraintLayout,
          title, titlePlus, toolbar, userInfoAvatar, userInfoContainer, userInfoName, view);
    }
    // getResourceName gives the full package:type/entry form. If, say, the toolbar were absent but
    // every earlier view present, the message would end in "id/toolbar". Later views are not
    // checked, so fixing one missing id can expose the next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
