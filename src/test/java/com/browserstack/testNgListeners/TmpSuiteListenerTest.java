/*
 * Runs the sample classes in a separate TestNG run with TmpSuiteListener attached, then checks
 * through the mocked driver what the listener sent. For each test, the listener must set the
 * session name to the class name plus the method name and then annotate the result. It must do so
 * only on the driver of the running thread, while the shared TestNgCurrentRemoteWebdriver keeps
 * the failed status and the flattened error messages. Because the driver maps are static, each
 * test clears them afterwards.
 */
package com.browserstack.testNgListeners;

import static com.browserstack.testNgListeners.ListenerSamples.*;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.testng.Assert.assertEquals;

import com.browserstack.utils.BrowserStackDriverMap;

import java.util.Collections;
import java.util.List;

import org.mockito.InOrder;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.testng.TestNG;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.Test;
import org.testng.xml.XmlClass;
import org.testng.xml.XmlSuite;
import org.testng.xml.XmlTest;

public class TmpSuiteListenerTest {

    /**
     * Builds the suite in code; the test name smoke and the platform parameter windows make up the
     * expected thread name smoke@windows, and new TestNG(false) leaves out TestNG's default report
     * listeners.
     */
    private static void run(Class testClass) {
        XmlSuite suite = new XmlSuite();
        XmlTest test = new XmlTest(suite);
        test.setName("smoke");
        test.setParameters(Collections.singletonMap("platform", "windows"));
        test.setXmlClasses(List.of(new XmlClass(testClass)));
        TestNG testNG = new TestNG(false);
        testNG.setXmlSuites(List.of(suite));
        testNG.addListener(new TmpSuiteListener());
        // run returns only after every sample test has finished, so the static fields in
        // ListenerSamples are settled when they are read.
        testNG.run();
    }

    @AfterMethod
    public void clear() {
        BrowserStackDriverMap.getBrowserStackDriverMap().clear();
        BrowserStackDriverMap.getTestNgCurrentRemoteWebdriverHashMap().clear();
    }

    @Test
    public void reportsEachTestToTheSessionOfTheThreadsDriver() {
        run(ListenerSamples.Registered.class);

        assertEquals(threadName, "smoke@windows");
        String name = ListenerSamples.Registered.class.getName();
        // InOrder checks the sequence: tests run in priority order, and each one is named before
        // its result is annotated.
        InOrder order = inOrder(driver);
        order.verify(driver).executeScript("browserstack_executor: {\"action\": \"setSessionName\", \"arguments\": {\"name\": \"" + name + "-passes\"}}");
        order.verify(driver).executeScript("browserstack_executor: {\"action\": \"annotate\", \"arguments\": {\"data\": \"passed\", \"level\": \"info\"}}");
        order.verify(driver).executeScript("browserstack_executor: {\"action\": \"setSessionName\", \"arguments\": {\"name\": \"" + name + "-fails\"}}");
        // The AssertionError text boom, newline, line two arrives as boom line two, after failed -
        // and at error level.
        order.verify(driver).executeScript("browserstack_executor: {\"action\": \"annotate\", \"arguments\": {\"data\": \"failed - boom line two\", \"level\": \"error\"}}");
        order.verify(driver).executeScript("browserstack_executor: {\"action\": \"setSessionName\", \"arguments\": {\"name\": \"" + name + "-passesAgain\"}}");
        order.verify(driver).executeScript("browserstack_executor: {\"action\": \"annotate\", \"arguments\": {\"data\": \"passed\", \"level\": \"info\"}}");
        // No other call reached the driver, so the listener itself sends no setSessionStatus.
        order.verifyNoMoreInteractions();
        // The status was passed after the first test, turned failed at the failure and stayed
        // failed through the later pass.
        assertEquals(statusBeforeFailure, "passed");
        assertEquals(session.getSessionStatus(), "failed");
        assertEquals(session.getSessionErrorMessage(), List.of("boom line two"));
    }

    @Test
    public void sendsNothingToADriverOfAnotherThread() {
        RemoteWebDriver other = mock(RemoteWebDriver.class);
        // Adding 1000 to the current id gives a key that is not the running thread's, so any call
        // on this driver would mean a lookup outside that thread.
        BrowserStackDriverMap.getBrowserStackDriverMap().put((int) Thread.currentThread().getId() + 1000, other);

        run(ListenerSamples.Unregistered.class);

        verifyNoInteractions(other);
    }
}
