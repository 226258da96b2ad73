/*
 * Declares an EMF object listing functional property checks with a message. Level and log are
 * unsettable, so isSet tells an explicit value apart from the default.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface IFunctionalPropertiesType extends EObject {

	EList<IFunctionalPropertyType> getFunctionalProperty();

	MessageLevel getLevel();

	void setLevel(MessageLevel value);

	void unsetLevel();

	boolean isSetLevel();

	boolean isLog();

	void setLog(boolean value);

	void unsetLog();

	boolean isSetLog();

	String getMessage();

	void setMessage(String value);

}
