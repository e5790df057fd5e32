/*
 * Callback with a single method that receives a String value; it has no failure path.
 */
package com.iflytek.elpmobile.parentassistant.manager;

public interface StringCallback {
    void onSuccess(String value);
}
