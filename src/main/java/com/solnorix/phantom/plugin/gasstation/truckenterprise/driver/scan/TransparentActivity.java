/*
 * Works as an invisible relay: when created it launches the capture screen for a result, then
 * forwards whatever comes back to QrScanHelper and closes itself.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.scan;

import android.content.Intent;
import android.os.Bundle;

import com.qrcode.activity.MipcaActivityCapture;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.app.BaseActivity;

/**
 * 透明的中转界面，用于接收二维码扫描的结果并跳转相应的业务逻辑
 */
public class TransparentActivity extends BaseActivity {
    /**
     * QrScanHelper.handleScanResult matches this request code; a result with any other code is
     * ignored there.
     */
    public static final int REQUEST_SCAN = 0x1111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launched straight from onCreate, so opening this screen is all it takes to start a scan.
        startActivityForResult(new Intent(TransparentActivity.this, MipcaActivityCapture.class), REQUEST_SCAN);
    }

    @Override
    public String getPageName() {
        return "pro_scan";
    }

    @Override
    protected String getModuleName() {
        return "enterprise_driver_gas";
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_space;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The call to finish comes after the result is handled, whether it was a cancel or an
        // unsupported code, so this blank screen is not left behind the screen it opened.
        QrScanHelper.handleScanResult(this, data, requestCode, resultCode);
        //不管成功与否都要退出
        finish();
    }
}
