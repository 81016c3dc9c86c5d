/*
 * Fills QrScannerActivity's reader view field from the root view and clears it on unbind. The
 * lookup is required, so a layout without qrdecoderview, or with a view of another type there,
 * fails at bind time instead of leaving the field null; unbind may be called only once.
 */
package ru.galnelio.osnova.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

import ru.elbevik.app.torravo.R;

public class QrScannerActivity_ViewBinding implements Unbinder {
  private QrScannerActivity target;

  public QrScannerActivity_ViewBinding(QrScannerActivity target, View source) {
    this.target = target;

    target.qcrv_qrdecoderview = Utils.findRequiredViewAsType(source, R.id.qrdecoderview, "field 'qcrv_qrdecoderview'", QRCodeReaderView.class);
  }

  @Override
  public void unbind() {
    QrScannerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qcrv_qrdecoderview = null;
  }
}
