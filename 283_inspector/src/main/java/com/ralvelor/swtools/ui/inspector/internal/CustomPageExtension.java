package com.ralvelor.swtools.ui.inspector.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEApplication;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.debug.Logging;
import com.ralvelor.swtools.ui.inspector.InspectorActivator;
import com.ralvelor.swtools.ui.inspector.ui.IInspectorCustomPage;
import com.ralvelor.swtools.ui.inspector.ui.IInspectorCustomPage2;
import com.ralvelor.swtools.ui.inspector.ui.IInspectorCustomPageProvider;
import com.ralvelor.swtools.ui.inspector.ui.InspectorCustomPageDescriptor;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * An helper class for handling custom page extension point and custom pages.
 */
public class CustomPageExtension {

    /**
     * Name of the page provider extension element.
     */
    @NonNull
    private static final String EXTENSION_PAGE_PROVIDER = "pageProvider";

    /**
     * Name of the page extension element.
     */
    @NonNull
    private static final String EXTENSION_PAGE = "page";

    /**
     * Constant used for placement definition
     */
    private static final int PLACEMENT_BEFORE = 1;

    /**
     * Constant used for placement definition
     */
    private static final int PLACEMENT_AFTER = 2;

    /**
     * Constant used for placement definition
     */
    private static final int PLACEMENT_LAST = 3;

    /**
     * Check whether the view id matches
     * 
     * @param anIConfigurationElement element holding the id (possibly a regular expression)
     * @param idToMatch id to be matched
     * @return true if the view id matches, false for any errors
     */
    public static boolean isMatch(@NonNull IConfigurationElement anIConfigurationElement, @Nullable String idToMatch) {
        // Get the id attribute. The regular expression might be specified.
        String typeId = anIConfigurationElement.getAttribute("id");
        // An element without an id attribute never matches.
        if (typeId != null) {
            // First check whether it is regular expression
            if (Boolean.toString(true).equals(anIConfigurationElement.getAttribute("isRegex"))) {
                try {
                    // The pattern is compiled before the null check, so an invalid pattern is
                    // logged even when there is no id to match.
                    Pattern myPattern = Pattern.compile(typeId);
                    if (idToMatch == null) {
                        return false;
                    }
                    Matcher matcher = myPattern.matcher(idToMatch);
                    // find() accepts a match anywhere in the id. For example, pattern "ADC"
                    // matches "Init_ADC"; anchors are needed for a whole-id match.
                    if (!matcher.find()) {
                        return false;
                    }
                    return true;
                } catch (PatternSyntaxException ex) {
                    InspectorActivator.log(ex);
                    return false;
                }
            } else if (typeId.equals(idToMatch)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The id attribute names a key in the custom data map. value and compareValue optionally
     * require an equal value.
     */
    public static boolean isMatchRuntimeCheck(IConfigurationElement anConfgurationElem,
            Map<String, Object> inspectorCustomDataMap) {
        String keyName = anConfgurationElem.getAttribute("id");

        if (keyName == null) {
            return false;
        }

        String keyValue = anConfgurationElem.getAttribute("value");
        Object value = inspectorCustomDataMap.get(keyName);
        // Value comparison uses String.equals, so a map value that is not a String never matches.
        boolean compareValue = Boolean.toString(true).equals(anConfgurationElem.getAttribute("compareValue"));

        // only existential
        if (!compareValue || keyValue == null) {
            // Without value comparison, the key only has to be present with a non-null value.
            return value != null;
        }

        // compare value as String like that <key id=keyName value=keyValue>
        return keyValue.equals(value);
    }
    
    /**
     * Gets the Map of pages and descriptors for given object from the custom page extension point.
     * Beside the page itself, the descriptor holds page location and the replaces_page_id if any
     * 
     * @param pe_obj
     *            the object which selected in the component tree
     * @return map of the IInspectorCustomPage and its descriptor, empty if nothing is found
     */
    public static Map<IInspectorCustomPage, InspectorCustomPageDescriptor> getPages(IComponent pe_obj,
            Map<String, Object> inspectorCustomDataMap, @Nullable Collection<String> disabledPageIds) {
        // Get the extension registry
        IExtensionRegistry reg = Platform.getExtensionRegistry();

        // Get extension points base on the Extension point ID
        IConfigurationElement[] extensions = reg.getConfigurationElementsFor(
                "com.ralvelor.swtools.ui.inspector", "customPage");

        // The LinkedHashMap keeps the registry order of the extensions in the result.
        Map<IInspectorCustomPage, InspectorCustomPageDescriptor> folders = new LinkedHashMap<IInspectorCustomPage, InspectorCustomPageDescriptor>();

        IPEProject project = pe_obj.getProject();
        CPU cpu = null;
        if (project != null){
            cpu = project.getActiveCpu();
        }
        String peObjType = pe_obj.getType();
        // Without a project or active CPU the family is null, so every objFamily filter counts as
        // a miss.
        String peObjFamily = cpu != null ? cpu.getCpuFamily() : null;
        
        for (IConfigurationElement extension : extensions) {
            if (!EXTENSION_PAGE.equals(extension.getName()) && !EXTENSION_PAGE_PROVIDER.equals(extension.getName())) {
                continue;
            }
            String customViewId = extension.getAttribute("id");
            // check if custom view was disabled in the preference
            if ((disabledPageIds != null) && (disabledPageIds.contains(customViewId))) {
                continue;
            }
            // check if custom view should be disabled for unsupported cores
            String enabledForUnsuportedStr = extension.getAttribute("enabledForUnsuported");
            // Unsupported objects get the page only if enabledForUnsuported is exactly "true".
            if (pe_obj.isUnsupported() && !Boolean.toString(true).equals(enabledForUnsuportedStr)) {
                continue;
            }
            
            boolean addThisFolder = false;
            // Any evaluation_type other than "and", including none, means OR.
            boolean logicalAndEval = "and".equals(extension.getAttribute("evaluation_type"));
            int objTypeHits = 0;
            int objFamilyHits = 0;
            int objFamilyMiss = 0;

            // scan objType and objFamily extension point elements for declared list of filters
            for (IConfigurationElement child : extension.getChildren()) {
                if (child.getName().equals("objType")) {
                    if (isMatch(child, peObjType)) {
                        // Found hit (objType is defined and matched)
                        objTypeHits++;
                    }
                } else if (child.getName().equals("objFamily")) {
                    if (isMatch(child, peObjFamily)) {
                        // Found hit (objFamily is defined and matched)
                        objFamilyHits++;
                    } else {
                        objFamilyMiss++;
                    }
                }
            }
            // AND needs at least one objType hit. objFamily must hit once, or be absent. For
            // example, 1 type hit with 2 families declared and 1 hit is added, while 1 type hit
            // with 1 family declared and 0 hits is not.
            if (logicalAndEval) {
                // logical AND type of evaluation
                // (objFamily may not be defined in plugin.xml)
                addThisFolder = (objTypeHits > 0) && ((objFamilyHits > 0) || (objFamilyMiss == 0));    // e.g. handles case: 'objType' = 1 hit, 'objFamily' missing in plugin.xml definition
            } else {
                // logical OR type of evaluation
                addThisFolder = (objTypeHits + objFamilyHits) > 0;
            }
                
            // scan 'runtimeCheck' elements for possible declared filters
            if (addThisFolder) {
                // Any one passing runtimeCheck keeps the page. With none declared the earlier
                // result stands; if all fail, the last false remains.
                for (IConfigurationElement child : extension.getChildren()) {
                    if ("runtimeCheck".equals(child.getName())) {
                        addThisFolder = isMatchRuntimeCheck(child, inspectorCustomDataMap);
                        if (addThisFolder) {
                            break;
                        }
                    }
                }
            }

            if (addThisFolder) {
                try {
                    // Element defines callback to a page provider
                    if (EXTENSION_PAGE_PROVIDER.equals(extension.getName())) {
                        IInspectorCustomPageProvider pageProvider = (IInspectorCustomPageProvider) extension
                                .createExecutableExtension("class");
                        Collection<InspectorCustomPageDescriptor> pageDescriptors = pageProvider
                                .getCustomPageDescriptors(pe_obj, extension);
                        // The assert runs only with assertions enabled. The null check covers a
                        // provider that breaks the contract at runtime.
                        assert pageDescriptors != null;    // check obligatory contract
                        if (pageDescriptors != null) {
                            for (InspectorCustomPageDescriptor descriptor : pageDescriptors) {
                                // Pages are keyed by instance, so a page returned twice keeps only
                                // the last descriptor.
                                folders.put(descriptor.getPage(), descriptor);
                            }
                        }
                        continue;
                    }
                    // <page> extension element defined custom page directly
                    InspectorCustomPageDescriptor descriptor = new InspectorCustomPageDescriptor();
                    IInspectorCustomPage page = (IInspectorCustomPage) extension.createExecutableExtension("class");
                    
                    // parse 'defaultSymbols' string into list of symbols' unique-IDs
                    String symbolsRowStr = extension.getAttribute("defaultSymbols");    // e.g. "Mod.CORTEXM,Mod.M0"
                    String[] symbols;
                    try {
                        // A missing attribute gives no symbols. Entries are trimmed, so "A, B"
                        // yields "A" and "B".
                        symbols = symbolsRowStr == null ? new String[0] : symbolsRowStr.split(",");    // regular expression
                    } catch (PatternSyntaxException e) {
                        InspectorActivator.log(e);
                        symbols = new String[0];
                    }
                    for (int symbolIndex = 0; symbolIndex < symbols.length; symbolIndex++) {
                        symbols[symbolIndex] = symbols[symbolIndex].trim();    // remove spaces
                    }
                    descriptor.setSymbols(symbols);
                    
                    descriptor.setLocation(extension.getAttribute("location"));
                    
                    descriptor.setId(customViewId);
                    
                    descriptor.setReplacesPageId(extension.getAttribute("replaces_page_id"));
                    descriptor.setPage(page);
                    descriptor.setConfigurationElement(extension);
                    
                    // Without an id, the canonical class name is used, so sortPages can still
                    // reference the page.
                    if (descriptor.getId() == null) {
                        Logging.logDebug("Custom view plugin should define its \"id\" element in plugin.xml - page class: " + page.getClass().getCanonicalName(), "com.ralvelor.swtools.ui.inspector");
                        descriptor.setId(page.getClass().getCanonicalName());
                    }
                    
                    if (page instanceof IInspectorCustomPage2) {
                        IInspectorCustomPage2 page2 = (IInspectorCustomPage2) page;
                        // provide access to plugin's configuration data
                        page2.setConfigurationElement(extension);
                    }
                    folders.put(page, descriptor);

                } catch (CoreException exc) {
                    // A failing extension is logged and skipped; the remaining extensions are
                    // still processed.
                    InspectorActivator.log(exc);
                }
            }
        }
        return folders;
    }

    /**
     * Insert custom pages at location specified by its parameter
     * 
     * @param pages
     *            arranged page sort
     * @param descriptors
     *            descriptors of loaded custom pages
     * @return updated page sort
     */
    public static Vector<IInspectorCustomPage> sortPages(Vector<IInspectorCustomPage> pages, Collection<InspectorCustomPageDescriptor> descriptors) {
        // Only non-empty ids can be referenced. With duplicate ids, the later descriptor wins.
        Map<String, IInspectorCustomPage> idsMap = new HashMap<String, IInspectorCustomPage>();
        // take the id map from the descriptors
        for (InspectorCustomPageDescriptor descr : descriptors) {
            if ((descr.getId() != null) && (!"".equals(descr.getId()))) {
                idsMap.put(descr.getId(), descr.getPage());
            }
        }
        
        for (InspectorCustomPageDescriptor descr : descriptors) {
            String location = descr.getLocation();
            // empty location keeps the page where it is
            if ("".equals(location)) {
                continue;
            }
            // location has the form "placement=pageId", for example "after=pageX". A leading "="
            // gives pos 0 and is logged as corrupted.
            int pos = location.indexOf("=");
            if (pos > 0) {
                String pageId = location.substring(pos + 1);
                String placement = location.substring(0, pos);
                int placementId = 0;
                if ("before".equals(placement)) {
                    placementId = PLACEMENT_BEFORE;
                } else if ("after".equals(placement)) {
                    placementId = PLACEMENT_AFTER;
                } else if ("last".equals(placement)) {
                    placementId = PLACEMENT_LAST;
                } else {
                    Logging.log(MessageFormat.format("Corrupted placement {0} of custom view plugin {1}", placement, descr.getPage().getName()), "com.ralvelor.swtools.ui.inspector");
                    continue;
                }
                IInspectorCustomPage refPage = idsMap.get(pageId);
                // This check comes before the switch, so even "last=..." needs a known page id
                // after the "=".
                if (refPage == null) {
                    // ignore custom view plugin if referring page is not found
                    continue;
                }
                switch (placementId) {
                case PLACEMENT_BEFORE:
                    // The page is removed first so the reference index is taken afterwards. For
                    // example, moving P after R in [P, R, S] removes P to get [R, S], then inserts
                    // P at 1 to get [R, P, S].
                    pages.remove(descr.getPage());
                    pages.insertElementAt(descr.getPage(), pages.indexOf(refPage));
                    break;
                case PLACEMENT_AFTER:
                    pages.remove(descr.getPage());
                    pages.insertElementAt(descr.getPage(), pages.indexOf(refPage) + 1);
                    break;
                case PLACEMENT_LAST:
                    pages.remove(descr.getPage());
                    pages.add(descr.getPage());
                    break;
                }
            } else {
                Logging.log("Corrupted placement of custom view plugin " + descr.getPage().getName(),
                        "com.ralvelor.swtools.ui.inspector");
            }
        }
        
        // deal with pages in preference
        if (PEApplication.isCustomViewPreferred()) {
            for (InspectorCustomPageDescriptor descr : descriptors) {
                String pageId = descr.getReplacesPageId();
                if (pageId != null) {
                    IInspectorCustomPage refPage = idsMap.get(pageId);
                    IInspectorCustomPage thisPage = descr.getPage();
                    if ((refPage != null) && (thisPage != null)) {
                        int ind1, ind2;
                        ind1 = pages.indexOf(refPage);
                        ind2 = pages.indexOf(thisPage);
                        // swap positions of both pages inside vector of pages
                        pages.set(ind1, thisPage);
                        pages.set(ind2, refPage);
                    }
                }
            }
        }
        
        // The vector passed in is modified in place and also returned.
        return pages;
    }
    
}
