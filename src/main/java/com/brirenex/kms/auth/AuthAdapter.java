package com.brirenex.kms.auth;

import android.app.Activity;
import android.content.Context;

import com.brirenex.kms.core.ModuleBaseInterface;

public class AuthAdapter implements ModuleBaseInterface {

    private Activity mActivity;

    /**
     * context must be an Activity or the cast throws. Creating the adapter starts the auth service.
     */
    public AuthAdapter(Context context) {
        mActivity = (Activity) context;
        initModule(mActivity);
    }

    @Override
    public void initModule(Activity activity) {
        AuthService.getInstance().initAuthService(activity);
    }

    @Override
    public String getModuleName() {
        return "AUTH";
    }

    @Override
    public String getModuleVersion() {
        return "0.0.1";
    }
}
