/*
 * Inflates span_listitem_news_comments_count and binds its LinearLayoutCompat root plus three
 * required children: two MaterialTextViews and an AppCompatImageView. bind checks comments, then
 * icon, then newComments, and stops at the first that is absent, throwing an exception that names
 * that id. commentsContainer is not searched for but is the root itself. Both inflate overloads
 * end in bind, so a binding exists only when all three children were found.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class SpanListitemNewsCommentsCountBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialTextView comments;

  @NonNull
  public final LinearLayoutCompat commentsContainer;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final MaterialTextView newComments;

  private SpanListitemNewsCommentsCountBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialTextView comments, @NonNull LinearLayoutCompat commentsContainer,
      @NonNull AppCompatImageView icon, @NonNull MaterialTextView newComments) {
    this.rootView = rootView;
    this.comments = comments;
    this.commentsContainer = commentsContainer;
    this.icon = icon;
    this.newComments = newComments;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SpanListitemNewsCommentsCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpanListitemNewsCommentsCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.span_listitem_news_comments_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpanListitemNewsCommentsCountBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so the error below can name it.
    int id;
    missingId: {
      MaterialTextView comments = ViewBindings.findChildViewById(rootView, R.id.comments);
      if (comments == null) {
        id = R.id.comments;
        break missingId;
      }
      // The root doubles as commentsContainer, so getRoot() and this field return the same object.
      // A root that is not a LinearLayoutCompat fails this cast with ClassCastException before
      // icon is looked up.
      LinearLayoutCompat commentsContainer = (LinearLayoutCompat) rootView;

      // The icon id comes from com.facebook.core.R rather than the app's R imported here, so the
      // layout's child must carry an id matching that resource.
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView,
          com.facebook.core.R.id.icon);
      if (icon == null) {
        id = com.facebook.core.R.id.icon;
        break missingId;
      }
      MaterialTextView newComments = ViewBindings.findChildViewById(rootView, R.id.newComments);
      if (newComments == null) {
        id = R.id.newComments;
        break missingId;
      }
      return new SpanListitemNewsCommentsCountBinding((LinearLayoutCompat) rootView, comments,
          commentsContainer, icon, newComments);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
