package com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo;

import com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.impl.PeripheralsinfoFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * Interface <code>'{@link IPeripheralsinfoFactory}'</code> is the <b>factory</b> for all of the model objects of
 * the package
 * @see com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsinfoPackage
 */
public interface IPeripheralsinfoFactory extends EFactory
{

	/**
	 * The singleton instance of the factory.
	 */
	IPeripheralsinfoFactory eINSTANCE = PeripheralsinfoFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>Root</em>'.
	 * @return a new object of class '<em>Root</em>'.
	 */
	IPeripheralsModelInfoRoot createPeripheralsModelInfoRoot();

	/**
	 * Returns a new object of class '<em>Type</em>'.
	 * @return a new object of class '<em>Type</em>'.
	 */
	IPeripheralsModelInfoType createPeripheralsModelInfoType();

	/**
	 * Returns the package supported by this factory.
	 * @return the package supported by this factory.
	 */
	IPeripheralsinfoPackage getPeripheralsinfoPackage();

}
