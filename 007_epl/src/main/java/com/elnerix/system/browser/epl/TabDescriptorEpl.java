package com.elnerix.system.browser.epl;

import com.elnerix.system.browser2.Messages2;
import com.elnerix.system.browser2.SystemBrowserActivator2;
import com.ibm.icu.text.MessageFormat;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Abstract tab binding
 *
 */
public abstract class TabDescriptorEpl implements ITabDescriptorEpl
{
	
	//templates
	protected static final String ATT_TITLE= "title"; //$NON-NLS-1$
	protected static final String ATT_IMAGE= "image"; //$NON-NLS-1$
	protected static final String ATT_INDENTED = "indented"; //$NON-NLS-1$
	protected static final String ATT_AFTER_TAB = "afterTab"; //$NON-NLS-1$
	//constants
	protected static final String TOP= "top"; //$NON-NLS-1$
	
	/**
	 * fTitle, fIcon and fSelected are not assigned here. Until a subclass sets them, getLabel and
	 * getImage return null and isSelected returns false.
	 */
	protected boolean fIndented;
	protected String fAfterTab;
	protected boolean fSelected;
	protected String fTitle;
	protected ImageDescriptor fIcon;
	//messages
	private static final String TAB_ERROR = Messages2.TabDescriptor_Tab_error;

    /**
	 * Construct a new TabDescriptor from the given configuration element.
	 * @param configurationElement the tab configuration element
	 */
	protected TabDescriptorEpl(IConfigurationElement configurationElement) {
		fAfterTab = configurationElement.getAttribute(ATT_AFTER_TAB);
		String indented = configurationElement.getAttribute(ATT_INDENTED);
		// Only the exact lowercase "true" marks the tab indented; a missing or different value
		// means not indented.
		fIndented = (indented != null && indented.equals("true"));	//$NON-NLS-1$
		fAfterTab = configurationElement.getAttribute(ATT_AFTER_TAB);
		// Defaulting to "top" keeps fAfterTab non-null.
		if (fAfterTab == null)
		    fAfterTab = TOP;
	}

	/* (non-Javadoc)
	 * @see com.elnerix.system.browser.epl.ITabDescriptorEpl#isIndented()
	 */
	public boolean isIndented() {
		return fIndented;
	}
	
	/* (non-Javadoc)
	 * @see com.elnerix.system.browser.epl.ITabDescriptorEpl#isSelected()
	 */
	public boolean isSelected()
	{
		return fSelected;
	}
	
	/**
	 * Method used to get the application unique id of the tab
	 * @return the id associated with the tab
	 */
	public abstract String getId();
	
	/* (non-Javadoc)
	 * @see com.elnerix.system.browser.epl.ITabDescriptorEpl#getImage()
	 */
	public ImageDescriptor getImage()
	{
		return fIcon;
	}
	
	/* (non-Javadoc)
	 * @see com.elnerix.system.browser.epl.ITabDescriptorEpl#getLabel()
	 */
	public String getLabel()
	{
		return fTitle;
	}
	
	/**
	 * Method used to create a tab instance
	 * @return a Tab instance
	 */
	public final TabEpl createTab()
	{
		// Final, so subclasses change tab creation only through createTabEx.
		return createTabEx();
	}
	
	/**
	 * Method used to create a tab instance
	 * @return a Tab instance
	 */
	protected abstract TabEpl createTabEx();
	
	/**
	 * Method used to manage runtime errors
	 * @param element the element
	 * @param exception the exception thrown
	 */
	protected void handleTabError(IConfigurationElement element, CoreException exception)
	{
		// The element must have a declaring extension. The error is logged with severity 4
		// (IStatus.ERROR) under that plugin's id, with the exception attached.
		String pluginId = element.getDeclaringExtension().getNamespaceIdentifier();
		String errorMsg = MessageFormat.format(TAB_ERROR, new Object[]{pluginId});
		IStatus status = new Status(IStatus.ERROR, pluginId,0, errorMsg, exception);
		SystemBrowserActivator2.getPlugin().getLog().log(status);
	} 
	
	/* (non-Javadoc)
	 * @see com.elnerix.system.browser.epl.ITabDescriptorEpl#showForInput(java.lang.Object)
	 */
	public boolean showForInput(Object input) 
	{
		// non null objects are valid for this tab
		if (input != null) 
			return true;
		// A null input hides the tab.
		return false;
	}
	
	/**
	 * Method used to add a section descriptor to the current tab.
	 * @param section the descriptor for the section to add
	 */
	protected abstract void addSectionDescriptor(ISectionDescriptorEpl section);
}
