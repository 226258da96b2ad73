/*
 * Base section that stores the page given to createControls and keeps a stale flag: invalidate
 * sets it, aboutToBeShown calls refresh only when it is set, and refresh clears it.
 */
package com.elnerix.system.browser.epl;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.Page;

/**
 * Classes implementing Section base class
 */
public abstract class AbstractSectionEpl implements ISectionEpl {
    public static final int STANDARD_LABEL_WIDTH = 100;

    private TabbedSheetPageEpl fTabbedSheetPage;
    private boolean fInvalidated;

    /**
     * Needs createControls to have run first; until then the page field is null.
     */
    public TabbedWidgetFactoryEpl getWidgetFactory() {
        return this.fTabbedSheetPage.getWidgetFactory();
    }

    public void createControls(Composite parent, Page tabbedPropertySheetPage) {
        this.fTabbedSheetPage = (TabbedSheetPageEpl) tabbedPropertySheetPage;
    }

    protected Page getPage() {
        return this.fTabbedSheetPage;
    }

    public void aboutToBeShown() {
        if (this.fInvalidated) {
            refresh();
        }
    }

    public void aboutToBeHidden() {}

    public int getMinimumHeight() {
        // A value below zero lets the sheet size this section to fit the others.
        return -1;
    }

    public boolean shouldUseExtraSpace() {
        return false;
    }

    public void refresh() {
        this.fInvalidated = false;
    }

    public void invalidate() {
        this.fInvalidated = true;
    }
}
