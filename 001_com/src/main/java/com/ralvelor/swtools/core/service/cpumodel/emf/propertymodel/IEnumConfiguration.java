/*
 * Describes the configuration of an enumerated property as an EMF object that is also an
 * IAssignConfiguration; constant assignments and disallow entries are each offered twice, as a
 * FeatureMap and as a typed EList.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel;

import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstAssign;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IDisallow;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IAssignConfiguration;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

public interface IEnumConfiguration extends EObject,IAssignConfiguration {
	public FeatureMap getConstAssignMap();
	public EList<IConstAssign> getConstAssign();
	public FeatureMap getDisallowMap();
	public EList<IDisallow> getDisallow();
}
