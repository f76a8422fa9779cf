// Stand-in for the QR library's camera scanner screen. There is no camera: the scanned text is the
// one a run gives it, from the static field scanText (a test sets it) or else the system property
// "qrcode.scan.text". With a text it answers RESULT_OK with the text as extra "result"; with none
// the scan is cancelled (RESULT_CANCELED).
package com.qrcode.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class MipcaActivityCapture extends Activity {
    public static String scanText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = scanText != null ? scanText : System.getProperty("qrcode.scan.text");
        if (TextUtils.isEmpty(text)) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("result", text));
        }
        finish();
    }
}
