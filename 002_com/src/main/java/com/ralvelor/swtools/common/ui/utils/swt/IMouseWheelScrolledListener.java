/*
 * Single-method callback, usable as a lambda, that ISWTFactory.createMouseWheelListener attaches
 * to a control.
 */
package com.ralvelor.swtools.common.ui.utils.swt;

import com.ralvelor.swtools.common.utils.NonNull;

import org.eclipse.swt.events.MouseEvent;

@FunctionalInterface
public interface IMouseWheelScrolledListener {

    /**
     * Implementations may rely on the event being non-null.
     */
    public void mouseScrolledEvent(@NonNull MouseEvent e);
}
