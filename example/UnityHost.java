package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays Unity's part: starts the game's activity under Robolectric, then runs the file of calls
 * named by -Dcalls, one a line, "Class.method argument", as Unity's C# does through JNI: a static
 * method of com.brirenex.kms.bridge (private ones too), the argument a JSON string or a plain
 * value. A line "result <requestCode> <resultCode> <extras as a JSON object of strings>" hands the
 * activity a result from another screen (a sign-in screen's, say) through its onActivityResult.
 * A line "js Module.method [arguments]" plays a JS bundle's part: it calls that module's
 * @ReactMethod on the running React context that holds it, with a JSON array of arguments (a
 * Callback prints what it is called back with).
 * After each call the main looper runs; what UnitySendMessage receives is printed by the
 * player, and a value the method returns is printed after "<".
 *
 * Start: mvn -q test -Dtest=UnityHost -Dcalls=example/calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    @Test
    public void run() throws Exception {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] parts = line.split(" ", 2);
            Object result = parts[0].equals("result") ? result(activity, parts[1])
                    : parts[0].equals("js") ? js(parts[1])
                    : call(parts[0], parts.length > 1 ? parts[1] : null);
            shadowOf(Looper.getMainLooper()).idle();
            if (result != null) System.out.println("< " + result);
        }
    }

    private static Object result(Activity activity, String argument) throws Exception {
        String[] fields = argument.split(" ", 3);
        Intent data = new Intent();
        JSONObject extras = new JSONObject(fields.length > 2 ? fields[2] : "{}");
        for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
            String key = keys.next();
            data.putExtra(key, extras.getString(key));
        }
        shadowOf(activity).callOnActivityResult(Integer.parseInt(fields[0]), Integer.parseInt(fields[1]), data);
        return null;
    }

    private static Object call(String target, String argument) throws Exception {
        int dot = target.lastIndexOf('.');
        Class<?> bridge = Class.forName("com.brirenex.kms.bridge." + target.substring(0, dot));
        for (Method method : bridge.getDeclaredMethods()) {
            if (method.getName().equals(target.substring(dot + 1))
                    && method.getParameterCount() == (argument == null ? 0 : 1)) {
                method.setAccessible(true);
                if (argument == null) return method.invoke(null);
                Class<?> type = method.getParameterTypes()[0];
                return method.invoke(null, type == boolean.class ? (Object) Boolean.parseBoolean(argument) : argument);
            }
        }
        throw new NoSuchMethodException(target);
    }

    private static Object js(String line) throws Exception {
        String[] parts = line.split(" ", 2);
        String name = parts[0].substring(0, parts[0].indexOf('.'));
        JSONArray arguments = new JSONArray(parts.length > 1 ? parts[1] : "[]");
        NativeModule module = null;
        for (int i = ReactInstanceManager.runningContexts.size() - 1; module == null && i >= 0; i--) {
            module = ReactInstanceManager.runningContexts.get(i).getNativeModule(name);
        }
        if (module == null) throw new IllegalStateException("no running React context holds " + name);
        for (Method method : module.getClass().getMethods()) {
            if (method.isAnnotationPresent(ReactMethod.class) && parts[0].equals(name + "." + method.getName())
                    && method.getParameterCount() == arguments.length()) {
                Object[] values = new Object[arguments.length()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = jsValue(method.getParameterTypes()[i], arguments.get(i));
                }
                Object result = method.invoke(module, values);
                Thread.sleep(100); // the login view closes from another thread that posts to the main thread
                return result;
            }
        }
        throw new NoSuchMethodException(parts[0]);
    }

    private static Object jsValue(Class<?> type, Object value) throws Exception {
        if (type == Callback.class) return (Callback) args -> System.out.println("callback " + Arrays.toString(args));
        if (value == JSONObject.NULL) return null;
        if (type == boolean.class) return (Boolean) value;
        if (type == int.class) return ((Number) value).intValue();
        if (type == double.class) return ((Number) value).doubleValue();
        if (type == ReadableMap.class) return Arguments.makeNativeMap(toMap((JSONObject) value));
        return value.toString();
    }

    private static Map<String, Object> toMap(JSONObject json) throws Exception {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            map.put(key, value instanceof JSONObject ? toMap((JSONObject) value) : value == JSONObject.NULL ? null : value);
        }
        return map;
    }
}
