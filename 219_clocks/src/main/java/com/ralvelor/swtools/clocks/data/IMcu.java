package com.ralvelor.swtools.clocks.data;

import com.ralvelor.swtools.clocks.data.elements.BitFieldAssign;
import com.ralvelor.swtools.clocks.data.elements.ClockInitModule;
import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.elements.IConfigElement;
import com.ralvelor.swtools.clocks.data.elements.IElement;
import com.ralvelor.swtools.clocks.data.elements.Pin;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.SettingsDB;
import com.ralvelor.swtools.clocks.data.settings.AGlobalSetting;
import com.ralvelor.swtools.clocks.model.ModelDataComI;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.graphs.IDirectedGraph;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.expert.clock.modules.PeripheralComponentFile;
import com.ralvelor.swtools.resourcetables.model.mcu.ICommonMcu;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.script.CompiledScript;

/**
 * Representation of MCU with loaded description from DB
 *
 */
public interface IMcu extends ICommonMcu {

	/**
	 * @return descriptor of the MCU
	 */
	public @NonNull IMcuDescriptor getMcuDescriptor();

	/**
	 * @return map of clock components of the MCU. "peripheralId#componentId" is the key
	 */
	public @NonNull Map<@NonNull String, IClockComponent> getClockComponents();

	/**
	 * Gets all clocks elements, indexed by id.
	 */
	public @NonNull Map<@NonNull String, @NonNull IClockElement> getAllElements();

	/**
	 * Gets clocks element from all clock elements of the mcu, indexed by id.
	 */
	public @Nullable IClockElement getClockElement(@NonNull String id);

	/**
	 * Gets clocks element from all clock elements of the mcu, indexed by id.
	 */
	public @Nullable IClockElement getClockElementFromSplitter(@NonNull String id);

	/**
	 * Gets clock component of specific ID
	 */
	public @Nullable IClockComponent getClockComponent(@NonNull String componentId);

	/**
	 * Method will return global settings.
	 */
	public @NonNull SettingsDB getSettings();

	/**
	 * Method will return MCU Register Settings.
	 */
	public @NonNull IRegistersDatabaseAPI getRegisters();

	/**
	 * Whole default clocks model configuration for current MCU
	 */
	public @NonNull IClocksConfig getDefaultConfig();

	/**
	 * Gets clock outputs mappings
	 */
	public @NonNull Map<@NonNull String, String> getOutputMapping();

	/**
	 * Gets parent Id of given id from whole clock tree. Use {@link #getClockElement(String)} for getting element itself.
	 */
	public @Nullable String getPredecessorID(@NonNull String id);

	/**
	 * Gets compiled code generating script
	 */
	public @NonNull CompiledScript getCodeGeneratingScript();

	/**
	 * @return version of DB file
	 */
	public @NonNull String getVersion();

	/**
	 * IDs of elements not available on this MCU. isElementNotAvailable checks a single ID.
	 */
	public @NonNull Collection<@NonNull String> getNotAvailableElements();

	public boolean isElementNotAvailable(@NonNull String id);

	/**
	 * Method will return global settings.
	 */
	public @NonNull Collection<@NonNull IConfigElement> getGlobalConfigElements();

	/**
	 * Method will return all global settings including generic module settings.
	 */
	public @NonNull Collection<@NonNull IConfigElement> getAllGlobalConfigElements();

	/**
	 * Gets all model elements of the MCU.
	 */
	public @NonNull Collection<@NonNull ModelDataComI> getAllModelElements();

	/**
	 * Element standing for no clock. It is never null, so callers can use it in place of a missing
	 * element.
	 */
	public @NonNull IClockElement getNoClockElement();

	/**
	 * Gets the peripheral component file of the MCU.
	 */
	public @NonNull PeripheralComponentFile getPeripheralComponentFile();
	
	/**
	 * Gets the directed graph of dependencies between settings.
	 */
	public @NonNull IDirectedGraph getSettingDependencies();

	/**
	 * Gets the IDs of control settings for the given setting ID; may be null.
	 */
	public @Nullable Set<@NonNull String> getControlSettings(@NonNull String settingID);
	
	/**
	 * Provide deep copy of MCU diagram data
	 */
	public @NonNull DiagramData getDiagramDataCopy();

	/**
	 * Get ID of pins mapped to clock elements
	 * 
	 */
	public @NonNull Map<@NonNull String, @NonNull Pin> getAllPins();

	/**
	 * Tries to get reference to selected power mode setting
	 * 
	 */
	public @Nullable AGlobalSetting getPowerModeSetting();

	/**
	 * get reference to {@link BitField}s to collection
	 * 
	 */
	public @NonNull BitFieldsCache getBitFieldsCache();

	/**
	 * get reference to {@link BitFieldAssign}s instances created for global settings or prepared for calculated bit fields
	 */
	public @NonNull Map<@NonNull String, @NonNull BitFieldAssign> getGlobalBitFieldAssigns();

	/**
	 * Returns an init module (or <code>null</code> if none is defined) to which the given element is assigned.
	 */
	public @Nullable ClockInitModule getInitModuleOf(IClockElement element);
	
	/**
	 * Returns a map of all init modules, ordered by their initialization priorities
	 */
	public @NonNull Map<@NonNull String, @NonNull ClockInitModule> getInitModules();

	/**
	 * Returns a collection of mcu components (or settings) indexed by the init module to which they are assigned to
	 */
	public @NonNull CollectionMap<@NonNull ClockInitModule, @NonNull IElement> getInitModulesRefs();

	/**
	 * Returns true if the MCU description contains modular init information, false otherwise
	 */
	public boolean isModularInitSupported();

	/**
	 * Returns a map of all peripheral clock table columns, indexed by their IDs
	 */
	public Map<String, Boolean> getPeripheralClockTableColumnsMap();
}
