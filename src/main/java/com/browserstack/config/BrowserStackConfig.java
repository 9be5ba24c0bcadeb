/*
 * Holds the settings for a BrowserStack run as a mutable bean: credentials, whether to use a local
 * connection and its options, a verbosity setting, Selenium and Appium versions, capabilities, a
 * platform list and a parallel count. It can be built empty and filled through setters, or built
 * with the full constructor. A static initializer reads a JSON resource once, when the class is
 * first initialized, into a class-wide map shared by every instance; the static setter can replace
 * that map. If loading fails, the stack trace is printed and the map stays empty.
 */
package com.browserstack.config;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class BrowserStackConfig {

    private String userName;
    private String accessKey;
    private Boolean browserstackLocal;
    private String verbose;
    private String seleniumVersion;
    private String appiumVersion;
    private HashMap browserStackLocalOptions;
    private Boolean useW3C;
    private HashMap capabilities;
    private ArrayList platforms;
    private Integer numberOfParallels;
    /**
     * Starts as an empty map before the static block runs, so a failed load still leaves a
     * non-null, empty map.
     */
    private static HashMap w3cHashMap = new HashMap();

    static {
        // Looks the file up through the system class loader. If the resource is absent this
        // returns null, the reader constructor throws, and the catch below handles it.
        // The stream and the reader are closed when the try ends.
        try (InputStream inputStream = ClassLoader.getSystemResourceAsStream("w3CCaps.json");
             InputStreamReader isr = new InputStreamReader(inputStream, StandardCharsets.UTF_8)) {
            // The parser returns Object; a top-level JSON array or scalar fails this cast, and the
            // catch below handles it.
            JSONObject jsonObject = (JSONObject) new JSONParser().parse(isr);
            ObjectMapper mapper = new ObjectMapper();
            // Jackson rebuilds the parsed tree as a plain HashMap, so nested objects and arrays
            // come back as Jackson's default Map and List types.
            w3cHashMap = mapper.convertValue(jsonObject, HashMap.class);
        } catch (Exception e) {
            // Nothing is rethrown, so class initialization still succeeds.
            e.printStackTrace();
        }
    }

    /**
     * Sets every field except appiumVersion, which stays null until setAppiumVersion is called.
     */
    public BrowserStackConfig(String userName, String accessKey, Boolean browserstackLocal, String verbose, String seleniumVersion, HashMap browserStackLocalOptions, Boolean useW3C, HashMap capabilities, ArrayList platforms, Integer numberOfParallels) {
        this.userName = userName;
        this.accessKey = accessKey;
        this.browserstackLocal = browserstackLocal;
        this.verbose = verbose;
        this.seleniumVersion = seleniumVersion;
        this.browserStackLocalOptions = browserStackLocalOptions;
        this.useW3C = useW3C;
        this.capabilities = capabilities;
        this.platforms = platforms;
        this.numberOfParallels = numberOfParallels;
    }

    /**
     * Leaves every field null, including the Boolean flags and the Integer count.
     */
    public BrowserStackConfig() {
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public Boolean getBrowserstackLocal() {
        return browserstackLocal;
    }

    public void setBrowserstackLocal(Boolean browserstackLocal) {
        this.browserstackLocal = browserstackLocal;
    }

    public HashMap getBrowserStackLocalOptions() {
        return browserStackLocalOptions;
    }

    public void setBrowserStackLocalOptions(HashMap browserStackLocalOptions) {
        this.browserStackLocalOptions = browserStackLocalOptions;
    }

    public Boolean getUseW3C() {
        return useW3C;
    }

    public void setUseW3C(Boolean useW3C) {
        this.useW3C = useW3C;
    }

    public HashMap getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(HashMap capabilities) {
        this.capabilities = capabilities;
    }

    public ArrayList getPlatforms() {
        return platforms;
    }

    public void setPlatforms(ArrayList platforms) {
        this.platforms = platforms;
    }

    public String getVerbose() {
        return verbose;
    }

    public void setVerbose(String verbose) {
        this.verbose = verbose;
    }

    public String getSeleniumVersion() {
        return seleniumVersion;
    }

    public void setSeleniumVersion(String seleniumVersion) {
        this.seleniumVersion = seleniumVersion;
    }

    public String getAppiumVersion() {
        return appiumVersion;
    }

    public void setAppiumVersion(String appiumVersion) {
        this.appiumVersion = appiumVersion;
    }

    public static HashMap getW3CHashMap() {
        return w3cHashMap;
    }

    /**
     * Replaces the one map that all instances and threads read through getW3CHashMap.
     */
    public static void setW3CHashMap(HashMap w3cHashMap) {
        BrowserStackConfig.w3cHashMap = w3cHashMap;
    }

    public Integer getNumberOfParallels() {
        return numberOfParallels;
    }

    public void setNumberOfParallels(Integer numberOfParallels) {
        this.numberOfParallels = numberOfParallels;
    }


}
