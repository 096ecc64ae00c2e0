/*
 * Holds one instance per service class in a static map, so getInstance() returns the same object
 * until reset(); data() reads the resource file anew on each call.
 */
package com.google.firebase;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Stand-in, not Firebase: the in-memory back end behind the Firebase stand-ins in stubs/ (Auth,
 * Realtime Database, Firestore, Storage). Each service starts from stubs/firebase-data.json, and
 * values are mapped onto model classes field by field, by name. reset() starts them all anew.
 */
public final class StubBackend {

    private static final Map<Class<?>, Object> instances = new HashMap<>();

    private StubBackend() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T instance(Class<T> service, Supplier<T> create) {
        return (T) instances.computeIfAbsent(service, key -> create.get());
    }

    /** Forgets every service, so the next getInstance() starts again from the data file. */
    public static synchronized void reset() {
        instances.clear();
    }

    /** The named part of the data file, as maps, lists and plain values. */
    public static Object data(String section) {
        try (InputStream in = StubBackend.class.getResourceAsStream("/firebase-data.json")) {
            JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return fromJson(json.opt(section));
        } catch (Exception e) {
            throw new IllegalStateException("firebase-data.json could not be read", e);
        }
    }

    private static Object fromJson(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(fromJson(((JSONArray) json).get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }

    /** A deep copy of a value as stored data: objects become maps of their fields, nulls go. */
    public static Object toData(Object value) {
        if (value == null || value instanceof String || value instanceof Number
                || value instanceof Boolean || value instanceof Date) {
            return value;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(toData(item));
            }
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        try {
            if (value instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    putData(map, String.valueOf(entry.getKey()), entry.getValue());
                }
            } else {
                for (Field field : fields(value.getClass())) {
                    putData(map, field.getName(), field.get(value));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return map;
    }

    private static void putData(Map<String, Object> map, String key, Object value) {
        Object data = toData(value);
        if (data != null) {
            map.put(key, data);
        }
    }

    /** Maps stored data onto type: a map fills the fields of the same names, numbers convert. */
    @SuppressWarnings("unchecked")
    public static <T> T toObject(Object value, Class<T> type) {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == Integer.class || type == int.class) return (T) Integer.valueOf(number.intValue());
            if (type == Long.class || type == long.class) return (T) Long.valueOf(number.longValue());
            if (type == Double.class || type == double.class) return (T) Double.valueOf(number.doubleValue());
            if (type == Date.class) return (T) new Date(number.longValue());
        }
        if (type.isPrimitive() || type.isInstance(value) || !(value instanceof Map)) {
            return (T) value;
        }
        try {
            T object = type.getDeclaredConstructor().newInstance();
            for (Field field : fields(type)) {
                Object fieldValue = ((Map<?, ?>) value).get(field.getName());
                if (fieldValue != null) {
                    field.set(object, toObject(fieldValue, field.getType()));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot map onto " + type.getName(), e);
        }
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Maps every non-static field, private ones included and @Exclude ignored, where
                // the Firebase mapper uses public fields and getters or setters and skips @Exclude
                // members.
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
