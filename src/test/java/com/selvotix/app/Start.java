/*
 * Prints the loaded URL and bridge reading, then applies one inset pass taken from the insets
 * system property and prints the result and the pushed script.
 */
package com.selvotix.app;

import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;

/** The start: see README.md. */
public class Start extends Device {
    @Test
    public void start() throws Exception {
        System.out.println("loaded " + shadowOf(webView).getLastLoadedUrl() + ", TAInsets.get() " + pull());
        // A missing property or a non-number stops the test with an exception.
        int[] px = Arrays.stream(System.getProperty("insets").split(" ")).mapToInt(Integer::parseInt).toArray();
        // copyOf pads with zeros to six values or drops extras.
        System.out.println("TAInsets.get() " + apply(Arrays.copyOf(px, 6)) + ", pushed " + shadowOf(webView).getLastEvaluatedJavascript());
    }
}
