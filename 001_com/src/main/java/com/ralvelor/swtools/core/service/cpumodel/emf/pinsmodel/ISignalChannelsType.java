/*
 * Container listing the channels of a peripheral signal, each typed as IConnectableSignal, the
 * same supertype that IPeripheralSignalType extends.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface ISignalChannelsType extends EObject {

	EList<IConnectableSignal> getSignalChannel();

}
