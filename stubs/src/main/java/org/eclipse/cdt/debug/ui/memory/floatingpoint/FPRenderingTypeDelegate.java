// Stand-in for CDT's FPRenderingTypeDelegate: the memory rendering type delegate of floating-point
// renderings; subclasses create the rendering.
package org.eclipse.cdt.debug.ui.memory.floatingpoint;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.debug.ui.memory.IMemoryRenderingTypeDelegate;

public abstract class FPRenderingTypeDelegate implements IMemoryRenderingTypeDelegate {

	@Override
	public abstract IMemoryRendering createRendering(String id) throws CoreException;
}
