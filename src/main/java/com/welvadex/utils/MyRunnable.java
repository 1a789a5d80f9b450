/*
 * Callback interface with one method that takes a single untyped argument, usable as a lambda.
 */
package com.welvadex.utils;

//可以省略@FunctionalInterface
@FunctionalInterface
public interface MyRunnable {
    void run(Object obj);
}
