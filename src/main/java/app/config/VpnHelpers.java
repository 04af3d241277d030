/*
 * Gathers static helpers of several kinds. String and collection helpers follow the Kotlin
 * convention where an int mask bit tells the method to ignore the passed flag and use its default.
 * There are RxJava-style utilities such as unchecked rethrowing and saturated atomic addition.
 * Network calls go through the shared AppGlobals.httpClient: a location lookup, an ip query, and a
 * server list pull that emits into an ObservableEmitter. A certificate is stored in preferences
 * under "local_cert", encrypted with AppGlobals.storageCipher and Base64-encoded, and
 * saveCertToPrefs and loadCertFromPrefs must stay exact inverses. Purchase data is checked with an
 * RSA signature check.
 */
package app.config;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import support.json.JsonUtils;

import com.android.billingclient.util.BillingHelper;
import com.dradatro.app.anyvpn.crypt.Utils;
import com.dradatro.app.anyvpn.data.LocationInfo;

import app.vpn.util.AppGlobals;
import app.codec.util.Base64Util;
import app.model.ApiRequest;
import app.model.CertInfo;
import app.vpn.client.core.data.IpInfo;
import event.logging.FirebaseEventLogger;
import prefs.mmkv.MmkvPreferences;
import app.vpn.net.GetRequest;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.reflect.KClass;
import kotlin.sequences.Sequence;
import kotlin.sequences.TransformingSequence;

import kotlin.text.StringsKt;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.Result;

import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import vpn.app.core.common.config.ServerListResponse;

public class VpnHelpers {


    /**
     * Volatile so that a hook set on one thread is seen by any other thread that reads it.
     */
    public static volatile Function<Callable<Scheduler>, Scheduler> onInitSchedulerHandler;

    public static volatile Function<Scheduler, Scheduler> onSubscribeHandler;

    /**
     * Scans in a straight line and stops at the first match. A null item matches the first null
     * element; any other item is matched with equals through Intrinsics.areEqual. An empty array
     * gives false.
     */
    public static final <T> boolean arrayContains(T[] array, T item) {
        Intrinsics.checkParameterIsNotNull(array, "$this$contains");
        int index = -1;
        if (item == null) {
            for (int i = 0; i < array.length; i++) {
                if (array[i] == null) {
                    index = i;
                    break;
                }
            }
        } else {
            for (int i = 0; i < array.length; i++) {
                if (Intrinsics.areEqual(item, array[i])) {
                    index = i;
                    break;
                }
            }
        }
        return index >= 0;
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase, int mask) {
        // Bit value 2 means the caller left ignoreCase at its default, so the passed value is
        // replaced with false; mask 2 with ignoreCase true still compares case-sensitively.
        if ((mask & 2) != 0) {
            ignoreCase = false;
        }
        Intrinsics.checkParameterIsNotNull(text, "$this$startsWith");
        Intrinsics.checkParameterIsNotNull(prefix, "prefix");


        // The case-insensitive path compares the whole prefix at offset 0, so a prefix longer than
        // text yields false rather than throwing.
        return !ignoreCase ? text.startsWith(prefix) : regionMatchesAt(text, 0, prefix, 0, prefix.length(), ignoreCase);
    }

    /**
     * A success value passes without effect; a failure rethrows its stored exception unchecked,
     * even if it is a checked exception.
     */
    public static final void throwIfFailed(Object result) {
        if (result instanceof Result.Failure) {
            throw sneakyThrow(((Result.Failure) result).exception);
        }
    }

    /**
     * Makes a blocking HTTP call, so it must run off the Android main thread. FORCE_NETWORK skips
     * any cached reply. On a failed or empty response it returns a LocationInfo with no fields
     * set. getString throws JSONException if a key is missing, so a partial reply ends in an
     * exception and not in partial data.
     */
    public static LocationInfo fetchLocationInfo() throws Exception {
        LocationInfo locationInfo = new LocationInfo();
        Response response = AppGlobals.httpClient.newCall(new Request.Builder().get().cacheControl(CacheControl.FORCE_NETWORK)
                .url("http://ip-api.com/json").build()).execute();
        if (response != null && response.isSuccessful() && response.body() != null) {
            String s = new String(response.body().bytes());
            JSONObject jsonObject = new JSONObject(s);
            locationInfo.setCountry(jsonObject.getString("country"));
            locationInfo.setCountryCode(jsonObject.getString("countryCode"));
            locationInfo.setLatitude(jsonObject.getString("lat"));
            locationInfo.setLongitude(jsonObject.getString("lon"));

            String queryIP = jsonObject.getString("query");
            if (!TextUtils.isEmpty(queryIP)) {
                // For a non-empty queryIP, split always returns at least one element, so any
                // non-empty value is stored under "real_ip_address" in the "app_vpn2" preferences.
                String[] parts = queryIP.split("\\.");
                if (parts != null && parts.length > 0) {
                    AppGlobals.putPref(AppGlobals.appContext, "app_vpn2", "real_ip_address", queryIP);
                }
            }
        }
        if (response != null) {
            // Closing the response releases its connection back to the client pool.
            response.close();
        }
        return locationInfo;
    }

    /**
     * pingTime is a start time on the elapsedRealtime clock, and useTime is how long has passed
     * since then; a start of 10000 with now at 12500 logs 2500 ms. A start in the future logs
     * nothing. Region uses the stored country code and falls back to the device locale's country.
     * Every Throwable is swallowed so that reporting can never disturb the caller.
     */
    public static void reportConnectStatus(final String ip, final String status, final String useType, final long pingTime) {
        try {
            if (TextUtils.isEmpty(ip)) {
                return;
            }
            if (SystemClock.elapsedRealtime() - pingTime < 0) {
                return;
            }
            Bundle params = new Bundle();
            params.putString("status", status);
            params.putString("useType", useType);
            params.putLong("useTime", SystemClock.elapsedRealtime() - pingTime);
            params.putString("type", "" + AppSettings.getVpnMode(0));
            params.putString("ip", ip);
            LocationInfo locationInfo = AppSettings.getLocationInfo();
            if (locationInfo != null && !TextUtils.isEmpty(locationInfo.getCountryCode())) {
                params.putString("region", locationInfo.getCountryCode());
            } else {
                params.putString("region", Locale.getDefault().getCountry());
            }
            FirebaseEventLogger.LoggerHolder.INSTANCE.logEvent("vps_connect_status", params);
        } catch (Throwable err) {
        }
    }

    /**
     * RuntimeExceptions and Errors from the function go through unchanged; checked exceptions are
     * wrapped in a RuntimeException by wrapOrThrow.
     */
    public static <T, R> R applyFunction(Function<T, R> function, T input) {
        try {
            return function.apply(input);
        } catch (Throwable e) {
            throw ExceptionHelper.wrapOrThrow(e);
        }
    }

    /**
     * Tries the URLs in order, and the first one that gives a parsable ServerListResponse emits it
     * and completes. Each failed URL is logged as "vps_api_status" failed and the next one is
     * tried. If all fail, onError is sent; a null or empty array gets IllegalArgumentException.
     * The onComplete after onError is ignored under the RxJava emitter contract.
     */
    public static void pullDataFromUrls(String[] urlArray, io.reactivex.ObservableEmitter<ServerListResponse> emitter) throws Exception {

        if (urlArray != null && urlArray.length > 0) {
            Request request = null;
            OkHttpClient okHttpClient = AppGlobals.httpClient;
            for (String url : urlArray) {
                try {
                    String trimmedUrl = url.trim();
                    // Each URL gets the same serialized ApiRequest, sent as raw UTF-8 bytes with
                    // an octet-stream media type.
                    String jsonRequest = JsonUtils.toJson(new ApiRequest());
                    if (jsonRequest != null) {
                        byte[] bytes = jsonRequest.getBytes(Charset.forName("UTF-8"));
                        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), bytes);
                        request = new Request.Builder().post(body).cacheControl(CacheControl.FORCE_NETWORK).url(trimmedUrl).build();
                    }
                    if (request == null) {
                        continue;
                    }
                    Response response = okHttpClient.newCall(request).execute();
                    // A non-2xx status or a missing body counts as a failure; the log records the
                    // untrimmed url as it was passed in.
                    if (response == null || !response.isSuccessful() || response.body() == null) {
                        if (response != null) {
                            response.close();
                        }
                        Bundle params = new Bundle();
                        params.putString("status", "failed");
                        params.putString("url", url);
                        FirebaseEventLogger.LoggerHolder.INSTANCE.logEvent("vps_api_status", params);
                        continue;
                    }
                    // A JSON body that parses to null is treated like a failed HTTP call.
                    ServerListResponse config = JsonUtils.fromJson(new String(response.body().bytes()), ServerListResponse.class);
                    if (config == null) {
                        Bundle params = new Bundle();
                        params.putString("status", "failed");
                        params.putString("url", url);
                        FirebaseEventLogger.LoggerHolder.INSTANCE.logEvent("vps_api_status", params);
                        continue;
                    }
                    // Logging has its own try so that a logging failure cannot stop the config
                    // from being emitted.
                    try {
                        Bundle params = new Bundle();
                        params.putString("status", "success");
                        params.putString("url", url);
                        FirebaseEventLogger.LoggerHolder.INSTANCE.logEvent("vps_api_status", params);
                    } catch (Throwable err) {
                    }
                    emitter.onNext(config);
                    emitter.onComplete();
                    // Returning here means no later URL is ever contacted once one has succeeded.
                    return;
                } catch (Throwable error) {
                    continue;
                }
            }
            emitter.onError(new Exception("cannot pull data !!"));
            emitter.onComplete();
            return;
        }
        emitter.onError(new IllegalArgumentException("url cannot be empty !!"));
        emitter.onComplete();
    }

    /**
     * Nothing happens until subscription; the GET then runs on the io scheduler and delivers one
     * IpInfo or an error.
     */
    public static io.reactivex.Single<IpInfo> fetchIpJson() {
        return io.reactivex.Single.create(new GetRequest<>("http://api.example/util/ipJson", IpInfo.class))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Never returns normally; the RuntimeException return type lets callers write throw
     * wrapAsRuntime(e) to satisfy flow analysis.
     */
    public static RuntimeException wrapAsRuntime(Throwable e) {
        throw ExceptionHelper.wrapOrThrow(e);
    }


    public static boolean endsWith(String text, String suffix, boolean ignoreCase, int mask) {
        // Same default-mask rule as startsWith: bit value 2 forces a case-sensitive check.
        if ((mask & 2) != 0) {
            ignoreCase = false;
        }
        Intrinsics.checkParameterIsNotNull(text, "$this$endsWith");
        Intrinsics.checkParameterIsNotNull(suffix, "suffix");
        // With ignoreCase, a suffix longer than text gives a negative offset, which
        // regionMatches treats as no match.
        return !ignoreCase ? text.endsWith(suffix) : regionMatchesAt(text, text.length() - suffix.length(), suffix, 0, suffix.length(), true);
    }

    /**
     * Reads the "cert.da" asset as UTF-8 JSON. A missing asset or bad JSON is printed and gives
     * null. The stream is closed in finally whether or not parsing succeeded.
     */
    public static CertInfo readCertFromAssets(Context context) {
        InputStream open = null;
        CertInfo certInfo = null;
        try {
            open = context.getAssets().open("cert.da");
            byte[] b = Utils.readBytes(open);
            certInfo = JsonUtils.fromJson(new String(b, StandardCharsets.UTF_8), CertInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (open != null) {
                try {
                    open.close();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
        }

        return certInfo;
    }

    /**
     * Undoes saveCertToPrefs step by step in reverse: Base64-decode the "local_cert" string,
     * decrypt it, then parse the JSON. A missing key, a decryption error or bad JSON all give
     * null.
     */
    public static CertInfo loadCertFromPrefs(Context context) {
        CertInfo certInfo = null;
        try {
            byte[] b = Base64Util.decode(MmkvPreferences.getDefaultInstance(context, true).preferences.getString("local_cert", null));
            certInfo = JsonUtils.fromJson(new String(AppGlobals.storageCipher.decrypt(b), StandardCharsets.UTF_8), CertInfo.class);
        } catch (Throwable e) {
        }

        return certInfo;
    }

    /**
     * Goes JSON, then UTF-8 bytes, then encryption, then Base64, then a synchronous commit. Any
     * failure is dropped silently, so the value stored before stays in place.
     */
    public static void saveCertToPrefs(Context context, CertInfo certInfo) {
        try {
            String json = JsonUtils.toJson(certInfo);
            byte[] jsonBytes = json.getBytes(StandardCharsets.UTF_8);
            byte[] certInfoBytes = AppGlobals.storageCipher.encrypt(jsonBytes);
            String certBase64 = Base64Util.encode(certInfoBytes);
            MmkvPreferences.getDefaultInstance(context, true).edit().putString("local_cert", certBase64).commit();
        } catch (Throwable e) {
        }
    }

    /**
     * Splits the receiver on oldValue and joins the pieces with newValue. The counter puts
     * newValue before every piece after the first, so "a-b-c" with "-" to "+" gives "a+b+c". Bit
     * value 4 in mask forces a case-sensitive match.
     */
    public static String replaceAll(String receiver, String oldValue, String newValue, boolean ignoreCase, int mask) {
        int count = 0;
        if ((mask & 4) != 0) {
            ignoreCase = false;
        }
        Intrinsics.checkParameterIsNotNull(receiver, "$this$replace");
        Intrinsics.checkParameterIsNotNull(oldValue, "oldValue");
        Intrinsics.checkParameterIsNotNull(newValue, "newValue");
        String[] delimiters = {oldValue};
        Sequence parts = StringsKt.splitToSequence(receiver, delimiters, ignoreCase, 0);
        StringBuilder builder = new StringBuilder();
        builder.append("");
        for (Iterator iterator = parts.iterator(); iterator.hasNext();) {
            Object element = iterator.next();
            if (++count > 1) {
                builder.append(newValue);
            }
            appendElement(builder, element, null);
        }
        builder.append("");
        return builder.toString();
    }

    /**
     * The list holds exactly one element and cannot be changed.
     */
    public static final <T> List<T> singletonListOf(T element) {
        List<T> singletonList = Collections.singletonList(element);
        Intrinsics.checkExpressionValueIsNotNull(singletonList, "java.util.Collections.singletonList(element)");
        return singletonList;
    }

    /**
     * Builds the half-open range start until other, so (0, 3) gives 0..2. Integer.MIN_VALUE is
     * handled on its own because other - 1 would overflow; it returns the empty range.
     */
    public static final IntRange intRangeUntil(int start, int other) {
        if (other <= Integer.MIN_VALUE) {
            return IntRange.Companion.getEMPTY();
        }
        return new IntRange(start, other - 1);
    }

    /**
     * Only VirtualMachineError, ThreadDeath and LinkageError are rethrown; any other throwable
     * returns normally so the caller can deal with it.
     */
    public static void rethrowFatalError(Throwable error) {
        if (error instanceof VirtualMachineError) {
            throw (VirtualMachineError) error;
        }
        if (error instanceof ThreadDeath) {
            throw (ThreadDeath) error;
        }
        if (error instanceof LinkageError) {
            throw (LinkageError) error;
        }
    }

    public static <T> T requireNonNullValue(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    /**
     * Returns false for missing inputs, an undecodable signature, an unusable key or a signature
     * that does not match. It throws IOException for a malformed key spec and RuntimeException if
     * RSA or SHA1withRSA is not available. signedData is encoded with the platform default
     * charset.
     */
    public static boolean verifySignature(String publicKey, String signedData, String signature) throws IOException {
        PublicKey key;
        if (TextUtils.isEmpty(signedData) ||
                TextUtils.isEmpty(publicKey) ||
                TextUtils.isEmpty(signature)) {
            BillingHelper.logWarn("IABUtil/GPaySecurity", "Purchase verification failed: missing data.");
            return false;
        }
        try {
            // Only the key-spec and algorithm exceptions are caught here, so a key string that is
            // not valid Base64 throws IllegalArgumentException out of this method.
            byte[] decodedKey = Base64.decode(publicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            key = keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            String errorMessage = "Invalid key specification: " + e;
            BillingHelper.logWarn("IABUtil/GPaySecurity", errorMessage);
            throw new IOException(errorMessage);
        }
        byte[] signatures;
        try {
            signatures = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            BillingHelper.logWarn("IABUtil/GPaySecurity", "Base64 decoding failed.");
            return false;
        }
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(signedData.getBytes());
            if (!sig.verify(signatures)) {
                BillingHelper.logWarn("IABUtil/GPaySecurity", "Signature verification failed.");
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
            BillingHelper.logWarn("IABUtil/GPaySecurity", "Invalid key specification.");
            return false;
        } catch (SignatureException e) {
            BillingHelper.logWarn("IABUtil/GPaySecurity", "Signature exception.");
            return false;
        }
    }

    public static final <T> int collectionSizeOrDefault(Iterable<? extends T> iterable, int defaultSize) {
        Intrinsics.checkParameterIsNotNull(iterable, "$this$collectionSizeOrDefault");
        // Uses the real size when it is cheap to get from a Collection; for any other Iterable,
        // defaultSize serves as a size estimate.
        return iterable instanceof Collection ? ((Collection) iterable).size() : defaultSize;
    }

    /**
     * With no transform, a null or CharSequence element is appended directly (a null appends
     * "null" under the Appendable contract), a Character is appended as a single char, and
     * anything else goes through String.valueOf. IOException is rethrown unchecked.
     */
    public static final <T> void appendElement(Appendable appendable, T element, Function1<? super T, ? extends CharSequence> transform) {
        try {
            Intrinsics.checkParameterIsNotNull(appendable, "$this$appendElement");
            if (transform != null) {
                appendable.append(transform.invoke(element));
            } else if (element == null ? true : element instanceof CharSequence) {
                appendable.append((CharSequence) element);
            } else if (element instanceof Character) {
                appendable.append(((Character) element).charValue());
            } else {
                appendable.append(String.valueOf(element));
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public static <T> T requireNonNullWithMessage(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        } else {
            return object;
        }
    }

    public static final <T> Class<T> toJavaObjectClass(KClass<T> receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "$this$javaObjectType");
        // The cast requires a KClass backed by a Java class; a receiver that is not a
        // ClassBasedDeclarationContainer throws ClassCastException.
        Class classJava = ((ClassBasedDeclarationContainer) receiver).getJClass();
        // A non-primitive class is returned unchanged; a primitive is mapped to its boxed type, so
        // int maps to Integer and void maps to Void.
        boolean immediateType = classJava.isPrimitive();
        if (!immediateType) {
            return classJava;
        }
        String name = classJava.getName();
        switch (name) {
            case "boolean":
                classJava = Boolean.class;
                break;
            case "char":
                classJava = Character.class;
                break;
            case "byte":
                classJava = Byte.class;
                break;
            case "short":
                classJava = Short.class;
                break;
            case "int":
                classJava = Integer.class;
                break;
            case "float":
                classJava = Float.class;
                break;
            case "long":
                classJava = Long.class;
                break;
            case "double":
                classJava = Double.class;
                break;
            case "void":
                classJava = Void.class;
                break;
            default:
                break;
        }
        return classJava;

    }

    public static final Void unsupportedPropertyReference() {
        throw new UnsupportedOperationException("Not supported for local property reference.");
    }

    public static int roundUpToPowerOfTwo(int n) {
        // For n = 5, n - 1 = 4 has 29 leading zeros, giving 1 << 3 = 8; an exact power such as 8
        // stays 8. Valid for 1 up to 2^30.
        return 1 << (32 - Integer.numberOfLeadingZeros(n - 1));
    }

    /**
     * A compare-and-set loop that retries while other threads change the value, and returns the
     * value seen before the add. With current 10 and amount 5 it stores 15 and returns 10. Once
     * the value is Long.MAX_VALUE it stays there, nothing is written, and MAX_VALUE is returned.
     */
    public static long getAndAddSaturated(AtomicLong atomicLong, long amount) {
        while (true) {
            long current = atomicLong.get();
            if (current == Long.MAX_VALUE) {
                break;
            } else if (atomicLong.compareAndSet(current, saturatedAdd(current, amount))) {
                return current;
            }
        }
        return Long.MAX_VALUE;
    }

    /**
     * Assumes both inputs are non-negative, since only then does a negative sum mean overflow;
     * Long.MAX_VALUE - 1 plus 5 wraps negative and is capped at MAX_VALUE.
     */
    public static long saturatedAdd(long a, long b) {
        long sum = a + b;
        return sum < 0 ? Long.MAX_VALUE : sum;
    }

    public static final boolean equalsNullSafe(String text, String other, boolean ignoreCase) {
        // Two nulls are equal, and null against non-null is not; ignoreCase chooses between equals
        // and equalsIgnoreCase.
        return text == null ? other == null : !ignoreCase ? text.equals(other) : text.equalsIgnoreCase(other);
    }

    public static final boolean regionMatchesAt(String text, int thisOffset, String other, int otherOffset, int length, boolean ignoreCase) {
        Intrinsics.checkParameterIsNotNull(text, "$this$regionMatches");
        Intrinsics.checkParameterIsNotNull(other, "other");
        return !ignoreCase ? text.regionMatches(thisOffset, other, otherOffset, length) : text.regionMatches(ignoreCase, thisOffset, other, otherOffset, length);
    }

    public static final boolean charEquals(char ch, char other, boolean ignoreCase) {
        // Both the upper-case and the lower-case mappings are checked because for some characters
        // the two mappings disagree, so passing one test alone would miss case-insensitive
        // matches.
        if (ch == other) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        if (Character.toUpperCase(ch) == Character.toUpperCase(other)) {
            return true;
        }

        return Character.toLowerCase(ch) == Character.toLowerCase(other);
    }

    public static final <T> List<T> asFixedList(T[] array) {
        Intrinsics.checkParameterIsNotNull(array, "$this$asList");
        // Returns a fixed-size view backed by the array, so setting an element writes through to
        // the array and adding or removing throws.
        return Arrays.asList(array);
    }

    public static final <T, R> Sequence<R> mapSequence(Sequence<? extends T> receiver, Function1<? super T, ? extends R> transform) {
        Intrinsics.checkParameterIsNotNull(receiver, "$this$map");
        Intrinsics.checkParameterIsNotNull(transform, "transform");
        // Lazy: transform runs only as the returned sequence is iterated, and again on each new
        // iteration.
        return new TransformingSequence<>(receiver, transform);
    }

    public static final int modDifference(int a, int b, int modulus) {
        // For a = 2, b = 5, modulus 4: 2 - 1 = 1; the result always lies in 0..modulus-1.
        return positiveMod(positiveMod(a, modulus) - positiveMod(b, modulus), modulus);
    }

    public static final int positiveMod(int dividend, int modulus) {
        // Java's % keeps the dividend's sign, so -3 % 4 is -3 and adding 4 gives 1; modulus must
        // be positive.
        int remainder = dividend % modulus;
        return remainder >= 0 ? remainder : remainder + modulus;
    }

    // Capacity for a map of expectedSize entries at load factor 0.75; negative values pass through.
    public static final int hashCapacity(int expectedSize) {
        if (expectedSize >= 0) {
            // Values from 0 to 2 just add one, so 2 gives 3. From 3 upward it divides by 0.75 and
            // adds one, so 3 gives 5. At 2^30 or more it is capped at Integer.MAX_VALUE to avoid
            // overflow.
            if (expectedSize < 3) {
                expectedSize++;
            } else if (expectedSize < 1073741824) {
                expectedSize = (int) (expectedSize / 0.75F + 1.0F);
            } else {
                expectedSize = Integer.MAX_VALUE;
            }
        }
        return expectedSize;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure removes the cast, so a checked exception is thrown without being
        // declared; the RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

}
