/*
 * Shows that customer-service calls get through without a service plugin: the test has no
 * assertion after the two calls, so it passes as long as neither one throws.
 */
package com.brirenex.kms.bridge;

import static org.junit.Assert.assertNull;

import com.belsalix.xsdk.AgentManger;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomerBridgeHelperTest {

    @Test
    public void withoutAServicePluginSetUserInfoAndStartAreSkipped() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        assertNull(AgentManger.getInstance().getServicePlugin());

        // param is a JSON string nested inside the outer JSON, which is why its escapes are
        // doubled.
        CustomerBridgeHelper.customerService("{\"method\":\"setUserInfo\",\"param\":\"{\\\"userId\\\":\\\"u1\\\","
                + "\\\"userAccount\\\":\\\"acc\\\",\\\"gameName\\\":\\\"g\\\",\\\"gameVersion\\\":\\\"1.0\\\","
                + "\\\"userAccounts\\\":\\\"a\\\",\\\"channel\\\":\\\"google\\\"}\"}");
        CustomerBridgeHelper.customerService("{\"method\":\"start\",\"param\":\"\"}");
    }
}
