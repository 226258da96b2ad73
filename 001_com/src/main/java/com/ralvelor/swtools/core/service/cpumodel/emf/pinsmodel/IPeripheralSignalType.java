/*
 * Peripheral signal that adds to IConnectableSignal one container of signal channels and one
 * container of signal features, each replaced as a whole through its setter.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

public interface IPeripheralSignalType extends IConnectableSignal {

	ISignalChannelsType getSignalChannels();

	void setSignalChannels(ISignalChannelsType value);

	ISignalFeaturesType getSignalFeatures();

	public void setSignalFeatures(ISignalFeaturesType value);

}
