/*
 * Starts a scan and turns its result into a command. startScanner opens TransparentActivity, which
 * launches the capture screen and hands the returned Intent to handleScanResult. That method reads
 * the "result" extra and takes the command from a bizData query parameter when one is present. It
 * checks the scheme with SchemeUtils.isWlqqScheme and passes accepted URLs to QrCommandHandler. A
 * rejected command and an unhandled one both show the same not-supported toast.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.scan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.SchemeUtils;
import com.solnorix.widget.toast.ToastManager;
import com.solnorix.utils.LogUtil;

import java.util.Set;

public final class QrScanHelper {

    public static void startScanner(Activity context) {
        context.startActivity(new Intent(context, TransparentActivity.class));
    }

    /**
     * 在Activity中的onActivityResult调用，处理二维码扫描结果
     */
    public static void handleScanResult(Activity context, Intent data, int requestCode, int resultCode) {
        // 处理扫描结果
        if (requestCode == TransparentActivity.REQUEST_SCAN) {
            // A cancelled scan, an empty result and any other request code all end here silently,
            // with no toast.
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                // When the result is OK, data and its extras are read without a null check, and
                // the scanned text sits under the "result" key.
                String result = bundle.getString("result");
                if (!TextUtils.isEmpty(result)) {
                    String commandUrl = result;

                    //判断result是否带有bizData，若带有取出指令
                    if (hasBizData(commandUrl)) {
                        Uri uri = Uri.parse(commandUrl);
                        commandUrl = uri.getQueryParameter("bizData");
                    }

                    LogUtil.d("QRCodeScan", "commandUrl: " + commandUrl);
                    // This check comes before dispatch, and QrCommandHandler then runs its own gas
                    // station scheme check, so a URL must pass both to open a screen.
                    if (!SchemeUtils.isWlqqScheme(commandUrl)) {
                        // 业务码不符合规范
                        LogUtil.d("QRCodeScan", "not supported qr info");
                        ToastManager.getInstance().show(context.getString(R.string.qr_info_not_support));
                    } else {
                        // deliver command
                        boolean isCommandHandled = QrCommandHandler.handleCommand(context, commandUrl);
                        if (isCommandHandled) {
                            LogUtil.d("QRCodeScan", "command handled by plugin");
                        }  else {
                            //未找到指令
                            String errorMsg = context.getString(R.string.qr_info_not_support);
                            ToastManager.getInstance().show(errorMsg);
                        }
                    }

                }
            }
        }
    }

    /**
     * 判断含有 bizData = ?(有指令)的字段
     */
    public static boolean hasBizData(String original) {
        // Any exception counts as no bizData. For example, getQueryParameterNames throws for an
        // opaque URI, one with no "//" after the scheme, and this method then returns false.
        boolean result = false;
        try {
            Uri uri = Uri.parse(original);
            Set<String> parameterNames = uri.getQueryParameterNames();
            result = parameterNames.contains("bizData");
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

}
