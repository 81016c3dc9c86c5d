/*
 * Binds the QR reader view of QrScannerActivity for Butter Knife: bind finds the required view in
 * the source, casts it into the activity's qcrv_qrdecoderview field and returns an unbinder that
 * later clears that field.
 */
package torravo.sdk.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

public class QrScannerActivity$$ViewBinder<T extends QrScannerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the layout lacks this id, and the field description is used for
    // that failure message.
    view = finder.findRequiredView(source, 2131820705, "field 'qcrv_qrdecoderview'");
    target.qcrv_qrdecoderview = finder.castView(view, 2131820705, "field 'qcrv_qrdecoderview'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends QrScannerActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind, target is null, so a second call throws instead of clearing the
      // field again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseTarget(target);
      target = null;
    }

    protected void releaseTarget(T target) {
      // Clearing the field drops the activity's reference to the reader view.
      target.qcrv_qrdecoderview = null;
    }
  }
}
