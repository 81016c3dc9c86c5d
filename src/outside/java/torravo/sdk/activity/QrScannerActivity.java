/*
 * Full-screen QR reader that returns the first decoded text to the activity that started it. A
 * caller uses startScanner with a request code; onQRCodeRead puts the text under ARG_CODE in a
 * RESULT_OK intent and finishes, and the caller reads it back in onActivityResult through
 * getScannedCode. onResume and onPause call the methods d and e of the reader's camera manager.
 */
package torravo.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

import ru.elbevik.app.torravo.view.activity.TJActivity;

public class QrScannerActivity extends TJActivity implements QRCodeReaderView.OnQRCodeReadListener {

    @BindView(2131820705)
    public QRCodeReaderView qcrv_qrdecoderview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968604);
        // Binding must follow setContentView so the view exists, and must come before the next
        // line, which uses the bound field.
        ButterKnife.bind(this);
        qcrv_qrdecoderview.setOnQRCodeReadListener(this);
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {

        // The activity finishes on the first decoded text, so the caller receives a single code
        // per scan.
        Intent returnIntent = new Intent();
        returnIntent.putExtra(ARG_CODE, text);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void a() { }

    @Override
    public void b() { }

    @Override protected void onResume() {
        super.onResume();
        qcrv_qrdecoderview.getCameraManager().d();
    }

    @Override protected void onPause() {
        super.onPause();
        qcrv_qrdecoderview.getCameraManager().e();
    }

    /**
     * The extra key shared by onQRCodeRead, which writes it, and getScannedCode, which reads it.
     */
    private static final String ARG_CODE = "arg_code";

    /**
     * The request code passed here comes back unchanged to the caller's onActivityResult;
     * AuthActivity uses 2.
     */
    public static void startScanner(Activity activity, int reqCode){
        Intent intent = new Intent(activity,QrScannerActivity.class);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * getStringExtra returns null when the extra is missing, so callers should read it only after
     * RESULT_OK, as AuthActivity does.
     */
    public static String getScannedCode(Intent intent){
        return intent.getStringExtra(ARG_CODE);
    }


}
