/*
 * Maps the sign-in and sign-up screen of R.layout.fragment_sign_in_sign_up onto typed fields, so a
 * fragment can reach its form, buttons, texts and progress bar without casting. inflate creates
 * the view tree and always finishes in bind, which searches for each view in a fixed order. bind
 * either builds the binding or throws with the resource name of the first absent view. getRoot
 * hands back the scroll container a fragment returns as its view.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.LinearProgressBar;
import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.galnelio.osnova.view.widget.auth_widgets.AuthInputFormBlock;
import ru.galnelio.osnova.view.widget.auth_widgets.AuthSocialButtons;
import ru.elbevik.app.torravo.R;

/**
 * Binding for fragment_sign_in_sign_up, whose root is a NestedScrollView. All twenty-two views are
 * required. bind throws before construction if any is absent, so no field is ever null.
 */
public final class FragmentSignInSignUpBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose NestedScrollView return type narrows the plain
   * View that ViewBinding declares.
   */
  private final NestedScrollView rootView;

  public final @NonNull OsnovaTextView agreementText;

  public final @NonNull ImageView authBackTap;

  public final @NonNull AuthSocialButtons authButtons;

  public final @NonNull ImageView authCloseTap;

  /**
   * Declared as a plain View, so bind accepts any view class under R.id.bottomView.
   */
  public final @NonNull View bottomView;

  public final @NonNull AppCompatImageView authLogo;

  public final @NonNull FrameLayout centerBlock;

  public final @NonNull LinearLayout containerMessage;

  public final @NonNull MaterialTextView emailSent;

  public final @NonNull ConstraintLayout fragmentContainer;

  public final @NonNull AuthInputFormBlock inputForm;

  public final @NonNull LinearProgressBar linearProgress;

  public final @NonNull MaterialTextView loginTitle;

  public final @NonNull ConstraintLayout mainContainer;

  public final @NonNull AppCompatTextView message;

  public final @NonNull MaterialButton messageSubmit;

  public final @NonNull MaterialButton openEmailBtn;

  public final @NonNull MaterialTextView subtitle1;

  public final @NonNull MaterialTextView subtitle2;

  public final @NonNull ConstraintLayout subtitlesContainer;

  public final @NonNull Guideline topLine;

  public final @NonNull Guideline topLine2;

  /**
   * Only bind calls this, and only after every lookup succeeded. Several parameters share a type
   * (four MaterialTextView, three ConstraintLayout, two each of ImageView, MaterialButton and
   * Guideline), so swapping two of them still compiles but binds the wrong views.
   */
  private FragmentSignInSignUpBinding(@NonNull NestedScrollView rootView,
      @NonNull OsnovaTextView agreementText, @NonNull ImageView authBackTap,
      @NonNull AuthSocialButtons authButtons, @NonNull ImageView authCloseTap,
      @NonNull View bottomView, @NonNull AppCompatImageView authLogo, @NonNull FrameLayout centerBlock,
      @NonNull LinearLayout containerMessage, @NonNull MaterialTextView emailSent,
      @NonNull ConstraintLayout fragmentContainer, @NonNull AuthInputFormBlock inputForm,
      @NonNull LinearProgressBar linearProgress, @NonNull MaterialTextView loginTitle,
      @NonNull ConstraintLayout mainContainer, @NonNull AppCompatTextView message,
      @NonNull MaterialButton messageSubmit, @NonNull MaterialButton openEmailBtn,
      @NonNull MaterialTextView subtitle1, @NonNull MaterialTextView subtitle2,
      @NonNull ConstraintLayout subtitlesContainer, @NonNull Guideline topLine,
      @NonNull Guideline topLine2) {
    this.rootView = rootView;
    this.agreementText = agreementText;
    this.authBackTap = authBackTap;
    this.authButtons = authButtons;
    this.authCloseTap = authCloseTap;
    this.bottomView = bottomView;
    this.authLogo = authLogo;
    this.centerBlock = centerBlock;
    this.containerMessage = containerMessage;
    this.emailSent = emailSent;
    this.fragmentContainer = fragmentContainer;
    this.inputForm = inputForm;
    this.linearProgress = linearProgress;
    this.loginTitle = loginTitle;
    this.mainContainer = mainContainer;
    this.message = message;
    this.messageSubmit = messageSubmit;
    this.openEmailBtn = openEmailBtn;
    this.subtitle1 = subtitle1;
    this.subtitle2 = subtitle2;
    this.subtitlesContainer = subtitlesContainer;
    this.topLine = topLine;
    this.topLine2 = topLine2;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have nothing to resolve against, so the caller
   * must supply layout params when adding the root somewhere.
   */
  @NonNull
  public static FragmentSignInSignUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignInSignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so the root's layout params are generated from it, while false keeps the
    // inflater from attaching the root; attachment happens just below.
    View root = inflater.inflate(R.layout.fragment_sign_in_sign_up, parent, false);
    // addView is called on parent, so attachToParent true with a null parent throws
    // NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignInSignUpBinding bind(@NonNull View rootView) {
    // Holds the ID currently being searched for; it is overwritten before each lookup, so on break
    // it is the failing one.
    int id;
    // Every failed check breaks out of this labeled block to the error path below; only a run
    // through all twenty-two checks reaches the return.
    missingId: {
      // Lookups run in field order. If both auth_logo and top_line were absent, the message would
      // name auth_logo, because it is checked first and the search stops there.
      id = R.id.agreementText;
      OsnovaTextView agreementText = ViewBindings.findChildViewById(rootView, R.id.agreementText);
      if (agreementText == null) {
        break missingId;
      }

      id = R.id.auth_back_tap;
      ImageView authBackTap = ViewBindings.findChildViewById(rootView, R.id.auth_back_tap);
      if (authBackTap == null) {
        break missingId;
      }

      id = R.id.auth_buttons;
      AuthSocialButtons authButtons = ViewBindings.findChildViewById(rootView, R.id.auth_buttons);
      if (authButtons == null) {
        break missingId;
      }

      id = R.id.auth_close_tap;
      ImageView authCloseTap = ViewBindings.findChildViewById(rootView, R.id.auth_close_tap);
      if (authCloseTap == null) {
        break missingId;
      }

      id = R.id.bottomView;
      // Any view class found under this ID is accepted, since the target type is View.
      View bottomView = ViewBindings.findChildViewById(rootView, R.id.bottomView);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.auth_logo;
      AppCompatImageView authLogo = ViewBindings.findChildViewById(rootView, R.id.auth_logo);
      if (authLogo == null) {
        break missingId;
      }

      id = R.id.center_block;
      FrameLayout centerBlock = ViewBindings.findChildViewById(rootView, R.id.center_block);
      if (centerBlock == null) {
        break missingId;
      }

      id = R.id.containerMessage;
      LinearLayout containerMessage = ViewBindings.findChildViewById(rootView, R.id.containerMessage);
      if (containerMessage == null) {
        break missingId;
      }

      id = R.id.email_sent;
      MaterialTextView emailSent = ViewBindings.findChildViewById(rootView, R.id.email_sent);
      if (emailSent == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      // findChildViewById is generic, so the assignment casts to ConstraintLayout. A view with
      // this ID but of another class fails with ClassCastException rather than taking the break.
      ConstraintLayout fragmentContainer = ViewBindings.findChildViewById(rootView, R.id.fragmentContainer);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.input_form;
      AuthInputFormBlock inputForm = ViewBindings.findChildViewById(rootView, R.id.input_form);
      if (inputForm == null) {
        break missingId;
      }

      id = R.id.linearProgress;
      // The custom LinearProgressBar is looked up like any platform widget; only its ID and class
      // matter here.
      LinearProgressBar linearProgress = ViewBindings.findChildViewById(rootView, R.id.linearProgress);
      if (linearProgress == null) {
        break missingId;
      }

      id = R.id.loginTitle;
      MaterialTextView loginTitle = ViewBindings.findChildViewById(rootView, R.id.loginTitle);
      if (loginTitle == null) {
        break missingId;
      }

      id = R.id.mainContainer;
      ConstraintLayout mainContainer = ViewBindings.findChildViewById(rootView, R.id.mainContainer);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.message;
      AppCompatTextView message = ViewBindings.findChildViewById(rootView, R.id.message);
      if (message == null) {
        break missingId;
      }

      id = R.id.messageSubmit;
      MaterialButton messageSubmit = ViewBindings.findChildViewById(rootView, R.id.messageSubmit);
      if (messageSubmit == null) {
        break missingId;
      }

      id = R.id.openEmailBtn;
      MaterialButton openEmailBtn = ViewBindings.findChildViewById(rootView, R.id.openEmailBtn);
      if (openEmailBtn == null) {
        break missingId;
      }

      id = R.id.subtitle1;
      MaterialTextView subtitle1 = ViewBindings.findChildViewById(rootView, R.id.subtitle1);
      if (subtitle1 == null) {
        break missingId;
      }

      id = R.id.subtitle2;
      MaterialTextView subtitle2 = ViewBindings.findChildViewById(rootView, R.id.subtitle2);
      if (subtitle2 == null) {
        break missingId;
      }

      id = R.id.subtitles_container;
      ConstraintLayout subtitlesContainer = ViewBindings.findChildViewById(rootView, R.id.subtitles_container);
      if (subtitlesContainer == null) {
        break missingId;
      }

      id = R.id.top_line;
      // Guideline is a View subclass placed in the hierarchy, so it is found the same way as the
      // visible views.
      Guideline topLine = ViewBindings.findChildViewById(rootView, R.id.top_line);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.top_line2;
      // The last required lookup; passing it means all twenty-two views were found.
      Guideline topLine2 = ViewBindings.findChildViewById(rootView, R.id.top_line2);
      if (topLine2 == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires the inflated root to be a
      // NestedScrollView, matching what getRoot returns.
      return new FragmentSignInSignUpBinding((NestedScrollView) rootView, agreementText, authBackTap,
          authButtons, authCloseTap, bottomView, authLogo, centerBlock, containerMessage, emailSent,
          fragmentContainer, inputForm, linearProgress, loginTitle, mainContainer, message,
          messageSubmit, openEmailBtn, subtitle1, subtitle2, subtitlesContainer, topLine, topLine2);
    }
    // getResourceName turns the numeric ID into text of the form package:type/entry. The resulting
    // message points to a layout entry instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Because bind either returns a fully populated binding or throws, callers never need null
    // checks on the fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
