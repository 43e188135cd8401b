/*
 * Declares an empty final class with no fields or methods.
 */
package com.lz.ad.expand.util.sys;

public final class BluetoothUtil {
}
