package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.Messages;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.AbstractConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Represents a conflict when explicit peripheral direction requirement is in conflict with direction decision made to
 * the pin which is assigned.
 * This conflict cannot be managed automatically.
 *
 */
public class PinPeripheralDirectionDivergence extends AbstractConflict {

	/** The route for which the conflict is resolved. */
	@NonNull
	private RouteConfig route;

	/**
	 * Constructor.
	 * @param route the route explicit peripheral requirement.
	 */
	public PinPeripheralDirectionDivergence(@NonNull RouteConfig route) {
		this.route = route;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.AbstractConflict#getErrors()
	 */
	@Override
	public String[] getErrors() {
		// The AUTO owner is treated as no owner, both for the message bundle and for the
		// requirement lookup.
		IReqOwner routeOwner = route.getOwner() != IConfig.AUTO_OWNER ? route.getOwner() : null;
		IPeripheralSignalRefType peripheralRef = route.getPeripheralConnection().getPeripheralSignalRef();
		Messages messages = routeOwner != null ? routeOwner.getMessages() : Messages.get();
		// Arguments in order: the route direction, the peripheral, the signal and the direction
		// the peripheral requires.
		return new String[] { MessageFormat.format(messages.PinPeripheralDirectionDivergence_DivergenceBetweenDirs, route.getDirection(), peripheralRef.getPeripheral(), peripheralRef.getSignal(), route.getPeripheralConnection().getDirectionRequired(routeOwner)) };
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.AbstractConflict#getWarnings()
	 */
	@Override
	public String[] getWarnings() {
		// This conflict is reported only as an error.
		return new String[0];
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.AbstractConflict#getOwners()
	 */
	@Override
	public Collection<IReqOwner> getOwners() throws PinsModelException {
		ArrayList<IReqOwner> owners = new ArrayList<IReqOwner>();

		// The route owner is added as is, even when it is AUTO or null, and may appear twice if it
		// also holds a peripheral requirement.
		owners.add(route.getOwner());
		owners.addAll(route.getPeripheralConnection().getDirectionRequirements().keySet());

		return owners;
	}
}
