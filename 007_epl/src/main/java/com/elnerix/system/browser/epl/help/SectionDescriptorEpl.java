package com.elnerix.system.browser.epl.help;

import com.elnerix.system.browser.epl.ISectionDescriptorEpl;
import com.elnerix.system.browser2.Messages2;
import com.elnerix.system.browser2.SystemBrowserActivator2;

import java.text.MessageFormat;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Base of the section descriptors read from a section extension element: its "id" attribute and
 * the "tab" it belongs to.
 */
public abstract class SectionDescriptorEpl implements ISectionDescriptorEpl
{
    private static final String ATT_ID = "id"; //$NON-NLS-1$
    private static final String ATT_TARGET_TAB = "tab"; //$NON-NLS-1$
    private static final String SECTION_ERROR = Messages2.SectionDescriptor_Section_error;

    private final IConfigurationElement fConfigurationElement;
    private final String fId;
    private final String fTargetTab;

    protected SectionDescriptorEpl(IConfigurationElement element)
    {
        this.fConfigurationElement = element;
        this.fId = element.getAttribute(ATT_ID);
        this.fTargetTab = element.getAttribute(ATT_TARGET_TAB);
    }

    public String getId()
    {
        return this.fId;
    }

    public String getTargetTab()
    {
        return this.fTargetTab;
    }

    protected IConfigurationElement getConfigurationElement()
    {
        return this.fConfigurationElement;
    }

    /**
     * Logs that the section element is not valid, with the exception when there is one, under the
     * id of the plug-in that declares it.
     * @param exception the exception thrown, or null
     */
    protected void handleSectionError(CoreException exception)
    {
        String pluginId = this.fConfigurationElement.getDeclaringExtension().getNamespaceIdentifier();
        String errorMsg = MessageFormat.format(SECTION_ERROR, new Object[] { pluginId });
        SystemBrowserActivator2.log(new Status(IStatus.ERROR, pluginId, 0, errorMsg, exception));
    }
}
