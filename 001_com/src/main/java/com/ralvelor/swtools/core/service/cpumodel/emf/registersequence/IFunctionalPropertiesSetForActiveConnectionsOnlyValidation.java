package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import com.ralvelor.swtools.common.utils.NonNull;

import org.eclipse.emf.ecore.EObject;

/** FunctionalPropertiesSetForActiveConnectionsOnlyValidation element
     **/

public interface IFunctionalPropertiesSetForActiveConnectionsOnlyValidation extends EObject
{
  /**
   * Unsettable like the other two attributes of this element. Use isSetConflictLevel to tell an
   * explicit level from an absent one before relying on the returned value.
   */
  ConflictLevel getConflictLevel();

  /** Sets the value of the '{@link IFunctionalPropertiesSetForActiveConnectionsOnlyValidation#getConflictLevel ConflictLevel}' attribute.
   **/
  void setConflictLevel(ConflictLevel value);

  /** Unsets the value of the '{@link IFunctionalPropertiesSetForActiveConnectionsOnlyValidation#getConflictLevel ConflictLevel}' attribute.
   **/
  void unsetConflictLevel();

  /** Returns whether the value of the '{@link IFunctionalPropertiesSetForActiveConnectionsOnlyValidation#getConflictLevel ConflictLevel}' attribute is set.
   **/
  boolean isSetConflictLevel();

  /** Contains message text to display if the conflict occurs.
     **/
  @NonNull String getConflictReason();

  /** Sets the value of the '{@link IFunctionalPropertiesSetForActiveConnectionsOnlyValidation#getConflictReason ConflictReason}' attribute.
   **/
  void setConflictReason(String value);

  /** Unsets the value of the '{@link IFunctionalPropertiesSetForActiveConnectionsOnlyValidation#getConflictReason ConflictReason}' attribute.
   **/
  void unsetConflictReason();

  /** Returns whether the value of the '{@link IFunctionalPropertiesSetForActiveConnectionsOnlyValidation#getConflictReason ConflictReason}' attribute is set.
   **/
  boolean isSetConflictReason();

  /**
   * A primitive boolean cannot express absence, so an unset flag reads the same as one of the two
   * explicit values. Only isSetValidate separates those cases.
   */
  boolean isValidate();

  /** Sets the value of the '{@link IFunctionalPropertiesSetForActiveConnectionsOnlyValidation#isValidate Validate}' attribute.
   **/
  void setValidate(boolean value);

  /** Unsets the value of the '{@link IFunctionalPropertiesSetForActiveConnectionsOnlyValidation#isValidate Validate}' attribute.
   **/
  void unsetValidate();

  /** Returns whether the value of the '{@link IFunctionalPropertiesSetForActiveConnectionsOnlyValidation#isValidate Validate}' attribute is set.
   **/
  boolean isSetValidate();

} // FunctionalPropertiesSetForActiveConnectionsOnlyValidation
