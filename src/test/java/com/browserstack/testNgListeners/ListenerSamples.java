package com.browserstack.testNgListeners;

import static org.mockito.Mockito.mock;

import com.browserstack.config.TestNgCurrentRemoteWebdriver;
import com.browserstack.utils.BrowserStackDriverMap;

import org.openqa.selenium.remote.RemoteWebDriver;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/** Test classes that TmpSuiteListenerTest runs in a TestNG run of its own; not run by themselves. */
public class ListenerSamples {

    /**
     * These fields are static so that the test which launches the TestNG run can read them after
     * the run has ended.
     */
    static RemoteWebDriver driver;
    static TestNgCurrentRemoteWebdriver session;
    static String threadName;
    static String statusBeforeFailure;

    /** Registers its driver for its thread, as a suite's setup does; runs pass, fail, pass. */
    public static class Registered {
        @BeforeClass
        public void register() {
            driver = mock(RemoteWebDriver.class);
            // Keyed by the running thread's id narrowed to int, which is the key the listener is
            // checked to look up.
            session = new TestNgCurrentRemoteWebdriver(driver, (int) Thread.currentThread().getId(), "s1", null, null);
            BrowserStackDriverMap.getBrowserStackDriverMap().put((int) Thread.currentThread().getId(), driver);
            BrowserStackDriverMap.getTestNgCurrentRemoteWebdriverHashMap().put((int) Thread.currentThread().getId(), session);
        }

        @Test(priority = 1)
        public void passes() {
            // Recorded so that the caller can check the name the listener gives the thread while a
            // test runs.
            threadName = Thread.currentThread().getName();
        }

        @Test(priority = 2)
        public void fails() {
            // Read before failing, so it holds the status that the earlier passing test left.
            statusBeforeFailure = session.getSessionStatus();
            // The embedded newline lets the caller check that the listener flattens multi-line
            // failure messages.
            throw new AssertionError("boom\nline two");
        }

        @Test(priority = 3)
        public void passesAgain() {
        }
    }

    /**
     * Registers nothing, so the listener finds no driver for its thread and must send nothing.
     */
    public static class Unregistered {
        @Test
        public void passes() {
        }
    }
}
