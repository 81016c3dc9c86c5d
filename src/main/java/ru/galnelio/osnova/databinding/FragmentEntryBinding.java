/*
 * Holds typed references to the single-entry screen under a FrameLayout root. The root contains
 * the entry list, a state view, a toolbar, two bottom bars, a new-comments container and an
 * adult-content block with age confirm and decline buttons. The inflate overloads inflate the
 * layout and pass the root to bind. bind resolves all twelve children by id in a fixed order and
 * builds the immutable holder, or throws naming the first id it could not find. All fields come
 * from the one hierarchy given to bind.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ru.galnelio.osnova.view.widget.EntryBottomView;
import ru.galnelio.osnova.view.widget.NewCommentsV2Layout;
import ru.galnelio.osnova.view.widget.StateView2;
import ru.galnelio.osnova.view.widget.recyclerview.OsnovaRecyclerView;
import ru.galnelio.osnova.view.widget.toolbar.OsnovaToolbar;
import ru.elbevik.app.torravo.R;

public final class FragmentEntryBinding implements ViewBinding {
  /**
   * The FrameLayout root is a different view from adultBody, which is another FrameLayout found by
   * its own id.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as an ImageView, unlike the two age buttons, which are MaterialButton. Code treating
   * it as a button must use the ImageView API.
   */
  @NonNull
  public final ImageView adultBackButton;

  @NonNull
  public final FrameLayout adultBody;

  @NonNull
  public final MaterialButton ageConfirmButton;

  @NonNull
  public final MaterialButton ageNotConfirmButton;

  /**
   * commentBottomView and floatingBottomView share the EntryBottomView type and differ only by id.
   * Mixing up their ids in the layout would swap them without any error.
   */
  @NonNull
  public final EntryBottomView commentBottomView;

  @NonNull
  public final NewCommentsV2Layout commentsNewContainer;

  @NonNull
  public final EntryBottomView floatingBottomView;

  /**
   * Found under the platform id android.R.id.list rather than an id from the app's R class.
   */
  @NonNull
  public final OsnovaRecyclerView list;

  @NonNull
  public final StateView2 stateView;

  /**
   * textView2 and textView3 are plain TextViews bound by the ids R.id.textView2 and
   * R.id.textView3. Renaming those ids breaks bind.
   */
  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final OsnovaToolbar toolbar;

  /**
   * Receives the twelve resolved views and the root. Only bind calls it, after every lookup
   * returns non-null.
   */
  private FragmentEntryBinding(@NonNull FrameLayout rootView, @NonNull ImageView adultBackButton,
      @NonNull FrameLayout adultBody, @NonNull MaterialButton ageConfirmButton,
      @NonNull MaterialButton ageNotConfirmButton, @NonNull EntryBottomView commentBottomView,
      @NonNull NewCommentsV2Layout commentsNewContainer,
      @NonNull EntryBottomView floatingBottomView, @NonNull OsnovaRecyclerView list,
      @NonNull StateView2 stateView, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull OsnovaToolbar toolbar) {
    this.rootView = rootView;
    this.adultBackButton = adultBackButton;
    this.adultBody = adultBody;
    this.ageConfirmButton = ageConfirmButton;
    this.ageNotConfirmButton = ageNotConfirmButton;
    this.commentBottomView = commentBottomView;
    this.commentsNewContainer = commentsNewContainer;
    this.floatingBottomView = floatingBottomView;
    this.list = list;
    this.stateView = stateView;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so LayoutParams come from the parent while the
    // view stays detached. If attachToParent is true, parent must be non-null for the addView that
    // follows.
    View root = inflater.inflate(R.layout.fragment_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Performs twelve lookups in declaration order. The first null result breaks out with id still
   * naming that view. For example, if adultBackButton and adultBody are found but ageConfirmButton
   * is missing, id is R.id.ageConfirmButton, and the nine later views are never searched.
   */
  @NonNull
  public static FragmentEntryBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.adultBackButton;
      ImageView adultBackButton = ViewBindings.findChildViewById(rootView, id);
      if (adultBackButton == null) {
        break missingId;
      }

      id = R.id.adultBody;
      FrameLayout adultBody = ViewBindings.findChildViewById(rootView, id);
      if (adultBody == null) {
        break missingId;
      }

      id = R.id.ageConfirmButton;
      MaterialButton ageConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (ageConfirmButton == null) {
        break missingId;
      }

      id = R.id.ageNotConfirmButton;
      MaterialButton ageNotConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (ageNotConfirmButton == null) {
        break missingId;
      }

      id = R.id.commentBottomView;
      EntryBottomView commentBottomView = ViewBindings.findChildViewById(rootView, id);
      if (commentBottomView == null) {
        break missingId;
      }

      id = R.id.commentsNewContainer;
      NewCommentsV2Layout commentsNewContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentsNewContainer == null) {
        break missingId;
      }

      id = R.id.floatingBottomView;
      EntryBottomView floatingBottomView = ViewBindings.findChildViewById(rootView, id);
      if (floatingBottomView == null) {
        break missingId;
      }

      id = android.R.id.list;
      OsnovaRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.stateView;
      StateView2 stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      OsnovaToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a FrameLayout, even after all twelve
      // children were found.
      return new FragmentEntryBinding((FrameLayout) rootView, adultBackButton, adultBody,
          ageConfirmButton, ageNotConfirmButton, commentBottomView, commentsNewContainer,
          floatingBottomView, list, stateView, textView2, textView3, toolbar);
    }
    // Reached only via break, so id is the lookup that returned null. getResourceName gives its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
