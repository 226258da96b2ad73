/*
 * Eclipse adapter factory that turns client-side objects (Comp, ProjectPEclient) into script API
 * wrappers over their service-side counterparts, and turns a component API back into the client
 * component. getAdapter dispatches on the requested adapter type. It returns null whenever the
 * source object, or any link in the chain, is missing or of another type. Component and processor
 * requests both go through getCompClient and the cached PExComponentAPI lookup, while project
 * requests build a new PExProjectAPI each time.
 */
package com.ralvelor.swtools.core.service.adapters;

import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.IPEProjectObject;
import com.ralvelor.swtools.core.service.api.internal.PExComponentAPI;
import com.ralvelor.swtools.core.service.api.internal.PExProjectAPI;
import com.ralvelor.swtools.core.service.client.CompClient;
import com.ralvelor.swtools.core.service.client.ProjectPEclient;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.components.TPrjNode;
import com.ralvelor.swtools.core.service.project.TProject;
import com.ralvelor.swtools.core.service.scriptapi.IPExComponentAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExProcessorAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExProjectAPI;

import org.eclipse.core.runtime.IAdapterFactory;

public class PExAdapterFactory implements IAdapterFactory {

	/**
	 * Reaches the CompClient through the component's superclass helper. Returns null for anything
	 * that is not a Comp, or whose helper is not a CompClient.
	 */
	@SuppressWarnings("rawtypes")
	protected CompClient getCompClient(final Object adaptableObject) {
		if (adaptableObject instanceof Comp) {
			final Comp comp = (Comp) adaptableObject;
			final IPEProjectObject helper = comp.getSuperClassHelper();
			if (helper instanceof CompClient) {
				return (CompClient) helper;
			}
		}
		return null;
	}

	@Override
	public <T> T getAdapter(final Object adaptableObject, final Class<T> adapterType) {
		// Adapter types are compared with ==, so only the exact Class objects named here are
		// served.
		if (adapterType == IPExComponentAPI.class) {
			final CompClient client = getCompClient(adaptableObject);
			if (client != null) {
				final TPrjNode service = client.getServiceComp();
				if (service instanceof TCompnt) {
					final TCompnt comptn = (TCompnt) service;
					// Passes a null script context. The APITable cache stores the context on the
					// shared wrapper, so this call also replaces any context previously set on
					// that wrapper with null.
					return (T) PExComponentAPI.getPExComponentAPI(null, comptn);
				}
			}
		} else if (adapterType == IPExProcessorAPI.class) {
			final CompClient client = getCompClient(adaptableObject);
			if (client != null) {
				final TPrjNode service = client.getServiceComp();
				if (service instanceof TCompnt) {
					final TCompnt comptn = (TCompnt) service;
					return (T) PExComponentAPI.getPExComponentAPI(null, comptn);
				}
			}
		} else if (adapterType == IPExProjectAPI.class) {
			// A ProjectPEclient maps to its service project directly, and a Comp maps to it
			// through its owning project. Both paths therefore give a wrapper over the same
			// TProject.
			if (adaptableObject instanceof ProjectPEclient) {
				final ProjectPEclient proj = (ProjectPEclient) adaptableObject;
				final TProject serviceProj = proj.getServiceProject();
				if (serviceProj != null) {
					// A new wrapper is built on every call instead of coming from the APITable
					// cache, so two calls give two distinct objects.
					return (T) new PExProjectAPI(serviceProj);
				}
			} else if (adaptableObject instanceof Comp) {
				final IPEProject peProj = ((Comp) adaptableObject).getProject();
				if (peProj instanceof ProjectPEclient) {
					final ProjectPEclient proj = (ProjectPEclient) peProj;
					final TProject serviceProj = proj.getServiceProject();
					if (serviceProj != null) {
						return (T) new PExProjectAPI(serviceProj);
					}
				}
			}
		} else if (adapterType == IComponent.class) {
			// Reverse direction: the component API's string ID is parsed with Long.valueOf and
			// looked up in the client project. An ID that is not a decimal number makes
			// Long.valueOf throw NumberFormatException.
			if (adaptableObject instanceof IPExComponentAPI) {
				final IPExComponentAPI comptnApi = (IPExComponentAPI) adaptableObject;
				final IPExProjectAPI prj = comptnApi.getParentProject();
				if (prj instanceof PExProjectAPI) {
					final PExProjectAPI pexPrj = (PExProjectAPI) prj;
					final TProject serviceProject = pexPrj.getServiceProject();
					return (T) serviceProject.getClientProject().getComp(Long.valueOf(comptnApi.getID()));
				}
			}
		}

		return null;
	}

	@Override
	public Class<?>[] getAdapterList() {
		return new Class<?>[] {
			IPExComponentAPI.class, IPExProcessorAPI.class, IPExProjectAPI.class
		};
	}

}
