/*
 * Checks that loading BrowserStackConfig fills its W3C map from a resource and prints nothing to
 * standard error.
 */
package com.browserstack.config;

import static org.testng.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.testng.annotations.Test;

public class BrowserStackConfigTest {

    @Test
    public void loadsTheW3CMapFromItsResourceWhenTheClassLoads() throws Exception {
        PrintStream stderr = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard error is swapped for a buffer so that anything printed while the class
        // initializes is caught; the finally block restores the real stream even if loading
        // throws.
        System.setErr(new PrintStream(printed));
        try {
            Class.forName("com.browserstack.config.BrowserStackConfig");
        } finally {
            System.setErr(stderr);
        }
        assertEquals(printed.toString(), "");
        assertEquals(BrowserStackConfig.getW3CHashMap().get("browserstack.local"), "local");
        // Twelve is the number of entries the map is expected to hold, so a key added to or lost
        // from the resource fails here.
        assertEquals(BrowserStackConfig.getW3CHashMap().size(), 12);
    }
}
