/*
 * String keys naming the fields of an event payload.
 */
package com.lz.ad.expand.constants;

public interface EventConstants {
    String MSG = "msg";
    String DATA = "data";
    String TYPE = "type";
    String IS_BOOL = "isBool";
    String INDEX = "index";
}
