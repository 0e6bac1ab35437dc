/*
 * getId always throws UnsupportedOperationException, so a caller must catch it and use its own id.
 * getFieldValue reads a named field from an object by reflection.
 */
package com.garnorio.util;

import java.lang.reflect.Field;

/**
 * Stand-in for the advertising-id service (an ad service, not rebuilt here): no id can be had, so
 * getId throws and callers fall back to their own id. Also reads private fields by reflection.
 */
public class AdvertisingId {

    public static String getId() {
        throw new UnsupportedOperationException("advertising id service not available");
    }

    /**
     * getDeclaredField only finds fields declared on exactly this class, not inherited ones, and
     * throws NoSuchFieldException when the name is absent. Pass null as target for a static field.
     */
    public static Object getFieldValue(Object target, Class<?> declaring, String name) throws Exception {
        Field field = declaring.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
