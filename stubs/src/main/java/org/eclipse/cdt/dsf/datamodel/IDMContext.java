// Stand-in for CDT DSF's IDMContext: identifies an object of a DSF session's data model.
package org.eclipse.cdt.dsf.datamodel;

import org.eclipse.core.runtime.IAdaptable;

public interface IDMContext extends IAdaptable {

	String getSessionId();

	IDMContext[] getParents();
}
