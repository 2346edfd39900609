/*
 * Plugs the ad module into the core module interface: constructing it initializes the shared
 * AdService, and it reports module name "AD" and version "0.1.0".
 */
package com.brirenex.kms.ads;

import android.app.Activity;
import android.content.Context;

import com.brirenex.kms.core.ModuleBaseInterface;

public class AdAdapter implements ModuleBaseInterface {
    private Activity mActivity;
    public AdAdapter(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException.
        this.mActivity = (Activity) context;
        this.initModule((Activity) context);
    }

    @Override
    public void initModule(Activity activity) {
        AdService.getInstance().initAdService(activity);
    }

    @Override
    public String getModuleName() {
        return "AD";
    }

    @Override
    public String getModuleVersion() {
        return "0.1.0";
    }
}
