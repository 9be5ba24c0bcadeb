/*
 * Stateless static helpers. They set the "com.browserstack" logback logger's level from a word,
 * pull a version string out of a file name, turn a null Boolean into false, and compare version
 * strings with Maven's ComparableVersion.
 */
package com.browserstack.utils;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;

import java.io.File;

import org.apache.maven.artifact.versioning.ComparableVersion;
import org.slf4j.LoggerFactory;

public class UtilityMethods {

    /*
    Used for setting log level.
     */
    public static void setLoggingLevel(String level) {

        Level logLevel;
        // A null level throws here. Matching is case-sensitive, so "DEBUG" or any unknown word
        // falls through to INFO.
        switch (level){
            case "debug":
                logLevel = Level.DEBUG;
                break;
            case "warn":
                logLevel = Level.WARN;
                break;
            case "error":
                logLevel = Level.ERROR;
                break;
            case "trace":
                logLevel = Level.TRACE;
                break;
            default:
                logLevel = Level.INFO;
        }

        // The cast works only when logback is the SLF4J binding; otherwise it throws
        // ClassCastException.
        Logger logger = (Logger) LoggerFactory.getLogger("com.browserstack");
        logger.setLevel(logLevel);
        // This is logged at debug level, so it shows only when the new level is DEBUG or TRACE.
        logger.debug("Log Level set to {}", logger.getLevel().levelStr);
    }

    /*
    Parse file path and extract file's version.
     */
    public static String getVersionNumber(String pathToFile) {

        File file = new File(pathToFile);

        // The last extension is dropped; a name with no dot makes substring throw, because
        // lastIndexOf returns -1.
        String fileName = file.getName().substring(0, file.getName().lastIndexOf("."));

        String version = "";
        // A name with one dot, such as "app-1.apk", leaves no dot here and returns an empty
        // string.
        if(fileName.contains(".")) {
            String versionAndFileType = fileName.substring(fileName.indexOf("."));
            String platformAndVersion = fileName.substring(0, fileName.indexOf("."));


            // The version starts after the later of the last "-" or "_". If neither is present,
            // the index stays -1 and the whole prefix is used.
            int versionIndex = platformAndVersion.lastIndexOf("-");
            if(platformAndVersion.lastIndexOf("_") > versionIndex) {
                versionIndex = platformAndVersion.lastIndexOf("_");
            }

            // For example, "android-app_1.2.3.apk" becomes "android-app_1.2.3". The split gives
            // "android-app_1" and ".2.3", the cut after "_" gives "1", and the result is "1.2.3".
            version = platformAndVersion.substring(versionIndex + 1, fileName.indexOf(".")) + versionAndFileType;
        }

        return version;
    }

    /*
    Return false if Boolean Object is null else value of the object.
     */
    public static Boolean castNullToBoolean(Boolean booleanObject) {
        if(booleanObject == null) {
            return false;
        }
        return booleanObject;
    }

    /*
    Check if provided version is smaller than or equal to provided version limit or not. A null or empty version is never considered small.
     */
    public static Boolean isComparableVersionSmall(String actualVersion, String versionLimit) {
        if( actualVersion != null) {
            ComparableVersion actualBrowserVersion =  new ComparableVersion(actualVersion);
            // ComparableVersion ignores trailing zeros, so "90.0" against the limit "90" is equal
            // and gives true, and "89" against "90" also gives true.
            return actualBrowserVersion.equals(new ComparableVersion("")) ? false : actualBrowserVersion.compareTo(new ComparableVersion(versionLimit)) <= 0;
        }
        return false;
    }
}
