package com.elnerix.system.browser.epl;

import com.elnerix.system.browser.epl.help.CustomTabDescriptorEpl;
import com.elnerix.system.browser.epl.help.SimpleTableDataDescriptorEpl;
import com.elnerix.system.browser.epl.help.TasksTabDescriptorEpl;
import com.elnerix.system.browser2.IActionProvider2;
import com.elnerix.system.browser2.Messages2;
import com.elnerix.system.browser2.SystemBrowserActivator2;
import com.ibm.icu.text.MessageFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Class used to load and manage system contributor related data
 */
public class SystemContributorEpl {
    // messages
    private static final String NO_TAB_ERROR = Messages2.SystemContributor_Non_existing_tab;

    // extension point ids
    private static final String EXTPT_SYSTEM_CONTRIBUTOR = "systemContributor"; //$NON-NLS-1$
    private static final String EXTPT_TABS = "systemTabs"; //$NON-NLS-1$
    private static final String EXTPT_SECTIONS = "systemSections"; //$NON-NLS-1$

    // xml element names
    private static final String ELEMENT_TAB_CUSTOM = "systemTabCustom"; //$NON-NLS-1$
    private static final String ELEMENT_TAB_TASKS = "systemTabTasks"; //$NON-NLS-1$
    private static final String ELEMENT_SECTION = "systemSection"; //$NON-NLS-1$
    private static final String ELEMENT_SECTION_TASKS = "systemSectionTasks"; //$NON-NLS-1$
    private static final String ELEMENT_DEBUGGER = "debugger";

    // xml attribute names
    private static final String ATT_DEBUGGER_ID = "debuggerId";
    public static final String ATT_SYSTEM_CONTRIBUTOR_ID = "contributorId"; //$NON-NLS-1$
    private static final String ATT_LABEL_PROVIDER = "labelProvider"; //$NON-NLS-1$
    private static final String ATT_ACTION_PROVIDER = "actionProvider"; //$NON-NLS-1$
    private static final String ATT_ID = "id"; //$NON-NLS-1$
    private static final String ATT_NAME = "name"; //$NON-NLS-1$
    private static final String ATT_ICON = "icon"; //$NON-NLS-1$

    protected String fSystemContributorId;
    protected ILabelProvider fLabelProvider;
    protected IActionProvider2 fActionProvider;
    protected String fName;
    protected ImageDescriptor fIcon;
    /**
     * Volatile because getAllTabDescriptors reads it outside the lock; it is assigned only once
     * the list is fully built and sorted.
     */
    protected volatile List<ITabDescriptorEpl> fTabDescriptors;

    private Set<String> fDebuggers = new HashSet<String>(3);
    /**
     * Cache of contributors created so far, shared by both static lookups and used as their lock.
     */
    private static List<SystemContributorEpl> sSystemContributors = new ArrayList<SystemContributorEpl>(
	    5);

    /**
     * The cached list is never returned directly. Callers get a new filtered list, which is empty
     * for a null input unless a tab overrides showForInput.
     */
    public List<ITabDescriptorEpl> getTabDescriptors(Object input) {
	List<ITabDescriptorEpl> allTabDescriptors = getAllTabDescriptors();
	List<ITabDescriptorEpl> tabDescriptors = filterTabDescriptors(allTabDescriptors, input);

	return tabDescriptors;
    }

    public ILabelProvider getLabelProvider() {
	return fLabelProvider;
    }

    public String getName() {
	return fName;
    }

    public ImageDescriptor getIcon() {
	return fIcon;
    }

    public IActionProvider2 getActionProvider() {
	return fActionProvider;
    }

    public String getId() {
	return fSystemContributorId;
    }

    protected SystemContributorEpl(IConfigurationElement element) {
	fSystemContributorId = element.getAttribute(ATT_ID);
	fName = element.getAttribute(ATT_NAME);
	// Both providers share one try, so a failure creating the label provider also leaves the
	// action provider null. A missing attribute leaves its provider null.
	try {
	    if (element.getAttribute(ATT_LABEL_PROVIDER) != null)
		this.fLabelProvider = ((ILabelProvider) element
			.createExecutableExtension(ATT_LABEL_PROVIDER));
	    if (element.getAttribute(ATT_ACTION_PROVIDER) != null)
		this.fActionProvider = ((IActionProvider2) element
			.createExecutableExtension(ATT_ACTION_PROVIDER));
	} catch (CoreException e) {
	    SystemBrowserActivator2.log(e.getStatus());
	}
	String iconLocation = element.getAttribute(ATT_ICON);
	// The icon path is resolved inside the plugin that declared this extension.
	if (iconLocation != null) {
	    IExtension extension = element.getDeclaringExtension();
	    fIcon = AbstractUIPlugin.imageDescriptorFromPlugin(
		    extension.getNamespaceIdentifier(), iconLocation);
	}

	for (IConfigurationElement curr : element.getChildren(ELEMENT_DEBUGGER)) {
	    String debuggerId = curr.getAttribute(ATT_DEBUGGER_ID);
	    // Debugger entries without a debuggerId are ignored.
	    if (debuggerId != null)
		this.fDebuggers.add(debuggerId);
	}
    }

    /**
     * Method used to get the correct SystemContributor for a given debugger
     * 
     * @param debuggerId
     * @return the correct SystemContributor for a given debugger
     */
    public static SystemContributorEpl getSystemContributorForDebugger(
	    String debuggerId) {
	// The cache is searched first. Each contributor stores all its debugger ids, so a second
	// debugger of an already loaded element is found here without building a duplicate.
	synchronized (sSystemContributors) {
	    for (SystemContributorEpl system : sSystemContributors)
		if (system.fDebuggers.contains(debuggerId))
		    return system;
	    IConfigurationElement[] systems = Platform.getExtensionRegistry()
		    .getExtensionPoint(
			    SystemBrowserActivator2.getExtensionId(),
			    EXTPT_SYSTEM_CONTRIBUTOR).getConfigurationElements();
	    for (IConfigurationElement curr : systems) {
		IConfigurationElement[] debuggers = curr
			.getChildren(ELEMENT_DEBUGGER);
		for (IConfigurationElement currDebugger : debuggers) {
		    String currId = currDebugger.getAttribute(ATT_DEBUGGER_ID);
		    if ((currId != null) && (currId.equals(debuggerId))) {
			SystemContributorEpl system = new SystemContributorEpl(
				curr);
			sSystemContributors.add(system);
			return system;
		    }
		}
	    }

	    // A miss is not cached, so the registry is scanned again on the next call.
	    return null;
	}
    }

    /**
     * Method used to get the OSAwareness SystemContributor with a given id.
     * 
     * @param id
     * @return the SystemContributor with the given id, or null if there is none
     */
    public static SystemContributorEpl getSystemContributor(String id) {
	synchronized (sSystemContributors) {
	    // Also finds contributors cached by getSystemContributorForDebugger, so the same element
	    // is not built twice.
	    for (SystemContributorEpl system : sSystemContributors)
		if (system.getId().equals(id))
		    return system;
	    IConfigurationElement[] systems = Platform.getExtensionRegistry()
		    .getExtensionPoint(
			    SystemBrowserActivator2.getExtensionId(),
			    EXTPT_SYSTEM_CONTRIBUTOR).getConfigurationElements();
	    for (IConfigurationElement curr : systems) {
		String currId = curr.getAttribute(ATT_ID);
		if ((currId != null) && (currId.equals(id))) {
		    SystemContributorEpl system = new SystemContributorEpl(curr);
		    sSystemContributors.add(system);
		    return system;
		}
	    }

	    // Null when no contributor declares this id; the miss is not cached.
	    return null;
	}
    }

    /**
     * Method used to read all the descriptors.
     * 
     * @return a list of descriptor instances
     */
    protected List<ISectionDescriptorEpl> readSectionDescriptors() {
	// Collected in a HashSet, so the order of the returned sections is unspecified.
	Set<ISectionDescriptorEpl> sections = new HashSet<ISectionDescriptorEpl>();
	// get sections for this system from the sections extension point
	IConfigurationElement[] sectionsGroups = getAssociatedExtensions(EXTPT_SECTIONS);
	for (IConfigurationElement group : sectionsGroups) {
	    // get sections groups
	    IConfigurationElement[] children = group
		    .getChildren(ELEMENT_SECTION);
	    // get custom sections
	    for (IConfigurationElement section : children) {
		sections.add(new CustomSectionDescriptorEpl(section));
	    }
	    // get section group
	    children = group.getChildren(ELEMENT_SECTION_TASKS);
	    // get tasks sections
	    for (IConfigurationElement section : children) {
		sections.add(new SimpleTableDataDescriptorEpl(section));
	    }
	}
	return new ArrayList<ISectionDescriptorEpl>(sections);
    }

    /**
     * Method used to return the configuration elements from the given extension
     * point, associated with this system contributor id.
     * 
     * @param epid
     *            extension point id
     * @return a set of IConfigurationElement
     */
    protected IConfigurationElement[] getAssociatedExtensions(String epid) {
	IExtensionRegistry registry = Platform.getExtensionRegistry();
	// the extension point
	IExtensionPoint ep = registry.getExtensionPoint(
		SystemBrowserActivator2.getExtensionId(), epid);
	IConfigurationElement[] elements = ep.getConfigurationElements();
	// the associated extensions
	List<IConfigurationElement> ret = new ArrayList<IConfigurationElement>(
		elements.length);
	for (IConfigurationElement element : elements) {
	    // Only top-level elements named like the extension point and carrying this contributor's
	    // id are kept. For systemTabs, that means systemTabs elements whose contributorId matches.
	    if (element.getName().equals(epid)) {
		String currId = element.getAttribute(ATT_SYSTEM_CONTRIBUTOR_ID);
		if ((currId != null) && (fSystemContributorId.equals(currId)))
		    ret.add(element);
	    }
	}
	return ret.toArray(new IConfigurationElement[ret.size()]);
    }

    /**
     * Method used to filter out the descriptors that do not have the selection
     * matching the current input.
     * 
     * @param descriptors
     *            a list of ITabDescriptors
     * @param input
     *            the current selection
     * @return the list of Descriptors filtered by input
     */
    protected List<ITabDescriptorEpl> filterTabDescriptors(
	    List<ITabDescriptorEpl> descriptors, Object input) {
	List<ITabDescriptorEpl> matching = new ArrayList<ITabDescriptorEpl>();
	for (ITabDescriptorEpl descriptor : descriptors) {
	    if (descriptor.showForInput(input)) {
		matching.add(descriptor);
	    }
	}
	return matching;
    }

    /**
     * Get all descriptors for this container and cache the result.
     * 
     * @return the descriptors for this container
     */
    protected List<ITabDescriptorEpl> getAllTabDescriptors() {
	// Double-checked locking builds the list at most once per contributor. After that, later
	// registry changes are not picked up.
	if (fTabDescriptors == null) {
	    synchronized (this) {
		if (fTabDescriptors == null) {
		    // read tab descriptors
		    List<ITabDescriptorEpl> tabDescriptors = readTabDescriptors();

		    // Sections are read only when at least one tab exists, since each must be attached to
		    // a tab.
		    if (tabDescriptors.size() > 0) {
			// add the section descriptors
			populateWithSectionDescriptors(tabDescriptors);
		    }

		    // sort the tabs by AfterTab
		    sortTabDescriptorsByAfterTab(tabDescriptors);

		    fTabDescriptors = tabDescriptors;
		}
	    }
	}

	return fTabDescriptors;
    }

    /**
     * Read all the tab descriptors defined in the xml files.
     * 
     * @return the list of tab descriptors.
     */
    protected List<ITabDescriptorEpl> readTabDescriptors() {
	List<ITabDescriptorEpl> tabDescriptors = new ArrayList<ITabDescriptorEpl>();

	// get the tab descriptors
	IConfigurationElement[] elements = getAssociatedExtensions(EXTPT_TABS);
	for (IConfigurationElement tabsElement : elements) {
	    // get tab descriptor data
	    IConfigurationElement[] children = tabsElement.getChildren();
	    for (IConfigurationElement child : children) {
		// create tab descriptor
		if (child.getName().equals(ELEMENT_TAB_CUSTOM)) {
		    tabDescriptors.add(new CustomTabDescriptorEpl(child));
		} else if (child.getName().equals(ELEMENT_TAB_TASKS)) {
		    tabDescriptors.add(new TasksTabDescriptorEpl(child));
		}
	    }
	}
	// The wrapper is created before sections are added and before sorting, and it is the list that
	// gets cached.
	return Collections.synchronizedList(tabDescriptors);
    }

    /**
     * Add the sections to the appropriate tabs.
     * 
     * @param tabDescriptors
     *            the tab descriptors
     */
    protected void populateWithSectionDescriptors(
	    List<ITabDescriptorEpl> tabDescriptors) {
	// get the section descriptors
	List<ISectionDescriptorEpl> sectionDescriptors = readSectionDescriptors();

	// add the section descriptors to the tab descriptors
	for (ISectionDescriptorEpl sectionDescriptor : sectionDescriptors) {
	    appendSectionToApplicableTabs(sectionDescriptor, tabDescriptors);
	}
    }

    /**
     * Method used to populate the corresponding tab descriptor with the section
     * descriptor
     * 
     * @param sectionDescriptor
     *            the section descriptor to add
     * @param tabDescriptors
     *            the available tab descriptors
     */
    protected void appendSectionToApplicableTabs(
	    ISectionDescriptorEpl sectionDescriptor,
	    List<ITabDescriptorEpl> tabDescriptors) {
	// find the tab descriptor
	for (ITabDescriptorEpl tabDescriptor : tabDescriptors) {
	    // Only the first tab whose id equals the target tab gets the section. Every tab must be a
	    // TabDescriptorEpl or the cast throws.
	    if (tabDescriptor.getId().equals(sectionDescriptor.getTargetTab())) {
		((TabDescriptorEpl) tabDescriptor)
			.addSectionDescriptor(sectionDescriptor);
		return;
	    }
	}
	// no tab descriptor found
	String errorMsg = MessageFormat.format(NO_TAB_ERROR, new Object[] {
		sectionDescriptor.getId(), sectionDescriptor.getTargetTab() });
	// Severity 4 is IStatus.ERROR; the section is logged and not added anywhere.
	IStatus status = new Status(IStatus.ERROR, SystemBrowserActivator2.getPluginId(), 0,
		errorMsg, null);
	SystemBrowserActivator2.getPlugin().getLog().log(status);
    }

    /**
     * Method used to order the tab list according to the afterTab attribute
     * 
     * @param tabs
     *            the tab descriptors list to sort
     */
    protected void sortTabDescriptorsByAfterTab(List<ITabDescriptorEpl> tabs) {
	// Tabs sort by the position of the first tab of their afterTab chain, then by their distance
	// from it, so a tab naming another in afterTab sorts after it, and other tabs keep their order.
	// Example: A with afterTab "top" and B with afterTab "A" give compare(A, B) = -1, so A comes
	// first.
	final Map<Object, int[]> keys = new IdentityHashMap<Object, int[]>();
	for (ITabDescriptorEpl tab : tabs)
	    keys.put(tab, afterTabKey((TabDescriptorEpl) tab, tabs));
	if (tabs.size() > 0)
	    Collections.sort(tabs, new Comparator<Object>() {

		@Override
		public int compare(Object tab0, Object tab1) {
		    int[] key0 = keys.get(tab0);
		    int[] key1 = keys.get(tab1);
		    return key0[0] != key1[0] ? Integer.compare(key0[0], key1[0]) : Integer.compare(key0[1], key1[1]);
		}

	    });
    }

    private static int[] afterTabKey(TabDescriptorEpl tab, List<ITabDescriptorEpl> tabs) {
	int depth = 0;
	TabDescriptorEpl first = tab;
	while (depth < tabs.size()) {
	    TabDescriptorEpl prev = null;
	    for (ITabDescriptorEpl t : tabs) {
		if (t.getId().equals(first.fAfterTab)) {
		    prev = (TabDescriptorEpl) t;
		    break;
		}
	    }
	    if (prev == null)
		break;
	    depth++;
	    first = prev;
	}
	return new int[] { tabs.indexOf(first), depth };
    }
}
