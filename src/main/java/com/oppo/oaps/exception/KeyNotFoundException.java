/*
 * Checked exception whose message names the key that was absent or could not be read as the
 * requested type.
 */
package com.oppo.oaps.exception;

public class KeyNotFoundException extends Exception {

    public KeyNotFoundException() {
        super("not containsKey!");
    }

    public KeyNotFoundException(String key) {
        super("not containsKey: " + key);

    }
}
