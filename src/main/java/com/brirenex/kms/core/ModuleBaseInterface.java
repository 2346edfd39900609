package com.brirenex.kms.core;

import android.app.Activity;

/**
 * A KMS module, created by CoreWrapper from kms/kmsPkgs.json through its (Context) constructor.
 */
public interface ModuleBaseInterface {
    void initModule(Activity activity);

    String getModuleName();

    String getModuleVersion();
}
