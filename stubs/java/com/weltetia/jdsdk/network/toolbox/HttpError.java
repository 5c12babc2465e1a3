/*
 * Stub of the network library's request failure (the library can't be had).
 */
package com.weltetia.jdsdk.network.toolbox;

public class HttpError {
    private final Exception exception;

    public HttpError(Exception exception) {
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }
}
