/*
 * Plugs S32DSFPRendering into CDT's floating-point rendering type: createRendering overrides the
 * inherited delegate so each requested id gets a new S32DSFPRendering.
 */
package com.ralvelor.s32ds.cle.cdt.memory.spaces.ui;

import com.ralvelor.s32ds.cle.cdt.memory.spaces.internal.ui.data.S32DSFPRendering;

import org.eclipse.cdt.debug.ui.memory.floatingpoint.FPRenderingTypeDelegate;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.ui.memory.IMemoryRendering;

public class MemorySpacesFloatingPointRenderingDelegate extends FPRenderingTypeDelegate {

	@Override
	public IMemoryRendering createRendering(String id) throws CoreException {
		return new S32DSFPRendering(id);
	}

}
