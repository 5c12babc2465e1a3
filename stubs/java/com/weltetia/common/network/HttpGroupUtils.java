/*
 * Stub of the common library's HTTP entry point (the library can't be had).
 */
package com.weltetia.common.network;

import com.weltetia.jdsdk.network.toolbox.HttpGroup;

public class HttpGroupUtils {
    private static final HttpGroup GROUP = new HttpGroup();

    public static HttpGroup getHttpGroupaAsynPool() {
        return GROUP;
    }

    /** The type selects a pool of the real client; this stub has one. */
    public static HttpGroup getHttpGroupaAsynPool(int type) {
        return GROUP;
    }
}
