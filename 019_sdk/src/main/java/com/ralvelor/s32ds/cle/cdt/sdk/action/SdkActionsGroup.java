/*
 * Collects actions under a single execution point and before/after step, tagged with a set of
 * configuration ids. The group executes as a unit, with pre- and post-execute hooks that report OK
 * by default, and serializes itself to XML.
 */
package com.ralvelor.s32ds.cle.cdt.sdk.action;

import java.util.Set;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface SdkActionsGroup {

    void addAction(SdkAction sdkAction);
    Set<String> getConfigurationIds();
    SdkActionsExecutionPointStep getExecutionPointStep();
    default IStatus preExecute(IProject project, IConfiguration configuration) {
        return Status.OK_STATUS;
    }
    IStatus execute(IProject project, IConfiguration configuration);
    default IStatus postExecute(IProject project, IConfiguration configuration) {
        return Status.OK_STATUS;
    }
    SdkActionsExecutionPoint getExecutionPoint();
    void convertToXml(Document document, Element parentElem);
}
