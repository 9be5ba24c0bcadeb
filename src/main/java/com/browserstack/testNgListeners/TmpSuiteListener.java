/*
 * A TestNG listener that copies test outcomes onto BrowserStack sessions. Each per-test callback
 * uses the current thread's id to fetch that thread's driver and session tracker from
 * BrowserStackDriverMap. This works only if they were registered from the thread that runs the
 * test. At test start the session is named after the test class and method. On success it is
 * annotated "passed", and the tracked status is set only if none is set yet. On failure the
 * message is recorded, the status is set to "failed", and an error annotation is sent. The three
 * per-test callbacks swallow every exception, so a reporting problem never fails a test.
 */
package com.browserstack.testNgListeners;

import com.browserstack.config.TestNgCurrentRemoteWebdriver;
import com.browserstack.utils.BrowserStackDriverMap;

import org.json.simple.JSONValue;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.testng.ITestContext;
import org.testng.ITestListener;
import org.testng.ITestResult;

public class TmpSuiteListener implements ITestListener {

    public TmpSuiteListener() {
    }

    @Override
    public void onStart(ITestContext context) {
        // The thread is named "<test name>@<platform parameter>", so test "smoke" with platform
        // "win" gives "smoke@win", and a missing parameter gives "smoke@null".
        Thread.currentThread().setName(context.getCurrentXmlTest().getName() + "@" + context.getCurrentXmlTest().getParameter("platform"));
    }

    @Override
    public void onTestStart(ITestResult result) {

        try {
            RemoteWebDriver remoteWebDriver;
            // With no driver for this thread, the naming step is skipped but the thread is still
            // renamed below.
            if((remoteWebDriver = (RemoteWebDriver) BrowserStackDriverMap.getBrowserStackDriverMap().get((int) Thread.currentThread().getId())) != null) {
                // For example, class com.x.LoginTest and method testLogin give the session name
                // "com.x.LoginTest-testLogin".
                remoteWebDriver.executeScript("browserstack_executor: {\"action\": \"setSessionName\", \"arguments\": {\"name\": \"" + result.getTestClass().getName() + "-" + result.getMethod().getMethodName() + "\"}}");
            }
            // The thread is renamed per test from the test class's XmlTest, in the same
            // "<name>@<platform>" form as onStart.
            Thread.currentThread().setName(result.getTestClass().getXmlTest().getName() + "@" + result.getTestClass().getXmlTest().getParameter("platform"));
        } catch (Exception ignore) {

        }

    }

    @Override
    public void onTestSuccess(ITestResult result) {

        try {

            RemoteWebDriver remoteWebDriver = (RemoteWebDriver) BrowserStackDriverMap.getBrowserStackDriverMap().get((int) Thread.currentThread().getId());
            TestNgCurrentRemoteWebdriver testNgCurrentRemoteWebdriver = (TestNgCurrentRemoteWebdriver)BrowserStackDriverMap.getTestNgCurrentRemoteWebdriverHashMap().get((int)Thread.currentThread().getId());

            if(result.getStatus() == ITestResult.SUCCESS && remoteWebDriver != null) {
                remoteWebDriver.executeScript("browserstack_executor: {\"action\": \"annotate\", \"arguments\": {\"data\": \"passed\", \"level\": \"info\"}}");

                // The status is set only when it is still unset, so a "failed" already recorded on
                // this thread is not overwritten by a later success.
                if(testNgCurrentRemoteWebdriver.getSessionStatus() == null) {
                    testNgCurrentRemoteWebdriver.setSessionStatus("passed");
                }
            }

        } catch (Exception ignore) {
        }
    }

    @Override
    public void onTestFailure(ITestResult result) {

        try {
            RemoteWebDriver remoteWebDriver = (RemoteWebDriver) BrowserStackDriverMap.getBrowserStackDriverMap().get((int) Thread.currentThread().getId());
            TestNgCurrentRemoteWebdriver testNgCurrentRemoteWebdriver = (TestNgCurrentRemoteWebdriver) BrowserStackDriverMap.getTestNgCurrentRemoteWebdriverHashMap().get((int) Thread.currentThread().getId());
            if (result.getStatus() == ITestResult.FAILURE && remoteWebDriver != null) {
                // A throwable without a message still marks the session as failed
                String message = String.valueOf(result.getThrowable().getMessage()).replaceAll("\n", " ");
                // The message is stored before the status changes, and updateStatus later joins
                // all stored messages into the failure reason.
                testNgCurrentRemoteWebdriver.addSessionErrorMessage(message);

                testNgCurrentRemoteWebdriver.setSessionStatus("failed");
                // The message is escaped so quotes or backslashes in it keep the JSON argument
                // valid.
                remoteWebDriver.executeScript("browserstack_executor: {\"action\": \"annotate\", \"arguments\": {\"data\": \"failed - " + JSONValue.escape(message) + "\", \"level\": \"error\"}}");
            }
        } catch (Exception ignore) {

        }
    }
}
