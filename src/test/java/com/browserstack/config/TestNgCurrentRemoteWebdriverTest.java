/*
 * Checks the script that updateStatus runs on a mocked driver: FAILED gives status failed with the
 * messages joined by " | " as the reason, and any other status gives passed with no reason.
 */
package com.browserstack.config;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import java.util.ArrayList;
import java.util.List;

import org.openqa.selenium.remote.RemoteWebDriver;
import org.testng.annotations.Test;

public class TestNgCurrentRemoteWebdriverTest {

    @Test
    public void updateStatusSendsFailedWithTheJoinedMessagesElsePassed() {
        RemoteWebDriver driver = mock(RemoteWebDriver.class);
        TestNgCurrentRemoteWebdriver failed = new TestNgCurrentRemoteWebdriver(driver, 1, "s1", "FAILED", new ArrayList(List.of("a", "b \"c\" d:\\e")));
        failed.updateStatus();
        // The message b "c" d:\e arrives escaped for JSON as b \"c\" d:\\e, so quotes and
        // backslashes in failure text cannot break the executor command.
        verify(driver).executeScript("browserstack_executor: {\"action\": \"setSessionStatus\", \"arguments\": {\"status\": \"failed\", \"reason\": \"a | b \\\"c\\\" d:\\\\e\"}}");

        // The message list may be null when the status is not failed, and the call still sends
        // passed.
        new TestNgCurrentRemoteWebdriver(driver, 1, "s1", "unknown", null).updateStatus();
        verify(driver).executeScript("browserstack_executor: {\"action\": \"setSessionStatus\", \"arguments\": {\"status\": \"passed\"}}");
    }
}
