package com.ralvelor.swtools.clocks.data;

import com.ralvelor.swtools.clocks.data.dependencies.SettingDependencyGraph;
import com.ralvelor.swtools.clocks.data.elements.BitFieldAssign;
import com.ralvelor.swtools.clocks.data.elements.ClockInitModule;
import com.ralvelor.swtools.clocks.data.elements.ClockOutput;
import com.ralvelor.swtools.clocks.data.elements.ClockSelect;
import com.ralvelor.swtools.clocks.data.elements.ClockSource;
import com.ralvelor.swtools.clocks.data.elements.ClocksBitFieldProvider;
import com.ralvelor.swtools.clocks.data.elements.ComponentOutput;
import com.ralvelor.swtools.clocks.data.elements.ComputationalModel;
import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.elements.IConfigElement;
import com.ralvelor.swtools.clocks.data.elements.IElement;
import com.ralvelor.swtools.clocks.data.elements.NoClock;
import com.ralvelor.swtools.clocks.data.elements.Pin;
import com.ralvelor.swtools.clocks.data.elements.PowerMode;
import com.ralvelor.swtools.clocks.data.elements.Root;
import com.ralvelor.swtools.clocks.data.elements.Splitter;
import com.ralvelor.swtools.clocks.data.model.BitFieldElement;
import com.ralvelor.swtools.clocks.data.model.ClocksConfig;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.SettingsConfig;
import com.ralvelor.swtools.clocks.data.model.SettingsDB;
import com.ralvelor.swtools.clocks.data.settings.AGeneralSetting;
import com.ralvelor.swtools.clocks.data.settings.AGlobalSetting;
import com.ralvelor.swtools.clocks.data.settings.BitFieldSetting;
import com.ralvelor.swtools.clocks.data.settings.ClockOutputSetting;
import com.ralvelor.swtools.clocks.data.settings.ClockSourceSetting;
import com.ralvelor.swtools.clocks.data.settings.EnableSetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.PowerModeSetting;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.clocks.model.ModelCreationI;
import com.ralvelor.swtools.clocks.model.ModelDataComI;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.DiagramSymbol;
import com.ralvelor.swtools.clocks.utils.Text;
import com.ralvelor.swtools.clocks.verification.ExpressionVerificator;
import com.ralvelor.swtools.clocks.verification.ModelVerificator;
import com.ralvelor.swtools.clocks.verification.NameVerificator;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IResolvable;
import com.ralvelor.swtools.common.utils.graphs.IDirectedGraph;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.expert.clock.modules.PeripheralComponentFile;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.features.Feature;
import com.ralvelor.swtools.provider.features.SdkFeatures;
import com.ralvelor.swtools.resourcetables.model.data.McuResourceTables;
import com.ralvelor.swtools.resourcetables.model.mcu.ACommonMcu;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Logger;

import javax.script.CompiledScript;

public class Mcu extends ACommonMcu implements IMcu {

	/** Suffix appended to an element ID to form the ID of its splitter. */
	@NonNull public static final String SPLITTER_SUFFIX = "_SPLIT";
	@NonNull private Map<String, IClockComponent> components;
	@NonNull private IMcuDescriptor descriptor;
	@NonNull private final SettingsDB settings;
	@NonNull private final IRegistersDatabaseAPI registers;
	@NonNull private Map<@NonNull String, IClockElement> mcuElements;
	@NonNull private List<@NonNull IConfigElement> mcuConfigElements;
	/**
	 * Set by loadSettingsDB, not directly by the constructor.
	 */
	private AGlobalSetting powerModeSetting;
	@NonNull private Map<@NonNull String, String> outputSignals;
	@NonNull private final CompiledScript script;
	@NonNull private SettingsConfig defaultSettingsConfig;
	@NonNull private ClocksConfig defaultClocksConfig;

	@NonNull private static final Logger LOGGER = LogManager.getLogger(Mcu.class);
	/** The PowerModes avaiable. */
	@NonNull private List<@NonNull PowerMode> powerModes;
	/** Mcu-specific description of the PowerModes. */
	@Nullable String customPowerModesDescription;
	/**
	 * Keys are unavailable element or component IDs. Values are signal names that reconnect
	 * compares after removing ".clk".
	 */
	@NonNull private Map<@NonNull String, String> notAvailableElements;
	/**
	 * Field initializers run before the constructor body, so this field and the two sets below are
	 * ready when loadSettingsDB runs.
	 */
	@NonNull private NoClock noClockElement = new NoClock();
	/** The dependecies between the Settings */
	@NonNull private IDirectedGraph settingDependencyGraph;
	
	@NonNull private Set<@NonNull BitFieldSetting> bitFieldSettings = new HashSet<>();
	
	/** The Control settings for a setting */
	@NonNull private Map<@NonNull String,Set<@NonNull String>> controlledSettings = new HashMap<>();
	
	@NonNull private Collection<@NonNull DiagramSymbol> diagramSymbols;
	
	@NonNull private final PeripheralComponentFile peripheralComponentFile;
	/** All pins of the MCU's elements, by pin ID */
	@NonNull private Map<@NonNull String, @NonNull Pin> pins;
	
	@NonNull private Map<@NonNull String, @NonNull IClockElement> allElements;
		
	@NonNull private Map<@NonNull String, @NonNull BitFieldAssign> globalBitFieldAssigns;
	
	@NonNull private BitFieldsCache bitFieldsCache;
	
	@NonNull private DiagramData mcuDiagramData;
	
	@Nullable private SdkFeatures sdkFeatures;
	
	@NonNull private Map<@NonNull String,@NonNull ClockInitModule> initModules;
	/**
	 * Both the keys and the value lists keep insertion order.
	 */
	@NonNull private CollectionMap<@NonNull ClockInitModule,@NonNull IElement> initModulesRefs = new CollectionMap<>(LinkedHashMap.class,ArrayList.class);

	@NonNull private Map<String,Boolean> peripheralClockViewColumns;

	/**
	 * Instantiates a MCU object
	 *
	 * @param script the compiled script for generation
	 * @param descriptor the mcu descriptor
	 * @param components the map of components
	 * @param mcuElements the list of mcu elements
	 * @param configElements the list of get all configuration elements
	 * @param outputSignals the output signals mapping
	 * @param powerModes the list of power modes
	 * @param customPowerModesDescription additional description of the PowerModes
	 * @param notAvailableElements the list of not available elements
	 * @param peripheralComponentFile the peripheral component file
	 */
	public Mcu(@NonNull CompiledScript script, @NonNull BitFieldsCache bitFieldsCache, @NonNull IMcuDescriptor descriptor,
			   @NonNull Map<@NonNull String, IClockComponent> components, @NonNull Map<@NonNull String, IClockElement> mcuElements,
			   @NonNull List<@NonNull IConfigElement> configElements, @NonNull Map<@NonNull String, String> outputSignals,
			   @NonNull List<@NonNull PowerMode> powerModes, @Nullable String customPowerModesDescription,
			   @NonNull Map<@NonNull String, String> notAvailableElements, @NonNull Map<@NonNull String,
				   @NonNull BitFieldAssign> bitFieldAssigns,
			   	   @NonNull Collection<@NonNull DiagramSymbol> diagramSymbols, @NonNull PeripheralComponentFile peripheralComponentFile, @Nullable McuResourceTables mcuResourceTables, @NonNull IMcuIdentification mcuIdentification, @NonNull IProcessorMasterToolInfo masterToolInfo, @NonNull Collection<@NonNull ProcessorCore> cores, @Nullable SdkFeatures sdkFeatures, @NonNull Map<@NonNull String,@NonNull ClockInitModule> initModules, @NonNull Map<String,Boolean> peripheralClockViewColumns) {
		super(bitFieldsCache.getRegistersDb(), mcuResourceTables, mcuIdentification, masterToolInfo, cores);
		this.descriptor = descriptor;
		this.components = components;
		this.mcuElements = mcuElements;
		// findAllEmenets reads mcuElements and components, so both must be assigned above this
		// line.
		this.allElements = findAllEmenets();
		this.mcuConfigElements = configElements;
		this.outputSignals = outputSignals;
		this.powerModes = powerModes;
		this.customPowerModesDescription = customPowerModesDescription;
		this.script = script;
		this.bitFieldsCache = bitFieldsCache;
		this.registers = bitFieldsCache.getRegistersDb();
		this.notAvailableElements = notAvailableElements;
		this.globalBitFieldAssigns = bitFieldAssigns;
		// loadSettingsDB reads powerModes, customPowerModesDescription, the global config
		// elements, all elements, bitFieldsCache and globalBitFieldAssigns, and everything it
		// reads is assigned above. It also needs noClockElement, which is set by its field
		// initializer before this body runs. It sets powerModeSetting as a side effect.
		this.settings = loadSettingsDB();
		assert this.settings != null;
		// Defaults are computed from the settings database, and the default clocks config wraps
		// them. So these two calls follow loadSettingsDB, in this order.
		this.defaultSettingsConfig = createDefaultSettingsConfig();
		this.defaultClocksConfig = createDefaultClocksConfig();
		this.diagramSymbols = diagramSymbols;
		this.peripheralComponentFile = peripheralComponentFile;
		this.pins = findAllPins();
		this.sdkFeatures = sdkFeatures;
		this.initModules = initModules;

		// This may mark elements as disabled by default in the default config. The predecessor
		// links it makes are read when the setting dependency graph is built on the next line, so
		// the two calls keep this order.
		fillElementConnections(defaultClocksConfig);
		this.settingDependencyGraph = createSettingDependencyGraph();
		this.peripheralClockViewColumns = peripheralClockViewColumns;
		// Reads settingDependencyGraph, so it must follow the graph's creation.
		createControlledSettingsRelation();
		// Recomputes the defaults against the full model and drops the change records that
		// computation produced, so the default config starts with none pending. It then leaves the
		// config holding an empty model.
		defaultClocksConfig.setModel(ComputationalModel.createFor(this));
		defaultClocksConfig.recompute(false, null);
		defaultClocksConfig.getSettingsConfig().clearChanges();
		defaultClocksConfig.setModel(ComputationalModel.createEmptyFor(this));

		// makes this.diagramSymbols (DiagramSymbol collection) combined with the MCU's data (model and so on)
		mcuDiagramData = initDiagramData();
		
		if(SWToolsProperties.isVerificationOn()){
			NameVerificator.verifyMcuNames(this);
			ModelVerificator.verify(this, getDiagramDataCopy());
			ModelVerificator.verifyDependencies(this);
			
			LOGGER.fine(() -> "Setting dependency graph: \n" + settingDependencyGraph);
			
			ExpressionVerificator verificator = ExpressionVerificator.getInstance();
			verificator.verifyExpressions(this.defaultClocksConfig);
			verificator.verifyBitFields();
			verificator.clear();
			LOGGER.finest(() -> "Diagram input: \n" + generateDiagramInput());
		}
		
		// Runs last. It reads allElements, the global config elements and initModules.
		initAndCheckModuleReferences();
	}

	/**
	 * Initialize references of modular initialization modules to all clock elements and global
	 * config elements having defined this reference.
	 */
	private void initAndCheckModuleReferences() {
		// Without init modules no references are recorded, and none of the warnings below are
		// logged.
		if(initModules.isEmpty()) {
			return;
		}
		
		// add to init modules elements associated with them:
		// first check all clock elements
		for(Entry<@NonNull String,@NonNull IClockElement> entry : allElements.entrySet()) {
			IClockElement element = entry.getValue();
			// A clock element without a module reference is logged, while a config element without
			// one is skipped silently below.
			if(element.getModuleRef() == null) {
				LOGGER.warning(() -> MessageFormat.format("[DATA] Clock element {0} is missing module_ref attribute (not in its component/slice either).", entry.getKey()));
				continue;
			}
			ClockInitModule clockInitModule = initModules.get(element.getModuleRef());
			if(clockInitModule == null) {
				LOGGER.warning(() -> MessageFormat.format("[DATA] Clock element {0} references non-existing module id {1}.", element.getID(),element.getModuleRef()));
				continue;	
			}
			// The refs keep insertion order: all clock elements first, then config elements.
			initModulesRefs.add(clockInitModule, element);
		}
		
		// now do the same for global config elements
		for (IConfigElement element : getAllGlobalConfigElements()) {
			if (element.getModuleRef() == null) {
				continue;
			}
			ClockInitModule clockInitModule = initModules.get(element.getModuleRef());
			if (clockInitModule == null) {
				LOGGER.warning(() -> MessageFormat.format("[DATA] Configuration element {0} references non-existing module id {1}.", element.getID(), element.getModuleRef()));
				continue;
			}
			initModulesRefs.add(clockInitModule, element);
		}
	}

	private final @NonNull DiagramData initDiagramData() {
		// Symbols are copied, so the collection passed to the constructor is left unchanged.
		Collection<@NonNull DiagramSymbol> copy = new ArrayList<>();
		diagramSymbols.forEach(x->copy.add(x.makeCopy()));
		// The field is set here as well as returned, so it already refers to the new data while
		// the slice calls below, which receive this Mcu, run.
		mcuDiagramData = new DiagramData(copy, this, false);

		List<@NonNull ClockSlice> mcuClockSlices = ClockSliceUtils.getAllClockSlices(this);
		mcuClockSlices.forEach(x->x.applySignalMapping(this)); // set proper input SIGNALS (elements IDs) in the clock slice internal model, according to mapping rules
		mcuClockSlices.forEach(x->x.getDiagramData(this)); // load the symbols of elements in this clock slice
		DiagramData.checkDiagramIntegrity(this);

		return mcuDiagramData;
	}

	/**
	 * Generates the diagram input for clock slice
	 * @return the diagram input
	 */
	private final @NonNull String generateDiagramInput() {
		// Produces text like "{\n    Nodes: [A, B, {COMP: [X]}],\n    Edges: [A->X],\n    Left:
		// [A],\n    Right: [B]\n}\n". Top-level nodes are the MCU-level elements, and component
		// elements appear in one sub-list per component. It is only built for verification
		// logging.
		StringBuilder input = new StringBuilder();
		Map<@NonNull String, IClockElement> elements = this.getAllElements();

		// generate nodes
		input.append("{\n    Nodes: [");
		// generate base component - main map of mcu elements
		input.append(String.join(", ", mcuElements.keySet().stream().map(id -> quoteIfNeeded(prepareIDforDiagramInput(id)))
			.collect(CollectorsUtils.toList())));
		
		List<String> subgraphs = new ArrayList<>();
		// generate subgraphs for each component
		for (Entry<String, IClockComponent> entry : this.getClockComponents().entrySet()) {
			Set<@NonNull String> elementIDs = entry.getValue().getElementsMap().keySet();
			// Components without elements get no sub-list.
			if (elementIDs.isEmpty()) {
				continue;
			}
			StringBuilder component = new StringBuilder();
			component.append("{" + quoteIfNeeded(entry.getKey()) + ": [");
			component.append(String.join(", ", elementIDs.stream().map(id -> quoteIfNeeded(prepareIDforDiagramInput(id)))
				.collect(CollectorsUtils.toList())));
			component.append("]}");
			subgraphs.add(component.toString());
		}
		if (!subgraphs.isEmpty()) {
			input.append(", ");
			// generate subgraphs
			input.append(String.join(", ", subgraphs));
		}

		// generate edges
		input.append("],\n    Edges: [");
		List<String> edges = new ArrayList<>();
		for (IClockElement element : elements.values()) {
			for (IClockElement successor : element.getSuccessors()) {
				String id = prepareIDforDiagramInput(element.getID()) + "->" + prepareIDforDiagramInput(successor.getID());
				edges.add(quoteIfNeeded(id));
			}
		}
		input.append(String.join(", ", edges));

		// generate left oriented node
		input.append("],\n    Left: [");
		input.append(String.join(", ", elements.values().stream().filter(ClockSource.class::isInstance)
			.map(IElement::getID).map(Mcu::prepareIDforDiagramInput).map(Mcu::quoteIfNeeded).collect(CollectorsUtils.toList())));

		// generate right orientated node
		input.append("],\n    Right: [");
		input.append(String.join(", ", elements.values().stream().filter(ClockOutput.class::isInstance)
			.map(IElement::getID).map(Mcu::prepareIDforDiagramInput).map(Mcu::quoteIfNeeded).collect(CollectorsUtils.toList())));
		input.append("]\n}\n");

		return input.toString();
	}
	
	private final static @NonNull String prepareIDforDiagramInput(String id) {
		// Drops everything up to the first dot: "SCG.FIRC" becomes "FIRC", and "A.B.C" becomes
		// "B.C".
		if(id.contains(".")) {
			return id.substring(id.indexOf(".")+1);
		}
		return id;
	}

	/**
	 * Quotes the ID if it contains a space character.
	 *
	 * @param id the ID to quote
	 * @return the resulting ID
	 */
	private final @NonNull static String quoteIfNeeded(String id) {
		// Only a space triggers quoting; other characters are written as they are.
		if (id.contains(" ")) {
			return "\"" + id + "\"";
		}
		return id;
	}

	@Override
	public IRegistersDatabaseAPI getRegisters() {
		return registers;
	}

	/**
	 * Loads the {@link SettingsDB settings database} for this {@link Mcu}.
	 * 
	 * @return the loaded settings database
	 */
	private @NonNull SettingsDB loadSettingsDB() {
		
		powerModeSetting = new PowerModeSetting(powerModes, customPowerModesDescription);
		
		SettingsDB.Builder builder = new SettingsDB.Builder();
		builder.addGlobalSetting(powerModeSetting);
		
		// The power mode setting is added first. Every global config element's setting must be an
		// AGlobalSetting, or the cast throws.
		for (IConfigElement element : this.getAllGlobalConfigElements()) {
			builder.addGlobalSetting((AGlobalSetting) element.getSetting());
			if (element.isPowerModeSpecific()) {
				for (ISetting setting : element.createPowerModeSpecificSettings(powerModes).values()) {
					builder.addPowerModeSpecificSetting(setting);
				}
			}
		}

		Collection<@NonNull IClockElement> elements = this.getAllElements().values();
		for (IClockElement element : elements) {
			// Top-level elements contribute power-mode-specific settings; their internal elements
			// do not.
			extractSettingsFromElement(element, builder, true);
			// element may have internal elements
			List<@NonNull IClockElement> internalElements = element.getInternalElements();
			if (internalElements != null) {
				internalElements.forEach(x -> extractSettingsFromElement(x, builder, false));
			}
		}
		
		// extract enable settings from components
		for (IClockComponent component : this.getClockComponents().values()) {
			EnableSetting enableSetting = component.getEnableSetting();
			if (enableSetting != null) {
				builder.addGeneralSetting(enableSetting);
			}
		}
		
		// extract enable settings from pins
		for (Pin pin : findAllPins().values()) {
			EnableSetting pinEnable = pin.getEnableSetting();
			if (pinEnable != null) {
				builder.addGeneralSetting(pinEnable);
			}
		}

		// extract enable setting from no-clock
		EnableSetting enableSetting = noClockElement.getEnableSetting();
		if (enableSetting != null) {
			builder.addGeneralSetting(enableSetting);
		}

		// let's extract (non-user) settings for MCU bit fields:
		// those bit fields which are used by other settings
		for (ISetting setting : builder.getAllSettings()) {
			// Creates one BitFieldSetting per bit field used by any setting in the builder. IDs
			// that do not resolve to a bit field are skipped. Matching is by bit field equality,
			// so a bit field used by many settings yields one setting.
			for (String bitFieldID : setting.getUsedBitFields()) {
				BitFieldElement bitField = ClocksBitFieldProvider.getBitFieldById(bitFieldID, getBitFieldsCache());
				if (bitField == null) {
					continue;
				}
				BitFieldSetting bfSetting = null;
				for (BitFieldSetting bitFieldSetting : bitFieldSettings) {
					if (bitFieldSetting.getBitField().equals(bitField)) {
						bfSetting = bitFieldSetting;
					}
				}
				if (bfSetting == null) {
					bfSetting = new BitFieldSetting(bitField);
					bitFieldSettings.add(bfSetting);
				}
			}
		}

		bitFieldSettings.forEach(builder::addGeneralSetting);

		// Each global bit field assign gets its own new BitFieldSetting, separate from the ones
		// collected above. Unresolved bit field IDs are skipped.
		globalBitFieldAssigns.forEach((id,elem) -> {
			BitFieldElement bitField = ClocksBitFieldProvider.getBitFieldById(elem.getBitFieldID(),getBitFieldsCache());
			if(bitField != null) {
				builder.addBitFieldAssignSetting(new BitFieldSetting(bitField));
			}
		});
		

		@NonNull SettingsDB settingsDB = builder.build();

		return settingsDB;
	}

	// let's load all settings from clock element
	private void extractSettingsFromElement(@NonNull IClockElement element, SettingsDB.@NonNull Builder builder, boolean extractPowerModeSpecific) {
		// Settings that are none of these three types are not added.
		for (ISetting setting : element.getSettings()) {
			if(setting instanceof ClockSourceSetting) {
				builder.addClockSource((ClockSourceSetting) setting);
			} else if(setting instanceof ClockOutputSetting) {
				builder.addClockOutput((ClockOutputSetting) setting);
			} else if(setting instanceof AGeneralSetting) {
				builder.addGeneralSetting((AGeneralSetting) setting);
			}
		}
		if(extractPowerModeSpecific) {
			Map<@NonNull String, @NonNull ISetting> powerModeSpecificSettings = element.createPowerModeSpecificSettings(powerModes); 
			for (ISetting setting : powerModeSpecificSettings.values()) {
				if(setting instanceof ClockSourceSetting) {
					builder.addPowerModeSpecificClockSource((ClockSourceSetting)setting);
				} else {
					builder.addPowerModeSpecificSetting(setting);
				}
			}
		}
	}
	
	@Override
	public IMcuDescriptor getMcuDescriptor() {
		return descriptor;
	}

	@Override
	public Map<String, IClockComponent> getClockComponents() {
		return components;
	}

	@Override
	public IClockComponent getClockComponent(String id) {
		return components.get(id);
	}

	/**
	 * Merges MCU-level elements, then each component's elements, then its slices' elements. On a
	 * duplicate ID the later put replaces the element, but the key keeps its first position in
	 * iteration order.
	 */
	public Map<@NonNull String, @NonNull IClockElement> findAllEmenets() {
		
		// we load component-main elements
		Map<@NonNull String, @NonNull IClockElement> elements = new LinkedHashMap<>(mcuElements);
		
		// we load all elements from components and their slices
		for (IClockComponent component : components.values()) {
			elements.putAll(component.getElementsMap());
			for (ClockSlice slice : component.getSlices()) {
				elements.putAll(slice.getElements());
			}
		}
		
		return elements;
	}
	
	@Override
	public @NonNull Map<@NonNull String, @NonNull IClockElement> getAllElements() {
		return allElements;
	}
	
	/**
	 * Gets the map of splitter elements for this MCU. The map maps splitter ID to the splitter elements.
	 * 
	 * @return the map of all splitter elements
	 */
	public @NonNull Map<@NonNull String, @NonNull Splitter> getSplitterElements() {
		Map<@NonNull String, @NonNull Splitter> splitters = new HashMap<>();
		for (IClockElement element : this.getAllElements().values()) {
			Splitter splitter = element.getSplitter();
			// Only splitters of elements in allElements are collected, and a new map is built on
			// each call.
			if (splitter != null) {
				splitters.put(splitter.getID(), splitter);
			}
		}
		return splitters;
	}

	@Override
	public @Nullable IClockElement getClockElement(@NonNull String id) {
		if (id.equals(noClockElement.getID())) {
			return noClockElement;
		}
		// Only IDs with exactly one dot try the component lookup; "SCG.FIRC" asks component SCG
		// for "SCG.FIRC", while "A.B.C" skips it. If SCG is not a component, the MCU-level element
		// "SCG" is returned instead. The full-ID map is used only when that lookup gives null.
		int dotIdx = id.indexOf('.');
		IClockElement clockElement = null;
		if (dotIdx >= 0 && id.indexOf('.', dotIdx + 1) < 0) {
			clockElement = getClockElement(id.substring(0, dotIdx), id);
		}
		if (clockElement == null) {
			clockElement = getAllElements().get(id);
		}
		return clockElement;
	}

	/**
	 * Gets the clock element from the given component specified by its ID.
	 *
	 * @param componentID the ID of the clock component
	 * @param id          the ID of the clock component element
	 * @return the clock element with the given ID; if no such component exists,
	 *         the MCU-level element with the ID {@code componentID}, or null
	 */
	@SuppressWarnings("null")
	public @Nullable IClockElement getClockElement(@NonNull String componentID, @NonNull String id) {
		IClockComponent clockComponent = getClockComponent(componentID);
		if (clockComponent != null) {
			return clockComponent.getClockElement(id);
		}
		// if no component is found for the given ID, look it up among the MCU-level elements
		return mcuElements.get(componentID);
	}

	@Override
	public @NonNull Collection<@NonNull ModelDataComI> getAllModelElements() {

		Collection<IClockElement> elementValues = this.getAllElements().values();
		if (CollectionsUtils.containsNullValue(elementValues)) {
			LOGGER.severe("Elements contains null value(s)!");
		}

		Collection<@NonNull ModelDataComI> modelElements = new HashSet<>();
		// The no-clock element and its splitter are included only when something is connected to
		// it. getSplitterElements below does not see that splitter, because the no-clock element
		// is not in allElements.
		boolean addNoClockElement = !noClockElement.getSuccessors().isEmpty();
		if (addNoClockElement) {
			modelElements.add(noClockElement);
			// handle the splitters:
			// this no clock element may have a splitter connected, so we have to add it also
			Splitter splitter = noClockElement.getSplitter();
			if (splitter != null) {
				modelElements.add(splitter);
			}
		}
		for (IClockElement element : elementValues) {
			if (element != null) {
				modelElements.add(element);
			}
		}
		
		// make root element
		ModelDataComI root = new Root(bitFieldsCache);
		// make list of source element ID
		ArrayList<@NonNull String> clockSourceIDs = new ArrayList<>();
		// When included, no-clock comes first among the root's successors. The remaining sources
		// follow HashSet iteration order, which is not stable.
		if (addNoClockElement) {
			clockSourceIDs.add(noClockElement.getID());
		}
		for (ModelDataComI element : modelElements) {
			if (element instanceof ClockSource) {
				clockSourceIDs.add(((ClockSource) element).getID());
			}
		}
		root.getDevice().setSuccessors(clockSourceIDs);
		modelElements.add(root);
		
		modelElements.addAll(getSplitterElements().values());

		return modelElements;
	}
	
	/**
	 * Fill element connections.
	 *
	 * @param config the config
	 */
	private void fillElementConnections(@NonNull IClocksConfig config) {
		// "not paired elements" maps unavailable predecessor IDs to the elements
		// which were connected to the no-clock element instead and may be reconnected later
		Map<@NonNull String, @NonNull String> notPairedElements = new HashMap<>();
		Map<@NonNull String, IClockElement> elements = getAllElements();
		for (IClockElement element : elements.values()) {
			String inputSignal = element.getInputSignal();
			// An empty or null input gives "", and getPredecessorID may give null. In both cases a
			// non-selector element is left without a predecessor here.
			String predecessorID = (UtilsText.isEmpty(inputSignal)) ? "" : getPredecessorID(UtilsText.safeString(inputSignal));
			if (element instanceof ClockSelect) {
				connectClockSelect(element);
			} else {
				if (inputSignal != null && !"".equals(inputSignal) && predecessorID != null) {
					IClockElement predecessor = getClockElement(predecessorID);
					// The predecessor ID is set before connecting. connect overwrites it with the
					// splitter ID when the predecessor already has a successor.
					element.getDevice().setPredecessorID(predecessorID);
					if (predecessor != null) {
						connect(element, predecessor);
					} else {
						// A predecessor listed as not available is replaced by the no-clock
						// element, and the element is disabled by default. The map keeps one
						// element per missing ID, so a later element with the same missing
						// predecessor replaces the earlier entry.
						if (isElementNotAvailable(predecessorID)) {
							notPairedElements.put(predecessorID, element.getID());// get list of unconnected elements
							config.setDisabledByDefault(element);
							// reconnect successor element with predessessor (off clock):
							element.getDevice().setPredecessorID(noClockElement.getID());
							connect(element, noClockElement);
						} else {
							LOGGER.warning("No predeccessor found for element: " + element.getID());
						}
					}
				}
			}
		}
		
		// reconnect reads notPairedElements, so it must follow the loop. Verification then sees
		// the final links.
		reconnect(notPairedElements, elements);
		verifyConnections();
	}

	/**
	 * Connect clock select element with its branches.
	 *
	 * @param element the element
	 */
	private void connectClockSelect(@NonNull IClockElement element) {
		ClockSelect clockSelect = (ClockSelect) element;
		// connect clock select with available clock sources

		Collection<@NonNull Object> inputs = clockSelect.getInputs();
		ArrayList<@NonNull String> branches = new ArrayList<>(); // all used input branch (predecessor) names
		for (Object input : inputs) {
			String pred = UtilsText.safeString(input.toString());
			IClockElement predecessor = null;
			// Inputs naming the no-clock element or a not-available element are wired to the
			// no-clock element. The branch list records the ID actually connected, which becomes
			// the splitter ID once that predecessor has more than one successor.
			if (noClockElement.getID().equals(pred) || isElementNotAvailable(pred)) {
				predecessor = noClockElement;
			} else {
				predecessor = getClockElement(pred);
			}

			if (predecessor != null) {
				// connect clock element with input branch (predecessor)
				connect(element, predecessor, branches);
			} else {
				if(!isElementNotAvailable(pred)) { // no warning for inputs listed as not available
					LOGGER.warning(() -> MessageFormat.format("No element has been found for clock selector {0} input branch named: {1}", element.getID(), pred));
				}
			}
		}
		// The new branches follow input order and leave out inputs that matched no element.
		clockSelect.setBranches(branches); // set new "renamed" branches
	}

	private void reconnect(@NonNull Map<@NonNull String, String> notPairedElements, @NonNull Map<@NonNull String, IClockElement> elements) {
		String outputSignal = "";
		String successor;
		// handle to reconnect all elements which have not set successor; but they could be connected to based on not Available elements;
		for (IClockElement element : elements.values()) {
			// Only elements with no successor yet can be joined to an element that was parked on
			// the no-clock element.
			if (element.getDevice().getSuccessor() == null) {
				outputSignal = "";
				for (Entry<String, String> entry : notAvailableElements.entrySet()) {
					// The stored signal, with every ".clk" removed, is compared with the element
					// ID; for example, "OSC.clk" matches element OSC. When several entries match,
					// the last one iterated wins.
					if (entry.getValue().replaceAll("\\.clk", "").equals(element.getID())) {
						outputSignal = entry.getKey();
					}
				}
				if (notPairedElements.containsKey(outputSignal)) {
					successor = notPairedElements.get(outputSignal);
					if(successor != null) {
						IClockElement successorElement = getClockElement(successor);
						if (successorElement != null) {
							connect(successorElement, element);
						}
					} else {
						final String outputSignalLoc = outputSignal;
						LOGGER.severe(() -> "No succesor durring connection reconstruction for output signal: " + outputSignalLoc);
					}
				}
			}
		}
	}

	/**
	 * Verify connections.
	 */
	private void verifyConnections() {
		if(SWToolsProperties.isVerificationOn()){
			// check all connected components
			for (IClockElement element : this.getAllElements().values()) {
				ModelCreationI device = element.getDevice();
				// ClockOutput elements may lack a successor. Any element without a predecessor is
				// logged.
				if (device.getSuccessor() == null && device.getSuccList() == null) {
					if (!(element instanceof ClockOutput)) {
						LOGGER.severe("Successor missing: " + element.getID());
					}
				}
				if(device.getPredecessor() == null && device.getPredList() == null) {
					LOGGER.severe("Predecessor missing: " + element.getID());
				}
			}
		}
	}

	/**
	 * Connect two elements and return IDs of predecessor.
	 *
	 * @param element element to connect to the predecessor
	 * @param predecessor predecessor which is conected to the element
	 * @param branches list of predecessor's identifiers
	 * @return predecessor identifier
	 */
	private @NonNull String connect(@NonNull IClockElement element, @NonNull IClockElement predecessor, @Nullable List<@NonNull String> branches) {
		// Returns the ID the element ends up attached under. For a predecessor's first successor
		// this is the predecessor's own ID; from the second successor on it is "<predID>_SPLIT".
		// For example, PLL→A then PLL→B makes PLL_SPLIT the successor of PLL, gives the splitter
		// the successors A and B, and gives B the predecessor ID PLL_SPLIT.
		String predID = predecessor.getID();
		String successor = predecessor.getDevice().getSuccessor();

		// The object links always join the two real elements. Only the device IDs set below go
		// through the splitter.
		predecessor.addSuccessor(element);
		element.addPredecessor(predecessor);

		// correctly handle splitters
		if (successor == null) {
			// the element is added as the only successor of its predecessor
			predecessor.getDevice().setSuccessorID(element.getID());
		} else {
			// predecessor already has some successors -> we must add a splitter in between
			Splitter splitter = predecessor.getSplitter();
			// The splitter is created once, on the second successor. A third or later successor
			// reuses it and is only appended.
			if (splitter == null) {
				String splitterID = predID + SPLITTER_SUFFIX;
				splitter = new Splitter(splitterID, predID);
				// let's insert this splitter into the model in between predecessor and new successor
				splitter.addSuccessor(successor);
				
				// if successor is ClockSelect, let's change its input signal
				IClockElement clockElement = getClockElement(successor);
				// The first successor was wired by the plain predecessor ID. A selector in that
				// place must have its branch renamed to the splitter ID so it matches the new
				// wiring.
				if (clockElement instanceof ClockSelect) {
					((ClockSelect) clockElement).replaceBranch(predID, splitterID);
				}
				// here we must change input signal of clock selector e.g. from PLL to PLL_SPLIT
				if(branches != null) {
					// The selector being connected may already have taken this predecessor as an
					// earlier input. In that case its pending branch list still holds the plain ID
					// and is renamed the same way.
					Collections.replaceAll(branches, predID, splitterID);
				}
				predecessor.setSplitter(splitter);
			}
			predID = splitter.getID();
			splitter.addSuccessor(element.getID());
			element.getDevice().setPredecessorID(splitter.getID()); // the new successor has our splitter as predecessor
			predecessor.getDevice().setSuccessorID(splitter.getID()); // our splitter is now the successor of predecessor
		}
		if(branches != null) {
			branches.add(predID);
		}
		return predID;
	}

	/**
	 * Connect two elements.
	 *
	 * @param element element to connect to the predecessor
	 * @param predecessor predecessor which is conected to the element
	 * @return predecessor identifier
	 */
	private @NonNull String connect(@NonNull IClockElement element, @NonNull IClockElement predecessor) {
		return connect(element, predecessor, null);
	}

	/**
	 * Gets a valid predecessor ID from the given input signal.
	 *
	 * @param inputSignal an input signal used to obtain the predecessor ID
	 * @return a valid predecessor ID; if the {@code inputSignal} refers to a
	 *         component output without mapping or if the predecessor element ID
	 *         does not exist within the {@code inputSignals}, it returns
	 *         {@code null}
	 */
	@Override
	public String getPredecessorID(@NonNull String inputSignal) {
		// Follows component output mappings until a ".clk" suffix appears. "OSC.clk" gives OSC.
		// "OSC" with no dot gives null. "X.OUT", where X is not a component, gives "X.OUT".
		// "C.OUT", where C is a component, continues with C's mapping for "C.OUT", and a missing
		// mapping ends the loop with null. An empty input returns the empty string.
		String parsedSignal = inputSignal;
		while (parsedSignal != null && !UtilsText.isEmpty(parsedSignal)) {
			if (parsedSignal.endsWith(".clk")) {
				return parsedSignal.substring(0, parsedSignal.length() - ".clk".length());
			}
			int dotIndex = parsedSignal.indexOf('.');
			if (dotIndex < 0) {
				return null;
			}
			IClockComponent clockComponent = getClockComponent(parsedSignal.substring(0, dotIndex));
			if (clockComponent == null) {
				return parsedSignal;
			}
			parsedSignal = clockComponent.getOutputMapping().get(parsedSignal);
		}
		return parsedSignal;
	}

	@Override
	public SettingsDB getSettings() {
		return settings;
	}

	@Override
	public @NonNull Map<@NonNull String, String> getOutputMapping() {
		return this.outputSignals;
	}

	@Override
	public @NonNull CompiledScript getCodeGeneratingScript() {
		return this.script;
	}

	@Override
	public @NonNull IClocksConfig getDefaultConfig() {
		return defaultClocksConfig;
	}

	private @NonNull ClocksConfig createDefaultClocksConfig() {
		return new ClocksConfig(defaultSettingsConfig, this);
	}

	private @NonNull SettingsConfig createDefaultSettingsConfig() {
		// Defaults are resolved through a config that wraps the settings config being filled, so a
		// setting resolved later can see values set for earlier ones. The order is: global
		// settings, clock sources including power-mode-specific ones, general settings,
		// power-mode-specific settings, clock outputs, then global bit field assigns.
		SettingsConfig settingsConfig = new SettingsConfig();
		// IClocksConfig for resolving settings (every config for every setting can be used)
		ClocksConfig config = new ClocksConfig(settingsConfig, this);
		for (AGlobalSetting setting : settings.getGlobalSettings()) {
			SettingValue defaultValue = setting.getDefaultValue(config);
			// A global setting without a default is stored as N_A, so every global setting ends up
			// with a value.
			if (defaultValue != null) {
				settingsConfig.setSettingValue(setting, defaultValue);
			} else {
				settingsConfig.setSettingValue(setting, SettingValue.N_A);
			}
			// let's lock all settings which are locked by default
			if (setting.isLockedByDefault()) {
				settingsConfig.lockSettingIfNotLocked(setting);
			}
		}
		List<@NonNull ClockSourceSetting> clockSources = new ArrayList<>(settings.getClockSources());
		clockSources.addAll(settings.getPowerModeSpecificClockSources());
		for (ClockSourceSetting setting : clockSources) {
			List<SettingValue> values = setting.getValues(config);
			SettingValue value = SettingValue.FREQ_N_A;
			// The default is used only when the setting offers no value list. With a list, its
			// first value is taken even if a default exists, and an empty list gives FREQ_N_A.
			// With neither a list nor a default, FREQ_N_A stays and a warning is logged.
			if (values == null) {
				if (setting.getDefaultValue(config) != null) {
					value = setting.getDefaultValue(config);
				} else {
					LOGGER.warning("No default value found for setting: " + setting.getId());
				}
			}else if (values.isEmpty()) {
				value = SettingValue.FREQ_N_A;
			} else {
				value = values.get(0);
			}
			assert(value != null);
			settingsConfig.setSettingValue(setting, value);
			if (setting.isLockedByDefault()) {
				settingsConfig.lockSettingIfNotLocked(setting);
			}
			// Only user-enableable sources get an enabled flag, taken from whether they are
			// connected by default.
			if (setting.isUserEnableable()) {
				boolean connectedByDefault = setting.isConnectedByDefault();
				settingsConfig.setUserEnabled(setting, connectedByDefault);
			}
		}
		List<@NonNull AGeneralSetting> generalSettings = new ArrayList<>(settings.getGeneralSettings());
		// Sorting by type name fixes the initialization order across types. The sort is stable, so
		// settings of one type keep the database order.
		Collections.sort(generalSettings, (s1, s2) -> s1.getType().name().compareTo(s2.getType().name()));

		// initialize all settings with default values or first available value
		createDefaultValues(config, generalSettings, settingsConfig);
		createDefaultValues(config, settings.getPowerModeSpecificSettings(), settingsConfig);
		createDefaultValues(config, settings.getClockOutputs(), settingsConfig);
		createDefaultValues(config, settings.getGlobalBitFieldAssignSettings(), settingsConfig);

		return settingsConfig;
	}
	
	/**
	 * A default wins; otherwise the first offered value is used. With neither, the setting is left
	 * unset and only a warning is logged, unlike global settings, which get N_A.
	 */
	private static void createDefaultValues(@NonNull IClocksConfig clocksConfig, @NonNull Collection<? extends @NonNull ISetting> settings, @NonNull SettingsConfig settingsConfig) {
		for (ISetting setting : settings) {
			SettingValue defaultValue = setting.getDefaultValue(clocksConfig);
			if (defaultValue != null) {
				settingsConfig.setSettingValue(setting, defaultValue);
			} else {
				List<@NonNull SettingValue> values = setting.getValues(clocksConfig);
				if (values != null && !values.isEmpty()) {
					settingsConfig.setSettingValue(setting, values.get(0));
				} else {
					LOGGER.warning("No default value found for setting: " + setting.getId());
				}
			}
			if (setting.isLockedByDefault()) {
				// let's lock settings which are locked by default
				settingsConfig.lockSettingIfNotLocked(setting);
			}
		}
	}
	
	@Override
	public @NonNull PeripheralComponentFile getPeripheralComponentFile() {
		return peripheralComponentFile;
	}
	
	@Override
	public @NonNull String getVersion() {
		return descriptor.getVersion();
	}

	@Override
	public @NonNull Collection<@NonNull String> getNotAvailableElements() {
		// A read-only view of the not-available IDs. The mapped signal names are used only by
		// reconnect.
		return CollectionsUtils.unmodifiableSet(this.notAvailableElements.keySet());
	}

	@Override
	public boolean isElementNotAvailable(@NonNull String elementID) {
		// Matches either the ID itself or its component ID.
		if (getNotAvailableElements().contains(elementID)) {
			return true;
		}
		String componentID = Text.getComponentID(elementID);
		if (getNotAvailableElements().contains(componentID)) {
			return true;
		}
		return false;
	}
	
	@Override
	public @Nullable IClockElement getClockElementFromSplitter(@NonNull String splitterId) {
		// The component ID is the text before the first dot; for example, "SCG.FIRC_SPLIT" gives
		// SCG, and an ID without a dot is used whole. Once a component matches, only its elements
		// are searched, not the MCU-level ones.
		String componentID = UtilsText.safeString(splitterId.replaceAll("\\..*", ""));
		IClockComponent parentComponent = getClockComponent(componentID);
		
		if(parentComponent != null) {
			for(IClockElement element : parentComponent.getElements()) {
				Splitter elemSplitter = element.getSplitter();
				if(elemSplitter != null && splitterId.equals(elemSplitter.getID())) {
					return element;
				}
			}
			return null;
		}
		
		for(IClockElement element : mcuElements.values()) {
			Splitter elemSplitter = element.getSplitter();
			if(elemSplitter != null && splitterId.equals(elemSplitter.getID())) {
				return element;
			}
		}
		
		return null;
	}
	
	@Override
	public @NonNull Collection<@NonNull IConfigElement> getGlobalConfigElements() {
		return mcuConfigElements;
	}

	/**
	 * Gets all the global config elements, including the ones inside components
	 * 
	 * @return the collection of the global config elements
	 */
	@Override
	public @NonNull Collection<@NonNull IConfigElement> getAllGlobalConfigElements() {
		// MCU-level config elements come first, and a new list is built on each call.
		List<@NonNull IConfigElement> allConfigElements = new ArrayList<>(mcuConfigElements);
		for (IClockComponent component : components.values()) {
			allConfigElements.addAll(component.getGlobalConfigElements());
		}
		return allConfigElements;
	}
	
	@Override
	public @NonNull IClockElement getNoClockElement() {
		return noClockElement;
	}
	
	@Override
	public @Nullable AGlobalSetting getPowerModeSetting() {
		return powerModeSetting;
	}

	/**
	 * Gets all the pins of all the Mcu's elements
	 * 
	 * @return the map of all the pins
	 */
	private @NonNull Map<@NonNull String, @NonNull Pin> findAllPins() {
		
		Map<@NonNull String, @NonNull Pin> result = new LinkedHashMap<>();
			
		// Pins are collected from sources, then outputs, then component outputs. A later pin with
		// the same ID replaces the earlier one.
		CollectionsUtils.getInstancesOf(getAllElements().values(), ClockSource.class)
			.flatMap(source -> source.getPins().stream())
			.forEach(pin -> result.put(pin.getID(), pin));

		CollectionsUtils.getInstancesOf(getAllElements().values(), ClockOutput.class)
			.flatMap(output -> output.getPins().stream())
			.forEach(pin -> result.put(pin.getID(), pin));
		
		CollectionsUtils.getInstancesOf(getAllElements().values(), ComponentOutput.class)
			.flatMap(output -> output.getPins().stream())
			.forEach(pin -> result.put(pin.getID(), pin));
		
		return result;
	}
	
	/**
	 * Creates the directed dependency graph for the settings loaded into this MCU
	 * 
	 * @return the setting graph
	 */
	private @NonNull IDirectedGraph createSettingDependencyGraph() {
		
		// Soft enable conditions are attached before edges are gathered, so they are already in
		// place when each setting is asked for its dependencies.
		createSoftDisableConditions();
		
		SettingDependencyGraph dependencyGraph = new SettingDependencyGraph(settings);
		// Every setting becomes a node first, so settings without edges are still in the graph.
		settings.getAllSettings().forEach(x->dependencyGraph.addNode(x.getId()));
		
		for(ISetting setting : settings.getAllSettings()) {
			// Edges run from a dependency to the setting that depends on it, and from a setting to
			// each setting it influences.
			setting.getDependencies(this).forEach(x -> dependencyGraph.addEdge(x, setting.getId()));
			setting.getInfluencedSettings(this).forEach(x -> dependencyGraph.addEdge(setting.getId(), x));
		}
		
		dependencyGraph.refreshRoots();
		dependencyGraph.refreshSharedBitFields();
		
		if(SWToolsProperties.isVerificationOn()) {
			dependencyGraph.verifyBitFieldSettings();
		}
		
		return dependencyGraph;
	}

	/**
	 * Creates the soft disable conditions for all enable settings based on the enable settings of their predecessors. 
	 */
	private void createSoftDisableConditions() {
		for(ISetting setting : settings.getAllEnableSettings()) {
			// Only EnableSetting instances whose element is a clock element get soft conditions.
			if(!(setting instanceof EnableSetting)) {
				continue;
			}
			EnableSetting enableSetting = (EnableSetting) setting;
			if(enableSetting.getElement() instanceof IClockElement) {
				IClockElement element = (IClockElement) enableSetting.getElement(); 
				// for clock selectors:
				if(element instanceof ClockSelect) {
					createSoftDisableConditionForSelector(element, enableSetting);
					continue;
				}
				
				// for all other elements
				for(IClockElement predecessorElement : element.getPredecessors()) {
					EnableSetting predecessorEnableSetting = predecessorElement.getEnableSetting(); 
					if(predecessorEnableSetting != null) {
						enableSetting.setSoftEnableCondition(Expression.create(predecessorEnableSetting.getId()));
					}
				}
			}
		}
	}

	private void createSoftDisableConditionForSelector(@NonNull IClockElement element, @NonNull EnableSetting enableSetting) {
		
		// Maps a selector input name to the enable setting of the element feeding that input.
		Map<@NonNull String, @NonNull IResolvable> predecessorEnableSettings = new HashMap<>();
		for(IClockElement predecessorElement : element.getPredecessors()) {
			EnableSetting predecessorEnableSetting = predecessorElement.getEnableSetting();
			if(predecessorEnableSetting != null) {
				Collection<@NonNull Object> values = ((ClockSelect) element).getInputs();
				for(Object inputObject : values) {
					String input = UtilsText.safeToString(inputObject);
					// A predecessor matches the input named by its ID. The no-clock element
					// matches an input listed as not available, keyed under that input name. Each
					// predecessor is bound to its first matching input only.
					if(input.equals(predecessorElement.getID()) || (predecessorElement.equals(noClockElement) && isElementNotAvailable(input))) {
						predecessorEnableSettings.put(input, Expression.create(predecessorEnableSetting.getId()).getMainResolvable());
						break;
					}
				}
			}
		}
		
		// always enabled unless the selector has a selector setting
		Expression exp = Expression.EXPRESSION_TRUE;
		
		ISetting selectorSetting = element.getFrequencyModifierSetting();
		if(selectorSetting != null) {
			// With a selector setting, the condition becomes a switch on that setting over the
			// map, with TRUE passed alongside. Without a selector setting it stays TRUE.
			exp = Expression.createSwitch(predecessorEnableSettings, exp.getMainResolvable(), Expression.create(selectorSetting.getId()).getMainResolvable());
		}
		
		enableSetting.setSoftEnableCondition(exp);
	}

	@Override
	public @NonNull IDirectedGraph getSettingDependencies() {
		return settingDependencyGraph;
	}
	
	private void addControlSetting(@NonNull String setting, @NonNull String controlSetting) {
		// A setting is never recorded as controlling itself.
		if(!setting.equals(controlSetting)) {
			Set<@NonNull String> controlSettings = controlledSettings.computeIfAbsent(setting, k -> new HashSet<>());
			assert controlSettings != null;
			controlSettings.add(controlSetting);
		}
	}
	
	/**
	 * For each bit field setting, any setting with edges both to and from it counts as a modifier,
	 * and every successor of the bit field setting gets each modifier as a control setting. For
	 * example, with S→B, B→S and B→T, T gets control setting S, and S is not recorded for itself.
	 */
	private void createControlledSettingsRelation() {
		for(ISetting setting : settings.getAllBitFieldSettings()) {
			
			Collection<@NonNull String> predecessors = settingDependencyGraph.getPredecessors(setting.getId());
			Collection<@NonNull String> successors = settingDependencyGraph.getSuccessors(setting.getId()); 
			
			List<@NonNull String> bitFieldModifiers = predecessors.stream()
				.filter(successors::contains)
				.collect(CollectorsUtils.toList());
			
			for(String modifier : bitFieldModifiers) {
				successors.forEach(x-> addControlSetting(x, modifier));
			}
		}
	}
	
	@Override
	public @Nullable Set<@NonNull String> getControlSettings(@NonNull String setting) {
		// Null when nothing controls the setting.
		return controlledSettings.get(setting);
	}
	
	@Override
	public DiagramData getDiagramDataCopy() {
		// Returns the instance built at construction, not a fresh copy.
		return mcuDiagramData;
	}

	@Override
	public @NonNull Map<@NonNull String, @NonNull Pin> getAllPins() {
		return pins;
	}
	
	@Override
	public @NonNull BitFieldsCache getBitFieldsCache() {
		return bitFieldsCache;
	}

	public @NonNull PeripheralComponentFile getClockConsumers() {
		return getPeripheralComponentFile();
	}

	/**
	 * Returns whether or not this Mcu has the feature that was provided by given values
	 *
	 * @param feature - name of the feature that need to be tested
	 * @param core - name of core subelement (can be null)
	 * @param peripheral - name of the peripheral subelement (can be null)
	 * @return true if feature with given values was located in this Mcu's SDK features, otherwise false
	 */
	public boolean hasFeature(@NonNull String feature, @Nullable String core, @Nullable String peripheral) {
		if (sdkFeatures != null) {
			// The prefix is removed before lookup, and the MCU package is part of the query. With
			// no SDK features the answer is always false.
			return sdkFeatures.hasFeature(sdkFeatures.removePrefix(feature), getMcuIdentification().getPackage(), core, peripheral);
		} else {
			return false;
		}
	}
	
	/**
	 * Returns feautre identified with given parameters 
	 * @param feature - name of the feature that we want to get information about 
	 * @param core - name of core subelement (can be null)
	 * @param peripheral - name of the peripheral subelement (can be null)
	 * @return the value of the feature if it was found, otherwise null
	 */
	public @Nullable String getFeature(@NonNull String feature, @Nullable String core, @Nullable String peripheral) {
		if(sdkFeatures != null) {
			// Null both when there are no SDK features and when the feature is not found.
			Feature featureFound = sdkFeatures.getFeatureByName(sdkFeatures.removePrefix(feature), getMcuIdentification().getPackage(), core, peripheral);
			if(featureFound != null) return featureFound.getValue();
		}
		return null;
	}

	@Override
	public @Nullable ClockInitModule getInitModuleOf(IClockElement element) {
		return initModules.get(element.getModuleRef());
	}

	@Override
	public @NonNull Map<@NonNull String, @NonNull ClockInitModule> getInitModules() {
		// Returns a copy, so callers cannot change the MCU's module map. The refs map below is
		// returned directly.
		return new LinkedHashMap<>(initModules);
	}
	
	@Override
	public @NonNull CollectionMap<@NonNull ClockInitModule, @NonNull IElement> getInitModulesRefs() {
		return initModulesRefs;
	}

	@Override
	public boolean isModularInitSupported() {
		return !initModules.isEmpty();
	}
	
	@Override
	public @NonNull Map<@NonNull String, @NonNull BitFieldAssign> getGlobalBitFieldAssigns() {
		return globalBitFieldAssigns;
	}

	@Override
	public Map<String, Boolean> getPeripheralClockTableColumnsMap() {
		return peripheralClockViewColumns;
	}
}
