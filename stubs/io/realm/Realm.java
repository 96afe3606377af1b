// Stand-in for Realm Java (io.realm:realm-android-library), whose native core does not load on a
// JVM: each configuration's cache is kept in memory for the life of the process. A class's objects
// are kept as instances of the model itself; a query returns those instances, so what is set on
// them in a transaction is in the cache (as on Realm's managed objects), while copyFromRealm gives
// detached copies. Objects with a field marked @PrimaryKey are one per key: insertOrUpdate and the
// createOrUpdate...FromJson calls update the kept object (from JSON, only the keys present).
// Transactions run their block; executeTransactionAsync runs it on a worker thread. A cancelled
// transaction ends, and what its block already set stays.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Realm {
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Map<Class<?>, List<RealmObject>>> caches = new HashMap<>();
    private static final ExecutorService asyncTransactions = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "realm-async-transaction");
        thread.setDaemon(true);
        return thread;
    });

    private final Map<Class<?>, List<RealmObject>> cache;
    private boolean closed;
    private boolean inTransaction;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(Map<Class<?>, List<RealmObject>> cache) {
        this.cache = cache;
    }

    /** Realm loads its native core here; the stand-in has none. */
    public static void init(Context context) {
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        // Here only setDefaultConfiguration sets the default; Realm.init, which in Realm sets one,
        // does nothing, so without that call this throws.
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(caches.computeIfAbsent(defaultConfiguration.getRealmFileName(), name -> new HashMap<>()));
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        // Only sets a flag: queries and writes on a closed instance still work, where Realm
        // throws.
        closed = true;
    }

    public void beginTransaction() {
        // Nothing checks for an open transaction, and writes outside one are allowed, where Realm
        // throws in both cases.
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void cancelTransaction() {
        inTransaction = false;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        // If the block throws, the transaction is left open; Realm cancels it and rethrows.
        transaction.execute(this);
        commitTransaction();
    }

    public void executeTransactionAsync(Transaction transaction) {
        // Runs on the default configuration, not this instance's, and returns nothing, where Realm
        // uses this instance's configuration and returns a RealmAsyncTask.
        asyncTransactions.execute(() -> getDefaultInstance().executeTransaction(transaction));
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Copies field values as they are, so linked objects and lists stay shared, where Realm
     * deep-copies them; unmanaged objects are accepted too, which Realm rejects.
     */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            @SuppressWarnings("unchecked")
            E copy = (E) newObject(object.getClass());
            copyFields(object, copy);
            copies.add(copy);
        }
        return copies;
    }

    public void insertOrUpdate(RealmObject object) {
        synchronized (cache) {
            RealmObject kept = find(object.getClass(), object);
            if (kept == null) {
                kept = newObject(object.getClass());
                objects(object.getClass()).add(kept);
            }
            if (kept != object) {
                copyFields(object, kept);
            }
        }
    }

    public <E extends RealmObject> E createOrUpdateObjectFromJson(Class<E> clazz, String json) {
        try {
            return createOrUpdateObjectFromJson(clazz, new JSONObject(json));
        } catch (JSONException e) {
            throw new IllegalArgumentException("Could not create Json object from string", e);
        }
    }

    public <E extends RealmObject> E createOrUpdateObjectFromJson(Class<E> clazz, JSONObject json) {
        Field key = primaryKey(clazz);
        if (key == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz.getSimpleName());
        }
        if (!json.has(key.getName())) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field '" + key.getName() + "'.");
        }
        try {
            synchronized (cache) {
                E object = newObject(clazz);
                setField(object, key, jsonValue(json, key));
                E kept = clazz.cast(find(clazz, object));
                if (kept == null) {
                    kept = object;
                    objects(clazz).add(kept);
                }
                for (Field field : fields(clazz)) {
                    if (json.has(field.getName())) {
                        setField(kept, field, jsonValue(json, field));
                    }
                }
                return kept;
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public <E extends RealmObject> void createOrUpdateAllFromJson(Class<E> clazz, String json) {
        try {
            createOrUpdateAllFromJson(clazz, new JSONArray(json));
        } catch (JSONException e) {
            throw new IllegalArgumentException("Could not create JSON array from string", e);
        }
    }

    public <E extends RealmObject> void createOrUpdateAllFromJson(Class<E> clazz, JSONArray json) {
        for (int i = 0; i < json.length(); i++) {
            createOrUpdateObjectFromJson(clazz, json.optJSONObject(i));
        }
    }

    /** A snapshot of the kept objects of a class, for a query. */
    @SuppressWarnings("unchecked")
    <E extends RealmObject> List<E> all(Class<E> clazz) {
        synchronized (cache) {
            return new ArrayList<>((List<E>) objects(clazz));
        }
    }

    void delete(Class<?> clazz, List<? extends RealmObject> deleted) {
        synchronized (cache) {
            objects(clazz).removeIf(object -> deleted.stream().anyMatch(d -> d == object));
        }
    }

    private List<RealmObject> objects(Class<?> clazz) {
        return cache.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    /** The kept object with the same primary key (or the same object, without a key). */
    private RealmObject find(Class<?> clazz, RealmObject object) {
        Field key = primaryKey(clazz);
        for (RealmObject kept : objects(clazz)) {
            if (kept == object || (key != null && Objects.equals(getField(kept, key), getField(object, key)))) {
                return kept;
            }
        }
        return null;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String fieldName) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static Object getField(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void setField(Object object, Field field, Object value) {
        if (value == null && field.getType().isPrimitive()) {
            throw new IllegalArgumentException("Trying to set non-nullable field '" + field.getName() + "' to null.");
        }
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object jsonValue(JSONObject json, Field field) throws JSONException {
        String name = field.getName();
        Class<?> type = field.getType();
        if (json.isNull(name)) {
            return null;
        } else if (type == int.class || type == Integer.class) {
            return json.getInt(name);
        } else if (type == long.class || type == Long.class) {
            return json.getLong(name);
        } else if (type == boolean.class || type == Boolean.class) {
            return json.getBoolean(name);
        } else if (type == double.class || type == Double.class) {
            return json.getDouble(name);
        }
        // Any other field type is read as a string, so dates, byte arrays and linked objects are
        // not converted as Realm would.
        return json.getString(name);
    }

    private static <E> E newObject(Class<E> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void copyFields(Object from, Object to) {
        for (Field field : fields(from.getClass())) {
            setField(to, field, getField(from, field));
        }
    }
}
