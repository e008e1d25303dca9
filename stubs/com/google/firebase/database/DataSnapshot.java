/*
 * Maps nodes of a parsed org.json tree to strings, numbers, maps and beans by reflection.
 */
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * Stand-in for Firebase's DataSnapshot (see FirebaseDatabase): one node of the JSON file.
 */
public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value == JSONObject.NULL ? null : value;
    }

    public String getKey() {
        return key;
    }

    /** The node as org.json reads it, or null where nothing is stored. */
    public Object getValue() {
        return value;
    }

    /**
     * A string node's text, or a bean filled through its setters, a key matching a setter's name
     * whatever its case, as Firebase maps them.
     */
    public <T> T getValue(Class<T> type) {
        try {
            return type.cast(convert(value, type));
        } catch (ReflectiveOperationException | ClassCastException e) {
            // Firebase throws DatabaseException here, not a plain RuntimeException.
            throw new RuntimeException("Failed to convert " + key + " to " + type.getName(), e);
        }
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            // Keys sort as plain strings, so "10" comes before "2"; Firebase puts integer-like
            // keys first, in numeric order.
            TreeSet<String> keys = new TreeSet<>();
            for (Iterator<String> it = json.keys(); it.hasNext(); ) keys.add(it.next());
            for (String childKey : keys) children.add(new DataSnapshot(childKey, json.opt(childKey)));
        }
        return children;
    }

    private static Object convert(Object value, Type type) throws ReflectiveOperationException {
        if (value == null || value == JSONObject.NULL) return null;
        if (type instanceof ParameterizedType) {
            // A Map<String, V>: each entry converted to V.
            Type valueType = ((ParameterizedType) type).getActualTypeArguments()[1];
            JSONObject json = (JSONObject) value;
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String childKey = it.next();
                map.put(childKey, convert(json.opt(childKey), valueType));
            }
            return map;
        }
        Class<?> c = (Class<?>) type;
        if (c == int.class || c == Integer.class) return ((Number) value).intValue();
        if (c == long.class || c == Long.class) return ((Number) value).longValue();
        if (c == String.class || !(value instanceof JSONObject)) return c.cast(value);
        JSONObject json = (JSONObject) value;
        Object bean = c.getDeclaredConstructor().newInstance();
        // Only setters are filled; Firebase also fills public fields.
        for (Method method : c.getMethods()) {
            if (method.getParameterTypes().length != 1 || !method.getName().startsWith("set")) continue;
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String childKey = it.next();
                if (method.getName().substring(3).equalsIgnoreCase(childKey)) {
                    method.invoke(bean, convert(json.opt(childKey), method.getGenericParameterTypes()[0]));
                }
            }
        }
        return bean;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }
}
