/*
 * Sirius action that adds one input port to the selected kernel, set up for scalar data: data
 * memory, static tiling and fixed scale. canExecute accepts every selection, so the first selected
 * element must be an ApuKernelInfo or the cast throws ClassCastException.
 */
package com.ralvelor.s32ds.gte.apukernel.design;

import com.ralvelor.s32ds.gte.apukernel.ApuDataScale;
import com.ralvelor.s32ds.gte.apukernel.ApuDataTiling;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfos;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuMemoryPart;

import java.util.Collection;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.sirius.tools.api.ui.IExternalJavaAction;

public class CreateScalarInPortAction implements IExternalJavaAction {

	@Override
	public void execute(Collection<? extends EObject> selection, Map<String, Object> parameters) {
		// Only the first selected element is used; an empty selection throws
		// NoSuchElementException.
		ApuKernelInfo apuKernelInfo = (ApuKernelInfo) selection.iterator().next();
		ApuKernelPortInfo createInputPort = ApuKernelInfos.createInputPort(apuKernelInfo);
		createInputPort.getPortAttrbutesInfo().setMemoryPart(ApuMemoryPart.ATTR_DMEM);
		createInputPort.getPortAttrbutesInfo().setDataTiling(ApuDataTiling.ATTR_STATIC);
		createInputPort.getPortAttrbutesInfo().setDataScale(ApuDataScale.ATTR_FIXED);
		// The attributes are set before the port is added, so it joins the kernel already
		// configured.
		apuKernelInfo.getPortInfos().add(createInputPort);
	}

	@Override
	public boolean canExecute(Collection<? extends EObject> selection) {
		return true;
	}
}
