/*
 * Keeps the DDR tool's component state: a map of peripheral instances built from the MCU's
 * configuration component types, a manager holding the instances restored from the shared DDR
 * storage, and the currently selected instance. resetComponents rebuilds both from the MCU and
 * storage, then starts a background job that initializes the controller's control map. changeMode,
 * resetComponent and setComponentsMode keep the mode and quick selection of instances in line with
 * a chosen mode. Changes are reported through DDRController listeners. The functional group and
 * its context are created lazily and then reused.
 */
package com.ralvelor.swtools.ddr.model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.JobsHelper;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ddr.Messages;
import com.ralvelor.swtools.ddr.codegen.CodeGenerationController;
import com.ralvelor.swtools.ddr.controller.DDRController;
import com.ralvelor.swtools.ddr.views.internal.DDRConfiguredComponentsManager;
import com.ralvelor.swtools.periphs.model.config.ChildContext;
import com.ralvelor.swtools.periphs.model.config.ComponentConfig;
import com.ralvelor.swtools.periphs.model.config.ComponentInstanceConfig;
import com.ralvelor.swtools.periphs.model.config.ConfigSetConfig;
import com.ralvelor.swtools.periphs.model.config.FunctionalGroup;
import com.ralvelor.swtools.periphs.model.config.PeriphsProfile;
import com.ralvelor.swtools.periphs.model.config.QuickSelectionHelper;
import com.ralvelor.swtools.periphs.model.data.ConfigurationComponent;
import com.ralvelor.swtools.periphs.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.periphs.model.data.Mode;
import com.ralvelor.swtools.periphs.model.data.QuickSelection;
import com.ralvelor.swtools.periphs.model.data.mcu.IMcu;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ddr.StorageDDRTool;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsComponentInstance;
import com.ralvelor.swtools.utils.events.ToolEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DDRDataModel
{
    
    //~ STATIC Fields/Initializers
    //-------------------------------------------------------------------------
    
    private static final Logger LOGGER = LogManager.getLogger(DDRDataModel.class);
    
    //~ Instance Fields
    //-------------------------------------------------------------------------
    
    private DDRConfiguredComponentsManager ddrComponentManager;
    
    /**
     * Pair of peripheral name and its instance; null when nothing is selected.
     */
    private CollectionsUtils.@Nullable Pair<String, ComponentInstanceConfig> currentComponent;
    
    /**
     * Keyed by peripheral name and holds both stored and newly created instances; the manager's
     * entries are added alongside them during resetComponents.
     */
    private Map<String, ComponentInstanceConfig> availableComponents = new HashMap<>();
    
    /**
     * Created once by getFunctionalGroupContext and reused, so every resetFunctionalGroup builds
     * on the same context.
     */
    private @Nullable ChildContext functionalGroupContext = null;
    
    /**
     * Created on the first resetComponents call and then shared by every instance that call
     * builds.
     */
    private @Nullable FunctionalGroup functionalGroup;
    
    //~ Constructors
    //-------------------------------------------------------------------------
    
    public DDRDataModel()
    {
        ddrComponentManager = new DDRConfiguredComponentsManager();
    }
    
    //~ Methods
    //-------------------------------------------------------------------------
    
    public DDRConfiguredComponentsManager getDdrComponentManager()
    {
        return ddrComponentManager;
    }

    /**
     * Clears the caches of all config sets of the current component.
     */
    public void clearCurrentComponentCache()
    {
        if (currentComponent != null)
        {
            // Clearing forces values computed under earlier settings to be recomputed on next use.
            currentComponent.getSecond().getConfigSets().values().forEach(x-> x.getCache().clear());
        }
    }

    /**
     * Evaluates each scenario's UI name in the instance's expression context and returns the first
     * one equal to uiName; the comparison is case-sensitive, and null means no scenario matched.
     */
    public static @Nullable Mode getMode(ComponentInstanceConfig component, String uiName)
    {
        for (Mode mode : component.getComponent().getScenarios())
        {
            final String modeName = mode.getUIName(component.getExpressionContext());
            if (uiName.equals(modeName))
            {
                return mode;
            }
        }
        
        return null;
    }
    
    /**
     * Returns the live map, so callers see later resets and can modify it.
     */
    public Map<String, ComponentInstanceConfig> getAvailableComponents()
    {
        return availableComponents;
    }
    
    public void changeMode(String uiName, Object caller)
    {
        // A local copy lets the null check and the later uses see the same pair even if the field
        // is replaced meanwhile.
        CollectionsUtils.Pair<String, ComponentInstanceConfig> currentComponentLoc = currentComponent;
        if (currentComponentLoc != null)
        {
            Mode mode = getMode(currentComponentLoc.getSecond(), uiName);
            if (mode != null)
            {
                currentComponentLoc.getSecond().changeMode(mode);
                currentComponentLoc.getSecond().getConfigSets().values().forEach(x-> x.getCache().clear());
                List<ComponentInstanceConfig> availableInstances = new ArrayList<>(availableComponents.values());
                // What remains are available instances not held by the manager; each of them gets
                // the new mode and a matching quick selection.
                availableInstances.removeAll(ddrComponentManager.getComponents().values());      
                setComponentsMode(availableInstances, mode);
                DDRController.getInstance().fireListeners(
                    new ToolEvent.Builder(DDRController.SETTING_CHANGE).setOriginator(caller).build());
            }
        }
    }
    
    public void setCurrentComponent(CollectionsUtils.@Nullable Pair<String, ComponentInstanceConfig> currentComponent)
    {
        this.currentComponent = currentComponent;
        // A null pair installs an empty controls map, so no stale controls remain.
        DDRController.getInstance().setControls(currentComponent != null ?
            DDRController.getInstance().getControlsFor(currentComponent.getFirst()) : new HashMap<>());
        
        if (currentComponent == null)
        {
            // With no selection there is nothing to generate code for.
            CodeGenerationController.getInstance().resetCode();
        }
        DDRController.getInstance().fireListeners(new ToolEvent.Builder(DDRController.CURRENT_COMPONENT_CHANGED).build());
    }
    
    public CollectionsUtils.@Nullable Pair<String, ComponentInstanceConfig> getCurrentComponent()
    {
        return currentComponent;
    }
    
    public void resetComponents()
    {
        // Clearing first means an MCU without component types leaves the model empty; an exception
        // later leaves it partly filled.
        availableComponents.clear();
        ddrComponentManager.clear();
        
        IMcu mcuLoc = DDRController.getInstance().getMcu();
        try
        {
            Collection<ConfigurationComponentTypeId> componentTypeIds =
                mcuLoc.getAvailableComponents().getConfigCompTypeIds();
            
            if (componentTypeIds.isEmpty())
            {
                // Returning here also skips the control-map job at the end.
                return;
            }
            
            StorageDDRTool tool =
                SharedConfigurationFactory.getSharedConfigurationSingleton().getTools().getDDRTool();
            
            List<@Nullable String> peripheralFromStorage = new ArrayList<>();
            List<StoragePeriphsComponentInstance> components = new ArrayList<>();
            if (tool == null)
            {
                // Registering a fresh tool gives storage a DDR entry for later saves.
                tool = new StorageDDRTool();
                SharedConfigurationFactory.getSharedConfigurationSingleton().getTools().setDDRTool(tool);
            }
            else
            {
                if (!tool.getComponents().isEmpty())
                {
                    components.addAll(tool.getComponents());
                    for (StoragePeriphsComponentInstance component : components)
                    {
                        // Peripheral names of stored instances; an entry may be null.
                        peripheralFromStorage.add(component.getPeripheral());
                    }
                }
            }
            
            if (functionalGroup == null)
            {
                resetFunctionalGroup();
            }
            
            FunctionalGroup functionalGroupLoc = Objects.requireNonNull(functionalGroup);
            
            Map<String, ComponentInstanceConfig> componentsLoc = new HashMap<>();
            
            // Keeps only MCU peripherals whose name contains some component type id as a
            // substring.
            List<String> relevantPeripherals = mcuLoc.getPeripherals().stream().filter(
                periph -> componentTypeIds.stream().anyMatch(comp -> periph.contains(comp.getConfigurationComponent().getId())))
                .collect(CollectorsUtils.toList());
            
            for (ConfigurationComponentTypeId componentTypeId : componentTypeIds)
            {
                ConfigurationComponent componentToBeProcessed = componentTypeId.getConfigurationComponent();
                // Each component type gets its own context and profile, backed by a newly created
                // shared configuration.
                ChildContext context = new ChildContext(new PeriphsProfile(DDRController.getInstance().getMcu(), SharedConfigurationFactory.createSharedConfiguration()));
                ComponentConfig compConf = new ComponentConfig(componentTypeId, context, mcuLoc);
                context.setComponentConfig(compConf);
                context.getProfile().addComponent(compConf);
                // The first scenario is the default mode; a type without scenarios creates no
                // instance for peripherals that are not in storage.
                Mode mode = !componentToBeProcessed.getScenarios().isEmpty() ? componentToBeProcessed.getScenarios().get(0) : null;
                
                // Every relevant peripheral is visited for every type, so with several types a
                // later put replaces an earlier instance for the same name.
                relevantPeripherals.forEach(periphs -> {
                    
                    if (!peripheralFromStorage.isEmpty() && peripheralFromStorage.contains(periphs))
                    {
                        StoragePeriphsComponentInstance instanceComponent =
                            components.stream().filter(c -> periphs.equalsIgnoreCase(c.getPeripheral())).findFirst().get();
                        ComponentInstanceConfig componentLoc = new ComponentInstanceConfig(componentToBeProcessed, functionalGroupLoc, instanceComponent, context, mcuLoc);
                        componentsLoc.put(periphs, componentLoc);
                        getDdrComponentManager().add(UtilsText.safeString(periphs), componentLoc);
                        // Each restored instance becomes current in turn, firing an event each
                        // time; the last one processed stays selected.
                        setCurrentComponent(new CollectionsUtils.Pair<String, ComponentInstanceConfig>(periphs, componentLoc));
                    }
                    else if (mode != null)
                    {
                        
                        ComponentInstanceConfig componentLoc = new ComponentInstanceConfig(
                            componentToBeProcessed, functionalGroupLoc, periphs, mode, periphs, context, mcuLoc);
                        componentsLoc.put(periphs, componentLoc);
                    }
                    
                });
            }
            
            // The new instances are published only after the loop finishes.
            availableComponents.putAll(componentsLoc);
            JobsHelper.runjob(UtilsText.safeString(Messages.DDRController_ControlMap_Init),
                () -> DDRController.getInstance().initControlsMap());
        }
        catch (Exception e)
        {
            // Only the message is logged; the stack trace is lost.
            LOGGER.severe(e.getMessage());
        }
    }
    
    /**
     * Restores one peripheral: with no configured instances it goes back to its first scenario and
     * the default quick selection. Otherwise it takes the mode of another instance.
     */
    public void resetComponent(String peripheralName)
    {
        // An unknown peripheral name throws here.
        ComponentInstanceConfig peripheral = Objects.requireNonNull(availableComponents.get(peripheralName));
        List<@Nullable ComponentInstanceConfig> configured = new ArrayList<>(ddrComponentManager.getComponents().values());
        configured.remove(peripheral);
        
        if (ddrComponentManager.getComponents().isEmpty()) 
        {
            Mode mode = peripheral.getComponent().getScenarios().isEmpty() ? null : peripheral.getComponent().getScenarios().get(0);
            // Throws if the component has no scenarios.
            peripheral.changeMode(Objects.requireNonNull(mode));
            
            if (!peripheral.getConfigSets().isEmpty())
            {
                // Only the first config set in map iteration order gets the default quick
                // selection.
                ConfigSetConfig config = peripheral.getConfigSets().values().stream().findFirst().get();
                config.setQuickSelection(QuickSelectionHelper.getDefaultQuickSelection(config));
                config.applySelectedQuickSelection();
            }
        }

        else
        {
            List<ComponentInstanceConfig> peripheralList = new ArrayList<>();
            peripheralList.add(peripheral);     
            // Prefers another configured instance and falls back to any other available one; get
            // throws if this peripheral is the only available instance.
            ComponentInstanceConfig configuredComponent = !configured.isEmpty() ? configured.get(0) : availableComponents.values().stream().filter(i -> !i.equals(peripheral)).findFirst().get();
            if (configuredComponent != null)
            {
                setComponentsMode(peripheralList, configuredComponent.getMode());
            }
        }
        
        // Caches are cleared before the problem update so problems are computed from the new
        // settings, and listeners are notified last.
        peripheral.getConfigSets().values().forEach(x-> x.getCache().clear());
        DDRController.getInstance().getProblemManager().updateProblems();
        DDRController.getInstance().fireListeners(
            new ToolEvent.Builder(2).setOriginator(this).build());
    }
    
    /**
     * For each instance, changes the mode and applies the first available quick selection of its
     * first config set whose id matches the mode id. The match uses the letter and digit the
     * pattern finds.
     */
    public void setComponentsMode(List<ComponentInstanceConfig> components, Mode mode)
    {
        for (ComponentInstanceConfig component : components)
        {
            component.changeMode(mode);            
            ConfigSetConfig config = component.getConfigSets().isEmpty() ? null : component.getConfigSets().values().stream().findFirst().get();
            // An instance without config sets throws here, after its mode was already changed.
            config = Objects.requireNonNull(config);
            Iterator<QuickSelection> selections = QuickSelectionHelper.getAvailableQuickSelections(config).iterator();
            while (selections.hasNext())
            {
                QuickSelection quickSelection = selections.next();
                // The brackets form a character class matching one character among d, r, D, R or
                // '|' followed by a digit. For example, "DDR4" yields "R4" and "ddr4" yields "r4",
                // so the comparison below depends on letter case.
                Pattern pattern = Pattern.compile("[ddr|DDR](\\d)");
                Matcher selectionMatcher = pattern.matcher(quickSelection.getId());
                Matcher modeMatcher = pattern.matcher(mode.getId());
                // apply the first quick selection whose DDR generation matches the mode
                if (selectionMatcher.find() && modeMatcher.find())
                {
                    // Only the first such match in each id is compared.
                    if (selectionMatcher.group().equals(modeMatcher.group()))
                    {
                        config.setQuickSelection(quickSelection);
                        config.applySelectedQuickSelection();
                        // Stops at the first match; if none matches, the mode stays changed and
                        // the quick selection is untouched.
                        break;
                    }
                }
            }
        }
    }
    
    public void resetFunctionalGroup()
    {
        // Replaces the group but reuses the cached context.
        functionalGroup = new FunctionalGroup(getFunctionalGroupContext(), DDRController.getInstance().getMcu());
    }
    
    private ChildContext getFunctionalGroupContext()
    {
        // Built on first use with a profile for the controller's current MCU; later MCU changes
        // don't rebuild it.
        if (functionalGroupContext == null)
        {
            functionalGroupContext = new ChildContext(new PeriphsProfile(DDRController.getInstance().getMcu(), SharedConfigurationFactory.createSharedConfiguration()));
        }
        return Objects.requireNonNull(functionalGroupContext);
    }
    
}
