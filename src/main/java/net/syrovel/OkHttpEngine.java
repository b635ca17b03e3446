/*
 * Turns an HttpClient request into an OkHttp call and sends it asynchronously through one client
 * whose EncodeInterceptor sees every request. request builds the URL or form, adds headers,
 * enqueues the call with an HttpResponseCallback and returns an id at once. The callback gets this
 * engine, so shouldDecode can apply the interceptor's rule to the same request's answer.
 */
package net.syrovel;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import app.network.encode.EncodeInterceptor;
import net.jalvovia.HttpCallback;
import net.jalvovia.HttpClient;
import net.jalvovia.HttpEngine;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Sends requests with one OkHttp client; requests to the SDK's own server are encoded on the way.
 */
public class OkHttpEngine implements HttpEngine {
    public final EncodeInterceptor interceptor = new EncodeInterceptor();
    public final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();
    /**
     * Ids start at 1 and stay unique across threads.
     */
    private final AtomicLong nextId = new AtomicLong();

    /**
     * GET sends the params as the query, POST as a form. The answer reaches the callback on the
     * main thread.
     */
    @Override
    public String request(int requestType, String url, Map<String, String> headersMap, Map<String, String> paramsMap, HttpCallback callback) {
        String requestId = String.valueOf(nextId.incrementAndGet());
        Request.Builder builder = new Request.Builder();
        if (requestType == HttpClient.HTTP_GET) {
            // HttpUrl.get throws IllegalArgumentException for a URL it cannot parse, before any
            // call is made.
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            if (paramsMap != null) {
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            builder.url(urlBuilder.build()).get();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            if (paramsMap != null) {
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    // FormBody rejects null values, so a null value goes out as an empty field.
                    form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
            builder.url(url).post(form.build());
        }
        if (headersMap != null) {
            for (Map.Entry<String, String> entry : headersMap.entrySet()) {
                // header replaces an earlier value of the same name instead of adding a second
                // one.
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        Request request = builder.build();
        client.newCall(request).enqueue(new HttpResponseCallback(this, requestId, callback, request));
        return requestId;
    }

    /**
     * Decoding follows the interceptor's own rule, so exactly the answers to encoded requests are
     * decoded.
     */
    public boolean shouldDecode(Request request) {
        return interceptor.shouldEncode(request);
    }
}
