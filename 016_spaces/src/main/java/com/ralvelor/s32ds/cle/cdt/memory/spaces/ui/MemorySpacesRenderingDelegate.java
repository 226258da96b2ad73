/*
 * Supplies the plain memory-space rendering type: each createRendering call builds a new
 * MemorySpaceRendering with the given id and returns it without further setup.
 */
package com.ralvelor.s32ds.cle.cdt.memory.spaces.ui;

import com.ralvelor.s32ds.cle.cdt.memory.spaces.internal.ui.data.MemorySpaceRendering;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.debug.ui.memory.IMemoryRenderingTypeDelegate;

public class MemorySpacesRenderingDelegate implements IMemoryRenderingTypeDelegate {

	@Override
	public IMemoryRendering createRendering(String id) throws CoreException {
	    MemorySpaceRendering rendering = new MemorySpaceRendering(id);
	    
	    return rendering;
	}
}
