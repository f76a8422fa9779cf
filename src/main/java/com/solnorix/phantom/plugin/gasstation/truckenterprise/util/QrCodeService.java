/*
 * Asks a service registered as QRScanService to render content as a QR bitmap of the given size.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.util;

import android.graphics.Bitmap;

import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.IService;
import com.solnorix.phantom.communication.MethodNotFoundException;

public final class QrCodeService {

    private static final String QR_CODE_SERVICE_NAME = "QRScanService";
    private static final String QR_CODE_CREATE_METHOD = "createQRImg";

    public static Bitmap createQrBitmap(String content, int width, int height) {
        IService iService = CommunicationServiceManager.getService(QR_CODE_SERVICE_NAME);
        // A missing service or method yields null, and a result that is not a Bitmap throws
        // ClassCastException.
        if (iService != null) {
            try {
                return (Bitmap) iService.call(QR_CODE_CREATE_METHOD, content, width, height);
            } catch (MethodNotFoundException e) {
                // ignored
            }
        }
        return null;
    }
}
