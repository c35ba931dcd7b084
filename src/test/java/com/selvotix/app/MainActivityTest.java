/*
 * Checks the activity's start-up window and WebView setup, and how inset passes in device pixels
 * become CSS-pixel strings. At 420dpi one CSS pixel is 2.625 device pixels, and the strings read
 * top, bottom, left, right, ime.
 */
package com.selvotix.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import org.junit.Test;

public class MainActivityTest extends Device {
    @Test
    public void launchLoadsThePageAndLaysTheWindowOutEdgeToEdge() throws Exception {
        assertEquals("https://localhost", shadowOf(webView).getLastLoadedUrl());
        // Before any inset pass the bridge reports all five values as zero.
        assertEquals("0,0,0,0,0", pull());
        Window window = ((MainActivity) webView.getContext()).getWindow();
        LayoutParams lp = window.getAttributes();
        WindowInsetsControllerCompat bars = WindowCompat.getInsetsController(window, window.getDecorView());
        // The OR is zero only when both bar colors are zero, that is fully transparent.
        assertEquals(0, window.getStatusBarColor() | window.getNavigationBarColor());
        // Fails if any one of these flags is set.
        assertFalse(window.decorFitsSystemWindows() || window.isStatusBarContrastEnforced()
                || window.isNavigationBarContrastEnforced() || bars.isAppearanceLightStatusBars()
                || bars.isAppearanceLightNavigationBars());
        assertEquals(LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, lp.layoutInDisplayCutoutMode);
        assertEquals(LayoutParams.SOFT_INPUT_ADJUST_NOTHING, lp.softInputMode);
        assertEquals(0xFF02070A, ((ColorDrawable) window.getDecorView().getBackground()).getColor());
        assertEquals(0xFF02070A, shadowOf(webView).getBackgroundColor());
        assertEquals(View.OVER_SCROLL_NEVER, webView.getOverScrollMode());
    }

    @Test
    public void aPassIsPulledAndPushedInCssPx() throws Exception {
        // 126 / 2.625 = 48 and 63 / 2.625 = 24; the same string is also sent to the page through a
        // guarded call to window.__taInsets.
        assertEquals("48,24,0,0,0", apply(126, 63, 0, 0, 0, 0));
        assertEquals("window.__taInsets&&window.__taInsets('48,24,0,0,0')", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void keyboardZeroesBottomAndCutoutAndSideBarsCount() throws Exception {
        // An 840 px keyboard gives 320, and the bottom bar inset drops to 0.
        assertEquals("48,0,0,0,320", apply(126, 63, 0, 0, 840, 0));
        // A 130 px cutout gives 49.5, rounded to 50, and replaces the 24 from the status bar.
        assertEquals("50,0,0,0,0", apply(63, 0, 0, 0, 0, 130));
        // Side bars of 67 and 130 px give 25.5 and 49.5, reported as 26 and 50.
        assertEquals("0,0,26,50,0", apply(0, 0, 67, 130, 0, 0));
    }
}
