/*
 * Sirius action that adds one output port to the first selected kernel. Only its memory part is
 * set, to CMEM; all other attributes stay as createOutputPort gives them.
 */
package com.ralvelor.s32ds.gte.apukernel.design;

import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfos;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuMemoryPart;

import java.util.Collection;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.sirius.tools.api.ui.IExternalJavaAction;

public class CreateVectorOutputPort implements IExternalJavaAction {
	
	@Override
	public void execute(Collection<? extends EObject> selection, Map<String, Object> parameters) {
		// Only the first element is read; a non-kernel throws ClassCastException.
		ApuKernelInfo apuKernelInfo = (ApuKernelInfo) selection.iterator().next();
		ApuKernelPortInfo createOutputPort = ApuKernelInfos.createOutputPort(apuKernelInfo);
		createOutputPort.getPortAttrbutesInfo().setMemoryPart(ApuMemoryPart.ATTR_CMEM);
		apuKernelInfo.getPortInfos().add(createOutputPort);
	}

	@Override
	public boolean canExecute(Collection<? extends EObject> selection) {
		return true;
	}
}
