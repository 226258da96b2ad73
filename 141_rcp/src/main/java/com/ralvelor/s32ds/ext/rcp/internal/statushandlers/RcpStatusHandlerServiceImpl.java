/*
 * Keeps an in-memory map from handler id to RcpStatusHandler and is exposed as a declarative
 * services component. Ids are unique: registering an id that is already present throws, and
 * unregistering frees the id for reuse.
 */
package com.ralvelor.s32ds.ext.rcp.internal.statushandlers;

import com.ralvelor.s32ds.ext.rcp.statushandlers.RcpStatusHandler;
import com.ralvelor.s32ds.ext.rcp.statushandlers.RcpStatusHandlerService;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.Assert;
import org.eclipse.osgi.util.NLS;
import org.osgi.service.component.annotations.Component;

@Component
public class RcpStatusHandlerServiceImpl implements RcpStatusHandlerService {

	private final Map<String, RcpStatusHandler> handlers = new HashMap<>();

	@Override
	public void registerStatusHandler(String id, RcpStatusHandler statusHandler) {
		Assert.isNotNull(id, "id"); //$NON-NLS-1$
		Assert.isNotNull(statusHandler, "statusHandler"); //$NON-NLS-1$

		// get is enough here because null handlers are rejected above, so a null result means the
		// id is free.
		if (handlers.get(id) != null) {
			throw new IllegalStateException(
					NLS.bind(Messages.StatusHandlerService_status_handler_for_id_0_already_registered, id));
		}
		handlers.put(id, statusHandler);
	}

	@Override
	public RcpStatusHandler getStatusHandler(String id) {
		return handlers.get(id);
	}

	@Override
	public void unregisterStatusHandler(String id) {
		// Removing an id that is not registered does nothing.
		handlers.remove(id);
	}

	@Override
	public Set<String> getIds() {
		// The view is read-only but live, so later registrations and removals show through it.
		return Collections.unmodifiableSet(handlers.keySet());
	}

}
