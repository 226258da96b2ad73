/*
 * Maps components and inspector items to the adapters the workbench asks for: inspector page
 * lists, action filters, the owning project, the Eclipse project and a stored CPU pin. Every
 * request it cannot answer falls through to null.
 */
package com.ralvelor.swtools.core.adapters;

import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.items.InspItem;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.IActionFilter;

/**
 * Adapter factory returning inspector list providers, action filters, projects and pins for components and
 * inspector items.
 */
public class InspectorListSourceAdapterFactory implements IAdapterFactory {

    /**
     * Branches on the requested type first, then on the object's type; a provider is built for any
     * object, and the provider itself decides which pages apply.
     */
    @Override
    @SuppressWarnings({ "unchecked" })
    public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
        if (adapterType == IInspectorListProvider.class) {
            return (T) new InspectorListProvider(adaptableObject);
        }
        if (adapterType == IActionFilter.class) {
            if (adaptableObject instanceof Comp) {
                return (T) new InspectorActionFilter((Comp) adaptableObject);
            } else if (adaptableObject instanceof InspItem) {
                // An inspector item yields no action filter, the same as an unhandled type.
                return null;
            }
        } else if (adapterType == IPEProject.class) {
            // Only a Comp yields a project. Any other type yields null.
            if (adaptableObject instanceof Comp) {
                return (T) ((Comp) adaptableObject).getProject();
            }
        } else if (adapterType == IProject.class) {
            if (adaptableObject instanceof Comp) {
                Comp comp = (Comp) adaptableObject;
                IPEProject prj = comp.getProject();
                if (prj != null) {
                    return (T) prj.getEclipseProject();
                }
            } else if (adaptableObject instanceof InspItem) {
                InspItem item = (InspItem) adaptableObject;
                // An item reaches the Eclipse project through its owning component and that
                // component's project; a missing owner or project yields null.
                Comp comp = ((Comp) item.getCompOwner());
                if (comp != null) {
                    IPEProject prj = comp.getProject();
                    if (prj != null) {
                        return (T) prj.getEclipseProject();
                    }
                }
            }
        } else if (adapterType == ICpuPin.class) {
            if (adaptableObject instanceof Comp) {
                Comp comp = (Comp) adaptableObject;
                // The pin is looked up in the component's data under the ICpuPin canonical class
                // name and is returned only if the stored object implements ICpuPin.
                Object apin = comp.getData(ICpuPin.class.getCanonicalName());
                if (apin == null) {
                    return null;
                }
                if (apin instanceof ICpuPin) {
                    return (T) apin;
                }
            }
        }
        return null;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public Class<?>[] getAdapterList() {
        // Declares IInspectorListProvider, IActionFilter and IPEProject as the adapter types
        // offered.
        return new Class[] { IInspectorListProvider.class, IActionFilter.class, IPEProject.class };
    }
}
