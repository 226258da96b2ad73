package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * Alias keyed by peripheral, signal and channel; getMappedTo lists its targets. When matching,
 * peripheral and channel may be null but signal may not.
 */
public interface IPeripheralAliasType extends EObject {

	public EList<IMappedPeripheral> getMappedTo();

	public String getChannel();

	public void setChannel(final String channel);

	public String getPeripheral();

	public void setPeripheral(final String peripheral);

	public String getSignal();

	public void setSignal(final String signal);

	/**
	 * Return true if specified channel, peripheral and signal match the ones defined by
	 * this alias.
	 */
	public boolean matchesRoutingVector(@Nullable String peripheral, String signal, @Nullable String channel);

}
