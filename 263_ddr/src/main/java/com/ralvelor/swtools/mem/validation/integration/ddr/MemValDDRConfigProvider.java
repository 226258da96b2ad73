/*
 * Connects the memory validation layer to the DDR tool by implementing IConfigProvider over the
 * DDR controller and its data model. Callers can read the current component's settings, enum
 * ranges, register data and register map, load script resource files, and write values back
 * through the controller. Most queries ask the wrapper for the controller at call time and
 * continue only when it is a DDRController; otherwise they return an empty string or list, null or
 * false. The constructor subscribes the provider to controller events. The two listener fields
 * hold what the set and add methods registered, so the matching remove methods can detach those
 * same instances.
 */
package com.ralvelor.swtools.mem.validation.integration.ddr;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.ddr.codegen.CodeGenerationController;
import com.ralvelor.swtools.ddr.controller.DDRController;
import com.ralvelor.swtools.ddr.controller.DDRControllerWrapper;
import com.ralvelor.swtools.ddr.controller.DDRGuiController;
import com.ralvelor.swtools.ddr.model.DDRDataModel;
import com.ralvelor.swtools.ddr.report.DDRSummaryGenerator;
import com.ralvelor.swtools.expert.processordb.ExternalMcuDataHelper;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.mem.validation.Activator;
import com.ralvelor.swtools.mem.validation.IComponentInfo;
import com.ralvelor.swtools.mem.validation.IConfigProvider;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.model.VModel;
import com.ralvelor.swtools.mem.validation.utils.PythonProcessUtilities;
import com.ralvelor.swtools.periphs.controller.APeriphController;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.resourcetables.model.config.AStructuredSettingConfig;
import com.ralvelor.swtools.resourcetables.model.config.ChildProviderHelper;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.IConfigSetConfig;
import com.ralvelor.swtools.resourcetables.model.config.ISettingConfig;
import com.ralvelor.swtools.resourcetables.model.config.ScalarConfig;
import com.ralvelor.swtools.resourcetables.model.data.setting.ABaseModel;
import com.ralvelor.swtools.resourcetables.model.data.setting.SetSetting;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.registers.RegisterInfo;
import com.ralvelor.swtools.utils.resources.DataDirectoryUtils;
import com.ralvelor.swtools.utils.scripting.api.IMcuInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;

public class MemValDDRConfigProvider implements IConfigProvider
{
	private static final Logger	LOGGER				= LogManager.getLogger(MemValDDRConfigProvider.class);
	/**
	 * Appended as the last path segment by getConfigDataPath, but only when the product is not the
	 * UCT variant.
	 */
	private static final String	DDRC_COMPONENT_TYPE	= "ddrc";
	/**
	 * Fetched once in the constructor; every method calls getController() on it per call, so each
	 * sees whichever controller the wrapper holds at that moment.
	 */
	final IControllerWrapper	ddrControllerWrapper;
	/**
	 * Null until setDataChangeListener runs; removeDataChangeListener reads it but does not clear
	 * it.
	 */
	@Nullable
	private IEventListener		dataModelChangeListener;
	/**
	 * Null until addSettingChangeListener runs; removeSettingChangeListener reads it but does not
	 * clear it.
	 */
	@Nullable
	private IEventListener		settingChangeListener;

	/**
	 * Adds its listeners to the DDRController singleton and no method here removes them, so each
	 * new instance adds another set.
	 */
	public MemValDDRConfigProvider()
	{
		ddrControllerWrapper = DDRControllerWrapper.getInstance();
		// this is required in order to add the listeners for the DDRcController
		DDRController.getInstance().addListener(2048, event -> {
			searchForCustomItems();
		});
        // Events matching mask 4096 create the phy-init log file and start the Python phy-init
        // process.
        DDRController.getInstance().addListener(4096, event -> {
            executePhyInitProcess();
        });
		// Only when more than one config provider is registered do mask-1 events make this
		// provider the active config controller in ValidationContext; with a single provider the
		// context is not switched here.
		if (IConfigProvider.getConfigProviders().length > 1)
		{
			DDRController.getInstance()
				.addListener(1, event -> {
					ValidationContext.getInstance().setConfigController(this);
				});
		}
	}

	@Override
	public IComponentInfo getComponentInfo() {
		// The anonymous IComponentInfo looks up the current component on every call instead of
		// capturing it, so it follows component switches.
		return new IComponentInfo() {

			@Override
			public String getType() {
				APeriphController controller = ddrControllerWrapper.getController();
				if (controller instanceof DDRController) {
					CollectionsUtils.Pair<String, IComponentInstanceConfig> currentComp = ((DDRController) controller).getDataModel().getCurrentComponent();
					if (currentComp != null) {
						return currentComp.getSecond().getType();
					}
				}
				return "";
			}

			@Override
			public String getComponentId() {
				APeriphController controller = ddrControllerWrapper.getController();
				if (controller instanceof DDRController) {
					CollectionsUtils.Pair<String, IComponentInstanceConfig> currentComp = ((DDRController) controller).getDataModel().getCurrentComponent();
					if (currentComp != null) {
						return currentComp.getSecond().getComponentId();
					}
				}
				return "";
			}

			@Override
			public boolean isControllerInitializationRequired() {
				// Unconditionally true; it does not depend on the controller or the component.
				return true;
			}

			@Override
			public String getName() {
				APeriphController controller = ddrControllerWrapper.getController();
				if (controller instanceof DDRController) {
					CollectionsUtils.Pair<String, IComponentInstanceConfig> currentComp = ((DDRController) controller).getDataModel().getCurrentComponent();
					if (currentComp != null) {
						return currentComp.getSecond().getName();
					}
				}
				return "";
			}

			@Override
			public boolean schemaVersionOlderThan(String textVersion) {
				APeriphController controller = ddrControllerWrapper.getController();
				if (controller instanceof DDRController) {
					CollectionsUtils.Pair<String, IComponentInstanceConfig> currentComp = ((DDRController) controller).getDataModel().getCurrentComponent();
					if (currentComp != null) {
						return currentComp.getSecond().getComponent().schemaVersionOlderThan(textVersion);
					}
				}
				// Falls back to false when there is no DDR controller or no current component.
				return false;
			}
		};
	}

	@Override
	public String getConfigDataPath()
	{
		IMcuIdentification mcuIdent = SharedConfigurationFactory.getSharedConfigurationSingleton()
			.getCommonConfig()
			.getMcuIdentification();
		// An empty MCU name gives an empty dbFile, which forces the whole result to be empty.
		String dbFile = mcuIdent.getMcu()
			.isEmpty() ? ""
				: DataDirectoryUtils.getDbFile(mcuIdent, "validation_scripts");
		String dataDir = ExternalMcuDataHelper.getInstance()
			.getExternalMcuDataDir(mcuIdent.getMcu(),
				mcuIdent.getSdkVersion(),
				"DDR");

		// Example: with dataDir "D" and dbFile "F", a non-UCT product gives "D/F/ddrc" and UCT
		// gives "D/F" (using the platform separator). An empty result means unavailable, and
		// isEnabled depends on that.
		return dbFile.isEmpty() ? "" : dataDir + File.separator + dbFile + getComponentType();
	}

	private static String getComponentType()
	{
		// The leading separator is included here, so the concatenation in getConfigDataPath adds
		// none.
		return SwToolsProduct.isUctProduct() ? "" : File.separator + DDRC_COMPONENT_TYPE;
	}

	@Override
	public Map<String, String> getConfiguration(String configName) {
		// configName is irelevant here
		Map<String, String> map = new HashMap<>();
		APeriphController controller = ddrControllerWrapper.getController();
		if (controller instanceof DDRController) {
			CollectionsUtils.Pair<String, IComponentInstanceConfig> currentComp = ((DDRController) controller).getDataModel().getCurrentComponent();
			if (currentComp != null) {
				// Only structured settings contribute, through their flattened inner settings;
				// top-level scalar settings are skipped. Values are stored as toString(), and if a
				// name repeats across sets the last one visited wins in the HashMap.
				List<IConfigSetConfig> configSets = currentComp.getSecond().getChildren();
				for (IConfigSetConfig cfgSet : configSets) {
					List<ISettingConfig> settings = cfgSet.getChildren();
					for (ISettingConfig setting : settings) {
						if (setting instanceof AStructuredSettingConfig) {
							List<ISettingConfig> innerSettings = ChildProviderHelper.getAllSettings((AStructuredSettingConfig) setting);
							for (ISettingConfig innerSetting : innerSettings) {
								String value = innerSetting.getValue().toString();
								map.put(innerSetting.getName(), value);
							}
						}
					}
				}
				return map;
			}
		}

		return map;
	}

	@Override
	public IMcuInfo getMCUInfo()
	{
		return ddrControllerWrapper.getController()
			.getMcu();
	}

	/**
	 * Resolves an id against the child context of one config set of the current component. Only
	 * the set returned by findAny is consulted. Returns null when there is no DDR controller, no
	 * current component or no config set.
	 */
	private @Nullable IChild getPropertyNode(String id)
	{
		APeriphController controller = ddrControllerWrapper.getController();
		if (controller instanceof DDRController) {
			CollectionsUtils.Pair<String, IComponentInstanceConfig> currentComp = ((DDRController) controller).getDataModel().getCurrentComponent();
			IComponentInstanceConfig component = null;
			if (currentComp != null) {
				component = currentComp.getSecond();
			}
			if (component == null) {
				return null;
			}
			Optional<IConfigSetConfig> anyConf = component.getConfigSets().values().stream().findAny();
			if (anyConf.isPresent()) {
				IConfigSetConfig configSetConfig = anyConf.get();
				return ChildProviderHelper.getChild(configSetConfig.getChildContext(), id);
			}
		}
		return null;
	}

	@Override
	public List<@Nullable String> getPropertyRange(String id)
	{
		APeriphController controller = ddrControllerWrapper.getController();
		if (controller instanceof DDRController) {
			IChild propertyNode = getPropertyNode(id);
			// Only ENUM scalars have a range, given as their item ids. Missing nodes and other
			// types yield an empty list.
			if (propertyNode instanceof ScalarConfig && ((ScalarConfig) propertyNode).getType()
				.equals(ScalarConfig.Type.ENUM)) {
				List<SetSetting.Item> enumItems = ((ScalarConfig) propertyNode).getEnumItems();
				return enumItems.stream()
					.map(ABaseModel::getId)
					.collect(CollectorsUtils.toList());
			}
		}
		return new ArrayList<>();
	}

	@Override
	public @Nullable String getPropertyValue(String componentId, String id)
	{
		APeriphController controller = ddrControllerWrapper.getController();
		if (controller instanceof DDRController) {
			// Passes componentId straight to the data model, so any component can be queried, not
			// only the current one.
			return ((DDRController) controller).getDataModel().getValueOf(componentId, id);
		}
		return null;
	}

	@Override
	public @Nullable String getPropertyValueId(String id) {
		APeriphController controller = ddrControllerWrapper.getController();
		if (controller instanceof DDRController) {
			// Ids with the "register.ddrc." prefix come from the data model's register data and
			// skip the setting tree. Other ids resolve only when the node is a scalar.
			if (id.startsWith("register.ddrc.")) {
				return ((DDRController) controller).getDataModel().getRegisterData(id);
			}

			IChild propertyNode = getPropertyNode(id);
			if (propertyNode instanceof ScalarConfig) {
				return propertyNode.getValue().toString();
			}
		}
		return null;
	}

	@Override
	public @Nullable String getPropertyEnumId(String id)
	{
		// In case of 'register' type, the value will be returned.
		APeriphController controller = ddrControllerWrapper.getController();
		// Same prefix rule as getPropertyValueId: register ids are answered from register data
		// before any node lookup.
		if(id.startsWith("register.ddrc.")) {
			return ((DDRController) controller).getDataModel().getRegisterData(id);
		}

		IChild propertyNode = getPropertyNode(id);
		if (propertyNode instanceof ScalarConfig) {
			// For enums, returns the item id that equals the current value's string, falling back
			// to that string when no item matches. Non-enum scalars return the value string
			// directly.
			if (((ScalarConfig) propertyNode).getType().equals(ScalarConfig.Type.ENUM)) {
				for (SetSetting.Item enumItem : ((ScalarConfig) propertyNode).getEnumItems()) {
					if (propertyNode.getValue().toString().equals(enumItem.getId())) {
						return enumItem.getId();
					}
				}
				return propertyNode.getValue().toString();
			}else {
				return propertyNode.getValue().toString();
			}
		}
		return null;
	}

	@Override
	public List<Long[]> getDdrcConfigSeq() {
		APeriphController controller = ddrControllerWrapper.getController();
		if (controller instanceof DDRController) {
			return ((DDRController) controller).getDataModel().getDdrcConfigSeq();
		}
		return new ArrayList<>();
	}

	@Override
	public boolean isEnabled()
	{
		APeriphController controller = ddrControllerWrapper.getController();
		if (controller instanceof DDRController) {
			// Enabled only while the controller is on and a validation data path can be built; the
			// path is recomputed on every call.
			if (((DDRController) controller).isOn() && !getConfigDataPath().isEmpty()) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	@Override
	public void performBulkChange(Map<String, String> config)
	{
		// DDRC config provider doesn't perform bulk changes
	}

	@Override
	public void removeDataChangeListener()
	{
		// The nullable field is copied to a local before the check. The listener is removed from
		// the controller current at this moment, which may differ from the one it was added to.
		IEventListener dataModelChangeListenerLoc = dataModelChangeListener;
		if (dataModelChangeListenerLoc != null) {
			ddrControllerWrapper.getController()
				.removeListener(dataModelChangeListenerLoc);
		}
	}

	@Override
	public void setDataChangeListener(IEventListener dataModelChangeListener)
	{
		this.dataModelChangeListener = dataModelChangeListener;
		// The mask is 192, plus 256 for UCT or 4 otherwise, plus 1 when several providers exist.
		// Example: non-UCT with two providers gives 192|4|1 = 197; UCT with one provider gives
		// 192|256 = 448.
		int eventMask = 192;
		eventMask |= SwToolsProduct.isUctProduct() ? 256
				: 4;
		if (IConfigProvider.getConfigProviders().length > 1) {
			eventMask |= 1;
		}
		ddrControllerWrapper.getController()
			.addListener(eventMask, dataModelChangeListener);
	}

	@Override
	public void removeSettingChangeListener()
	{
		IEventListener settingChangeListenerLoc = settingChangeListener;
		if (settingChangeListenerLoc != null) {
			ddrControllerWrapper.getController()
				.removeListener(settingChangeListenerLoc);
		}
	}

	@Override
	public void addSettingChangeListener(IEventListener settingChangeListener)
	{
		this.settingChangeListener = settingChangeListener;
		// Mask 32 is the same value that updatePropertyValue (with genCode) and
		// customPostValidationApplySelection fire, so this listener receives those events.
		int eventMask = 32;
		ddrControllerWrapper.getController()
			.addListener(eventMask, settingChangeListener);
	}

	@Override
	public void updatePropertyValue(String name, String value, boolean handleChanges, boolean genCode)
	{
		APeriphController controller = ddrControllerWrapper.getController();
		if (controller instanceof DDRController) {
			// Names that resolve to nothing, or to a non-scalar node, are ignored without any
			// error.
			IChild child = getPropertyNode(name);
			if (child instanceof ScalarConfig) {
				((DDRController) controller).setValue((ScalarConfig) child, value, handleChanges, this);
				// With genCode set, fires one mask-32 event with the controller as originator,
				// reaching listeners added through addSettingChangeListener.
				if (genCode) {
					((DDRController) controller).fireListeners(
							new ToolEvent.Builder(32)
							.setOriginator(controller)
							.build());
				}
			}
		}
	}

	@Override
	public List<String> getConfiguredComponentInstances()
	{
		APeriphController controller = ddrControllerWrapper.getController();
		if (controller instanceof DDRController) {
			// Keys of the data model's available-components map, in the map's keySet order.
			return ((DDRController) controller).getDataModel()
				.getAvailableComponents()
				.keySet()
				.stream()
				.collect(Collectors.toList());
		}
		return new ArrayList<>();
	}

	@Override
	public @Nullable IComponentInstanceConfig getInstance(String name)
	{
		APeriphController controller = ddrControllerWrapper.getController();
		if (controller instanceof DDRController) {
			return ((DDRController) controller).getDataModel()
				.getAvailableComponents()
				.get(name);
		}
		return null;
	}

	@Override
	public String getCurrentInstanceName()
	{
		// Reads the DDRController singleton directly rather than the wrapper and returns the name
		// half of the current pair, or "" when there is none.
		CollectionsUtils.Pair<String, IComponentInstanceConfig> currentComponent = DDRController.getInstance()
			.getDataModel()
			.getCurrentComponent();
		if (currentComponent != null) {
			return currentComponent.getFirst();
		}
		return "";
	}

	@Override
	public void refreshSourcesView()
	{
		DDRGuiController.getInstance().refreshSourceCodeView();
	}

	@Override
	public @Nullable File getResourceFile(String fileName)
	{
		// Looks the name up through the controller's file provider; the result may be null.
		return DDRController.getInstance().getFileProvider().findScriptFile(fileName);
	}

	@Override
	public @Nullable Map<String, RegisterInfo> getRegisters()
	{
		APeriphController controller = ddrControllerWrapper.getController();
		if (controller instanceof DDRController) {
			return ((DDRController) controller).getDataModel().getDdrRegisters();
		}

		return null;
	}

	@Override
	public @NonNull IControllerWrapper getControllerWrapper()
	{
		return ddrControllerWrapper;
	}

	@Override
	public byte[] getBinaryFileContent(String fileName)
	{
		// A null lookup, a missing file and a read error are each logged and end in an empty
		// array, which callers cannot tell apart from an empty file.
		File file = getResourceFile(fileName);
		if (file == null) {
			LOGGER.severe("Could not find the file:" + fileName + " in getBinaryFileContent()");
		} else if (file.exists()) {
			// The stream comes from UtilsDecryption.getFileInputStream, and try-with-resources
			// closes it even when the read fails.
			try (InputStream fileContent = UtilsDecryption.getFileInputStream(file))
			{
				return fileContent.readAllBytes(); //empty when nothing is read
			} catch (IOException e)
			{
				LOGGER.severe("Error while reading the file:" + file.getName() + e.getMessage());
			}
		} else
		{
			LOGGER.severe("The required file doesn't exists:" + file.getName());
		}

		return new byte[0];
	}

	@Override
	public @NonNull String getConfigurationReport() {
		return DDRController.getInstance().getDataModel().getDdrHtmlReport();
	}

	@Override
	public @NonNull String getCurrentDdrType()
	{
		return DDRSummaryGenerator.getCurrentDdrType();
	}

	@Override
	public String getPerspectiveId()
	{
		return "com.ralvelor.swtools.ddr.perspective";
	}

	@Override
	public void customPostValidationApplySelection(String parametersFilePath)
	{
		// Returns silently unless the controller is a DDRController, is on, has at least one
		// available component, and the parameters file exists.
		final APeriphController controller = ddrControllerWrapper.getController();
		if (controller instanceof DDRController) {
			final DDRController ddrController = (DDRController) controller;

			if (!ddrController.isOn() || ddrController.getDataModel().getAvailableComponents().isEmpty()) {
				return;
			}
			if(!Files.exists(Paths.get(parametersFilePath))) {
				return;
			}

			// Reads the whole file as UTF-8 text; a null buffer skips the apply step entirely.
			String buffer = UtilsFile.readFileToString(parametersFilePath, StandardCharsets.UTF_8,
					UtilsText.platformEOL);

			if (buffer != null) {
				try {
					// Parsing happens before the loop, so malformed JSON aborts before any value
					// is applied. Each top-level key is a property name with its value
					// stringified: {"a":1} becomes updatePropertyValue("a", "1", false, false).
					// Change handling and per-property events are suppressed during the loop.
					JSONObject jsonObject = new JSONObject(buffer);
					Iterator<?> iterator = jsonObject.keys();
					while (iterator.hasNext()) {
						String attribute = String.valueOf(iterator.next());
						String value = String.valueOf(jsonObject.get(attribute));

						updatePropertyValue(attribute, value, false, false);
					}

					// One mask-32 event with this provider as originator follows all the updates;
					// it fires even when the JSON object has no keys.
					ddrController.fireListeners(
							new ToolEvent.Builder(32).setOriginator(this).build());

				} catch (JSONException e) {
					LOGGER.severe("VREF info could not be applied due to error: " + e.getLocalizedMessage());
				}
			}
		}

	}

	/**
	 * Returns the label for the report file tab
	 */
	@Override
    public String getReportLabel() {
        return Messages.ReportLabel;
    }

	/**
	 * Returns the label for the file dialog displayed when saving the report file
	 */
	@Override
    public String getReportFileDialogTitle() {
        return Messages.ReportFileDialogTitle;
    }

	/**
	 * Returns the file report name
	 */
	@Override
    public String getFileReportName() {
        return Messages.DefaultFileReportName;
    }

	@Override
	public Map<String, String> getPythonEnv() {
		return DDRController.getInstance().getDataModel().getPythonEnv();
	}

	@Override
	public void setScriptResultsUpdate(boolean updateScriptResultsFlag) {
		// Forwards the flag to the CodeGenerationController singleton; this class keeps no copy of
		// it.
		CodeGenerationController.getInstance().setScriptResultsUpdate(updateScriptResultsFlag);
	}

	@Override
	public void setConfigurationReloaded(boolean configurationReloaded) {
		CodeGenerationController.getInstance().setConfigurationReloaded(configurationReloaded);
	}

	/**
	 * Copies two custom options from the validation model into the DDR data model; an absent
	 * option leaves its flag unchanged. Boolean.parseBoolean treats any text other than "true"
	 * (ignoring case) as false. Any present generate option also turns sync component mode on,
	 * whatever its value.
	 */
	private void searchForCustomItems() {
		VModel vModel = getVModel();
		if (vModel != null) {
			DDRDataModel dataModel = DDRController.getInstance().getDataModel();
			String generateCodeOption = vModel.getCustomOption("generate_code_option");
			String advancedModeOption = vModel.getCustomOption("advanced_mode_option");
			if (generateCodeOption != null) {
				dataModel.setSyncComponentMode(true);
				dataModel.setGenerateItemPresent(Boolean.parseBoolean(generateCodeOption));
			}
			if (advancedModeOption != null) {
				dataModel.setAdvancedItemPresent(Boolean.parseBoolean(advancedModeOption));
			}
		}
	}

	private static void executePhyInitProcess() {
        // The log path is the config manager's logs folder plus "phyinit_results.log"; the log
        // file is created before the process starts.
        String logFilePathStr = Activator.getDefault().getConfigManager().getLogsFolder() + File.separator +
                "phyinit_results.log";

        PythonProcessUtilities.createLogFile(logFilePathStr);
        PythonProcessUtilities.executePhyInitProcess();
    }
	@Override
	public boolean isGenerateItemPresent() {
		// Reports the flag that searchForCustomItems sets from the generate_code_option custom
		// option.
		DDRDataModel dataModel = DDRController.getInstance().getDataModel();
		return dataModel.isGenerateItemPresent();
	}

}
