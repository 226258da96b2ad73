/*
 * Expression node that maps an input expression, set through the mapping-input reference, using
 * value, interval and ExpInterval mapping lists kept in order in one group feature map.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.FeatureMap;

/** Mapping element
**/

public interface IMapping extends IExpressionNodeType
{
  FeatureMap getGroup();

  EList<IValueMappingType> getValueMapping();

  EList<IIntervalMappingType> getIntervalMapping();

  EList<IExpIntervalMappingType> getExpIntervalMapping();

  IMappingInputType getMappingInput();

  void setMappingInput(IMappingInputType value);

} // Mapping
