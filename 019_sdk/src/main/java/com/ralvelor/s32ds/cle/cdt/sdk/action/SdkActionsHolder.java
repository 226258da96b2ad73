/*
 * Holds the action groups of one SDK and toolchain, which addActionsGroup adds to. The getter and
 * execute method for each of the onload, attach and detach points take executeBefore to choose
 * between the before group and the after group.
 */
package com.ralvelor.s32ds.cle.cdt.sdk.action;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface SdkActionsHolder {

    SdkActionsGroup getOnloadActions(boolean executeBefore);
    SdkActionsGroup getAttachActions(boolean executeBefore);
    SdkActionsGroup getDetachActions(boolean executeBefore);
    IStatus executeOnLoadActions(IProject project, IConfiguration configuration, boolean executeBefore);
    IStatus executeAttachActions(IProject project, IConfiguration configuration, boolean executeBefore);
    IStatus executeDetachActions(IProject project, IConfiguration configuration, boolean executeBefore);
    void addActionsGroup(SdkActionsGroup actionsGroup);
    void convertToXml(Document document, Element parentElem);
    boolean isEmpty();
    /**
     * The toolchain id can be set after creation, while the SDK id only has a getter.
     */
    void setToolChainId(String pToolChainId);
    String getSdkId();
    String getToolChainId();
}
