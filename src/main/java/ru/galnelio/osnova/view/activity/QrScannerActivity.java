/*
 * Screen that runs a camera QR reader and returns the first decoded text to the calling activity.
 * The camera starts on resume and stops on pause, and the first successful read puts the text in
 * the result intent under arg_code, sets RESULT_OK and finishes; getScannedCode reads that extra
 * back from the result.
 */
package ru.galnelio.osnova.view.activity;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

import ru.elbevik.app.torravo.R;

public class QrScannerActivity extends OsnovaActivity implements QRCodeReaderView.OnQRCodeReadListener {

    @BindView(R.id.qrdecoderview)
    public QRCodeReaderView qcrv_qrdecoderview;

    public QrScannerActivity() {
        super(R.layout.osnova_auth_activity_qr);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The listener can only be set after binding, once the view field is filled.
        qcrv_qrdecoderview.setOnQRCodeReadListener(this);
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        Intent i = new Intent();
        i.putExtra("arg_code", text);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        qcrv_qrdecoderview.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        qcrv_qrdecoderview.stopCamera();
    }

    public static String getScannedCode(Intent result) {
        return result.getStringExtra("arg_code");
    }
}
