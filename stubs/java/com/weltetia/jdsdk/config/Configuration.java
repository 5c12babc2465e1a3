/*
 * Stub of the network library's configuration (the library can't be had). The gateway host is
 * the setting "ngw.host" (a system property), this machine by default.
 */
package com.weltetia.jdsdk.config;

public class Configuration {
    public static String getNgwHost() {
        return System.getProperty("ngw.host", "localhost:8089");
    }
}
