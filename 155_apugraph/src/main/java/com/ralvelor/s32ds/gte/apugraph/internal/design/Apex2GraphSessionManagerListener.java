/*
 * Reacts to Sirius session events: when a session is added, it collects the kernels of each
 * ApuGraph found among the root objects of the resource sets behind the session's semantic
 * resources, and hands each kernel to the VSDK URI converter. The other callbacks do nothing.
 */
package com.ralvelor.s32ds.gte.apugraph.internal.design;

import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apugraph.ApuKernel;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.converter.Apex2PluginVsdkUriConverter;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.sirius.business.api.session.Session;
import org.eclipse.sirius.business.api.session.SessionManagerListener;
import org.eclipse.sirius.viewpoint.description.Viewpoint;

public class Apex2GraphSessionManagerListener implements SessionManagerListener {

	/**
	 * Only top-level contents are checked, so a graph nested inside another root object is
	 * skipped.
	 */
	@Override
	public void notifyAddSession(Session newSession) {
		// Replace old VSDK URIs in the kernels of every graph loaded with the session
		Set<ApuKernel> setKernels = newSession.getSemanticResources().stream()
				.flatMap(res -> res.getResourceSet().getResources().stream())
				.flatMap(res -> res.getContents().stream())
				.filter(ApuGraph.class::isInstance)
				.flatMap(source -> ((ApuGraph) source).getKernels().stream())
				.collect(Collectors.toCollection(LinkedHashSet::new));
		// Semantic resources sharing one resource set yield the same resources repeatedly, so the
		// LinkedHashSet removes duplicates and each kernel is converted once, in encounter order.
		setKernels.forEach (k -> Apex2PluginVsdkUriConverter.replaceOldVsdkUri(k));
	}

	@Override
	public void notifyRemoveSession(Session removedSession) {
		// not needed here
	}

	@Override
	public void notify(Session updated, int notification) {
		// not needed here
	}

	@Override
	public void viewpointSelected(Viewpoint selectedSirius) {
		// not needed here
	}

	@Override
	public void viewpointDeselected(Viewpoint deselectedSirius) {
		// not needed here
	}

}
