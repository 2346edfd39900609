package com.facebook.react;

import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.brirenex.kms.auth.module.AuthReactEventModule;
import com.brirenex.kms.auth.module.AuthReactJavaModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The React packages of the auth bundle: one package with the auth JS's native modules.
 */
public class AuthPackageList {

    public AuthPackageList(Context context) {
    }

    public List<ReactPackage> getPackages() {
        List<ReactPackage> packages = new ArrayList<>();
        packages.add(reactContext -> Arrays.<NativeModule>asList(
                new AuthReactJavaModule(reactContext), new AuthReactEventModule(reactContext)));
        return packages;
    }
}
