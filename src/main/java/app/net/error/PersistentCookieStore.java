package app.net.error;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cookie store kept in SharedPreferences, keyed by scheme and authority.
 */
public class PersistentCookieStore
        implements CookieStore {

    public static final String TAG = PersistentCookieStore.class.getSimpleName();

    /**
     * Outer key is the cookieKey string; each inner map goes from cookie name to cookie.
     */
    public final Map<String, HashMap<String, HttpCookie>> cookies;
    public final SharedPreferences prefs;

    public PersistentCookieStore(final Context context) {
        this.cookies = new ConcurrentHashMap<>();
        this.prefs = context.getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE);

        // Initialize cookies
        for (Map.Entry<String, ?> entry : this.prefs.getAll().entrySet()) {
            final String uriStr = entry.getKey();
            HashMap<String, HttpCookie> uriCookies;
            if (!this.cookies.containsKey(uriStr)) {
                uriCookies = new HashMap<>();
                this.cookies.put(uriStr, uriCookies);
            } else {
                uriCookies = this.cookies.get(uriStr);
            }

            // Each stored value is taken as the string set written by persistCookies, and each
            // string is parsed back with HttpCookie.parse, which may yield several cookies.
            for (String strCookie : (HashSet<String>) entry.getValue()) {
                List<HttpCookie> list = HttpCookie.parse(strCookie);
                if (list != null
                        && list.size() > 0) {
                    for (HttpCookie cookie : list) {
                        // On a name collision within one key, the last parsed cookie wins.
                        uriCookies.put(cookie.getName(), cookie);
                    }
                }
            }
        }
    }

    @Override
    public void add(final URI uri, final HttpCookie cookie) {
        if (cookie == null) {
            return;
        }

        Log.d(TAG, cookie.getName());

        // An expired cookie acts as a deletion of the stored cookie with that name.
        if (cookie.hasExpired()) {
            this.remove(uri, cookie);
        } else {
            String uriStr = this.cookieKey(uri);
            HashMap<String, HttpCookie> uriCookies = this.cookies.get(uriStr);
            if (uriCookies == null) {
                uriCookies = new HashMap<>();
                this.cookies.put(uriStr, uriCookies);
            }
            uriCookies.put(cookie.getName(), cookie);
            // Rewrites the whole set for this key, not just the new cookie.
            this.persistCookies(uriStr);
        }
    }

    @Override
    public List<HttpCookie> get(final URI uri) {
        // Matching uses only scheme and authority, so two URIs that differ only in path share one
        // group and its cookies.
        final String uriStr = this.cookieKey(uri);
        HashMap<String, HttpCookie> list = this.cookies.get(uriStr);
        if (list == null) {
            list = new HashMap<>();
            // A lookup for an unknown key inserts an empty group, which then appears in getURIs.
            this.cookies.put(uriStr, list);
        }
        final List<HttpCookie> result = new ArrayList<>();
        for (HttpCookie cookie : list.values()) {
            if (!cookie.hasExpired()) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public List<HttpCookie> getCookies() {
        // Expired cookies are included here, unlike in get.
        final Collection<HashMap<String, HttpCookie>> cookieMaps = this.cookies.values();
        final List<HttpCookie> cookies = new ArrayList<>();
        for (HashMap<String, HttpCookie> cookieMap : cookieMaps) {
            if (cookieMap.size() > 0) {
                cookies.addAll(cookieMap.values());
            }
        }
        return cookies;
    }

    @Override
    public List<URI> getURIs() {
        final Set<String> uriSet = this.cookies.keySet();
        final ArrayList<URI> uris = new ArrayList<>();
        if (uriSet.size() > 0) {
            for (String uriStr : uriSet) {
                try {
                    final URI uri = new URI(uriStr);
                    uris.add(uri);
                } catch (URISyntaxException e) {
                    Log.e(TAG, "Error URI syntax (" + uriStr + ").");
                }
            }
        }
        return uris;
    }

    /**
     * the Map is not directly linked with the underlying SharedPreferences,
     * so a successful removal is persisted explicitly
     */
    @Override
    public boolean remove(final URI uri, final HttpCookie cookie) {
        final String uriStr = this.cookieKey(uri);
        final HashMap<String, HttpCookie> uriCookies = this.cookies.get(uriStr);
        // Removal matches by cookie name only, within the URI's group.
        final boolean result = uriCookies != null
                && uriCookies.remove(cookie.getName()) != null;

        if (result) {
            this.persistCookies(uriStr);
        }

        return result;
    }

    @Override
    public boolean removeAll() {
        final SharedPreferences.Editor prefsWriter = this.prefs.edit();
        // Only keys present in memory are removed from preferences.
        for (String uriStore : this.cookies.keySet()) {
            prefsWriter.remove(uriStore);
        }
        // apply writes in the background while the memory map is cleared at once; the result is
        // always true.
        prefsWriter.apply();
        this.cookies.clear();
        return true;
    }

    public final String cookieKey(final URI uri) {
        return uri == null ? null : uri.getScheme() + "://" + uri.getAuthority();
    }

    public final void persistCookies(final String uriStr) {
        final SharedPreferences.Editor prefsWriter = this.prefs.edit();
        // A missing group deletes the preferences entry, while an empty group is written as an
        // empty set.
        final HashMap<String, HttpCookie> uriCookies = this.cookies.get(uriStr);
        if (uriCookies != null) {
            final HashSet<String> strCookies = new HashSet<>();
            Collection<HttpCookie> cookies = uriCookies.values();
            for (HttpCookie cookie : cookies) {
                // Each cookie is stored as its HttpCookie.toString text, which the constructor
                // parses back.
                strCookies.add(cookie.toString());
            }
            prefsWriter.putStringSet(uriStr, strCookies);
        } else {
            prefsWriter.remove(uriStr);
        }
        prefsWriter.apply();

    }

}
