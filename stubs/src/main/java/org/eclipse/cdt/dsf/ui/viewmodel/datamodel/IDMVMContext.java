// Stand-in for CDT DSF's IDMVMContext: a view-model element standing for a data-model context.
package org.eclipse.cdt.dsf.ui.viewmodel.datamodel;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.core.runtime.IAdaptable;

public interface IDMVMContext extends IAdaptable {

	IDMContext getDMContext();
}
