/*
 * Opens a remote Chrome session on the hub named by the suite parameters and registers both its
 * driver and its TestNgCurrentRemoteWebdriver under the current thread's id, so the listener can
 * report each test to that session. Closing the class sends the session's final status and then
 * quits.
 */
package com.browserstack.example;

import com.browserstack.config.TestNgCurrentRemoteWebdriver;
import com.browserstack.utils.BrowserStackDriverMap;

import java.net.URL;

import org.openqa.selenium.MutableCapabilities;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.testng.Assert;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Parameters;
import org.testng.annotations.Test;

/**
 * Example of a suite using the listener; run only through example/testng.xml against the hub
 * stand-in. One test fails on purpose, so the session ends "failed".
 */
public class RemoteSessionExample {

    private RemoteWebDriver driver;
    private TestNgCurrentRemoteWebdriver session;

    @BeforeClass
    @Parameters({"hubUrl", "platform"})
    public void registerDriver(String hubUrl, String platform) throws Exception {
        MutableCapabilities capabilities = new MutableCapabilities();
        capabilities.setCapability("browserName", "chrome");
        capabilities.setCapability("platformName", platform);
        driver = new RemoteWebDriver(new URL(hubUrl), capabilities);

        // The id is narrowed to int because the maps are keyed that way; both entries use the same
        // key so that the driver and its status holder are found together for this thread.
        int threadId = (int) Thread.currentThread().getId();
        // Status and error messages start as null and are filled in by the listener as each test
        // ends.
        session = new TestNgCurrentRemoteWebdriver(driver, threadId, driver.getSessionId().toString(), null, null);
        BrowserStackDriverMap.getBrowserStackDriverMap().put(threadId, driver);
        BrowserStackDriverMap.getTestNgCurrentRemoteWebdriverHashMap().put(threadId, session);
    }

    @Test
    public void passes() {
        Assert.assertNotNull(driver.getSessionId());
    }

    @Test
    public void failsOnPurpose() {
        Assert.fail("failing on purpose to show a failed session");
    }

    /**
     * updateStatus must run before quit, because it sends its executor script through the session
     * while that session is still open.
     */
    @AfterClass(alwaysRun = true)
    public void sendStatusAndQuit() {
        session.updateStatus();
        driver.quit();
    }
}
