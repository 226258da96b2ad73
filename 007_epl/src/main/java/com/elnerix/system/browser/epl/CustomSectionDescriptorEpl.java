/*
 * Section descriptor built from a plugin configuration element. The constructor reports a missing
 * id or target tab and sets the afterSection position to top when the attribute is absent. The
 * filter is created lazily from the element, and each getSection call builds a section from the
 * class attribute. Creation errors go to handleSectionError and leave null.
 */
package com.elnerix.system.browser.epl;

import com.elnerix.system.browser.epl.help.ICustomSectionDescriptorEpl;
import com.elnerix.system.browser.epl.help.SectionDescriptorEpl;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.jface.viewers.IFilter;

/**
 * Represents a section element descriptor
 */
public class CustomSectionDescriptorEpl extends SectionDescriptorEpl implements ICustomSectionDescriptorEpl
{
    private static final String ATT_CLASS = "class"; //$NON-NLS-1$
    private static final String ATT_SECTION_FILTER = "filter"; //$NON-NLS-1$
    private static final String ATT_AFTER_SECTION = "afterSection"; //$NON-NLS-1$
    private static final String TOP = "top"; //$NON-NLS-1$

    private IFilter fFilter;
    private String fAfterSection;

    /**
     * Constructor
     * @param element
     */
    protected CustomSectionDescriptorEpl(IConfigurationElement element)
    {
        super(element);
        // A missing id or target tab is reported with no exception, and construction still goes
        // on.
        if (getId() == null || getTargetTab() == null)
        {
            handleSectionError(null);
        }
        this.fAfterSection = getConfigurationElement().getAttribute(ATT_AFTER_SECTION);
        if (getAfterSection() == null)
        {
            this.fAfterSection = TOP;
        }
    }

    public final IFilter getFilter()
    {
        // The filter is created once and cached. With no filter attribute it stays null, so the
        // check runs again on each call.
        if (this.fFilter == null)
        {
            try
            {
                if (getConfigurationElement().getAttribute(ATT_SECTION_FILTER) != null)
                {
                    this.fFilter = (IFilter) getConfigurationElement().createExecutableExtension(ATT_SECTION_FILTER);
                }
            }
            catch (CoreException e)
            {
                handleSectionError(e);
            }
        }
        return this.fFilter;
    }

    public String getAfterSection()
    {
        return this.fAfterSection;
    }

    public final ISectionEpl getSection()
    {
        ISectionEpl section = null;
        try
        {
            // Each call builds a new section instance that the caller owns; null is returned if
            // creation fails.
            section = (ISectionEpl) getConfigurationElement().createExecutableExtension(ATT_CLASS);
        }
        catch (CoreException e)
        {
            handleSectionError(e);
        }
        return section;
    }

    public String toString()
    {
        return getId();
    }
}
