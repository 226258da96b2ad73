/*
 * A JFace tooltip that shows stored text in a wrapping label on a panel in the system info colors.
 * setText only stores the string, and createToolTipContentArea reads it each time the popup
 * content is built, so new text appears on the next showing and not in a label already on screen.
 */
package com.ralvelor.swtools.derivative.swt;

import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;

/**
 * Version of {@link ToolTip} that shows its text in a wrapping label
 * created in {@link ToolTip#createToolTipContentArea(org.eclipse.swt.widgets.Event, Composite)}.
 *
 */
public class WrapTooltip extends ToolTip
{
    /** Serialization ID */
    protected static final long serialVersionUID = 1L;
    /** used label */
    private Label      label;
    /** current text */
    private String text;

    /**
     * The tooltip is built on the control itself.
     */
    public WrapTooltip(Control control)
    {
        // Passing false leaves activation automatic, so the tooltip appears when hovering over the
        // control.
        super(control, SWT.NONE, false);
    }

    @Override
    protected Composite createToolTipContentArea(Event event, Composite parent)
    {
        Composite composite = new Composite(parent, SWT.NONE);
        FillLayout layout = new FillLayout();
        // The 5-pixel margins keep wrapped text off the popup's edges.
        layout.marginWidth = 5;
        layout.marginHeight = 5;
        composite.setLayout(layout);
        composite.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
        composite.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
        // SWT.WRAP lets long text break across lines; the info colors are set on the label as
        // well, because the composite's colors are not applied to it.
        this.label = new Label(composite, SWT.WRAP);
        this.label.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
        this.label.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
        // Text must be set to a non-null value before the first showing, since SWT's Label rejects
        // null text.
        this.label.setText(text);
        return composite;
    }

    public void setText(String text)
    {
        this.text = text;
    }
    
    public String getText()
    {
        return this.text;
    }

}
