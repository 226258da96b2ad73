/*
 * Resolves PE and Eclipse projects from workspace objects. An IPEProject is found from an Eclipse
 * project or any other resource through its project, both looked up in the default ProjectManager,
 * or directly from a component or an inspector item. An IProject is found for items and components
 * by going through the PE project to its Eclipse project. Every unmatched object or type gives
 * null.
 */
package com.ralvelor.swtools.core.adapters;

import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.ProjectManager;
import com.ralvelor.swtools.core.items.InspItem;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdapterFactory;

/**
 * Project related adapter factory - return IPEProject or IProject from different objects.
 */
public class PEProjectAdapterFactory implements IAdapterFactory {

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
        if (adapterType == IPEProject.class) {
            if (adaptableObject instanceof IProject) {
                // IProject is itself an IResource, so projects are taken here first and other
                // resources use their enclosing project below.
                return (T) ProjectManager.getDefault().findProjectByEclipseProject((IProject) adaptableObject);
            } else if (adaptableObject instanceof IResource) {
                IResource res = (IResource) adaptableObject;
                return (T) ProjectManager.getDefault().findProjectByEclipseProject(res.getProject());
            } else if (adaptableObject instanceof Comp) {
                return (T) ((Comp) adaptableObject).getProject();
            } else if (adaptableObject instanceof InspItem) {
                InspItem item = (InspItem) adaptableObject;
                // Items answer the PE project directly, unlike the IProject path, which goes
                // through the owning component.
                return (T) item.getProject();
            }
        } else if (adapterType == IProject.class) {
            if (adaptableObject instanceof InspItem) {
                InspItem item = (InspItem) adaptableObject;
                // A null owner or null project leaves the result null.
                Comp comp = ((Comp) item.getCompOwner());
                if (comp != null) {
                    IPEProject prj = comp.getProject();
                    if (prj != null) {
                        return (T) prj.getEclipseProject();
                    }
                }
            } else if (adaptableObject instanceof Comp) {
                Comp comp = (Comp) adaptableObject;
                IPEProject project = comp.getProject();
                // A component without a project yields null.
                if (project == null) {
                    return null;
                }
                return (T) project.getEclipseProject();
            }
        }
        return null;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Class<?>[] getAdapterList() {
        // Types declared to the adapter manager for this factory.
        return new Class[] { IPEProject.class };
    }
}
