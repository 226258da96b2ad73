/*
 * Model object with one has-functions value, read through getHasFunctions and replaced through
 * setHasFunctions.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import org.eclipse.emf.ecore.EObject;

public interface IPinSelectionType extends EObject {

    public IHasFunctionsType getHasFunctions();

    public void setHasFunctions(IHasFunctionsType value);

}
