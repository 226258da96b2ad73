package com.elnerix.system.browser.epl;

import com.elnerix.system.browser2.OSAwarenessData2;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.Page;

/**
 * A tab of the system browser: the sections its descriptor created, laid out one below the other.
 * Every call is passed on to each section in order.
 */
public class TabEpl
{
    private final ITabDescriptorEpl fDescriptor;
    private final List<ISectionEpl> fSections;

    public TabEpl(ITabDescriptorEpl descriptor, List<ISectionEpl> sections)
    {
        this.fDescriptor = descriptor;
        this.fSections = new ArrayList<ISectionEpl>(sections);
    }

    /**
     * Creates each section in its own composite; a section that asks for extra space gets the
     * height left over.
     */
    public void createControls(Composite parent, Page page)
    {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(1, false));
        for (ISectionEpl section : this.fSections)
        {
            Composite sectionComposite = new Composite(composite, SWT.NONE);
            sectionComposite.setLayout(new GridLayout(1, false));
            boolean extraSpace = section.shouldUseExtraSpace();
            GridData data = new GridData(SWT.FILL, extraSpace ? SWT.FILL : SWT.TOP, true, extraSpace);
            if (section.getMinimumHeight() > 0)
            {
                data.minimumHeight = section.getMinimumHeight();
            }
            sectionComposite.setLayoutData(data);
            section.createControls(sectionComposite, page);
        }
    }

    public void setInput(OSAwarenessData2 input)
    {
        for (ISectionEpl section : this.fSections)
        {
            section.setSectionInput(input);
        }
    }

    public void aboutToBeShown()
    {
        for (ISectionEpl section : this.fSections)
        {
            section.aboutToBeShown();
        }
    }

    public void aboutToBeHidden()
    {
        for (ISectionEpl section : this.fSections)
        {
            section.aboutToBeHidden();
        }
    }

    public void refresh()
    {
        for (ISectionEpl section : this.fSections)
        {
            section.refresh();
        }
    }

    public void dispose()
    {
        for (ISectionEpl section : this.fSections)
        {
            section.dispose();
        }
    }
}
