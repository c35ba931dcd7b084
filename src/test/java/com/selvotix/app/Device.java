/*
 * Starts the activity at 420dpi before each test and keeps its WebView, so subclasses can feed it
 * window insets and read back what the page bridge reports. apply dispatches one inset pass,
 * drains the main looper and then calls pull, which reads the string from the JavaScript interface
 * named TAInsets; both need launch to have run first.
 */
package com.selvotix.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.webkit.*;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsCompat.Type;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

/** The device for the start and the tests. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "420dpi", shadows = Device.ServiceWorkers.class)
public abstract class Device {
    WebView webView;

    @Before
    public void launch() {
        // Robolectric is given a current WebView package with this name and version before the
        // activity is built.
        PackageInfo webViewPackage = new PackageInfo();
        webViewPackage.packageName = "com.google.android.webview";
        webViewPackage.versionName = "137.0.0.0";
        ShadowWebView.setCurrentWebViewPackage(webViewPackage);
        // setup drives the activity through its start-up lifecycle before the WebView is taken
        // from it.
        webView = Robolectric.buildActivity(MainActivity.class).setup().get().getBridge().getWebView();
    }

    /** Runs one inset pass in device pixels (top, bottom, left, right, ime, cutout top), returns get(). */
    String apply(int... px) throws Exception {
        // Insets.of takes left, top, right, bottom, so px[2], px[0], px[3], px[1] map apply's
        // argument order onto it; the ime inset sits at the bottom and the cutout at the top.
        ViewCompat.dispatchApplyWindowInsets(webView, new WindowInsetsCompat.Builder()
                .setInsets(Type.systemBars(), Insets.of(px[2], px[0], px[3], px[1]))
                .setInsets(Type.ime(), Insets.of(0, 0, 0, px[4]))
                .setInsets(Type.displayCutout(), Insets.of(0, px[5], 0, 0)).build());
        // Runs work the pass posted to the main thread, so pull sees its result.
        ShadowLooper.idleMainLooper();
        return pull();
    }

    String pull() throws Exception {
        Object taInsets = shadowOf(webView).getJavascriptInterface("TAInsets");
        // Called by reflection, so only the registered name and a public get returning a String
        // are needed.
        return (String) taInsets.getClass().getMethod("get").invoke(taInsets);
    }

    /** Stand-in for the device's service-worker controller, which Robolectric lacks: it does nothing. */
    @Implements(ServiceWorkerController.class)
    public static class ServiceWorkers {
        @Implementation
        protected static ServiceWorkerController getInstance() {
            return new ServiceWorkerController() {
                public ServiceWorkerWebSettings getServiceWorkerWebSettings() { return null; }
                public void setServiceWorkerClient(ServiceWorkerClient client) {}
            };
        }
    }
}
