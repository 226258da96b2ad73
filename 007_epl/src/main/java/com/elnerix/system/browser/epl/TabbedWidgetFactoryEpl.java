package com.elnerix.system.browser.epl;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Creates the widgets of the system browser sections, so that all of them share one look.
 */
public class TabbedWidgetFactoryEpl extends FormToolkit
{
    public TabbedWidgetFactoryEpl(Display display)
    {
        super(display);
    }
}
