package com.facebook.react.bridge;

import java.util.Map;

/**
 * Stand-in for React Native's Arguments: makes the maps and arrays that go between native code
 * and JS.
 */
public class Arguments {
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    /**
     * A JS object from a Java map: nested maps become maps and numbers doubles, as the bridge
     * hands them over.
     */
    @SuppressWarnings("unchecked")
    public static WritableMap makeNativeMap(Map<String, Object> objects) {
        JavaOnlyMap map = new JavaOnlyMap();
        for (Map.Entry<String, Object> entry : objects.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Map) {
                value = makeNativeMap((Map<String, Object>) value);
            } else if (value instanceof Number) {
                value = ((Number) value).doubleValue();
            }
            map.put(entry.getKey(), value);
        }
        return map;
    }
}
