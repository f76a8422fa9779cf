// Stand-in for the host SDK's WlqqTaskResult: how one request of a BaseWlqqTask ended.
package com.solnorix.host.client.http.wlqq;

public class WlqqTaskResult {

    public enum Status {
        /** The reply's status was OK. */
        SUCCESS,
        /** The reply's status was ERROR: errorCode and errorMsg say why. */
        BUSINESS_ERROR,
        /** The request or the reply broke off (no connection, timeout, I/O error). */
        NETWORK_ERROR,
        /** The server answered with an HTTP status other than 200. */
        HTTP_ERROR,
        /** The reply, or its data, could not be parsed. */
        PARSE_ERROR
    }

    public final Status status;
    /** The parsed data (SUCCESS). */
    public final Object data;
    /** The server's error code (BUSINESS_ERROR). */
    public final String errorCode;
    /** The readable message, or the unparsable text for PARSE_ERROR. */
    public final String message;

    public WlqqTaskResult(Status status, Object data, String errorCode, String message) {
        this.status = status;
        this.data = data;
        this.errorCode = errorCode;
        this.message = message;
    }
}
