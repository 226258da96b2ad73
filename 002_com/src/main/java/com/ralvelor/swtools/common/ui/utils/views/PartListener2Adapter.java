package com.ralvelor.swtools.common.ui.utils.views;

import org.eclipse.ui.IPartListener2;

/**
 * Part listener that does nothing on any event; subclasses override only the events they handle. All methods of
 * {@link IPartListener2} have empty default implementations, so nothing needs to be implemented here.
 */
public class PartListener2Adapter implements IPartListener2 {
}
