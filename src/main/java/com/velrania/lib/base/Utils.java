/*
 * Collects, by reflection, the values of a class's static String fields into a list.
 */
package com.velrania.lib.base;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * The values of the class's static String fields, in declaration order.
     */
    public static List<String> getAllStaticStringFields(Class<?> clazz) {
        List<String> values = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                try {
                    // setAccessible lets private fields be read, and get(null) works because the
                    // field is static; a field holding null adds a null entry.
                    field.setAccessible(true);
                    values.add((String) field.get(null));
                } catch (IllegalAccessException e) {
                    // A field that cannot be read is logged and skipped, so the list can be
                    // shorter than the number of matching fields.
                    Log.w("LZzz!BASE", "读取 " + field.getName() + " 失败！", e);
                }
            }
        }
        return values;
    }
}
