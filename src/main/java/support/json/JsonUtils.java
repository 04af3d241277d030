package support.json;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.List;

/**
 * JSON through Gson, plus the small readers the settings use.
 */
public final class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * Reads the array as a list of the named element class; a failure gives defaultValue.
     */
    public static <T> List<T> fromJsonArray(Class<?> listType, String elementClassName, JSONArray array, List<T> defaultValue) {
        try {
            return GSON.fromJson(array.toString(), TypeToken.getParameterized(listType, Class.forName(elementClassName)).getType());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Reads one serialized object; the stream is closed unless keepOpen.
     */
    public static Object readObject(InputStream in, boolean keepOpen) throws Exception {
        ObjectInputStream objectIn = new ObjectInputStream(in);
        try {
            return objectIn.readObject();
        } finally {
            if (!keepOpen) {
                objectIn.close();
            }
        }
    }

    public static SharedPreferences getDefaultPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
