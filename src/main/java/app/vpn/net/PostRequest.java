/*
 * Turns a value into a JSON POST and hands the request to the same executor GET uses.
 */
package app.vpn.net;

import java.nio.charset.StandardCharsets;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import support.json.JsonUtils;

/**
 * POSTs value as JSON to url on AppGlobals.httpClient and emits the answer parsed into type, with
 * the same error rules as GetRequest.
 */
public class PostRequest<U, T> implements SingleOnSubscribe<T> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final U value;
    private final String url;
    private final Class<T> type;

    public PostRequest(U value, String url, Class<T> type) {
        this.value = value;
        this.url = url;
        this.type = type;
    }

    @Override
    public void subscribe(SingleEmitter<T> emitter) {
        Request request;
        // A value that cannot be serialized, or a bad URL, becomes an error of the Single rather
        // than an exception out of subscribe; tryOnError drops it if the subscriber is already
        // gone.
        try {
            byte[] json = JsonUtils.toJson(value).getBytes(StandardCharsets.UTF_8);
            request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        } catch (Throwable e) {
            emitter.tryOnError(e);
            return;
        }
        // Sending, status check, parsing and the null-answer rule are all those of GetRequest.
        GetRequest.execute(request, type, emitter);
    }
}
