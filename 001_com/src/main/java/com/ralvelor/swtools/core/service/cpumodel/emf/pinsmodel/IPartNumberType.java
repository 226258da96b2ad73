/*
 * EMF model object for one part number: a string id, an int pin count and a list of package names,
 * with a getter but no setter for the list.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface IPartNumberType extends EObject {

	public EList<String> getPackage();

	public String getId();

	public void setId(final String id);

	public int getPins();

	public void setPins(final int pins);

}
