/*
 * Stateless static helpers in four groups: building an unconnected URLConnection, mapping HTTP
 * status codes to reason phrases, null-tolerant collection and array utilities, and reflection
 * that finds which class a subclass supplies for a generic superclass's type parameter. Several
 * methods are aliases of others (isNullOrEmpty, getFileExtension, resolveTypeArgument), so each
 * behaviour lives in one place.
 */
package net.rentarex;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import app.net.method.HttpMethod;

/**
 * Static helpers of the network library: opening connections, status texts, and the collection,
 * file name and generic type helpers used across the app.
 */
public final class CollectionUtils {
    private CollectionUtils() {}

    /** Opens (without connecting) a connection for the URL with the method and headers set. */
    public static URLConnection openConnection(String uri, HttpMethod method, Map<String, String> headers) throws IOException {
        // A malformed URI throws MalformedURLException, which is an IOException; nothing is sent
        // until the caller connects or reads.
        URLConnection connection = new URL(uri).openConnection();
        // Only HTTP connections take a method, so for other schemes such as file: it is ignored.
        // The enum constant's name is the method string, and a name HttpURLConnection rejects
        // throws ProtocolException.
        if (connection instanceof HttpURLConnection && method != null) {
            ((HttpURLConnection) connection).setRequestMethod(method.name());
        }
        if (headers != null) {
            // setRequestProperty replaces any earlier value of the same header; a null map adds
            // none.
            for (Map.Entry<String, String> header : headers.entrySet()) connection.setRequestProperty(header.getKey(), header.getValue());
        }
        return connection;
    }

    /** The HTTP reason phrase of a status code. */
    public static String getStatusMessage(int status) {
        switch (status) {
            case 200: return "OK";
            case 201: return "Created";
            case 204: return "No Content";
            case 301: return "Moved Permanently";
            case 302: return "Found";
            case 304: return "Not Modified";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            case 408: return "Request Timeout";
            case 409: return "Conflict";
            case 413: return "Payload Too Large";
            case 429: return "Too Many Requests";
            case 500: return "Internal Server Error";
            case 502: return "Bad Gateway";
            case 503: return "Service Unavailable";
            case 504: return "Gateway Timeout";
            // Codes not listed come back as, e.g., "HTTP 418".
            default: return "HTTP " + status;
        }
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        // Same as isEmpty, so null counts as empty too.
        return isEmpty(collection);
    }

    /** Copies a collection or an (object or primitive) array into a new list; null gives an empty list. */
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> toList(Object value) {
        // Always a fresh list, even for a collection, so the caller may change it freely.
        ArrayList<T> list = new ArrayList<>();
        if (value instanceof Collection) {
            list.addAll((Collection<T>) value);
        } else if (value != null && value.getClass().isArray()) {
            // Array.get boxes primitive elements, e.g. int[]{1, 2} gives [1, 2] as Integers. The
            // casts are unchecked, so a wrong T fails only where the elements are used. Anything
            // else, such as a Map, gives an empty list.
            for (int i = 0, n = Array.getLength(value); i < n; i++) list.add((T) Array.get(value, i));
        }
        return list;
    }

    @SafeVarargs
    public static <T> List<T> asList(T... items) {
        // A fixed-size view over the array: set writes through, while add or remove throws
        // UnsupportedOperationException.
        return Arrays.asList(items);
    }

    @SafeVarargs
    public static <T> List<T> toMutableList(T... items) {
        // Copied into a growable ArrayList.
        return new ArrayList<>(Arrays.asList(items));
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        // A read-only wrapper, so any write through it throws UnsupportedOperationException.
        return Collections.unmodifiableList(Arrays.asList(items));
    }

    public static <T> void addAll(Collection<T> target, Collection<? extends T> items) {
        target.addAll(items);
    }

    public static int lastIndex(List<?> list) {
        // -1 for an empty list.
        return list.size() - 1;
    }

    public static <T extends Comparable<? super T>> void sort(List<T> list) {
        // Sorts in place and is stable, so equal elements keep their order.
        Collections.sort(list);
    }

    public static <T> void sort(List<T> list, Comparator<? super T> comparator) {
        Collections.sort(list, comparator);
    }

    public static <T> T getOrNull(T[] array, int index) {
        // An index outside 0..length-1 gives null instead of throwing; a null array still throws.
        return index >= 0 && index < array.length ? array[index] : null;
    }

    public static float roundTo(float value, int digits) {
        double factor = Math.pow(10, digits);
        // E.g. roundTo(3.14159f, 2): factor 100, round(314.159) = 314, and 314 / 100 = 3.14.
        // Negative digits round to tens and beyond: roundTo(1234f, -1) gives 1230.
        return (float) (Math.round(value * factor) / factor);
    }

    /** The extension of the file name without the dot; "" when there is none. */
    public static String getExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // E.g. "report.tar.gz" gives "gz", ".nomedia" gives "nomedia" and "notes." gives ""; only
        // the name is examined, never the directories.
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static String getFileExtension(File file) {
        return getExtension(file);
    }

    /** Prefixes http:// to a URL that names no scheme. */
    public static String ensureScheme(String url) {
        return url == null || url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*") ? url : "http://" + url;
    }

    /** The first type argument that the direct subclass of genericSuperclass (on clazz's line) gives it. */
    public static Class<?> getTypeArgument(Class<?> clazz, Class<?> genericSuperclass) {
        Class<?> current = clazz;
        List<Class<?>> below = new ArrayList<>();
        // Climbs from clazz to the class whose superclass is genericSuperclass, recording the
        // classes passed on the way; if the top of the hierarchy comes first, the result is null.
        while (current != null && current.getSuperclass() != genericSuperclass) {
            below.add(current);
            current = current.getSuperclass();
        }
        if (current == null) return null;
        Type type = current.getGenericSuperclass();
        // A raw superclass carries no type arguments.
        if (!(type instanceof ParameterizedType)) return null;
        Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
        // A type variable of a generic class in between is bound by the class below it.
        for (int i = below.size() - 1; i >= 0 && argument instanceof java.lang.reflect.TypeVariable; i--) {
            // E.g. Leaf extends Mid<String> and Mid<X> extends Base<X>: Base's argument is X, X is
            // index 0 of Mid's parameters, and Leaf's superclass Mid<String> gives String at that
            // index.
            int index = Arrays.asList(below.get(i).getSuperclass().getTypeParameters()).indexOf(argument);
            Type bound = below.get(i).getGenericSuperclass();
            if (index < 0 || !(bound instanceof ParameterizedType)) return null;
            argument = ((ParameterizedType) bound).getActualTypeArguments()[index];
        }
        // An argument that stays parameterized, such as List<String>, gives null.
        return argument instanceof Class ? (Class<?>) argument : null;
    }

    public static Class<?> resolveTypeArgument(Class<?> clazz, Class<?> genericSuperclass) {
        return getTypeArgument(clazz, genericSuperclass);
    }

    public static Class<?> getTypeArgumentClass(ParameterizedType type) {
        Type argument = type.getActualTypeArguments()[0];
        // Only the first argument is read; a type variable or parameterized argument gives null.
        return argument instanceof Class ? (Class<?>) argument : null;
    }
}
