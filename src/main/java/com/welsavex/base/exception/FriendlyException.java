/*
 * A RuntimeException that carries only a message, so callers do not have to declare it.
 */
package com.welsavex.base.exception;

/**
 * An error whose message is fit to show to the user.
 */
public class FriendlyException extends RuntimeException {

    public FriendlyException(String message) {
        super(message);
    }
}
