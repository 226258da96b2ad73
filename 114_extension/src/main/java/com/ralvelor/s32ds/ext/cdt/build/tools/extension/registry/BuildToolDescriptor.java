/*
 * Describes a build tool by tool id, option id and an enabled flag.
 */
package com.ralvelor.s32ds.ext.cdt.build.tools.extension.registry;

import com.ralvelor.s32ds.ext.rcp.registry.EntityDescriptor;

public interface BuildToolDescriptor extends EntityDescriptor
{
    String getToolId();
    
    String getToolOptionId();
    
    boolean isEnabled();
}
