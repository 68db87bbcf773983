// Stand-in for the app's servers: their data, kept in memory, seeded from stubs/data/*.json.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Store {

    private static final Map<String, JSONArray> tables = new HashMap<>();
    /** The paths (less /viewlife, as requests have them) of the picture URLs in the seed files. */
    private static final Set<String> pictures = new HashSet<>();
    private static final Pattern PICTURE = Pattern.compile("https?://[^/\",]+(?:/viewlife)?(/[^\",?]+\\.(?:png|jpg))");

    /** Forgets every change and reloads the seed files. */
    public static synchronized void reset() {
        tables.clear();
        pictures.clear();
        File[] files = Backend.dataDir().listFiles((d, n) -> n.endsWith(".json"));
        Arrays.sort(files);
        try {
            for (File f : files) {
                JSONObject o = Backend.readJson(f);
                for (String k : o.keySet()) {
                    table(k).addAll(o.getJSONArray(k));
                }
                for (Matcher m = PICTURE.matcher(o.toJSONString()); m.find(); ) {
                    pictures.add(m.group(1));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized JSONArray table(String name) {
        return tables.computeIfAbsent(name, k -> new JSONArray());
    }

    /** The first row whose field equals value (compared as text), or null. */
    public static synchronized JSONObject find(String table, String field, Object value) {
        for (Object o : table(table)) {
            JSONObject row = (JSONObject) o;
            if (value != null && String.valueOf(value).equals(row.getString(field))) {
                return row;
            }
        }
        return null;
    }

    /** The rows whose field equals value (compared as text). */
    public static synchronized JSONArray where(String table, String field, Object value) {
        JSONArray out = new JSONArray();
        for (Object o : table(table)) {
            JSONObject row = (JSONObject) o;
            if (value != null && String.valueOf(value).equals(row.getString(field))) {
                out.add(row);
            }
        }
        return out;
    }

    /** Adds a row with the next free id and returns it. */
    public static synchronized JSONObject insert(String table, JSONObject row) {
        int max = 0;
        for (Object o : table(table)) {
            max = Math.max(max, ((JSONObject) o).getIntValue("id"));
        }
        row.put("id", max + 1);
        table(table).add(row);
        return row;
    }

    public static synchronized boolean delete(String table, String field, Object value) {
        return table(table).removeIf(o -> String.valueOf(value).equals(((JSONObject) o).getString(field)));
    }

    public static synchronized boolean isSeedPicture(String path) {
        return pictures.contains(path);
    }

    /** The user a token belongs to, or null. */
    public static JSONObject userByToken(String token) {
        return token == null || token.isEmpty() ? null : find("users", "strToken", token);
    }

    public static JSONObject userById(Object userId) {
        return find("users", "nUserId", userId);
    }
}
