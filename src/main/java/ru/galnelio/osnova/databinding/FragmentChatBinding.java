/*
 * Holds typed references to the chat screen's views under a RelativeLayout root: the message list,
 * the input view, the toolbar and its container, a state view, and the floating date and button
 * views. The inflate overloads inflate the chat layout and hand the root to bind. bind searches
 * the hierarchy for each required child by id and either builds the immutable holder or throws on
 * the first view it cannot find. Every reference comes from the one inflated hierarchy passed to
 * bind.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.StateView2;
import ru.galnelio.osnova.view.widget.messages.ChatFloatingButton;
import ru.galnelio.osnova.view.widget.messages.ChatToolbarV2;
import ru.galnelio.osnova.view.widget.messages.MessageEnterView;
import ru.galnelio.osnova.view.widget.recyclerview.OsnovaRecyclerView;
import ru.elbevik.app.torravo.R;

public final class FragmentChatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ChatFloatingButton floatingBottomButton;

  @NonNull
  public final MaterialCardView floatingDate;

  @NonNull
  public final MaterialTextView floatingDateText;

  /**
   * This view is looked up under the platform id android.R.id.list, not an id from the app's own R
   * class.
   */
  @NonNull
  public final OsnovaRecyclerView list;

  @NonNull
  public final MessageEnterView messageEnterView;

  @NonNull
  public final StateView2 stateView;

  @NonNull
  public final LinearLayoutCompat toolbarContainer;

  @NonNull
  public final ChatToolbarV2 toolbarView;

  private FragmentChatBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout container,
      @NonNull ChatFloatingButton floatingBottomButton, @NonNull MaterialCardView floatingDate,
      @NonNull MaterialTextView floatingDateText, @NonNull OsnovaRecyclerView list,
      @NonNull MessageEnterView messageEnterView, @NonNull StateView2 stateView,
      @NonNull LinearLayoutCompat toolbarContainer, @NonNull ChatToolbarV2 toolbarView) {
    this.rootView = rootView;
    this.container = container;
    this.floatingBottomButton = floatingBottomButton;
    this.floatingDate = floatingDate;
    this.floatingDateText = floatingDateText;
    this.list = list;
    this.messageEnterView = messageEnterView;
    this.stateView = stateView;
    this.toolbarContainer = toolbarContainer;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_ attributes give it no LayoutParams until some
   * container adds it.
   */
  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the inflater can derive LayoutParams from
    // the parent while the view stays detached. Attaching is done in the next step. If
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView's hierarchy for each of the nine required children in a fixed order and
   * returns the holder only when all are found. For example, if container and floatingBottomButton
   * exist but floatingDate does not, id still holds R.id.floatingDate at the break. The remaining
   * six views are never searched, and the message names floatingDate.
   */
  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.floatingBottomButton;
      ChatFloatingButton floatingBottomButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingBottomButton == null) {
        break missingId;
      }

      id = R.id.floatingDate;
      MaterialCardView floatingDate = ViewBindings.findChildViewById(rootView, id);
      if (floatingDate == null) {
        break missingId;
      }

      id = R.id.floatingDateText;
      MaterialTextView floatingDateText = ViewBindings.findChildViewById(rootView, id);
      if (floatingDateText == null) {
        break missingId;
      }

      id = android.R.id.list;
      OsnovaRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.messageEnterView;
      MessageEnterView messageEnterView = ViewBindings.findChildViewById(rootView, id);
      if (messageEnterView == null) {
        break missingId;
      }

      id = R.id.stateView;
      StateView2 stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.toolbarContainer;
      LinearLayoutCompat toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      ChatToolbarV2 toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a RelativeLayout, so bind requires
      // a root of that type.
      return new FragmentChatBinding((RelativeLayout) rootView, container, floatingBottomButton,
          floatingDate, floatingDateText, list, messageEnterView, stateView, toolbarContainer,
          toolbarView);
    }
    // getResourceName turns the int id into its package:type/entry name, so the exception shows
    // the view's id name instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
