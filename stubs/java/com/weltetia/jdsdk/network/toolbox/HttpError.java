/*
 * Stub of the network library's request failure (the library can't be had): the exception that
 * ended the request is its cause.
 */
package com.weltetia.jdsdk.network.toolbox;

public class HttpError extends Exception {
    public HttpError(Exception cause) {
        super(cause);
    }
}
