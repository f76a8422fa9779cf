// Stand-in for the host SDK's WlqqTaskListener: hears how a BaseWlqqTask ended, on the main thread.
package com.solnorix.host.client.http.wlqq;

public interface WlqqTaskListener<T> {

    /** The request succeeded; the reply's data parsed into the task's response type. */
    void onSucceed(T t);

    /** The request failed on the way (network, HTTP status) or its reply could not be parsed. */
    void onError(WlqqTaskResult.Status status, String message);

    /** The server turned the request down with an error code and a readable message. */
    void onFailure(String errorCode, String errorMessage);
}
