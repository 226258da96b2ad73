package com.elnerix.system.browser.epl.help;

import com.elnerix.system.browser2.ISimpleTableDataProvider2;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Descriptor of a tasks section: the "class" attribute names the provider of the tasks table's
 * data.
 */
public class SimpleTableDataDescriptorEpl extends SectionDescriptorEpl
{
    private static final String ATT_CLASS = "class"; //$NON-NLS-1$

    public SimpleTableDataDescriptorEpl(IConfigurationElement element)
    {
        super(element);
        if (getId() == null || getTargetTab() == null)
        {
            handleSectionError(null);
        }
    }

    /**
     * Creates a new data provider from the class attribute; null (logged) when it cannot be
     * created.
     */
    public ISimpleTableDataProvider2 createDataProvider()
    {
        try
        {
            return (ISimpleTableDataProvider2) getConfigurationElement().createExecutableExtension(ATT_CLASS);
        }
        catch (CoreException | ClassCastException e)
        {
            handleSectionError(e instanceof CoreException ? (CoreException) e : null);
            return null;
        }
    }

    public String toString()
    {
        return getId();
    }
}
