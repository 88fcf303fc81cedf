// Stand-in for LitePal, which no registry here serves: one SQLite table per model class (its simple name),
// columns from its non-static, non-transient fields of types SQLite holds, row id in the model's id field.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Uses no litepal.xml configuration: any model class gets its table in litepal.db on first use,
 * unlike LitePal, which maps the classes listed in that file.
 */
public final class LitePal {
    private static final List<Class<?>> TYPES = Arrays.asList(String.class, int.class, Integer.class, long.class, Long.class,
            short.class, Short.class, boolean.class, Boolean.class, float.class, Float.class, double.class, Double.class);
    private static final Set<Class<?>> tables = new HashSet<>();
    private static Context app;
    private static SQLiteDatabase db;

    private LitePal() {
    }

    public static synchronized void initialize(Context context) {
        app = context.getApplicationContext();
        db = null;
        tables.clear();
    }

    // conditions[0] is the SQL condition with ? marks, the rest its arguments.
    public static Query where(String... conditions) {
        return new Query(conditions[0], Arrays.copyOfRange(conditions, 1, conditions.length));
    }

    public static <T> List<T> findAll(Class<T> model) {
        return query(model, "", new String[0]);
    }

    // 0 for an empty table when type is numeric.
    @SuppressWarnings("unchecked")
    public static <T> T max(Class<?> model, String column, Class<T> type) {
        String max = "MAX(" + column + ")";
        try (Cursor c = db(model).rawQuery("SELECT " + (type == String.class ? max : "IFNULL(" + max + ", 0)")
                + " FROM " + model.getSimpleName(), null)) {
            c.moveToFirst();
            return (T) get(c, 0, type);
        }
    }

    /**
     * Always inserts a new row, whereas LitePal updates the existing row when the model was
     * already saved.
     */
    public static boolean save(LitePalSupport model) {
        long id = db(model.getClass()).insert(model.getClass().getSimpleName(), null, values(model));
        if (id == -1) return false;
        for (Field f : fields(model.getClass())) {
            if (f.getName().equals("id")) set(f, model, f.getType() == long.class || f.getType() == Long.class ? (Object) id : (int) id);
        }
        return true;
    }

    /**
     * Writes every mapped column, nulls included, whereas LitePal skips fields holding default
     * values unless setToDefault names them.
     */
    public static int update(LitePalSupport model, long id) {
        return db(model.getClass()).update(model.getClass().getSimpleName(), values(model), "id = ?", new String[]{String.valueOf(id)});
    }

    public static final class Query {
        private final String where;
        private final String[] args;

        Query(String where, String[] args) {
            this.where = where;
            this.args = args;
        }

        public <T> T findFirst(Class<T> model) {
            List<T> rows = query(model, " WHERE " + where, args);
            return rows.isEmpty() ? null : rows.get(0);
        }
    }

    private static synchronized SQLiteDatabase db(Class<?> model) {
        if (db == null || !db.isOpen()) {
            db = app.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
            tables.clear();
        }
        if (tables.add(model)) {
            // Because of IF NOT EXISTS, fields added to a model later get no column in an existing
            // table, whereas LitePal alters its tables when the configured version rises.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + model.getSimpleName() + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(model)) {
                int k = TYPES.indexOf(f.getType());
                if (!f.getName().equals("id")) sql.append(", ").append(f.getName()).append(k == 0 ? " TEXT" : k > 8 ? " REAL" : " INTEGER");
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }

    private static List<Field> fields(Class<?> model) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = model; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic() && TYPES.contains(f.getType())) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static ContentValues values(Object model) {
        ContentValues cv = new ContentValues();
        for (Field f : fields(model.getClass())) {
            String n = f.getName();
            Object v;
            try {
                v = f.get(model);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (n.equals("id")) continue;
            if (v == null) cv.putNull(n);
            else if (v instanceof String) cv.put(n, (String) v);
            else if (v instanceof Boolean) cv.put(n, (Boolean) v);
            else if (v instanceof Float || v instanceof Double) cv.put(n, ((Number) v).doubleValue());
            else cv.put(n, ((Number) v).longValue());
        }
        return cv;
    }

    private static <T> List<T> query(Class<T> model, String where, String[] args) {
        String sql = "SELECT * FROM " + model.getSimpleName() + where + " ORDER BY id";
        List<T> rows = new ArrayList<>();
        // The arguments are bound one by one so that a null one binds as NULL.
        try (Cursor c = db(model).rawQueryWithFactory((d, driver, table, q) -> {
            for (int i = 0; i < args.length; i++) {
                if (args[i] == null) q.bindNull(i + 1);
                else q.bindString(i + 1, args[i]);
            }
            return new SQLiteCursor(driver, table, q);
        }, sql, null, null)) {
            while (c.moveToNext()) {
                T row = model.getDeclaredConstructor().newInstance();
                for (Field f : fields(model)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0) set(f, row, get(c, i, f.getType()));
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    private static Object get(Cursor c, int i, Class<?> t) {
        if (c.isNull(i) && !t.isPrimitive()) return null;
        if (t == String.class) return c.getString(i);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == float.class || t == Float.class) return c.getFloat(i);
        return c.getDouble(i);
    }

    private static void set(Field f, Object model, Object value) {
        try {
            f.set(model, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
