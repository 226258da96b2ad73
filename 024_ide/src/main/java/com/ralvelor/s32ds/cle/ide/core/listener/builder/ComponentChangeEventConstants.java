/*
 * Map keys shared by the event builder and parser, so a value written under a key is read back
 * under the same name.
 */
package com.ralvelor.s32ds.cle.ide.core.listener.builder;

public interface ComponentChangeEventConstants {

    String ARCHETYPE = "archetype"; //$NON-NLS-1$
    String COMPONENT_ID = "componentId"; //$NON-NLS-1$
    String TARGET_COMPONENT_ID = "targetComponentId"; //$NON-NLS-1$
    String GROUP_ID = "groupId"; //$NON-NLS-1$
    String PAYLOAD = "payload"; //$NON-NLS-1$
    String ACTION_ID = "actionId"; //$NON-NLS-1$
}
