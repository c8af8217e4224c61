package com.oppo.acs.activity;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Simple utility class for working with the reflection API and handling
 * reflection exceptions.
 */
@SuppressWarnings({"rawtypes"})
public final class ReflectionUtil {

    /**
     * Private constructor so this class cannot be instantiated.
     */
    private ReflectionUtil() {
    }

    /**
     * Finds a {@link java.lang.reflect.Field} declared in the supplied {@link Class}
     * or one of its superclasses; returns null if there is none.
     */
    private static Field findField(Class clazz, String name) {
        Class searchType = clazz;
        // Walks up to, but not into, Object; an interface or null argument never reaches Object.
        while (Object.class != searchType) {
            try {
                return searchType.getDeclaredField(name);
            } catch (NoSuchFieldException ex) {
                // Not found at this level, so retry in the superclass.
                searchType = searchType.getSuperclass();
                continue;
            }
        }
        return null;
    }

    /**
     * Finds a {@link java.lang.reflect.Field} in the class of the supplied target.
     */
    private static Field findField(Object target, String name) {
        Class targetClass = target.getClass();
        return findField(targetClass, name);
    }

    public static void setField(Object target, String fieldName, Object value) {
        // Searches the runtime class of the target, including inherited private fields.
        final Field field = findField(target.getClass(), fieldName);
        if (field == null) {
            throw new IllegalArgumentException("Could not find field [" + fieldName
                    + "] on target [" + target + "]");
        }
        // Opens access whenever the field or its declaring class is non-public, as in
        // makeAccessible.
        if (!Modifier.isPublic(field.getModifiers()) || !Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
            field.setAccessible(true);
        }
        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
            // Access failures are logged and swallowed, so callers cannot tell the field was left
            // unchanged.
            Log.e("zbkc", "", e);
        }
    }

    /**
     * Makes the supplied {@link java.lang.reflect.Field} accessible when it or its
     * declaring class is not public.
     */
    private static void makeAccessible(Field field) {
        if (!Modifier.isPublic(field.getModifiers()) ||
                !Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
            field.setAccessible(true);
        }
    }
}
