package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays Unity's part: starts the game's activity under Robolectric, then runs the file of calls
 * named by -Dcalls, one a line, "Class.method argument", as Unity's C# does through JNI: a static
 * method of com.brirenex.kms.bridge (private ones too), the argument a JSON string or a plain
 * value. After each call the main looper runs; what UnitySendMessage receives is printed by the
 * player, and a value the method returns is printed after "<".
 *
 * Start: mvn -q test -Dtest=UnityHost -Dcalls=example/calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    @Test
    public void run() throws Exception {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] parts = line.split(" ", 2);
            Object result = call(parts[0], parts.length > 1 ? parts[1] : null);
            shadowOf(Looper.getMainLooper()).idle();
            if (result != null) System.out.println("< " + result);
        }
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
}
