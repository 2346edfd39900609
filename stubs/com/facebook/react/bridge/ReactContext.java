package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for React Native's ReactContext: a context that holds the native modules of a running
 * React instance and reaches its JS modules. No JS engine runs here: a call to a JS module (an
 * event emitted to JS, say) is printed as "JS Module.method args" and kept in jsCalls, where the
 * example and tests read it.
 */
public class ReactContext extends ContextWrapper {
    public static final List<String> jsCalls = Collections.synchronizedList(new ArrayList<>());

    private final Map<String, NativeModule> mNativeModules = new LinkedHashMap<>();

    public ReactContext(Context base) {
        super(base);
    }

    /**
     * Called by the instance manager with the modules of its packages.
     */
    public void initializeWithNativeModules(Collection<NativeModule> modules) {
        for (NativeModule module : modules) {
            mNativeModules.put(module.getName(), module);
        }
    }

    public NativeModule getNativeModule(String moduleName) {
        return mNativeModules.get(moduleName);
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    StringBuilder call = new StringBuilder(jsInterface.getSimpleName() + "." + method.getName());
                    for (Object arg : args == null ? new Object[0] : args) {
                        call.append(' ').append(arg);
                    }
                    jsCalls.add(call.toString());
                    System.out.println("JS " + call);
                    return null;
                }));
    }
}
