/*
 * Adapts an OkHttp callback into an HttpCallback and posts every outcome to the main thread
 * through MainThread.post. Transport errors and non-2xx responses become failures. Successful
 * bodies are either passed on raw or, when the engine's shouldDecode accepts the request, parsed
 * as a JSON envelope whose status must be "1" or "200" before its data field is AES-decrypted and
 * delivered. Within onResponse, the response is closed on every path.
 */
package net.syrovel;

import java.io.IOException;
import java.util.Map;

import app.TextBuilder;
import app.state.AppGlobals;
import crypto.AesDecryptor;
import json.JsonUtils;
import logger.Logger;
import net.jalvovia.HttpCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import util.MainThread;

public class HttpResponseCallback implements Callback {
    public final String requestId;
    public final OkHttpEngine client;
    public final HttpCallback callback;
    public final Request request;

    public HttpResponseCallback(OkHttpEngine client, String requestId, HttpCallback callback, Request request) {
        this.client = client;
        this.requestId = requestId;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        // OkHttp runs this on its own worker thread, so the failure is handed to the main thread
        // before the caller sees it.
        if (AppGlobals.sIsDebuggable){
            Logger.error("NetModule", "onFail requestId:%s, url:%s, error:%s", requestId, call.request().url(), e.toString());
        }
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(requestId, e);
                }
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) {
        String resStr = "";

        if (AppGlobals.sIsDebuggable){
            Logger.info("NetModule", "onRes requestId:%s, url:%s, resCode:%s", requestId, call.request().url(), response.code());
        }

        // isSuccessful covers codes 200–299. Any other code, for example 404, is reported as
        // "code:404" and the method returns without reading the body.
        if (!response.isSuccessful()) {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailure(requestId, new Exception(TextBuilder.start("code:").append(response.code()).toString()));
                    }
                }
            });
            response.close();
            return;
        }

        try {
            // The whole body is read into memory and decoded with the platform default charset.
            byte[] bytes = response.body().bytes();
            if (bytes != null){
                resStr = new String(bytes);
            }
            if (AppGlobals.sIsDebuggable){
                Logger.info("NetModule", "onRes requestId:%s, url:%s, resCode:%s, resStr:%s", requestId, call.request().url(), response.code(), resStr);
            }
            if (client.shouldDecode(request)) {
                // 需要解码 则包含了接口回来的 状态码status
                String status = "";
                String data = "";
                String msg  = "";
                boolean successValidate = false;
                Map<String, String> map = JsonUtils.parseMap(resStr);
                // Only the exact strings "1" and "200" count as success. A numeric status parsed
                // to another form, or any other value, takes the failure branch, which reports the
                // envelope's msg.
                if (map != null && map.get("status") != null && (map.get("status").equals("1")||map.get("status").equals("200"))) {
                    status  = map.get("status");
                    successValidate = true;
                }
                if (map != null && map.get("msg") != null) {
                    msg  = map.get("msg");
                }

                // A missing data field leaves the empty string, which is then what gets decrypted.
                if (map != null && map.get("data") != null) {
                    data = map.get("data");
                }

                if (successValidate) {
                    // Decryption runs here on the network thread, before posting. If it throws,
                    // the catch below reports the failure instead.
                    final String decode = AesDecryptor.INSTANCE.decrypt(data);
                    if (AppGlobals.sIsDebuggable){
                        Logger.info("NetModule", "onRes decode url:%s, data: %s", request.url(), data);
                        Logger.info("NetModule", "onRes decode url:%s, decodedata: %s", request.url(), decode);
                    }
                    MainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(requestId, decode);
                            }
                        }
                    });
                } else {
                    final String errMsg    = msg;
                    final String codeStr   = status;
                    MainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(requestId, new RuntimeException(TextBuilder.start("error:").append(errMsg).append(", code:").append(codeStr).toString()));
                            }
                        }
                    });
                }
            }  else {
                // 不需要解码 则包裹返回的数据是原生的
                final String raw = resStr;
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(requestId, raw);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any exception, including body read, JSON parse or decrypt errors, is delivered as a
            // failure on the main thread.
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailure(requestId, e);
                    }
                }
            });
        } finally {
            // Closing happens after the body has been consumed, and an error during close is only
            // logged so it cannot replace the result already posted.
            try {
                response.close();
            } catch (Throwable e) {
                Logger.error("Net", e);
            }
        }
    }
}
