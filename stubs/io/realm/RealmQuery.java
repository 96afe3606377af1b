// Stand-in for Realm Java's RealmQuery over the in-memory cache (see Realm.java). Conditions are
// joined by AND, or() joins the condition after it by OR (AND binds first), beginGroup/endGroup
// bracket them; sort and limit apply to the matches in the order they were called.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final Group root = new Group();
    private final Deque<Group> open = new ArrayDeque<>();
    private final List<UnaryOperator<List<E>>> descriptors = new ArrayList<>();

    /** Conditions as OR'ed terms, each a list of AND'ed conditions. */
    private static class Group implements Predicate<Object> {
        final List<List<Predicate<Object>>> terms = new ArrayList<>();

        Group() {
            terms.add(new ArrayList<>());
        }

        @Override
        public boolean test(Object object) {
            for (List<Predicate<Object>> term : terms) {
                if (term.stream().allMatch(condition -> condition.test(object))) {
                    return true;
                }
            }
            return false;
        }
    }

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        open.push(root);
    }

    private RealmQuery<E> add(String fieldName, Predicate<Object> valueTest) {
        Field field = Realm.field(clazz, fieldName);
        List<List<Predicate<Object>>> terms = open.peek().terms;
        terms.get(terms.size() - 1).add(object -> valueTest.test(Realm.getField(object, field)));
        return this;
    }

    private static boolean same(Object value, Object other) {
        if (value instanceof Number && other instanceof Number) {
            return ((Number) value).longValue() == ((Number) other).longValue();
        }
        return Objects.equals(value, other);
    }

    private static int compare(Object value, long other) {
        // Values are compared as longs, so fractions are dropped and a null field throws, where
        // Realm compares exactly and leaves nulls unmatched.
        return Long.compare(((Number) value).longValue(), other);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return add(fieldName, v -> !same(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return add(fieldName, v -> !same(v, value));
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        return add(fieldName, v -> Arrays.asList(values).contains(v));
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return add(fieldName, v -> compare(v, value) < 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) {
        return add(fieldName, v -> compare(v, value) <= 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return add(fieldName, v -> compare(v, value) > 0);
    }

    public RealmQuery<E> beginGroup() {
        Group group = new Group();
        List<List<Predicate<Object>>> terms = open.peek().terms;
        terms.get(terms.size() - 1).add(group);
        open.push(group);
        return this;
    }

    public RealmQuery<E> endGroup() {
        open.pop();
        return this;
    }

    public RealmQuery<E> or() {
        open.peek().terms.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    /** Nulls first when ascending, as Realm sorts them. */
    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        Comparator<E> order = null;
        for (int i = 0; i < fieldNames.length; i++) {
            Field field = Realm.field(clazz, fieldNames[i]);
            @SuppressWarnings({"unchecked", "rawtypes"})
            Comparator<E> next = Comparator.comparing(object -> (Comparable) Realm.getField(object, field),
                    Comparator.nullsFirst(Comparator.naturalOrder()));
            if (sortOrders[i] == Sort.DESCENDING) {
                next = next.reversed();
            }
            order = order == null ? next : order.thenComparing(next);
        }
        Comparator<E> finalOrder = order;
        descriptors.add(objects -> {
            objects.sort(finalOrder);
            return objects;
        });
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        descriptors.add(objects -> objects.size() > limit ? new ArrayList<>(objects.subList(0, (int) limit)) : objects);
        return this;
    }

    private List<E> matches() {
        List<E> found = new ArrayList<>();
        for (E object : realm.all(clazz)) {
            if (root.test(object)) {
                found.add(object);
            }
        }
        return found;
    }

    public RealmResults<E> findAll() {
        List<E> found = matches();
        for (UnaryOperator<List<E>> descriptor : descriptors) {
            found = descriptor.apply(found);
        }
        // Which objects are in the results is fixed when this runs; Realm's results are live and
        // follow later inserts and deletes.
        return new RealmResults<>(realm, clazz, found);
    }

    public E findFirst() {
        RealmResults<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }

    public Number sum(String fieldName) {
        Field field = Realm.field(clazz, fieldName);
        long sum = 0;
        for (E object : matches()) {
            // Every value is added as a long, so fractions are lost and a null throws, where Realm
            // skips nulls and gives a Double for float and double fields.
            sum += ((Number) Realm.getField(object, field)).longValue();
        }
        return sum;
    }
}
