/*
 * Caches one value per DSF session id. The value is built lazily for active sessions, then removed
 * and disposed when the session ends. Every map access locks the map. Creation and the optional
 * callback run inside that lock, so concurrent first requests yield a single value.
 */
package com.ralvelor.s32ds.ext.cdt.dsf.session;

import com.ralvelor.s32ds.ext.cdt.dsf.DsfSessionInactiveException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import org.eclipse.cdt.dsf.service.DsfSession;

public abstract class DsfSessionCache<S, T> {

	private final Map<String, T> map = new HashMap<>();

	public DsfSessionCache() {
		// The listener drops an ended session's entry, so callers never remove entries themselves.
		DsfSession.addSessionEndedListener(dsfSessionId -> {
			if (dsfSessionId != null) {
				remove(dsfSessionId);
			}
		});
	}

	protected void dispose(final DsfSession session, final T t) {
		// Extension point
	}

	protected abstract T create(final DsfSession session, final S source);

	public T get(final DsfSession session) {
		synchronized (map) {
			return map.get(session.getId());
		}
	}

	public T computeIfAbsent(final DsfSession session, final S source) throws DsfSessionInactiveException {
		return computeIfAbsent(session, source, null);
	}

	public T computeIfAbsent(final DsfSession session, final S source, final Consumer<T> postCreationConsumer)
			throws DsfSessionInactiveException {
		synchronized (map) {
			// An inactive session gets neither a new entry nor a cached one.
			if (!session.isActive()) {
				throw new DsfSessionInactiveException(session);
			} else {
				final T t = map.get(session.getId());
				if (t != null) {
					return t;
				} else {
					final T createdTaregtCdtFilesOfDsfSession = create(session, source);
					if (Objects.isNull(createdTaregtCdtFilesOfDsfSession)) {
						throw new IllegalStateException("Created object is null");
					}
					// The callback runs before the value is stored, so no other caller can see it
					// before the callback has finished.
					if (postCreationConsumer != null) {
						postCreationConsumer.accept(createdTaregtCdtFilesOfDsfSession);
					}
					map.put(session.getId(), createdTaregtCdtFilesOfDsfSession);
					return createdTaregtCdtFilesOfDsfSession;
				}
			}
		}
	}

	public Collection<T> values() {
		synchronized (map) {
			// Return a copy as the returned Collection can be iterated and map can be
			// changed meanwhile leading to ConcurrentModificationException
			return Collections.unmodifiableCollection(new ArrayList<>(map.values()));
		}
	}

	private void remove(final DsfSession dsfSession) {
		T t = null;
		synchronized (map) {
			t = map.remove(dsfSession.getId());
		}
		// Disposal happens after the lock is released, so subclass cleanup does not block other
		// cache calls.
		if (t != null) {
			dispose(dsfSession, t);
		}

	}
}
