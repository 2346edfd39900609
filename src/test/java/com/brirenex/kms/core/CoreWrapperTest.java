/*
 * Tests how CoreWrapper loads modules in stages, serves their params and config, and passes the
 * activity's lifecycle calls on to listeners. CoreWrapper keeps its state in static fields, so
 * freshCore resets all of them before each test, and setting up UnityPlayerActivity starts loading
 * from the module file. withPrelaunchEntry rewrites the loaded module list so that a
 * prelaunch-stage module, Early, comes before the ads entry. This lets the tests run the prelaunch
 * stage and the later stage by hand, and Early's counter shows how often a module is created.
 */
package com.brirenex.kms.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belsalix.xsdk.PluginListener;
import com.belsalix.xsdk.PluginWrapper;
import com.brirenex.kms.ads.AdAdapter;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CoreWrapperTest {
    /** A module of the prelaunch stage; counts how often CoreWrapper creates it. */
    public static class Early implements ModuleBaseInterface {
        /**
         * This is Early's only constructor, so every creation is counted; the counter is static,
         * which is why freshCore sets it back to zero.
         */
        static int created;
        public Early(Context context) { created++; }
        public void initModule(Activity activity) {}
        public String getModuleName() { return "early"; }
        public String getModuleVersion() { return "1"; }
    }

    @Before
    public void freshCore() {
        // These statics outlive a test; without this reset, the modules, params, config and
        // listeners from one test would show up in the next.
        CoreWrapper.sActivity = null;
        CoreWrapper.sModules = null;
        CoreWrapper.modules.clear();
        CoreWrapper.moduleParams.clear();
        CoreWrapper.kmsConfig.clear();
        CoreWrapper.sListeners.clear();
        CoreWrapper.hasPrelaunch = false;
        Early.created = 0;
    }

    /** Keeps the file's ads entry and puts a prelaunch module before it. */
    private static Activity withPrelaunchEntry() throws Exception {
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // sModules was filled by the setup above; its first entry is kept and placed after Early.
        JSONObject ads = CoreWrapper.sModules.get(0);
        // pkgPath is resolved under com.brirenex.kms, and $Early is the binary name of the nested
        // class.
        CoreWrapper.sModules = new Vector<>(List.of(new JSONObject()
                .put("pkgName", "early").put("pkgType", "Hybrid")
                .put("pkgPath", "core.CoreWrapperTest$Early").put("loadStage", "prelaunch"), ads));
        // Clears the modules that setup already created from the file, so the stages run against
        // the rewritten list alone.
        CoreWrapper.modules.clear();
        return activity;
    }

    @Test
    public void startLoadsModulesFromFile() throws Exception {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();

        // No prelaunch module in the file, so the other stage follows at once.
        assertTrue(CoreWrapper.modules.get("ads") instanceof AdAdapter);
        assertTrue(CoreWrapper.isSupportModule("ads"));
        assertFalse(CoreWrapper.isSupportModule("push"));
        assertEquals("USD", CoreWrapper.getModuleParams("iap").getString("currency"));
        assertEquals("10001", CoreWrapper.getModuleParams("auth").getString("appId"));
        // ads has no params in the file, so the lookup gives null rather than an empty object.
        assertNull(CoreWrapper.getModuleParams("ads"));
        assertEquals("sandbox", CoreWrapper.getKmsConfig().get("env"));
        assertEquals("global", CoreWrapper.getKmsConfig().get("region"));
    }

    @Test
    public void prelaunchStageWaitsForItsFinish() throws Exception {
        Activity activity = withPrelaunchEntry();

        // Only the prelaunch stage runs: Early is created once and ads is not loaded.
        CoreWrapper.initPrelaunchMoudles(activity);
        assertEquals(1, Early.created);
        assertFalse(CoreWrapper.isSupportModule("ads"));

        // A rerun creates no module that is already loaded.
        CoreWrapper.prelaunchFinish(false);
        assertEquals(1, Early.created);
        // A finish with false does not start the later stage, so ads is still missing.
        assertFalse(CoreWrapper.isSupportModule("ads"));

        // A finish with true loads the remaining stage, bringing ads in, and Early is still not
        // created a second time.
        CoreWrapper.prelaunchFinish(true);
        assertTrue(CoreWrapper.isSupportModule("ads"));
        assertEquals(1, Early.created);
    }

    @Test
    public void initAllModulesIgnoresStageAndReplaces() throws Exception {
        Activity activity = withPrelaunchEntry();

        // Both entries load in this one call, whatever their loadStage.
        CoreWrapper.initAllModules(activity);
        Object ads = CoreWrapper.modules.get("ads");
        assertTrue(ads instanceof AdAdapter);
        assertTrue(CoreWrapper.isSupportModule("early"));

        // A second call creates every module anew: Early's count goes from 1 to 2, and ads is a
        // different object.
        CoreWrapper.initAllModules(activity);
        assertEquals(2, Early.created);
        assertNotSame(ads, CoreWrapper.modules.get("ads"));
    }

    /** Records each lifecycle call, for xsdk's and KMS's listeners alike. */
    static class Recorder implements ActivityListener, PluginListener {
        /**
         * One class serves both listener types, so both recordings can be checked against the same
         * expected list.
         */
        final List<String> got = new ArrayList<>();
        public void onResume() { got.add("resume"); }
        public void onPause() { got.add("pause"); }
        public void onStop() { got.add("stop"); }
        public void onRestart() { got.add("restart"); }
        public void onDestroy() { got.add("destroy"); }
        public void onNewIntent(Intent intent) { got.add("newIntent " + intent.getAction()); }
        public void onActivityResult(int requestCode, int resultCode, Intent data) { got.add("result " + requestCode + " " + resultCode); }
    }

    @Test
    public void lifecycleReachesListeners() {
        Recorder kms = new Recorder();
        Recorder xsdk = new Recorder();
        ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // The listeners are added after setup, so the calls made while the activity is created are
        // not recorded.
        CoreWrapper.addListener(kms);
        PluginWrapper.addListener(xsdk);

        // Recorder has no onStart, so the start step leaves no entry between restart and resume.
        game.pause().stop().restart().start().resume().newIntent(new Intent("open"));
        game.get().startActivityForResult(new Intent("pick"), 7);
        // Delivers result -1 (Activity.RESULT_OK) for request 7, which is recorded as "result 7
        // -1".
        shadowOf(game.get()).receiveResult(new Intent("pick"), -1, null);
        game.pause().stop().destroy();

        List<String> expected = List.of("pause", "stop", "restart", "resume", "newIntent open",
                "result 7 -1", "pause", "stop", "destroy");
        assertEquals(expected, kms.got);
        assertEquals(expected, xsdk.got);
    }
}
