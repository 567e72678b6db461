/*
 * Fixed strings: an encoded base address, relative paths under one shared prefix for two API
 * scripts, an image folder and a monitor script, plus a log tag.
 */
package com.brarelix.house.ads.Constant;

public class ConfigData {
    public static final String encodedBaseUrl = "aHR0cHM6Ly93d3cuYW50aW5vZHJvaWQuY29tLw==";
    public static final String urlApi1Php = "/V3_MonApp/api/api.php";
    public static final String urlApi2Php = "/V3_MonApp/api/api2.php";
    public static final String urlApiImage = "/V3_MonApp/api/img/";
    public static final String urlMonitorPhp = "/V3_MonApp/monitor/api.php";

    public static final String debugLogName = "DebugLog";
}
