/*
 * Subtype of IPeripheralTypeSignalRef that adds no members of its own.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

public interface IPeripheralTypeSignalRefType extends IPeripheralTypeSignalRef {

}
