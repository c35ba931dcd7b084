package com.selvotix.app;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.getcapacitor.BridgeActivity;

// Edge-to-edge layout:
//  • The web view extends behind the status bar and the navigation/gesture area.
//  • The system bar and cutout insets are measured at runtime and handed to the page
//    through a JS interface, so the page can pad its content clear of them.
// All system bars are transparent.
public class MainActivity extends BridgeActivity {
    private static final int BG = 0xFF02070A;
    /**
     * Written on the UI thread by the insets listener and read by get() on the JavaScript bridge
     * thread, so volatile makes each new string visible there. Reads before the first inset pass
     * get all zeros.
     */
    private volatile String insets = "0,0,0,0,0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();

        WindowCompat.setDecorFitsSystemWindows(window, false);   // we take every inset

        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.setNavigationBarContrastEnforced(false);
            window.setStatusBarContrastEnforced(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Lay out into the cutout area too; never letterbox the app.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }

        // API 30+: keyboard floats over the page and the IME inset is reported instead;
        // older versions resize the window for the keyboard.
        window.setSoftInputMode(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        window.getDecorView().setBackgroundColor(BG);            // tiny no-WebView fallback gaps
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        controller.setAppearanceLightStatusBars(false);          // light bar icons on the dark background
        controller.setAppearanceLightNavigationBars(false);

        final WebView webView = getBridge().getWebView();
        webView.setBackgroundColor(BG);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);       // no EdgeEffect tinting the edges

        // Format: top,bottom,left,right,imeBottom (CSS px). bottom publishes 0 while the IME
        // is open; the ime slot is nonzero only while open.
        webView.addJavascriptInterface(new Object() {
            // Only methods with this annotation are callable from the page.
            @JavascriptInterface
            public String get() { return insets; }
        }, "TAInsets");

        // Resolve the real insets at runtime (no hard-coded values) and push them in.
        ViewCompat.setOnApplyWindowInsetsListener(webView, (v, ins) -> {
            Insets bars = ins.getInsets(WindowInsetsCompat.Type.systemBars()
                    | WindowInsetsCompat.Type.displayCutout());
            // Below API 30 the window resizes for the keyboard instead, so 0 is reported.
            int ime = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    ? ins.getInsets(WindowInsetsCompat.Type.ime()).bottom : 0;
            float d = v.getResources().getDisplayMetrics().density;
            // Bottom is zeroed while the keyboard is open so the page does not pad for both the
            // bar and the keyboard.
            int bot = ime > 0 ? 0 : bars.bottom;
            // Pixels are divided by density to give CSS px. For example, top 126 px at density
            // 2.625 gives 48, and an IME of 840 px gives 320.
            insets = Math.round(bars.top / d) + "," + Math.round(bot / d) + ","
                    + Math.round(bars.left / d) + "," + Math.round(bars.right / d) + "," + Math.round(ime / d);
            // Push each update to the page as the insets change.
            String js = "window.__taInsets&&window.__taInsets('" + insets + "')";
            // The guard skips pages that have not yet defined __taInsets. Those pages can still
            // pull the value through TAInsets.get().
            v.post(() -> webView.evaluateJavascript(js, null));
            return ins;   // children still receive the insets
        });
        // Forces the first inset pass. Without it, the listener may not fire until the insets
        // change.
        ViewCompat.requestApplyInsets(webView);
    }
}
