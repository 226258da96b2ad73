package com.ralvelor.swtools.core;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.xml.UtilsXML;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.PEinterface.IPEBeanEventsListener;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.IPEProjectObject;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItem;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.repositories.IComponentReference;
import com.ralvelor.swtools.debug.Logging;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileGenerationStatus;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsFunction;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsTool;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.jdom.Element;

/**
 * @purpose Support class for comp_mem modules. It contains access infrastructure to
 *          superclass_mem functionality
 * @constraints All component classes are inherited from this SuperClass
 * @subsystem Class_mem
 * @requirement Design Document, Requirement Specification, Primary Interface Specification,
 *              Mid-level Interface Specification
 */
public class Comp extends IPEProjectObject implements IComponent, IAdaptable {

    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(Comp.class);

    @NonNull
    public static final String OPTION_UI_SHOW_INSPECTOR_PAGES = "UI_ShowInspectorPages";

    @NonNull
    public static final String OPTION_LIGHT_ERRORS_SUPPORT = "LightErrorsSupported";

    @NonNull
    public static final String OPTION_SHARED_DRIVER_SUPPORT = "SharedDriverSupport";

    @NonNull
    public static final String OPTION_INSPECTOR_OPTIONS = "UI_InspectorOptions";

    @NonNull
    public static final String OPTION_INSPECTOR_DISABLED_CUSTOM_VIEWS = "UI_InspectorDisabledCustomViews";

    @NonNull
    public static final String OPTION_DEMO_DRIVER = "DemoDriver";
    /**
     * This option is used for Driver components generator. For such components there will be added
     * to bean menu "Device information" item where the supported processors are listed for given
     * bean
     */
    @NonNull
    public static final String OPTION_DRIVER_DEFINES_PROCESSORS = "DriverContainsInfoAboutSupportedProcessors";

    /**
     * Used in Properties tree view for getting translations in specified component.
     */
    @NonNull
    public static final String OPTION_UI_PropertiesTabName = "UI_PropertiesTabName";

    /**
     * Hash with associations between used text and original symbols.
     */
    @NonNull
    protected HashMap<String, String> symbolsToClear = new HashMap<String, String>();

    // Superclass
    protected IPEProjectObject superClassHelper;

    protected boolean componentEnabled = true;
    /**
     * Starts as validated; invalidate() clears it and setValidated() restores it.
     */
    protected boolean validated = true; // Invalidate every change

    /**
     * Zero means the state was never loaded or updated.
     */
    protected long loadStateCounter = 0; // Each update of component increase it. Zero means that component
    // hasn't been updated yet!

    /**
     * Inspector list.
     */
    @NonNull
    protected InspList properties;

    // Component header
    @NonNull
    public BeanHeader header;

    // see getGenCodeMode()
    protected Types.TGenCodeMode genCodeMode = Types.TGenCodeMode.gcmALWAYS_WRITE;

    /**
     * List of all listeners.
     */
    @NonNull
    protected List<IPEBeanEventsListener> listeners = new ArrayList<IPEBeanEventsListener>();

    /**
     * Event notifier for this component.
     */
    private ComponentEventNotifier notifier = new ComponentEventNotifier(this);

    /**
     * Options element that was loaded from the XML bean file.
     */
    protected Element optionsElement;

    /**
     * Reference to shared component.
     */
    private IComponentReference sharedComponentReference;

    public Types.TGenCodeMode getGenCodeMode() {
        // The mode is resolved in three cases. Any non-SMART mode is returned as set. SMART with
        // no project stays SMART. SMART with a project whose overwriteComponentDrivers is not
        // owdSMART is reported as gcmALWAYS_WRITE.
        if (genCodeMode != Types.TGenCodeMode.gcmSMART) {
            return genCodeMode; // explicitly set mode has priority, except for SMART
        }
        // in one instance of PE:
        // option "overwriteComponentDrivers" is selected: gcmSMART means that only "doNotGenerate" is
        // valid option and all other are ALWAYS_WRITE
        // option "overwriteComponentDrivers" is not selected: if gcmSMART is not set explicitly, then
        // components behaves as ALWAYS_WRITE
        ProjectPE prj = (ProjectPE) getProject();
        if (prj != null) {
            if (prj.overwriteComponentDrivers != Types.TOverWriteComponentDrivers.owdSMART) {
                return Types.TGenCodeMode.gcmALWAYS_WRITE; // "overwriteComponentDrivers" option is not set
            }
        }
        return genCodeMode; // "overwriteComponentDrivers" option is set, let's process SMART mode as explicitly
                            // set by user
    }

    public void setGenCodeMode(Types.TGenCodeMode genCodeMode) {
        if (this.genCodeMode == genCodeMode) {
            return;
        }
        // Unsupported beans keep their mode. An unchanged mode is skipped before this point.
        if (this.isUnsupported()) {
            return;
        }
        this.genCodeMode = genCodeMode;
        // The stored value is the effective mode from getGenCodeMode(), not the field just set.
        // With the project not in owdSMART, setting gcmSMART keeps SMART in the field but writes
        // the ALWAYS_WRITE storage id.
        setValue(header.name + ":" + getType(), "<GenCodeMode>" + getGenCodeMode().getStorageId() + "</" + "GenCodeMode"
                + ">", true);
    }

    @Override
    public String[] getComment() {
        if (this.superClassHelper != null) {
            return this.superClassHelper.getComment();
        }
        return null;
    }

    @Override
    public void setComment(String[] comment) {
        if (this.superClassHelper != null) {
            this.superClassHelper.setComment(comment);
        }
    }

    /**
     * @return Bean Version (it defines component schema version) or empty string if it is not defined.
     */
    public @NonNull String getBeanVersion() {
        return UtilsText.safeString((String) compOptions.get("BeanVersion"));
    }

    /**
     * @param beanVersion It defines component schema version
     */
    public void setBeanVersion(String beanVersion) {
        compOptions.put("BeanVersion", beanVersion);
    }

    /**
     * @return true if bean type not defined
     */
    @Override
    public boolean isUnsupported() {
        return unsupported;
    }

    /**
     * If true the bean component type is unspecified - unsupported.
     **/
    protected boolean unsupported = true;

    /**
     * Non-static constructor.
     */
    public Comp() {
        unsupported = true;

        compOptions = new HashMap<String, Object>();
        superClassHelper = null;
        // Create Component header
        header = new BeanHeader();
        // Create Component inspector
        properties = new InspList(this);
        // A fresh random id for each instance. It is not stored, so it differs between runs.
        runtimeUUID = UtilsText.safeToString(UUID.randomUUID());
    }

    /**
     * Non-static constructor.
     */
    public Comp(@NonNull IPEProjectObject superClassHelper) {
        unsupported = true;

        compOptions = new HashMap<String, Object>();
        // The helper must be assigned before getList() below, because getList() returns the
        // helper's list only when superClassHelper is already set.
        this.superClassHelper = superClassHelper;
        // Create Component header
        header = new BeanHeader();
        // Create Component inspector
        properties = getList();
        // The list obtained from the helper is re-owned by this component.
        properties.setOwner(this);
        runtimeUUID = UtilsText.safeToString(UUID.randomUUID());
    }

    /**
     * @return Associated super class instance
     */
    public IPEProjectObject getSuperClassHelper() {
        return this.superClassHelper;
    }

    /**
     * @return Item list
     */
    @Override
    public InspList getProperties() {
        return properties;
    }

    /**
     * @return GroupItems contain pin/signal selection in PinsTool Beans.
     */
    @Override
    public @NonNull List<@NonNull IPEInspectorGroupItem> getPinSettings() {
        // Beans without a "pin_list" item return an empty list.
        InspItem grItem = findBySymbol("pin_list");
        return grItem != null ? getPinSettings(grItem) : CollectionsUtils.<@NonNull IPEInspectorGroupItem> emptyList();
    }

    /**
     * @param pinList can be part of super class helpers of the bean.
     * @return GroupItems contain pin/signal selection in PinsTool Beans.
     */
    public static @NonNull List<@NonNull IPEInspectorGroupItem> getPinSettings(@NonNull InspItem pinList) {
        @NonNull
        List<@NonNull IPEInspectorGroupItem> result = new ArrayList<@NonNull IPEInspectorGroupItem>();

        // Only items of class ListItemForPins are examined; any other item yields an empty list.
        if (pinList.getItemClassName().equals("ListItemForPins")) {
            @NonNull
            List<IPEInspectorItem> pinsItems = ((IPEInspectorGroupPredItem) pinList).getChildren();
            for (IPEInspectorItem pinsItem : pinsItems) {
                // Predicate groups are unwrapped to their first child. Only group items are
                // collected.
                if (pinsItem instanceof IPEInspectorGroupPredItem) {
                    pinsItem = ((IPEInspectorGroupPredItem) pinsItem).getFirstChild();
                }
                if (pinsItem instanceof IPEInspectorGroupItem) {
                    result.add((IPEInspectorGroupItem) pinsItem);
                }
            }
        }

        return result;
    }

    /**
     * @param list Item list to set for this bean
     */
    public void setProperties(@NonNull InspList list) {
        properties = list;
        properties.setOwner(this);
    }

    /**
     * @param project Project to set for this component and its superclass helper
     * @see IPEProjectObject#setProject
     */
    @Override
    public void setProject(IPEProject project) {
        // The helper must share the project, or its lookups would use a different one.
        super.setProject(project);
        if (superClassHelper != null) {
            superClassHelper.setProject(project);
        }
    }

    /**
     * @param compID Set Component ID (ID of Bean). Component ID is unique at project level. Each instance of
     *            component has own ID.
     * @see IPEProjectObject#setCompID
     */
    @Override
    public void setCompID(int compID) {
        super.setCompID(compID);
        if (superClassHelper != null) {
            superClassHelper.setCompID(compID);
        }
    }

    /**
     * @param newCompID Component ID (ID of Bean). Component ID is unique at project level. Each instance of
     *            component has own ID.
     * @see IPEProjectObject#changeCompID
     */
    @Override
    public boolean changeCompID(int newCompID) {
        boolean res = false;

        // Only the helper is asked; on success it sets this component's own ID through
        // forceSetCompID. Without a helper it always returns false.
        if (superClassHelper != null) {
            res = superClassHelper.changeCompID(newCompID);
        }
        return res;
    }

    /**
     * Sets given component ID (no mater what this ID is and if it should be changed).
     */
    @Override
    public void forceSetCompID(int forcedCompID) {
        super.forceSetCompID(forcedCompID);
        if (superClassHelper != null) {
            superClassHelper.forceSetCompID(forcedCompID);
        }
    }

    /**
     * @return Component ID in string presentation
     * @see IComponent#ID
     */
    @Override
    public String ID() {
        // ID zero means unassigned, so the helper's ID is shown instead.
        if ((getCompID() == 0) && (superClassHelper != null)) {
            return superClassHelper.ID();
        }

        return String.valueOf(this.getCompID());
    }

    /**
     * @return Component ID in string presentation
     * @see IComponent#ID
     */
    @Override
    public String getID() {
        return ID();
    }

    /**
     * @return Component ID as integer variable
     * @see IComponent#getIDInt
     */
    @Override
    public int getIDInt() {
        return getCompID();
    }

    /**
     * Information when the bean is activated
     * @see IComponent#isComponentEnabled
     */
    @Override
    public boolean isComponentEnabled() {
        // Unsupported beans always report disabled, regardless of the flag.
        if (componentEnabled && !isUnsupported()) {
            return true;
        }
        return false;
    }

    /**
     * Enable or disable the bean in the project
     */
    public void setComponentEnabled(boolean componentEnabled) {
        // Unsupported beans ignore enabling changes.
        if (isUnsupported()) {
            return;
        }
        // When a helper exists its mutex is used, so this change is serialised with the helper's
        // own locking.
        Object mutex = getMutex();
        if (superClassHelper != null) {
            mutex = superClassHelper.getMutex();
        }
        synchronized (mutex) {
            this.componentEnabled = componentEnabled;
            // The state key is "name:type", matching setGenCodeMode.
            setValue(header.name + ":" + getType(),
                    "<CompEnabled>" + (componentEnabled ? "true" : "false") + "</CompEnabled>", true);
        }
    }

    /**
     * @return Name of Component (bean)
     * @see IComponent#getName
     */
    @Override
    public String getName() {
        return UtilsText.safeString(header.name);
    }

    /**
     * @return Function Name of Component (bean)
     * @see IComponent#getFunctionName
     */
    @Override
    public String getFunctionName() {
        if (superClassHelper != null) {
            return superClassHelper.getFunctionName();
        }

        return this.getName();
    }

    /**
     * @return component status
     * @see IComponent#getStatus
     */
    @Override
    public byte getStatus() {
        IPEProject function = this.getProject();
        if (function != null) {
            return function.getCompStatus(this.getID());
        }

        return 0;
    }

    /**
     * Sets the name of component (bean).
     * @param name New name of the component
     * @see IComponent#setName
     */
    @Override
    public void setName(String name) {
        // An equal name returns early. A null name with a null current name still passes through
        // and marks the project dirty.
        if ((header.name != null) && header.name.equals(name)) {
            return; // value is equal so there is no point to do anything
        }

        header.name = name;

        if (superClassHelper != null) {
            superClassHelper.setName(name);
        }

        IPEProject project = getProject();
        if (project != null) {
            project.setDirty();
        }
    }

    /**
     * This log is necessary in case when the newtabs aren't completed yet.
     * @param Severity Severity of message
     * @param Message Message for user
     */
    public void logAppend(int Severity, String Message) {
        PECoreActivator.logAppend(Severity, Message);
    }

    /**
     * Load component from XML.
     * @param root Source XML element (root of component)
     * @param requestedBeanType A requested bean type. It may be null. It is is used for making bean type as
     *            it is in TSS.
     * @return True if success
     */
    public boolean loadComponent(Element root, String requestedBeanType) {
        // The root name is compared ignoring case. Any other root is skipped entirely and leaves
        // the bean unsupported.
        if (root.getName().equalsIgnoreCase("Bean")) { // accepts also "bean"
            // "Uses" and "Configuration" parts will be loaded to this top component
            Element element = root.getChild("Header");
            // Set component header
            if (element != null) {
                BeanManager.getBeanLoader().loadBeanHeader(element, header);

                // Propagate header informations to old header
                header.cpubean = (this instanceof CPU);
                header.requestedType = requestedBeanType;
            }

            // Component Options
            element = root.getChild("Options");
            // Called even for a null element, so options from an earlier load are cleared.
            setOptionsElement(element);

            if (element != null) {

                // Options as Hash for component info
                HashMap<String, String> optionsHashMap = new HashMap<String, String>();
                List<String[]> optionsList = new ArrayList<String[]>();

                BeanLoader.convertOptionsToHash(element, optionsHashMap, optionsList);
                header.setOptions(optionsHashMap);
                header.setOptionsList(optionsList);

                Iterator<?> it = element.getChildren().iterator();
                while (it.hasNext()) {

                    Element op = (Element) it.next();
                    assert op != null;

                    if ("BeanLevel".equals(op.getName())) {
                        // The level text is interned to share identical strings.
                        header.level = StringPool.internOrNull(op.getText());
                    }

                    if ("UI_ComponentName".equals(op.getName())) {
                        header.uiType = op.getText();
                    }
                }
            }

            // Lists are loaded before links, because links are attached to items found by symbol.
            loadLists(root);

            // Links part
            element = root.getChild("Links");
            if (element != null) {
                loadLinks(element);
            }

            // The bean type is supported now
            unsupported = false;
        }

        // Returns true on every path, including a root that is not a Bean.
        return true;
    }

    /**
     * Load bean lists (e.g. Interrupt list).
     *
     * @param element Root element
     */
    protected void loadLists(Element element) {
        // nothing to do
    }

    /**
     * Loads links of the inspector items.
     * @param xmlLinksElement "Links" element of the bean XML
     */
    private void loadLinks(Element xmlLinksElement) {
        List<?> linkElements = xmlLinksElement.getChildren("Link");

        for (Iterator<?> it = linkElements.iterator(); it.hasNext();) {
            Element linkElement = (Element) it.next();
            assert linkElement != null;

            Element itemElement = linkElement.getChild("Item");
            // Links without an Item child, or naming a symbol this bean does not have, are skipped
            // silently.
            if (itemElement == null) {
                continue;
            }

            InspItem item = this.findBySymbol(UtilsText.safeString(itemElement.getTextTrim()));
            if (item == null) {
                continue;
            }

            item.loadLinks(linkElement);
        }
    }

    /**
     * Loads whole state of component from XML.
     * @param element - XML element with node state (Component: / Item: )
     * @see SuperClass#loadState
     */
    public void loadState(Element element) {
        Element compNameEl = element.getChild("Name");
        if (compNameEl != null) {
            header.name = compNameEl.getText();
        }

        // A missing CompNumb is logged as an error and the current ID is kept.
        String compIDstr = element.getChildText("CompNumb");
        if (compIDstr == null) {
            logAppend(IStatus.ERROR, MessageFormat.format(
                    com.ralvelor.swtools.core.ui.Messages.ErrrorMessage_InvalidCompNumb,
                    header.name != null ? header.name : ""));

        } else {
            // A non-numeric CompNumb throws NumberFormatException out of loadState.
            int newCompID = Integer.valueOf(compIDstr);
            // An ID of zero means none is assigned yet, so the loaded ID is adopted and propagated
            // to the helper. A different non-zero ID is only logged and the original is kept.
            if (getCompID() == 0) {
                this.forceSetCompID(Integer.valueOf(compIDstr));

            } else if (newCompID != getCompID()) {
                logAppend(IStatus.ERROR, MessageFormat.format(
                        "PExCore: Component {0} has set different compID: original = {1}, requested = {2}.",
                        header.name, Integer.valueOf(getCompID()), Integer.valueOf(newCompID)));
            }
        }

        String compEnabledStr = element.getChildText("CompEnabled");

        if (compEnabledStr != null) {
            // Any text other than "true", in any case, disables the component.
            componentEnabled = compEnabledStr.equalsIgnoreCase("true");
        }

        String genCodeModeStr = element.getChildText("GenCodeMode");
        if (genCodeModeStr != null) {
            // The current effective mode is passed along as the second argument.
            genCodeMode = Types.TGenCodeMode.string2enum(genCodeModeStr, getGenCodeMode());
        }

        // The type from the bean header takes priority; the saved BeanType is used only when none
        // is set.
        if (header.type == null) {
            header.type = element.getChildText("BeanType");
        }

        @Nullable String[] comment = UtilsXML.loadArray(element, "Comment");
        if (comment != null) {
            this.setComment(comment);
        }

        String templateStr = element.getChildText("Template");
        // An empty template is ignored, so the stored one stays.
        if (!UtilsText.isEmpty(templateStr)) {
            this.setTemplate(templateStr);
        }

        // Overwritten on every load. When the child is missing it stores null, which
        // getBeanVersion() turns into an empty string.
        compOptions.put("BeanVersion", element.getChildText("BeanVersion"));

        loadListsState(element);

        // for bean without been set name - as example minus component
        if (UtilsText.isEmpty(header.name)) {
            InspItem deviceName = properties.findBySymbol("DeviceName");
            if (deviceName != null) {
                header.name = UtilsText.safeString(deviceName.getText());
            }
        }

        // A non-zero counter marks the state as loaded; isReadyToEdit() relies on this.
        loadStateCounter++;
    }

    /**
     * Append functionality state from Yaml to function information.
     * @param funcYaml - Yaml node containing functionality state
     */
    @Override
    public void appendStateFromYaml(IYamlStorable funcYaml) {
        superClassHelper.appendStateFromYaml(funcYaml);
    }

    /**
     * Load information about lists - event. interrupt vectors.
     * @param element - schemata for list is under "Configuration" node
     */
    protected void loadListsState(Element element) {
        // empty
    }

    /**
     * @return Tooltip text for UI.
     */
    @Override
    public String getTooltip() {
        if (isUnsupported()) {
            return String.format("The component %s is not installed in this version of NXP Configuration Tools",
                    header.getTypeForUI());
        }
        String ttip = String.format("Component: %s of type %s<br/>Description: %s", getName(), header.getTypeForUI(),
                header.description);

        if (!UtilsText.isArrayEmpty(getComment())) {
            // '&' must be escaped before '<' and '>', or the '&' in the new entities would be
            // escaped again. Newlines become <br/> only after escaping, so those tags survive.
            String userComment = UtilsText.join(getComment(), "\n").replaceAll("&", "&amp;") //$NON-NLS-1$ //$NON-NLS-2$
                    .replaceAll("<", "&lt;") //$NON-NLS-1$ //$NON-NLS-2$
                    .replaceAll(">", "&gt;") //$NON-NLS-1$ //$NON-NLS-2$
                    .replaceAll("\n", "<br/>"); //$NON-NLS-1$ //$NON-NLS-2$
            // at most only 80 chars
            if (userComment.length() > USER_COMMENT_TOOLTIP_MAX_LENGTH) {
                userComment = userComment.substring(0, USER_COMMENT_TOOLTIP_MAX_LENGTH) + "..."; //$NON-NLS-1$
            }
            ttip = String.format("%s<br/>User comment: %s", ttip, userComment); //$NON-NLS-1$
        }
        // debug level flag for showing component IDs
        if ((PEDebug.getDebugLevel() & 8L) > 0L) {
            ttip = String.format("%s<br/>CompId: %s; component=%s", ttip, this.ID(), this.getType());
        }
        return ttip;
    }

    @Override
    public void addListener(IPEBeanEventsListener listener) {
        // Duplicates are found with equals() and are only logged.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        } else {
            Logging.logDebug("Duplicate Bean listener. It has been ignored.", "com.ralvelor.swtools.core");
            listener = null;
        }
    }

    @Override
    public void removeListener(final IPEBeanEventsListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public @NonNull List<IPEBeanEventsListener> getListeners() {
        return listeners;
    }

    /**
     * Fire event to all component listeners, that something on this component has changed (such as
     * properties list).
     *
     * @param eventType Type of the event sent to listeners
     */
    protected void fireBeanChanged(int eventType) {
        // With no listeners the notifier is not invoked.
        if (listeners.size() == 0) {
            return;
        }

        notifier.sendEvent(eventType);
    }

    @Override
    public Element setValue(String itemSymbol, Object value) {
        return setValue(itemSymbol, value, false);
    }

    /**
     * Set state of list specified by itemSymbol and gather uses string informations for following Uses
     * component update - PostUsesUpdate is maped on Comp.setValue.
     *
     * @param itemSymbol Hierarchical symbol to Inspector item
     * @param value Specific data structure according to Inspectir item
     * @param forceProjectChanged - if true provide call of Project.FireProjectChanged() - on the end
     *            of setValue
     * @see SuperClass#setValue
     * @return Xml node containing resulting state for this item list (it can be used in Applied
     *         actions)
     */
    public Element setValue(@NonNull String itemSymbol, @Nullable Object value, boolean forceProjectChanged) {

        // The project is marked dirty on every call, even in transaction mode. Only the change
        // event below is held back.
        IPEProject project = this.getProject();
        if (project != null) {
            project.setDirty();
        }

        Element state = null;
        if (superClassHelper != null) {
            state = superClassHelper.setValue(itemSymbol, value); // go upward
        } else {
            state = new Element("ItemState");
            assert false;
        }
        // Force notify for changed project
        if (forceProjectChanged) {
            if (project != null) {
                // Inside a transaction the change notification is suppressed.
                if (!project.isTransactionMode()) {
                    project.fireProjectChanged();
                }
            }
        }
        return state;
    }

    /**
     * @param component - changed component
     */
    public void changed(Comp component) {
        // In transaction mode nothing happens. Outside it, only a change of this very component
        // invalidates it.
        if (isTransactionMode()) {
            return; // we will invalidate this component in TransactionCompleted() function
        }

        if (component == this) {
            invalidate();
        }
    }

    /**
     * Validate dependencies.
     *
     * @param forceUpdate send non-active change to uses, override for buses or controllers.
     * @see ProcessorForPins::validate
     * @see ProcessorForConnectivity::validate
     * @see IComponent#update
     */
    @Override
    public void validate(boolean forceUpdate) {
        // Runs only when the component is invalid or an update is forced.
        if (!validated || forceUpdate) {
            if (superClassHelper != null) {
                superClassHelper.validate(forceUpdate);
            }
            // temporary for testing
            IPEProject prj = getProject();
            if (prj != null) {
                // Re-applies the current project so the helper receives it too.
                setProject(prj);
            }

            setValidated();
        }
    }

    /**
     * Set this components as validated
     */
    public void setValidated() {
        // The changed event (2) fires only on the transition from invalid to valid.
        if (!validated) {
            fireBeanChanged(2); // bean changed event
        }

        validated = true;
    }

    /**
     * Mark this component as invalidated.
     */
    public void invalidate() {
        validated = false;
        // invalidate also project which now serves component (if it is ProjectPE class)
        IPEProject curProject = getProject();
        // The project is invalidated only while it is marked updated, so repeated invalidations do
        // not cascade.
        if ((curProject != null) && (curProject instanceof ProjectPE)) {
            ProjectPE pr = (ProjectPE) curProject;
            if (pr.isUpdated()) {
                pr.invalidate();
            }
        }
    }

    /**
     * Invalidate current component and referenced components if success than it, or only current if
     * subcite PEx core dosn't support this function
     */
    @Override
    public void invalidate(boolean itemsChanged) {
        invalidate();
        if (superClassHelper != null) {
            superClassHelper.invalidate(itemsChanged);
        }
    }

    /**
     * This function waits until component is declared as validated (see validate(), setValue() functions and
     * variable validated).
     * @param invalidate True if need to invalidate component at the beginning.
     * @param timeout Timeout of waiting in ms.
     */
    @Override
    public void waitForUpdated(boolean invalidate, int timeout) {
        if (invalidate) {
            invalidate();
        }
        // Polls every 10 ms and subtracts 10 from the budget each time. A timeout of 25 gives
        // three sleeps (25, 15, 5, then -5), about 30 ms. A timeout of zero or less returns at
        // once. An interruption restores the interrupt flag and stops waiting. On timeout it returns
        // without any signal.
        while (isUpdated() == false && timeout > 0) {
            timeout -= 10;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Return state of component's updated sate.
     */
    @Override
    public boolean isUpdated() {
        return validated;
    }

    /**
     * @param component - deleted component
     */
    public void deleted(Comp component) {
        // The flag is set and the deleted event (3) fires whatever component is passed.
        componentDeleted = true;
        fireBeanChanged(3); // bean deleted event
    }

    /**
     * @return TypeIdentifier of Component (bean)
     * @see IComponent#getComponentID
     */
    @Override
    public String getType() {
        // The requested type, when given at load, overrides the header type.
        return (header.requestedType != null ? header.requestedType : header.type);
    }

    @Override
    public void setType(String type) {
        assert false;
    }

    /**
     * @return TypeIdentifier of Component (bean) for user interface
     * @see IComponent#getComponentID
     */
    @Override
    public String getTypeForUI() {
        String typ = getType();
        // A null type is shown as "unsupported"; otherwise the header's UI type is used.
        if (typ == null) {
            return "unsupported";
        }
        return header.getTypeForUI();
    }

    /**
     * Sets the template of component (bean).<br>
     * Set the options attribute <code>"Template"</code> of component (bean).
     *
     * @param template The template name
     */
    public void setTemplate(final String template) {
        compOptions.put("Template", template);
    }

    /**
     * Hash with options for this component.
     */
    @NonNull
    protected HashMap<String, Object> compOptions;

    /**
     * @param xmlOptionsElement - xml part for component options (can be null that indicate
     *            unsupported bean)
     */
    private void setOptionsElement(final Element xmlOptionsElement) {
        // Null clears the stored options. Otherwise the children are copied into a fresh Options
        // element, so the source element is left unchanged.
        if (xmlOptionsElement == null) {
            optionsElement = null;

        } else {
            // clone won't work
            optionsElement = new Element("Options");
            optionsElement.setContent(xmlOptionsElement.cloneContent());

        }
    }

    /**
     * @return Returns Option element.
     */
    public Element getOptionsElement() {
        return optionsElement;
    }

    /**
     * @param optionName - name of Option
     * @return Option element - Child element with required optionName
     */
    @Override
    public Object getOptionsEntry(final String optionName) {
        if (optionsElement == null) {
            return null;
        }

        return optionsElement.getChild(optionName);
    }

    /**
     * @param optionName Name of option.
     * @return Option for required optionName. Options are regularly used for checking after loading
     *         of application project
     * @see Comp::SetOptionsEntryString()
     * @see Comp::loadComponent()
     */
    @Override
    public String getOptionsEntryString(final String optionName) {
        // The own Options element is searched first, then the helper's options. Null is returned
        // only when neither has the entry.
        Element elOption = (Element) getOptionsEntry(optionName);
        if (elOption == null) {
            if (superClassHelper != null) {
                return superClassHelper.getOptionsEntryString(optionName);
            }

            return null;
        } else {
            return elOption.getText();
        }
    }

    /**
     * This is temporary method helping System components to handle core ID. Handling core selection is wrong -
     * System components can't ignore core selection on SoC, they should hide its content or some of it's items.
     * Content of method is empty and being overloaded as necessary in certain System components (Clocks, Pins
     * in current state).
     */
    @Override
    public String getSelectedCoreID() {
        if (superClassHelper != null) {
            return superClassHelper.getSelectedCoreID();
        }

        return "";
    }

    /**
     * The function store optionValue with optionName into Option of component for record. Options are
     * regularly used for checking after loading of application project
     * @param optionName Name of option
     * @param optionValue Value of option
     * @see Comp::GetOptionsEntryString()
     * @see Comp::loadComponent()
     */
    @Override
    public boolean setOptionsEntryString(final String optionName, final String optionValue) {
        if (superClassHelper != null) {
            return superClassHelper.setOptionsEntryString(optionName, optionValue);
        }
        return super.setOptionsEntryString(optionName, optionValue);
    }

    @Override
    public IComponentReference getSharedComponentReference() {
        return sharedComponentReference;
    }

    /**
     * Set shared component reference and store its name into the component state.
     * @param compRef Reference to the shared component
     */
    public void setSharedComponentType(final IComponentReference compRef) {
        sharedComponentReference = compRef;
        // The key here uses the component ID, unlike the "name:type" key used by the other state
        // updates.
        setValue(this.getCompID() + ":" + this.getType(),
                "<SharedComponentType>" + sharedComponentReference.getName() + "</SharedComponentType>", true);
        copySharedComponentItems();
    }

    /**
     * Custom code for copying some items from original component definition.
     */
    protected void copySharedComponentItems() {
        // empty see for example ClockControlAdapter
    }

    /**
     * Return InspItem by name of symbol.
     * @param Symbol Name of symbol.
     * @return Inspector item.
     */
    @Override
    public InspItem findBySymbol(final String Symbol) {
        return properties.findBySymbol(Symbol);
    }

    /**
     * @param updateStatus - set status for current project object and all ProjectObject objects below
     *            (its children) if true2set or clesr error otherwise
     */
    @Override
    public boolean hasError(boolean updateStatus) {
        return false;
    }

    @Override
    public boolean isLightErrorSupport() {
        return "true".equalsIgnoreCase(getOptionsEntryString(OPTION_LIGHT_ERRORS_SUPPORT)); //$NON-NLS-1$
    }

    @Override
    public boolean isLightErrorsIgnored() {
        if (this.superClassHelper != null) {
            return this.superClassHelper.isLightErrorsIgnored();
        }
        return false;
    }

    @Override
    public void setLightErrorsIgnored(boolean lightErrorsIgnored) {
        if (this.superClassHelper != null) {
            this.superClassHelper.setLightErrorsIgnored(lightErrorsIgnored);
        }
    }

    /**
     * Override of default toString() method.
     * @return String representation of this object.
     */
    @Override
    public String toString() {
        return MessageFormat.format("Component: Name={0}, Type={1}, CompID={2}, FuncName={3}", //$NON-NLS-1$
                getName(), getType(), String.valueOf(getCompID()), getFunctionName());
    }

    /**
     * Storage for the application data.
     */
    private Hashtable<String, Object> applicationData = null;

    /**
     * Set the data item to the component.
     */
    @Override
    public synchronized void setData(String key, Object value) {
        // The table is created lazily. A null value removes the key, since Hashtable cannot hold
        // null, and an emptied table is released.
        if (applicationData == null) {
            applicationData = new Hashtable<>();
        }
        if (value != null) {
            applicationData.put(key, value);
        } else {
            applicationData.remove(key);
            if (applicationData.size() == 0) {
                applicationData = null;
            }
        }
    }

    /**
     * Get the data item to the component.
     */
    @Override
    public synchronized Object getData(String key) {
        return applicationData != null ? applicationData.get(key) : null;
    }

    /**
     * Begin nested modification.
     * @param description What is the purpose of transaction (debug only).
     * @param mode Mode of transaction.
     */
    @Override
    public void transactionBegin(String description, int mode) {
        // Transactions are opened on both this object and the helper.
        super.transactionBegin(description, mode);
        if (this.superClassHelper != null) {
            this.superClassHelper.transactionBegin(description, mode);
        }
    }

    @Override
    public boolean isTransactionMode() {
        // The helper's transaction state is authoritative when present.
        if (this.superClassHelper != null) {
            return this.superClassHelper.isTransactionMode();
        }
        return super.isTransactionMode();
    }

    @Override
    public int getTransactionMode() {
        if (this.superClassHelper != null) {
            return this.superClassHelper.getTransactionMode();
        }
        return transactionMode;
    }

    /**
     * End transaction.
     * @return true if whole transaction near/last was done, false otherwise.
     */
    @Override
    public boolean transactionCompleted() {
        // The own transaction is always ended first. When a helper exists, the helper's result is
        // returned and the own result is discarded.
        boolean res = super.transactionCompleted();

        if (this.superClassHelper != null) {
            return this.superClassHelper.transactionCompleted();
        }
        return res;
    }

    @SuppressWarnings("unchecked")
    public <T> T getAdapter(Class<T> adapter) {
        // An IProject is returned only when a project is set; any other adapter gives null.
        if (adapter == Comp.class) {
            return (T) this;
        }

        if (adapter == IPEProject.class) {
            return (T) getProject();
        }

        if (adapter == IProject.class) {
            IPEProject prj = getProject();
            if (prj != null) {
                return (T) prj.getEclipseProject();
            }
        }

        return null;
    }

    @Override
    public boolean isPinsModelSupported() {
        if (superClassHelper != null) {
            return superClassHelper.isPinsModelSupported();
        }
        return false;
    }

    /**
     * @return True wherether if project is ready. Set to true if load of project was completed. It is used when
     *         system resets dependent components and there are components still which are in "erroneous state"
     *         - they are in state of laoding thier configuration XML.
     */
    @Override
    public boolean isReadyToEdit() {
        // With no project the component counts as editable. Otherwise the project must be ready
        // and this component's state must have been loaded or updated at least once.
        IPEProject prj = getProject();
        if (prj == null) {
            return true;
        }
        if (prj.isProjectReady() && loadStateCounter > 0) {
            return true;
        }
        return false;
    }

    /**
     * Indicates if bean was called from Init bean. If is set, only little changes of appearance and iterations
     * are modeled.
     */
    @Override
    public boolean isCalledFromInitBoot() {
        // Only the text "true", in any case, yields true.
        Object isInitBoot = getOptionsEntryString("callFromInitBoot");
        if (isInitBoot != null) {
            return Boolean.valueOf((String) isInitBoot);
        } else {
            return false;
        }
    }

    /**
     * Get component header.
     */
    @Override
    public BeanHeader getHeader() {
        return header;
    }

    private static final int USER_COMMENT_TOOLTIP_MAX_LENGTH = 80;

    public void incrementUpdateCounter() {
        // Also counts as a load for isReadyToEdit().
        loadStateCounter++;
    }

    /**
     * Indicates that component has been or is in pool for destruction
     */
    private boolean componentDeleted = false;

    /**
     * @return true if component has been or is in pool for destruction
     */
    @Override
    public boolean isComponentDeleted() {
        return componentDeleted;
    }

    public @Nullable String getLabel() {
        return getName(); // could be overwritten in some components.
    }

    @NonNull
    private final String runtimeUUID;

    @Override
    public String getUniqueId() {
        return runtimeUUID;
    }

    public HashMap<String, String> getSymbolsToClear() {
        return symbolsToClear;
    }

    /**
     * Indicates if bean is to re-set during de-initialization sequence (component is after bean init or port
     * init).
     */
    @Override
    public boolean isDeInitComponent() {
        return false;
    }

    /**
     * Call the generateCode method of super class helper if available.
     * @param outGenSrcFiles Output map of generated source files
     * @param importExistingDepencences Whether existing dependencies are imported
     * @return Status of the code generation
     */
    @Override
    public ISourceFileGenerationStatus generateCode(@NonNull Map<@NonNull String, @NonNull String> outGenSrcFiles,
            boolean importExistingDepencences) {

        // Built up front so every early exit returns the same FATAL status.
        ISourceFileGenerationStatus errStatus = SourceFileProviderFactory.buildGenerationStatus(
                ISourceFileGenerationStatus.GenerationStatus.FATAL,
                Messages.get().Comp_CodeGenFailedPinsNotInitialized);

        IPEProject prj = getProject();
        if (prj == null) {
            return errStatus;
        }

        CPU cpu = prj.getActiveCpu();

        // Only pins-tool processors take this path. They need a master tool name, a component that
        // is neither deleted nor loading, and a helper. Every other processor falls back to the
        // inherited generator.
        if (cpu != null && cpu instanceof ProcessorForPinsTool) {
            String masterToolName = ((ProcessorForPinsTool) cpu).getMasterToolsIdentification();

            if (UtilsText.isEmpty(masterToolName)) {
                LOGGER.severe("No master processor set, could not generate");
                return errStatus;
            }

            if (isComponentDeleted() || prj.isProjectLoading() || this.superClassHelper == null) {
                LOGGER.severe("Component is deleted or project is still laoding, could not generate");
                return errStatus;
            }

            return this.superClassHelper.generateCode(outGenSrcFiles, importExistingDepencences);
        }
        return super.generateCode(outGenSrcFiles, importExistingDepencences);
    }

    /**
     * Generates registers via the superclass helper for pins tool processors, otherwise via the parent class.
     */
    @Override
    public @Nullable Map<String, String> generateRegs(@Nullable String testIdSymbol) {
        IPEProject prj = getProject();
        if (prj == null) {
            return null;
        }

        CPU cpu = prj.getActiveCpu();

        // For a pins-tool processor without a helper, this falls through to the inherited
        // implementation.
        if (cpu != null && cpu instanceof ProcessorForPinsTool) {
            String masterToolName = ((ProcessorForPinsTool) cpu).getMasterToolsIdentification();

            if (UtilsText.isEmpty(masterToolName)) {
                return null;
            }

            if (superClassHelper != null) {
                return superClassHelper.generateRegs(testIdSymbol);
            }
        }
        return super.generateRegs(testIdSymbol);
    }

    @Override
    public void setSwToolsDataID(@NonNull String swtools_dataID) {
        // The helper is updated before the inherited ID.
        if (superClassHelper != null) {
            superClassHelper.setSwToolsDataID(swtools_dataID);
        }
        super.setSwToolsDataID(swtools_dataID);
    }

    @Override
    public String getSwToolsDataID() {
        String res = null;
        if (superClassHelper != null) {
            res = superClassHelper.getSwToolsDataID();
        }
        assert (res != null);
        // An empty helper ID falls back to the inherited one.
        if (!UtilsText.isEmpty(res)) {
            return res;
        }
        return super.getSwToolsDataID();
    }

    /**
     * Get properties.
     *
     * @see com.ralvelor.swtools.core.PEinterface.IPEProjectObject#getList()
     */
    @Override
    public @NonNull InspList getList() {
        // Without a helper, each call returns a new list.
        if (superClassHelper != null) {
            return superClassHelper.getList();
        }
        return new InspList(this);
    }

    /**
     * Load configuration call loadConfiguration on superclass helper, implemented only for Pin component. Loads
     * storage under function and configuration request data from the tool.
     * @param pinsToolConfig storage of the tool configuration.
     * @param state storage of the function configuration.
     * @param errorMessage error message
     * @return true if load of the state was successful.
     */
    @Override
    public boolean loadConfiguration(@NonNull StoragePinsTool pinsToolConfig,
            @NonNull StoragePinsFunction state, @NonNull StringBuffer errorMessage) {
        // Without a helper, loading always reports failure.
        if (superClassHelper != null) {
            return superClassHelper.loadConfiguration(pinsToolConfig, state, errorMessage);
        }
        return false;
    }

    /**
     * Call updateConfiguration in superclass helper if available. Used in PinsBean and PinsTool. Pins tool
     * method when it performs it own pin assigment on resource pin assignment change. Also used in the
     * component update method when it reads updated component configuration and tool changes it own
     * configuration storage accordingly.
     */
    @Override
    public void updateConfiguration(@NonNull StoragePinsFunction functionStorage) {
        if (superClassHelper != null) {
            superClassHelper.updateConfiguration(functionStorage);
        }
    }

    /**
     * This item is used only for clocks bean - it is set to complex overridden to complete subset get(set).
     * @return true if bean is set for fullinit or it will be set after boot in any sub-sequentiall phase of
     *         boot sequence
     */
    @Override
    public boolean isFullInit() {
        String value = getOptionsEntryString("fullInit");
        // A missing option means false, as does any text other than "true".
        if (value != null) {
            return Boolean.valueOf(value);
        } else {
            return false;
        }
    }

}
