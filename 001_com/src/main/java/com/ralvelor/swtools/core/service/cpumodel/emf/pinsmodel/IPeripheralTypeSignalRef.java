/*
 * EMF reference that names a signal by peripheral type rather than by peripheral, together with
 * signal and channel strings and a feature list, and tests itself against a RoutingVector.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.defs.RoutingVector;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public interface IPeripheralTypeSignalRef extends EObject {

	public String getChannel();

	public void setChannel(final String channel);

	public List<String> getFeatures();

	public void setFeatures(final List<String> features);

	public String getPeripheralType();

	public void setPeripheralType(final String peripheralType);

	public String getSignal();

	public void setSignal(final String signal);

	/**
	 * Takes a nullable RoutingVector, unlike the RoutingVector overload in IPeripheralSignalRef,
	 * so an implementation has to handle a null argument.
	 */
	public boolean isSamePeripheralSignal(@Nullable final RoutingVector routingVector);

}
