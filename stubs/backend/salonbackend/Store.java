// Stand-in for the salon backend: its database, tables of rows loaded from the seed files and
// changed by the calls.
package salonbackend;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables of rows (maps of field to value), merged from every {@code seed/*.json} file: each file
 * is an object of table name to an array of rows. On load {@code {{base}}} in any text becomes
 * the stand-in's address, a whole number becomes a Long, and a numeric {@code day} or
 * {@code xxx_day} (days from today) adds {@code date} or {@code xxx_date} = that day as
 * yyyy-MM-dd, so dated data stays current whenever it runs.
 */
public final class Store {

    public final LocalDate today = LocalDate.now();
    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private int uploads;

    static Store load(File seedDir, String base) throws IOException {
        Store store = new Store();
        File[] files = seedDir.listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) throw new IOException("No seed folder at " + seedDir.getAbsolutePath());
        Arrays.sort(files);
        for (File file : files) {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{{base}}", base);
            Map<String, List<Map<String, Object>>> seed = Json.GSON.fromJson(text,
                    new TypeToken<LinkedHashMap<String, List<LinkedHashMap<String, Object>>>>() {
                    }.getType());
            for (Map.Entry<String, List<Map<String, Object>>> table : seed.entrySet()) {
                for (Map<String, Object> row : table.getValue()) {
                    store.table(table.getKey()).add(store.normalise(row));
                }
            }
        }
        return store;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> normalise(Map<String, Object> row) {
        for (Map.Entry<String, Object> field : row.entrySet()) {
            field.setValue(whole(field.getValue()));
        }
        for (Map.Entry<String, Object> field : new ArrayList<>(row.entrySet())) {
            if (field.getKey().endsWith("day") && field.getValue() instanceof Long) {
                row.put(field.getKey().replaceAll("day$", "date"), today.plusDays((Long) field.getValue()).toString());
            }
        }
        return row;
    }

    @SuppressWarnings("unchecked")
    private static Object whole(Object value) {
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) return ((Double) value).longValue();
        if (value instanceof List) {
            List<Object> list = (List<Object>) value;
            for (int i = 0; i < list.size(); i++) list.set(i, whole(list.get(i)));
        }
        return value;
    }

    /** The rows of a table, created empty on first use; the list is live. */
    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row whose field equals value (compared as text), or null. */
    public Map<String, Object> find(String table, String key, String value) {
        for (Map<String, Object> row : table(table)) {
            if (s(row, key).equals(value)) return row;
        }
        return null;
    }

    /** The rows matching every field/value pair given, e.g. where("notes", "staff_id", "13"). */
    public List<Map<String, Object>> where(String table, String... keyValues) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            boolean ok = true;
            for (int i = 0; i + 1 < keyValues.length && ok; i += 2) {
                ok = s(row, keyValues[i]).equals(keyValues[i + 1]);
            }
            if (ok) out.add(row);
        }
        return out;
    }

    /** One more than the largest numeric value of key in the table. */
    public String nextId(String table, String key) {
        long max = 0;
        for (Map<String, Object> row : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(s(row, key)));
            } catch (NumberFormatException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }

    /** Adds the row, giving it the next id under idKey when it has none. */
    public Map<String, Object> insert(String table, String idKey, Map<String, Object> row) {
        if (s(row, idKey).isEmpty()) row.put(idKey, nextId(table, idKey));
        table(table).add(row);
        return row;
    }

    /** Removes the rows whose field equals value; true when one was removed. */
    public boolean delete(String table, String key, String value) {
        return table(table).removeIf(row -> s(row, key).equals(value));
    }

    int nextUpload() {
        return ++uploads;
    }

    /** The field as text: "" when absent, whole numbers without ".0". */
    public static String s(Map<String, Object> row, String key) {
        Object value = row == null ? null : row.get(key);
        if (value == null) return "";
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) return String.valueOf(((Double) value).longValue());
        return String.valueOf(value);
    }

    /** The field as a number, 0 when absent or not numeric. */
    public static double d(Map<String, Object> row, String key) {
        try {
            return Double.parseDouble(s(row, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The field as a list of texts (a JSON array in the seed), empty when absent. */
    @SuppressWarnings("unchecked")
    public static List<String> list(Map<String, Object> row, String key) {
        List<String> out = new ArrayList<>();
        Object value = row == null ? null : row.get(key);
        if (value instanceof List) {
            for (Object item : (List<Object>) value) out.add(item instanceof Long || item instanceof String ? String.valueOf(item) : String.valueOf(whole(item)));
        }
        return out;
    }
}
