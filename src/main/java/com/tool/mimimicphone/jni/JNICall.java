/*
 * Runtime-retained marker for methods, used here on AntiBreakDebug.kill, the method the native
 * side calls.
 */
package com.tool.mimimicphone.jni;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JNICall {
}
