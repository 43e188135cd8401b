/*
 * Log tag shared by the manager and the Firebase implementation.
 */
package com.hy.abtest.constants;

public interface AbTestConstants {
    String TAG = "LZzz!ABTEST";
}
