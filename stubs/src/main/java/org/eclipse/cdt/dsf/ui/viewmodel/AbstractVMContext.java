// Stand-in for CDT DSF's AbstractVMContext: an element of a DSF view model, standing for a
// model object in a view; it adapts to what it stands for.
package org.eclipse.cdt.dsf.ui.viewmodel;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.PlatformObject;

public abstract class AbstractVMContext extends PlatformObject implements IAdaptable {
}
