package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.PinsModelException;

public interface IPeripheralSignalRefType extends IPeripheralSignalRef {

	/**
	 * Resolves the referenced signal itself and throws PinsModelException when it cannot.
	 */
	IPeripheralSignalType getPeripheralSignal() throws PinsModelException;

	/**
	 * Returns the referenced signal instance, which may be a channel of the peripheral signal.
	 */
	IConnectableSignal getChannelInstance() throws PinsModelException;

}
