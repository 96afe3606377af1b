/*
 * Routes callbacks to listeners grouped under filter keys, alongside the unfiltered set inherited
 * from GenericCallbackNotifier. Every read or change of the filter map happens while holding the
 * map's lock. A key stays mapped only while its set is non-empty, so hasAnyListenerRegistered
 * needs just a key lookup. Notification submits one task per listener to the inherited executor,
 * so actions run asynchronously.
 */
package com.sysalio.connected.sdk.util.notifier;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Generic implementation of the {@link FilteredCallbackNotifier}.
 * 
 * @param <F>
 *            the filter which selects the respective listeners
 * @param <L>
 *            the listener type to notify
 */
public class FilteredGenericCallbackNotifier<F, L> extends GenericCallbackNotifier<L>
		implements
			FilteredCallbackNotifier<F, L> {

	private final Map<F, Set<L>> mFilteredListeners = new HashMap<F, Set<L>>();

	public FilteredGenericCallbackNotifier(Executor executor) {
		super(executor);
	}

	@Override
	public boolean hasAnyListenerRegistered(F object) {
		boolean hasAny = false;
		synchronized (mFilteredListeners) {
			hasAny = mFilteredListeners.containsKey(object);
        }
		return hasAny;
	}

	@Override
	public void notifyListeners(F filter, final SubscriptionListenerAction<L> action) {
		synchronized(mFilteredListeners) {
            final Set<L> set = mFilteredListeners.get(filter);
            if (null != set) {
                for (final L l : set) {
                    // Each listener gets its own task, and the action runs on the executor,
                    // possibly after this lock is released. A null listener is skipped.
                    mExecutor.execute( () -> {
                        if (null != l) {
                            action.run(l);
                        }
                    });
                }
            }
        }
	}

	@Override
	public void register(F filter, L listener) {
		synchronized (mFilteredListeners) {
			// The first registration for a filter creates its set, and a repeated listener for the
			// same filter is stored once.
			if (!mFilteredListeners.containsKey(filter)) {
				final Set<L> set = new HashSet<L>();
				set.add(listener);
				mFilteredListeners.put(filter, set);
			} else {
				mFilteredListeners.get(filter).add(listener);
			}
        }
	}

	@Override
	public void unregister(F filter, L listener) {
		synchronized (mFilteredListeners) {
			if (mFilteredListeners.containsKey(filter)) {
				final Set<L> set = mFilteredListeners.get(filter);
				set.remove(listener);
				// Removing the emptied set keeps the rule that a key is mapped only while it still
				// has listeners.
				if (set.isEmpty()) {
					mFilteredListeners.remove(filter);
                }
			}
		}
	}

	@Override
	public void unregisterAll(L listener) {
		synchronized (mFilteredListeners) {
			final Collection<Set<L>> filteredSets = mFilteredListeners.values();
			final Iterator<Set<L>> it = filteredSets.iterator();
			while (it.hasNext()) {
				final Set<L> set = it.next();
				set.remove(listener);
				// drop filters without listeners, as unregister(F, L) does
				if (set.isEmpty()) {
					// Removing through the iterator avoids a ConcurrentModificationException while
					// walking the map's values.
					it.remove();
				}
			}
        }
		// Also drops the listener from the unfiltered set, after the map lock has been released.
		unregister(listener);
	}

}
