package app.vpn.net;

import java.io.IOException;

import app.vpn.util.AppGlobals;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import support.json.JsonUtils;

/**
 * GETs url on AppGlobals.httpClient and emits the JSON answer parsed into type (with no type, the
 * answer's text). An HTTP error, an empty body or an answer that parses to null is emitted as an
 * error.
 */
public class GetRequest<T> implements SingleOnSubscribe<T> {
    private final String url;
    private final Class<T> type;

    public GetRequest(String url, Class<T> type) {
        this.url = url;
        this.type = type;
    }

    @Override
    public void subscribe(SingleEmitter<T> emitter) {
        execute(new Request.Builder().url(url).get().build(), type, emitter);
    }

    static <T> void execute(Request request, Class<T> type, SingleEmitter<T> emitter) {
        T result;
        try (Response response = AppGlobals.httpClient.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + request.url());
            }
            result = type == null ? (T) body.string() : JsonUtils.fromJson(body.string(), type);
            if (result == null) {
                throw new IOException("empty answer for " + request.url());
            }
        } catch (Throwable e) {
            emitter.tryOnError(e);
            return;
        }
        emitter.onSuccess(result);
    }
}
