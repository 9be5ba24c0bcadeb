/*
 * Checks small helpers of UtilityMethods: reading a version from a driver archive name, comparing
 * versions, treating a null Boolean as false and setting the level of the com.browserstack logger.
 */
package com.browserstack.utils;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;

import org.slf4j.LoggerFactory;
import org.testng.annotations.Test;

public class UtilityMethodsTest {

    @Test
    public void getVersionNumberTakesTheVersionAfterTheLastSeparator() {
        // From drivers/chromedriver-mac_89.0.4389.zip only the part between the underscore and
        // .zip is kept; chromedriver.zip has no underscore and gives an empty string.
        assertEquals(UtilityMethods.getVersionNumber("drivers/chromedriver-mac_89.0.4389.zip"), "89.0.4389");
        assertEquals(UtilityMethods.getVersionNumber("chromedriver.zip"), "");
    }

    @Test
    public void isComparableVersionSmallCountsEqualAsSmallAndNullOrEmptyNever() {
        // Equal versions count as small, while 91 against 90 does not; a null or empty first
        // version gives false instead of throwing.
        assertTrue(UtilityMethods.isComparableVersionSmall("90", "90"));
        assertFalse(UtilityMethods.isComparableVersionSmall("91", "90"));
        assertFalse(UtilityMethods.isComparableVersionSmall(null, "90"));
        assertFalse(UtilityMethods.isComparableVersionSmall("", "90"));
    }

    @Test
    public void castNullToBooleanGivesFalseForNull() {
        assertFalse(UtilityMethods.castNullToBoolean(null));
        assertTrue(UtilityMethods.castNullToBoolean(Boolean.TRUE));
    }

    @Test
    public void setLoggingLevelSetsTheProjectLoggerAndFallsBackToInfo() {
        // The cast to logback's Logger holds only while logback backs SLF4J on the test classpath.
        Logger logger = (Logger) LoggerFactory.getLogger("com.browserstack");
        UtilityMethods.setLoggingLevel("debug");
        assertEquals(logger.getLevel(), Level.DEBUG);
        // Verbose is not a logback level name, so the method falls back to INFO.
        UtilityMethods.setLoggingLevel("Verbose");
        assertEquals(logger.getLevel(), Level.INFO);
    }
}
