package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for androidx AppCompat's AppCompatActivity (an AAR, not on Maven's class path here): a
 * thin layer over the framework's Activity, which does the work.
 */
public class AppCompatActivity extends Activity {
}
