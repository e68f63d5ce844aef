/* Stand-in for the Backendless SDK (see com.backendless.Backendless): why the store refused. */
package com.backendless.exceptions;

public class BackendlessFault {

    private final String message;

    public BackendlessFault(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "BackendlessFault{ message: '" + message + "' }";
    }
}
