/*
 * Declares an empty public class that has no fields, methods or behavior.
 */
package com.tool.mimimicphone;

public class DataBindingTriggerClass {
}
