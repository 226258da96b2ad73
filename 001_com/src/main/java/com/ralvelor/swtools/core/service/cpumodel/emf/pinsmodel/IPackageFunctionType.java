/*
 * EMF model object for one package function, holding three plain string attributes, description,
 * id and name, each with its own getter and setter.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import org.eclipse.emf.ecore.EObject;

public interface IPackageFunctionType extends EObject {

	public String getDescription();

	public void setDescription(final String description);

	public String getId();

	public void setId(final String id);

	public String getName();

	public void setName(final String name);

}
