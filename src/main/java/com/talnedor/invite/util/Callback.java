/*
 * Callback with one method that receives a single untyped argument.
 */
package com.talnedor.invite.util;

public interface Callback {
    void run(Object arg);
}
