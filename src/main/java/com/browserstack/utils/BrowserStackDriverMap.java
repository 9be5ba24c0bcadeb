package com.browserstack.utils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The drivers of the running sessions, keyed by the id of the thread that runs them, narrowed to
 * int. A suite's setup puts its RemoteWebDriver into the first map and its
 * TestNgCurrentRemoteWebdriver into the second, under the same id. Both maps are static, so every
 * thread shares them; tests run in parallel threads, so they are concurrent maps.
 */
public class BrowserStackDriverMap {

    /**
     * Keys are Integer, since callers narrow the thread id with (int). A lookup with the long id
     * itself boxes to Long and never matches.
     */
    private static ConcurrentHashMap browserStackDriverMap = new ConcurrentHashMap();
    private static ConcurrentHashMap testNgCurrentRemoteWebdriverHashMap = new ConcurrentHashMap();

    public static ConcurrentHashMap getBrowserStackDriverMap() {
        return browserStackDriverMap;
    }

    public static ConcurrentHashMap getTestNgCurrentRemoteWebdriverHashMap() {
        return testNgCurrentRemoteWebdriverHashMap;
    }
}
