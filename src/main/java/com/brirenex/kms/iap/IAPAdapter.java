/*
 * Module entry point for in-app purchase: built through its Context constructor, it casts that
 * context to Activity and starts the shared IAPService on it.
 */
package com.brirenex.kms.iap;

import android.app.Activity;
import android.content.Context;

import com.brirenex.kms.core.ModuleBaseInterface;

public class IAPAdapter implements ModuleBaseInterface {

    private Activity mActivity;

    public IAPAdapter(Context context) {
        mActivity = (Activity)context;
        initModule(mActivity);
    }

    @Override
    public void initModule(Activity activity) {
        IAPService.getInstance().initIAPService(activity);
    }

    @Override
    public String getModuleName() {
        return "IAP";
    }

    @Override
    public String getModuleVersion() {
        return "0.0.1";
    }
}
