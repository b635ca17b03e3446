/*
 * Receives a request id with either the response text or the failure.
 */
package net.jalvovia;

/**
 * 网络请求回调
 */
public interface HttpCallback {
	void onSuccess(String requestId, String data);
	void onFailure(String requestId, Exception e);
}
