/*
 * A hand-written JSON serializer plus one JSON-to-ContentValues reader. toJson is the single entry
 * point: it picks a writer by runtime type. The map, array and bean writers call back into toJson
 * for each value, so nested maps, lists and objects recurse until they reach strings, numbers,
 * booleans or null. Every container writer appends a comma after each element and then overwrites
 * the last comma with the closing bracket, which is why each one returns early for an empty input.
 */
package com.iflytek.elpmobile.parentassistant.utils;

import android.content.ContentValues;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtils {
    private JsonUtils() {
    }

    /**
     * Parses a JSON object and copies each member into ContentValues as a string, so numbers and
     * nested objects arrive in their text form. On a parse error the values gathered so far are
     * returned, which may be none.
     */
    public static ContentValues toContentValues(StringBuilder sb) {
        ContentValues contentValues = new ContentValues();
        try {
            // The text must hold a JSON object at the top level; any other top-level value fails
            // this cast.
            JSONObject jsonObject = (JSONObject) new JSONTokener(sb.toString()).nextValue();
            Iterator keys = jsonObject.keys();
            while (keys.hasNext()) {
                Object next = keys.next();
                contentValues.put(next.toString(), jsonObject.getString(next.toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contentValues;
    }

    /**
     * Checks run in order and the first match wins. A Map is written as an object even if it is
     * also a Collection, and any object that matches no earlier case is written through beanToJson
     * from its public fields. Example: a List holding "x" and 2 becomes ["x",2].
     */
    public static String toJson(Object obj) {
        if (obj == null) {
            return "null";
        }
        if (obj instanceof String) {
            return quote((String) obj);
        }
        if (obj instanceof Boolean) {
            return booleanToJson((Boolean) obj);
        }
        if (obj instanceof Number) {
            return numberToJson((Number) obj);
        }
        if (obj instanceof Map) {
            return mapToJson((Map<String, Object>) obj);
        }
        if (obj instanceof Collection) {
            return collectionToJson((Collection<Object>) obj);
        }
        // Object arrays are tested before the primitive array cases because a primitive array is
        // not an Object[].
        if (obj instanceof Object[]) {
            return arrayToJson((Object[]) obj);
        }
        if (obj instanceof int[]) {
            return intArrayToJson((int[]) obj);
        }
        if (obj instanceof boolean[]) {
            return booleanArrayToJson((boolean[]) obj);
        }
        if (obj instanceof long[]) {
            return longArrayToJson((long[]) obj);
        }
        if (obj instanceof float[]) {
            return floatArrayToJson((float[]) obj);
        }
        if (obj instanceof double[]) {
            return doubleArrayToJson((double[]) obj);
        }
        if (obj instanceof short[]) {
            return shortArrayToJson((short[]) obj);
        }
        if (obj instanceof byte[]) {
            return byteArrayToJson((byte[]) obj);
        }
        if (obj instanceof Object) {
            return beanToJson(obj);
        }
        throw new RuntimeException("不支持的类型: " + obj.getClass().getName());
    }

    /**
     * Wraps the string in double quotes and escapes the quote, backslash, slash and the five
     * listed control characters; every other char is copied as is. Example: a"b/c becomes
     * "a\"b\/c". The capacity leaves 20 spare chars for escapes.
     */
    static String quote(String str) {
        StringBuilder builder = new StringBuilder(str.length() + 20).append('\"');
        for (int i = 0; i < str.length(); i++) {
            char charAt = str.charAt(i);
            switch (charAt) {
                case '\b':
                    builder.append("\\b");
                    break;
                case '\t':
                    builder.append("\\t");
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                case '\f':
                    builder.append("\\f");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                case '\"':
                    builder.append("\\\"");
                    break;
                case '/':
                    builder.append("\\/");
                    break;
                case '\\':
                    builder.append("\\\\");
                    break;
                default:
                    builder.append(charAt);
                    break;
            }
        }
        return builder.append('\"').toString();
    }

    static String numberToJson(Number number) {
        return number.toString();
    }

    static String booleanToJson(Boolean value) {
        return value.toString();
    }

    /**
     * Converts to an array and goes back through toJson, which sends it to arrayToJson, so element
     * order follows the collection's iteration order.
     */
    static String collectionToJson(Collection<Object> collection) {
        return toJson(collection.toArray());
    }

    /**
     * Keys are written between quotes exactly as given. Example: {a=1, b=true} builds
     * {"a":1,"b":true, and then the final comma becomes the closing brace. The capacity guesses 16
     * chars per entry.
     */
    static String mapToJson(Map<String, Object> map) {
        if (map.isEmpty()) {
            return "{}";
        }
        StringBuilder builder = new StringBuilder(map.size() << 4).append('{');
        for (String key : map.keySet()) {
            builder.append('\"').append(key).append('\"').append(':').append(toJson(map.get(key))).append(',');
        }
        // Replaces the trailing comma. With an empty map this would overwrite the opening brace,
        // hence the early return.
        builder.setCharAt(builder.length() - 1, '}');
        return builder.toString();
    }

    static String arrayToJson(Object[] values) {
        if (values.length == 0) {
            return "[]";
        }
        StringBuilder builder = new StringBuilder(values.length << 4).append('[');
        for (Object value : values) {
            builder.append(toJson(value)).append(',');
        }
        builder.setCharAt(builder.length() - 1, ']');
        return builder.toString();
    }

    /**
     * Uses the same comma-then-replace pattern as arrayToJson: {1, 2} builds [1,2, and ends as
     * [1,2].
     */
    static String intArrayToJson(int[] values) {
        if (values.length == 0) {
            return "[]";
        }
        StringBuilder builder = new StringBuilder(values.length << 4).append('[');
        for (int value : values) {
            builder.append(Integer.toString(value)).append(',');
        }
        builder.setCharAt(builder.length() - 1, ']');
        return builder.toString();
    }

    static String longArrayToJson(long[] values) {
        if (values.length == 0) {
            return "[]";
        }
        StringBuilder builder = new StringBuilder(values.length << 4).append('[');
        for (long value : values) {
            builder.append(Long.toString(value)).append(',');
        }
        builder.setCharAt(builder.length() - 1, ']');
        return builder.toString();
    }

    static String booleanArrayToJson(boolean[] values) {
        if (values.length == 0) {
            return "[]";
        }
        StringBuilder builder = new StringBuilder(values.length << 4).append('[');
        for (boolean value : values) {
            builder.append(Boolean.toString(value)).append(',');
        }
        builder.setCharAt(builder.length() - 1, ']');
        return builder.toString();
    }

    static String floatArrayToJson(float[] values) {
        if (values.length == 0) {
            return "[]";
        }
        StringBuilder builder = new StringBuilder(values.length << 4).append('[');
        for (float value : values) {
            builder.append(Float.toString(value)).append(',');
        }
        builder.setCharAt(builder.length() - 1, ']');
        return builder.toString();
    }

    static String doubleArrayToJson(double[] values) {
        if (values.length == 0) {
            return "[]";
        }
        StringBuilder builder = new StringBuilder(values.length << 4).append('[');
        for (double value : values) {
            builder.append(Double.toString(value)).append(',');
        }
        builder.setCharAt(builder.length() - 1, ']');
        return builder.toString();
    }

    static String shortArrayToJson(short[] values) {
        if (values.length == 0) {
            return "[]";
        }
        StringBuilder builder = new StringBuilder(values.length << 4).append('[');
        for (short value : values) {
            builder.append(Short.toString(value)).append(',');
        }
        builder.setCharAt(builder.length() - 1, ']');
        return builder.toString();
    }

    static String byteArrayToJson(byte[] values) {
        if (values.length == 0) {
            return "[]";
        }
        StringBuilder builder = new StringBuilder(values.length << 4).append('[');
        for (byte value : values) {
            builder.append(Byte.toString(value)).append(',');
        }
        builder.setCharAt(builder.length() - 1, ']');
        return builder.toString();
    }

    /**
     * Writes each public instance field, inherited ones included, as a name-value pair. Each value
     * goes back through toJson, so fields that hold beans nest. Static fields are skipped. A field
     * that cannot be read aborts the whole call with a RuntimeException carrying the cause.
     */
    public static String beanToJson(Object obj) {
        if (obj == null) {
            return "{}";
        }
        Field[] fields = obj.getClass().getFields();
        StringBuilder builder = new StringBuilder(fields.length << 4).append('{');
        for (Field field : fields) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                builder.append('\"').append(field.getName()).append('\"').append(':').append(toJson(field.get(obj))).append(',');
            } catch (Exception e) {
                throw new RuntimeException("在将bean封装成JSON格式时异常:" + e.getMessage(), e);
            }
        }
        // Length 1 means only the opening brace was written: with no public fields the object's
        // toString is returned as a quoted JSON string instead of a JSON object.
        if (builder.length() == 1) {
            return quote(obj.toString());
        }
        builder.setCharAt(builder.length() - 1, '}');
        return builder.toString();
    }
}
