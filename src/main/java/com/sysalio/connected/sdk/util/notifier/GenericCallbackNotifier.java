/*
 * Delivers callbacks either as broadcasts to a registered listener set or as one-shot replies
 * matched by an integer token. The set is guarded by its own lock, and the token map by this
 * object's monitor. Broadcasts submit one executor task per listener, while notifyListener runs
 * the action on the caller's thread and returns its result. A reply reaches a listener only if
 * request ran first with the same token.
 */
package com.sysalio.connected.sdk.util.notifier;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Generic implementation of the {@link CallbackNotifier}.
 * 
 * @param <T>
 *            the listener type to notify
 */
public class GenericCallbackNotifier<T> implements CallbackNotifier<T> {

	private final Set<T> mListeners = new HashSet<T>();
	protected final Executor mExecutor;

	private HashMap<Integer, T> mRespondListeners = new HashMap<Integer, T>();

	public GenericCallbackNotifier(Executor executor) {
		mExecutor = executor;
	}

	@Override
	public boolean hasAnyListenerRegistered() {
		return !mListeners.isEmpty();
	}

	@Override
	public Object notifyListener(SubscriptionListenerActionWithResult<T> action) {
		Object result = null;
		synchronized(mListeners){
			final Iterator<T> it = mListeners.iterator();
			while (it.hasNext()){
				final T listener = it.next();
				if (null != listener){
					// Only the first non-null listener in HashSet iteration order is used, and
					// that order is unspecified. The remaining listeners are ignored.
					result = action.run(listener);
					break;
				}
			}
		}
		return result;
	}

	@Override
	public synchronized void notifyListeners(final SubscriptionListenerAction<T> action) {
		synchronized(mListeners) {
	        final Iterator<T> it = mListeners.iterator();
	        while (it.hasNext()) {
	            final T listener = it.next();
	            mExecutor.execute( () -> { if (null != listener) { action.run(listener); } } );
	        }
		}
	}

	@Override
	public void register(T listener) {
		synchronized (mListeners) {
			mListeners.add(listener);
		}
	}

	@Override
	public synchronized void request(Integer token, T listener) {
		// A second request with the same token replaces the earlier listener.
		mRespondListeners.put(token, listener);
	}

	@Override
	public synchronized void shipResponse(Integer token, final SubscriptionListenerAction<T> action) {
		final T registeredListener = mRespondListeners.get(token);
		if (null != registeredListener) {
			mExecutor.execute(() -> action.run(registeredListener));
		}
		// The token is removed whether or not a listener was found, so each request gets at most
		// one response.
		mRespondListeners.remove(token);
    }

	@Override
	public void unregister(T listener) {
		synchronized (mListeners) {
			mListeners.remove(listener);
		}
	}

}
