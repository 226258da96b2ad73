/*
 * Defines one action run against a project and build configuration, with pre- and post-execute
 * hooks that report OK unless overridden, and a way to write itself as XML under a parent element.
 */
package com.ralvelor.s32ds.cle.cdt.sdk.action;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface SdkAction {
    default IStatus preExecute(IProject project, IConfiguration configuration) {
        return Status.OK_STATUS;
    }
    IStatus execute(IProject project, IConfiguration configuration);
    default IStatus postExecute(IProject project, IConfiguration configuration) {
        return Status.OK_STATUS;
    }
    void convertToXml(Document document, Element parentElem);
    /**
     * Returns true for every configuration unless an implementation narrows it.
     */
    default boolean isApplicable(IConfiguration configuration) {
        return true;
    }
}
