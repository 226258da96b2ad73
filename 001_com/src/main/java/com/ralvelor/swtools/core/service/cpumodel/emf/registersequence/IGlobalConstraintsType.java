/*
 * Groups global constraint content: lists of asserts, conflicts and messages, plus three single
 * validation objects, each replaceable through its setter.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** GlobalConstraintsType element
     **/

public interface IGlobalConstraintsType extends EObject
{
  EList<IAssert> getAssert();

  EList<IConflict> getConflict();

  EList<IMessage> getMessage();

  /**
   * A single validation object whose only content is a list of IValidationType entries.
   */
  IOneItemPerRoutingVectorValidation getOneItemPerRoutingVectorValidation();

  void setOneItemPerRoutingVectorValidation(IOneItemPerRoutingVectorValidation value);

  /**
   * Its conflict level, conflict reason and validate flag can each be unset, and each has an isSet
   * check.
   */
  IFunctionalPropertiesSetForActiveConnectionsOnlyValidation getFunctionalPropertiesSetForActiveConnectionsOnlyValidation();

  void setFunctionalPropertiesSetForActiveConnectionsOnlyValidation(IFunctionalPropertiesSetForActiveConnectionsOnlyValidation value);

  IConnectionsExclusiveForDirectionsValidation getConnectionsExclusiveForDirectionsValidation();

  void setConnectionsExclusiveForDirectionsValidation(IConnectionsExclusiveForDirectionsValidation value);

} // GlobalConstraintsType
