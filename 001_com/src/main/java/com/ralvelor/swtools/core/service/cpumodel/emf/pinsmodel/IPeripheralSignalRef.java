/*
 * EMF reference that names a peripheral signal by peripheral, signal and channel strings, plus a
 * list of features, and compares itself with another reference or with a RoutingVector.
 * getRoutingVector exposes the reference as a RoutingVector, which is the type the second
 * comparison overload accepts.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.defs.RoutingVector;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public interface IPeripheralSignalRef extends EObject {

	String getChannel();

	void setChannel(String value);

	List<String> getFeatures();

	void setFeatures(List<String> value);

	String getPeripheral();

	void setPeripheral(String value);

	String getSignal();

	void setSignal(String value);

	/**
	 * Accepts null, per its annotation, while the RoutingVector overload below requires a non-null
	 * argument.
	 */
	boolean isSamePeripheralSignal(@Nullable IPeripheralSignalRef peripheralSignal);

	boolean isSamePeripheralSignal(@NonNull RoutingVector routingVector);

	/**
	 * Declared non-null, so callers may use the result without a null check.
	 */
	@NonNull RoutingVector getRoutingVector();

}
