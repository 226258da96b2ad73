/*
 * Declares one drawing call that paints onto the SWT paint event's graphics context, mapping
 * diagram coordinates through the given transform.
 */
package com.ralvelor.swtools.clocks.ui.diagramsymbols;

import com.ralvelor.swtools.clocks.ui.diagram.DiagramStyleProvider;
import com.ralvelor.swtools.common.utils.NonNull;

import java.awt.geom.AffineTransform;

import org.eclipse.swt.events.PaintEvent;

public interface IDrawable
{
    void draw(@NonNull AffineTransform transCSDS, @NonNull PaintEvent e, @NonNull DiagramStyleProvider styleProvider);
    
    
}
