// Stand-in for the Firebase Realtime Database SDK (not served by Maven Central): turns what the
// app writes into the stored form and back. Stored values are String, Boolean, Long, Double or a
// key-ordered map of non-empty children. Objects are mapped by their public fields and the public
// getters (getX/isX) of their own classes, named by @PropertyName, skipping @Exclude and static
// members; reading back sets the public fields and ignores keys that have no field.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Values {

    /** Keys that are 32-bit integers come first, in numeric order; then the others as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = asInt(a), y = asInt(b);
        if (x != null && y != null)
            return x.compareTo(y);
        if (x != null || y != null)
            return x != null ? -1 : 1;
        return a.compareTo(b);
    };

    private Values() {
    }

    private static Integer asInt(String key) {
        try {
            return key.matches("-?[0-9]{1,10}") ? Integer.valueOf(key) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static TreeMap<String, Object> newNode() {
        return new TreeMap<>(KEY_ORDER);
    }

    /** The stored form of a value; null (delete) for null and for what holds nothing. */
    @SuppressWarnings("unchecked")
    static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean)
            return value;
        // A Character is stored as a one-letter String in this stub, while the real SDK throws a
        // DatabaseException saying Characters are not supported.
        if (value instanceof Character || value instanceof Enum)
            return value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
        if (value instanceof Number) {
            Number n = (Number) value;
            if (value instanceof Double || value instanceof Float) {
                double d = n.doubleValue();
                return d == Math.rint(d) && Math.abs(d) < 9e15 ? (Object) (long) d : (Object) d;
            }
            return n.longValue();
        }
        TreeMap<String, Object> node = newNode();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
                put(node, String.valueOf(e.getKey()), toStored(e.getValue()));
        } else if (value instanceof Collection) {
            int i = 0;
            for (Object item : (Collection<Object>) value)
                put(node, String.valueOf(i++), toStored(item));
        } else {
            Class<?> c = value.getClass();
            try {
                for (Field f : c.getFields())
                    if (mapped(f.getModifiers(), f.isAnnotationPresent(Exclude.class)))
                        put(node, name(f.getName(), f.getAnnotation(PropertyName.class)), toStored(f.get(value)));
                for (Method m : c.getMethods()) {
                    String n = m.getName();
                    boolean getter = n.length() > 3 && n.startsWith("get") || n.length() > 2 && n.startsWith("is")
                            && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class);
                    if (getter && m.getParameterTypes().length == 0 && m.getReturnType() != void.class
                            && !m.getDeclaringClass().isInterface() && !m.getDeclaringClass().getName().matches("(java|android)\\..*")
                            && mapped(m.getModifiers(), m.isAnnotationPresent(Exclude.class))) {
                        String p = n.substring(n.startsWith("is") ? 2 : 3);
                        put(node, name(Character.toLowerCase(p.charAt(0)) + p.substring(1), m.getAnnotation(PropertyName.class)), toStored(m.invoke(value)));
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Could not serialize object of class " + c.getName(), e);
            }
        }
        // An object with no mapped properties gives null here, so writing it deletes the location,
        // while the real SDK throws a DatabaseException for a class with no properties to
        // serialize.
        return node.isEmpty() ? null : node;
    }

    private static boolean mapped(int modifiers, boolean excluded) {
        return !excluded && !Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers);
    }

    private static String name(String name, PropertyName annotation) {
        return annotation != null ? annotation.value() : name;
    }

    private static void put(TreeMap<String, Object> node, String key, Object stored) {
        if (stored != null)
            node.put(key, stored);
    }

    /** A copy of a stored value for a snapshot; maps are copied all the way down. */
    @SuppressWarnings("unchecked")
    static Object copy(Object stored) {
        if (!(stored instanceof Map))
            return stored;
        TreeMap<String, Object> node = newNode();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) stored).entrySet())
            node.put(e.getKey(), copy(e.getValue()));
        return node;
    }

    /** Reads a stored value as the given type; an absent value gives null. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object fromStored(Object stored, Type type) {
        Class<?> c = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType()
                : type instanceof Class ? (Class<?>) type : Object.class;
        if (stored == null || c == Object.class || c.isInstance(stored) && !(stored instanceof Map))
            return c == Object.class ? copy(stored) : stored;
        if (stored instanceof Number && (c.isPrimitive() || Number.class.isAssignableFrom(c)) && c != boolean.class) {
            Number n = (Number) stored;
            if (c == int.class || c == Integer.class) return n.intValue();
            if (c == long.class || c == Long.class) return n.longValue();
            if (c == double.class || c == Double.class) return n.doubleValue();
            if (c == float.class || c == Float.class) return n.floatValue();
            if (c == short.class || c == Short.class) return n.shortValue();
            if (c == byte.class || c == Byte.class) return n.byteValue();
        }
        if (c == boolean.class && stored instanceof Boolean)
            return stored;
        if (c.isEnum() && stored instanceof String)
            return Enum.valueOf((Class<Enum>) c, (String) stored);
        if (stored instanceof Map) {
            Map<String, Object> node = (Map<String, Object>) stored;
            Type item = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[c == Map.class ? 1 : 0] : Object.class;
            if (Map.class.isAssignableFrom(c)) {
                Map<String, Object> map = new HashMap<>();
                for (Map.Entry<String, Object> e : node.entrySet())
                    map.put(e.getKey(), fromStored(e.getValue(), item));
                return map;
            }
            if (List.class.isAssignableFrom(c)) {
                List<Object> list = new ArrayList<>();
                for (Object value : node.values())
                    list.add(fromStored(value, item));
                return list;
            }
            if (!c.isPrimitive() && !c.getName().startsWith("java."))
                return toObject(node, c);
        }
        throw new DatabaseException("Failed to convert value of type " + stored.getClass().getName() + " to " + c.getName());
    }

    private static Object toObject(Map<String, Object> node, Class<?> c) {
        try {
            Constructor<?> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object object = constructor.newInstance();
            // Only public, non-final, non-static fields are set in this stub, and setters are
            // never called, while the real SDK also maps values through public setX methods.
            for (Field f : c.getFields()) {
                String key = name(f.getName(), f.getAnnotation(PropertyName.class));
                if (mapped(f.getModifiers(), f.isAnnotationPresent(Exclude.class)) && !Modifier.isFinal(f.getModifiers()) && node.containsKey(key))
                    f.set(object, fromStored(node.get(key), f.getGenericType()));
            }
            return object;
        } catch (NoSuchMethodException e) {
            throw new DatabaseException("Class " + c.getName() + " does not define a no-argument constructor.");
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not deserialize object of class " + c.getName(), e);
        }
    }
}
