package com.ralvelor.s32ds.cle.runtime.debugger.registry;

import com.ralvelor.s32ds.ext.rcp.registry.EntityDescriptor;

/**
 * The Debugger descriptor, to be implemented by the provider component
 * of the debugger. The descriptor will be registered in the debugger registry,
 * and it can then be obtained by its provider id.
 *
 */
public interface DebuggerDescriptor extends EntityDescriptor {}
