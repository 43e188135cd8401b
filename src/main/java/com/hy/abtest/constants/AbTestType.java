/*
 * Type keys naming the implementation passed to AbTestManage.addInstance.
 */
package com.hy.abtest.constants;

public interface AbTestType {
    
    String WM = "wm";
    String FIREBASE = "firebase";
}
