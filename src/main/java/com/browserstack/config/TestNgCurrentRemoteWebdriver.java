/*
 * Tracks one remote WebDriver session for a test thread: the driver, a thread id, a session id, a
 * status string and the error messages gathered during the run. The listener adds failure messages
 * and sets the status as results arrive. updateStatus then sends the final status to BrowserStack
 * through the driver's executeScript hook, using the gathered messages as the failure reason.
 */
package com.browserstack.config;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.json.simple.JSONValue;
import org.openqa.selenium.remote.RemoteWebDriver;

public class TestNgCurrentRemoteWebdriver {
    private RemoteWebDriver remoteWebDriver;
    private Integer threadId;
    private String sessionId;
    private String sessionStatus;
    private ArrayList sessionErrorMessage;

    public TestNgCurrentRemoteWebdriver(RemoteWebDriver remoteWebDriver, Integer threadId, String sessionId, String sessionStatus, ArrayList sessionErrorMessage) {
        this.remoteWebDriver = remoteWebDriver;
        this.threadId = threadId;
        this.sessionId = sessionId;
        this.sessionStatus = sessionStatus;
        // A null list is replaced with an empty one, so adding a message or joining the list never
        // meets null.
        if (sessionErrorMessage == null) {
            this.sessionErrorMessage = new ArrayList();
        } else {
            this.sessionErrorMessage = sessionErrorMessage;
        }
    }

    public ArrayList getSessionErrorMessage() {
        return sessionErrorMessage;
    }

    /**
     * Pass a non-null list, because addSessionErrorMessage and updateStatus use it directly.
     */
    public void setSessionErrorMessage(ArrayList sessionErrorMessage) {
        this.sessionErrorMessage = sessionErrorMessage;
    }

    public void updateStatus() {
        // sessionStatus must be set before this call, because equalsIgnoreCase is called on it.
        // Only "failed", in any letter case, reports a failure; any other value, such as "passed",
        // reports passed.
        if (this.sessionStatus.equalsIgnoreCase("failed")) {
            // The reason joins the messages with " | ", so ["a", "b"] gives "a | b", and an empty
            // list gives an empty reason.
            // The reason is escaped, so quotes or backslashes keep the JSON valid.
            remoteWebDriver.executeScript("browserstack_executor: {\"action\": \"setSessionStatus\", \"arguments\": {\"status\": \"failed\", \"reason\": \""+ JSONValue.escape(StringUtils.join(sessionErrorMessage ," | ")) + "\"}}");
        } else {
            // A passed status is sent without a reason.
            remoteWebDriver.executeScript("browserstack_executor: {\"action\": \"setSessionStatus\", \"arguments\": {\"status\": \"passed\"}}");
        }
    }

    public RemoteWebDriver getRemoteWebDriver() {
        return remoteWebDriver;
    }

    public void addSessionErrorMessage(String sessionErrorMessage) {
        // Messages pile up across calls, so every failure recorded for this session appears in the
        // final reason.
        this.sessionErrorMessage.add(sessionErrorMessage);
    }


    public void setRemoteWebDriver(RemoteWebDriver remoteWebDriver) {
        this.remoteWebDriver = remoteWebDriver;
    }

    public Integer getThreadId() {
        return threadId;
    }

    public void setThreadId(Integer threadId) {
        this.threadId = threadId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionStatus() {
        return sessionStatus;
    }

    public void setSessionStatus(String sessionStatus) {
        this.sessionStatus = sessionStatus;
    }
}
