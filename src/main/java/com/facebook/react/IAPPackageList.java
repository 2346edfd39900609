package com.facebook.react;

import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.brirenex.kms.iap.module.IAPReactEventModule;
import com.brirenex.kms.iap.module.IAPReactJavaModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The React packages of the IAP bundle: one package with the IAP JS's native modules.
 */
public class IAPPackageList {

    public IAPPackageList(Context context) {
    }

    public List<ReactPackage> getPackages() {
        List<ReactPackage> packages = new ArrayList<>();
        packages.add(reactContext -> Arrays.<NativeModule>asList(
                new IAPReactJavaModule(reactContext), new IAPReactEventModule(reactContext)));
        return packages;
    }
}
