/*
 * Holds the string identifiers for the component project: an archetype id, the project component
 * id, its SDK sub-component id, and ids for three SDK actions (attach, detach, remove).
 */
package com.ralvelor.s32ds.cle.ide.component.registry.core;

public class ComponentProjectConstants {

    public static final String PROJECT_ARCHITYPE_ID = "com.ralvelor.s32ds.cle.ide.component.project"; //$NON-NLS-1$

    public static final String PROJECT_COMPONENT_ID = "s32ds.project"; //$NON-NLS-1$

    /**
     * Each id in this group starts with the project component id plus a dot, e.g. "s32ds.project"
     * then ".sdk".
     */
    public static final String PROJECT_COMPONENT_SDK = "s32ds.project.sdk"; //$NON-NLS-1$
    public static final String PROJECT_COMPONENT_ACTION_SDK_ATTACH = "s32ds.project.action.sdk.attach"; //$NON-NLS-1$
    public static final String PROJECT_COMPONENT_ACTION_SDK_DETACH = "s32ds.project.action.sdk.detach"; //$NON-NLS-1$
    public static final String PROJECT_COMPONENT_ACTION_SDK_REMOVE = "s32ds.project.action.sdk.remove"; //$NON-NLS-1$

}
