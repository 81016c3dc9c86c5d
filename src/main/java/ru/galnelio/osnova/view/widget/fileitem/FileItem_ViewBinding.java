/*
 * Fills the six view fields of a FileItem from its inflated layout and nulls them again on unbind;
 * FileItem.init calls ButterKnife.bind, which builds this binding before the first updateViews.
 */
package ru.galnelio.osnova.view.widget.fileitem;

import androidx.appcompat.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;

import ru.elbevik.app.torravo.R;

public class FileItem_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which throws IllegalStateException if called a second
   * time.
   */
  private FileItem target;

  public FileItem_ViewBinding(FileItem target, View source) {
    this.target = target;

    // All six lookups are required, so a widget_file_item layout lacking any of these ids, or
    // using another view class, fails at bind time instead of later in updateViews.
    target.iv_attach = Utils.findRequiredViewAsType(source, R.id.attach, "field 'iv_attach'", ImageView.class);
    target.ib_remove = Utils.findRequiredViewAsType(source, R.id.remove, "field 'ib_remove'", ImageButton.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iv_icon'", AppCompatImageView.class);
    target.pb_progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'pb_progress'", ProgressWheel.class);
    target.fl_placeholder = Utils.findRequiredViewAsType(source, R.id.placeholder, "field 'fl_placeholder'", FrameLayout.class);
    target.tv_caption = Utils.findRequiredViewAsType(source, R.id.caption, "field 'tv_caption'", TextView.class);
  }

  @Override
  public void unbind() {
    FileItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_attach = null;
    target.ib_remove = null;
    target.iv_icon = null;
    target.pb_progress = null;
    target.fl_placeholder = null;
    target.tv_caption = null;
  }
}
