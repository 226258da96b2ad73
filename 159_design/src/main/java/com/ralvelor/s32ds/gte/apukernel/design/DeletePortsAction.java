/*
 * Removes the first selected port from its kernel's port list, unless no other port of the same
 * type remains there.
 */
package com.ralvelor.s32ds.gte.apukernel.design;

import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuPortType;

import java.util.Collection;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.sirius.tools.api.ui.IExternalJavaAction;

public class DeletePortsAction implements IExternalJavaAction {

	@Override
	public boolean canExecute(Collection<? extends EObject> selections) {
		return true;
	}

	@Override
	public void execute(Collection<? extends EObject> selection, Map<String, Object> parameters) {
		// Unchecked cast; only the first port is deleted per call.
		Collection<ApuKernelPortInfo> apuKernelPortInfos = (Collection<ApuKernelPortInfo>) selection;

		ApuKernelPortInfo portToDelete = apuKernelPortInfos.iterator().next();

		EList<ApuKernelPortInfo> allPorts = portToDelete.getKernelInfo().getPortInfos();
		ApuPortType portType = portToDelete.getPortAttrbutesInfo().getPortType();

		// The count includes the port being deleted. With two input ports the count is 2 and the
		// removal goes ahead; with one it is 1 and nothing changes.
		int inputPortSize = allPorts.stream()
				.filter(port -> portType.equals(port.getPortAttrbutesInfo().getPortType()))
				.collect(Collectors.toList())
				.size();

		// The last port of a given type is kept
		if (inputPortSize > 1) {
			allPorts.remove(portToDelete);
		}
	}
}
