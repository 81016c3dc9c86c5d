/*
 * Connects CommentNewFragment's eleven bound fields to the views of its inflated layout and
 * releases them on unbind. The constructor finds each view by id under source, checks its class
 * and writes it into the fragment, whose setupViews relies on these fields being set. unbind nulls
 * them all and clears the stored target, so a second call throws.
 */
package ru.galnelio.osnova.view.fragment;

import androidx.appcompat.widget.AppCompatImageButton;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnelio.osnova.view.widget.AppFileContainer;
import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.elbevik.app.torravo.R;

public class CommentNewFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; the null check in unbind is what rejects a second call.
   */
  private CommentNewFragment target;

  public CommentNewFragment_ViewBinding(CommentNewFragment target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes the lookup throw with the quoted field name
    // in its message, so the layout must provide all eleven views.
    target.rl_top_bar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'rl_top_bar'", RelativeLayout.class);
    target.rl_bottom_bar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'rl_bottom_bar'", RelativeLayout.class);
    target.et_edit_comment = Utils.findRequiredViewAsType(source, R.id.edit_comment, "field 'et_edit_comment'", EditText.class);
    target.ib_add_image = Utils.findRequiredViewAsType(source, R.id.add_image, "field 'ib_add_image'", AppCompatImageButton.class);
    target.ib_add_video = Utils.findRequiredViewAsType(source, R.id.add_video, "field 'ib_add_video'", AppCompatImageButton.class);
    target.ib_send_comment = Utils.findRequiredViewAsType(source, R.id.send_comment, "field 'ib_send_comment'", ImageButton.class);
    target.iv_avatar_reply = Utils.findRequiredViewAsType(source, R.id.avatar_reply, "field 'iv_avatar_reply'", ImageView.class);
    target.tv_name_reply = Utils.findRequiredViewAsType(source, R.id.name_reply, "field 'tv_name_reply'", OsnovaTextView.class);
    target.tv_text_reply = Utils.findRequiredViewAsType(source, R.id.text_reply, "field 'tv_text_reply'", OsnovaTextView.class);
    target.fc_files = Utils.findRequiredViewAsType(source, R.id.file_container, "field 'fc_files'", AppFileContainer.class);
    target.pb_progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'pb_progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    CommentNewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference leaves the fragment holding none of the released layout.
    target.rl_top_bar = null;
    target.rl_bottom_bar = null;
    target.et_edit_comment = null;
    target.ib_add_image = null;
    target.ib_add_video = null;
    target.ib_send_comment = null;
    target.iv_avatar_reply = null;
    target.tv_name_reply = null;
    target.tv_text_reply = null;
    target.fc_files = null;
    target.pb_progress = null;
  }
}
