package com.ralvelor.swtools.ui.inspector.internal;

import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.ui.inspector.InspectorActivator;
import com.ralvelor.swtools.ui.inspector.ui.IInspectorStructureView;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * Unlike custom pages, a view matches if any objType or objFamily filter hits, with no AND mode or
 * runtime checks.
 */
public class StructureViewExtension {
    
    /**
     * Gets the structure views for the given object
     * 
     * @param pe_obj the object to get the views for
     * @return structure views whose objType or objFamily matches the object
     */
    public static IInspectorStructureView [] getStructureViews(IComponent pe_obj) {
        // Get the extension registry
        IExtensionRegistry reg = Platform.getExtensionRegistry();

        // Get extension points base on the Extension point ID
        IConfigurationElement[] extensions = reg.getConfigurationElementsFor(
                "com.ralvelor.swtools.ui.inspector", "structureView");

        List<IInspectorStructureView> views = new ArrayList<IInspectorStructureView>();

        IPEProject project = pe_obj.getProject();
        CPU cpu = null;
        if (project != null) cpu = project.getActiveCpu();
        String peObjType = pe_obj.getType();
        // Without a project or active CPU, objFamily filters can never match.
        String peObjFamily = cpu != null ? cpu.getCpuFamily() : null;
        
        for (IConfigurationElement extension : extensions) {
            if (!extension.getName().equals("structureView")) {
                continue;
            }
            
            boolean addThisView = false;
            
            // scan objType and objFamily extension point elements for defined list of filters
            for (IConfigurationElement child : extension.getChildren()) {
                if (child.getName().equals("objType")) {
                    if (CustomPageExtension.isMatch(child, peObjType)) {
                        addThisView = true;
                        break;
                    }
                } else if (child.getName().equals("objFamily")) {
                    if (CustomPageExtension.isMatch(child, peObjFamily)) {
                        addThisView = true;
                        break;
                    }
                }
            }

            if (addThisView) {
                try {
                    // create the structure view defined by the extension element
                    IInspectorStructureView view = (IInspectorStructureView) extension.createExecutableExtension("class");
                    views.add(view);
                } catch (CoreException exc) {
                    InspectorActivator.log(exc);
                }
            }
        }
        // Views come back in registry order, and the array is empty when nothing matches.
        return views.toArray(new IInspectorStructureView [views.size()]);
    }
    
}
