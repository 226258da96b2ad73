/*
 * Maps PE client-side objects to the service script APIs and back. Component and processor API
 * requests resolve a Comp to its CompClient helper, then wrap that helper's service component.
 * Project API requests start from a ProjectPEclient directly or from a Comp's project. An
 * IComponent request goes the other way, from a component API through its project to the client
 * component found by ID. Any case that does not match returns null.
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

/**
 * Adapter factory for classes within com.ralvelor.swtools.core.service for IPExComponentAPI etc
 *
 */
public class PExAdapterFactory implements IAdapterFactory {

	/**
	 * Yields a client only when the object is a Comp whose super-class helper is a CompClient;
	 * every other input, including null, gives null.
	 */
	protected CompClient getCompClient(Object adaptableObject) {
		if (adaptableObject instanceof Comp) {
			IPEProjectObject helper = ((Comp) adaptableObject).getSuperClassHelper();
			if (helper instanceof CompClient) {
				return ((CompClient) helper);
			}
		}
		return null;
	}

	/**
	 * The casts to T are unchecked, so each branch must return an object that really implements
	 * the requested adapterType.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {

		// Adapter types are compared with ==, so only an exact requested interface matches, not a
		// subtype or supertype.
		if (adapterType == IPExComponentAPI.class) {
			CompClient client = getCompClient(adaptableObject);
			if (client != null) {
				TPrjNode service = client.getServiceComp();
				if (service instanceof TCompnt) {
					return (T) PExComponentAPI.getPExComponentAPI(null, (TCompnt) service);

				}
			}
		}

		else if (adapterType == IPExProcessorAPI.class) {
			// A processor API request returns the same component API object as the branch above,
			// so it relies on PExComponentAPI also serving as the processor view.
			CompClient client = getCompClient(adaptableObject);
			if (client != null) {
				TPrjNode service = client.getServiceComp();
				if (service instanceof TCompnt) {
					return (T) PExComponentAPI.getPExComponentAPI(null, (TCompnt) service);

				}
			}
		}

		else if (adapterType == IPExProjectAPI.class) {

			// A project client is unwrapped directly, while a component is first asked for its
			// project; either way a missing service project yields null.
			if (adaptableObject instanceof ProjectPEclient) {
				TProject serviceProj = ((ProjectPEclient) adaptableObject).getServiceProject();
				if (serviceProj != null) {
					return (T) new PExProjectAPI(serviceProj);
				}
			} else if (adaptableObject instanceof Comp) {
				IPEProject peProj = ((Comp) adaptableObject).getProject();
				if (peProj instanceof ProjectPEclient) {
					TProject serviceProj = ((ProjectPEclient) peProj).getServiceProject();
					if (serviceProj != null) {
						return (T) new PExProjectAPI(serviceProj);
					}
				}
			}
		} else if (adapterType == IComponent.class) {
			// Reverse lookup: the component's string ID is parsed with Long.valueOf, so an ID such
			// as "42" finds client component 42, and a non-numeric ID throws
			// NumberFormatException.
			if (adaptableObject instanceof IPExComponentAPI) {
				IPExComponentAPI comptnApi = (IPExComponentAPI) adaptableObject;
				IPExProjectAPI prj = comptnApi.getParentProject();
				if (prj instanceof PExProjectAPI) {
					PExProjectAPI pexPrj = (PExProjectAPI) prj;
					TProject serviceProject = pexPrj.getServiceProject();
					return (T) serviceProject.getClientProject().getComp(Long.valueOf(comptnApi.getID()));
				}
			}
		}
		return null;
	}

	@Override
	public Class<?>[] getAdapterList() {
		// Lists the component, processor and project API types as the adapters this factory
		// offers.
		return new Class[] { IPExComponentAPI.class, IPExProcessorAPI.class, IPExProjectAPI.class };
	}

}
