/*
 * Model object for a kernel source: origin, category, include and version strings, plus a list of
 * ApuKernelInfo entries. The list has no setter, so it is changed through the list itself.
 */
package com.ralvelor.s32ds.gte.apukernel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface ApuKernelSource extends EObject {
	String getOrigin();

	void setOrigin(String value);

	String getCategory();

	void setCategory(String value);

	String getInclude();

	void setInclude(String value);

	EList<ApuKernelInfo> getKernelInfos();

	String getVersion();

	void setVersion(String value);
}
