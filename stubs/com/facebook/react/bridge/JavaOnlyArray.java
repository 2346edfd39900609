package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Stand-in for React Native's JavaOnlyArray, the plain Java array behind Arguments.createArray;
 * toString gives the array as JSON.
 */
public class JavaOnlyArray implements WritableArray {
    private final List<Object> mBackingList = new ArrayList<>();

    @Override
    public void pushString(String value) {
        mBackingList.add(value);
    }

    @Override
    public String toString() {
        return new JSONArray(mBackingList).toString();
    }
}
