/*
 * Checks under Robolectric how the app starts. The package's launch intent must resolve to
 * MainActivity, labelled "mobile" and declared with the splash-screen theme. Once created, the
 * activity's window background must match that of AppTheme.
 */
package ru.zalrolia.mobile;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.TypedValue;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  @Test
  public void launcherOpensMainActivityFromSplashToAppTheme() throws Exception {
    PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
    Intent launch = packageManager.getLaunchIntentForPackage("ru.zalrolia.mobile");
    ActivityInfo info = packageManager.getActivityInfo(launch.getComponent(), 0);
    assertEquals(MainActivity.class.getName(), info.name);
    assertEquals("mobile", info.loadLabel(packageManager).toString());
    assertEquals(R.style.Theme_App_SplashScreen, info.getThemeResource());

    // setup() runs create through resume, so onCreate's setTheme has taken effect before getTheme
    // is read.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    // A fresh theme with only AppTheme applied supplies the expected value.
    Resources.Theme appTheme = activity.getResources().newTheme();
    appTheme.applyStyle(R.style.AppTheme, true);
    assertEquals(windowBackground(appTheme), windowBackground(activity.getTheme()));
  }

  private static int windowBackground(Resources.Theme theme) {
    TypedValue value = new TypedValue();
    // With resolveRefs false a reference is not followed, so data holds the referenced resource
    // id, or the literal value when one is set directly.
    theme.resolveAttribute(android.R.attr.windowBackground, value, false);
    return value.data;
  }
}
