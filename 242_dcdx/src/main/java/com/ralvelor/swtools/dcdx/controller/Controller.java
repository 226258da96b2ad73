package com.ralvelor.swtools.dcdx.controller;

import com.ralvelor.swtools.codemanager.ICodeGenerator;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.controller.AController;
import com.ralvelor.swtools.dcdx.Messages;
import com.ralvelor.swtools.dcdx.model.EmptyProcessor;
import com.ralvelor.swtools.dcdx.model.IProcessor;
import com.ralvelor.swtools.dcdx.model.IRegisters;
import com.ralvelor.swtools.dcdx.model.ProcessorFactory;
import com.ralvelor.swtools.dcdx.model.config.EmptyProfile;
import com.ralvelor.swtools.dcdx.model.config.IProfile;
import com.ralvelor.swtools.dcdx.model.config.Profile;
import com.ralvelor.swtools.dcdx.utils.Group;
import com.ralvelor.swtools.dcdx.utils.Row;
import com.ralvelor.swtools.dcdx.utils.RowValue;
import com.ralvelor.swtools.dcdx.validation.DCDxProblem;
import com.ralvelor.swtools.dcdx.validation.ProblemBuilder;
import com.ralvelor.swtools.dcdx.view.RowInput;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.ISharedConfigurationListener;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.StorageConfigurationPreferences;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.OutputFormatType;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxTool;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.swt.widgets.Display;

/**
 * Controller of the DCDx Tool.
 * The controller instance is created as a singleton using a static method provided by {@link SWTFactoryProxy} class
 */
public class Controller extends AController implements ICodeGenerator {
    /**
     * Fields below hold the current state the GUI reads; every change goes through handleChange.
     */
    private static final Logger LOGGER = LogManager.getLogger(Controller.class);

	@Nullable
    private final Display display;
	@SuppressWarnings("null")
	private boolean disposed = false;
	/**
	 * Starts with no groups so getRowInput never returns null before a profile is loaded.
	 */
	private RowInput rowInput = new RowInput(new ArrayList<>());

    @SuppressWarnings("null")
    protected IProfile profile = new EmptyProfile(Messages.get().Controller_McuNotSelected);

    protected final ISharedConfiguration sharedConfig;
    private ISharedConfigurationListener sharedConfigListener;

    @Nullable
    private Row selectedRow = null;
    @Nullable
    private Group selectedGroup = null;
    protected boolean enabled = true;

    private boolean actionInProgress = false;

	public Controller() {
        // In headless mode there is no display, so UI refreshes and problem publishing are
        // skipped; otherwise Display.getCurrent only returns a display when called on the UI
        // thread.
        display = SWToolsProperties.isHeadlessOn() ? null : Display.getCurrent();
        sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
		// The profile is loaded before the listener is added, so this initial load does not react
		// to its own write into the shared configuration.
		loadProfileFromSharedConfig();

        sharedConfigListener = createSharedConfigListener();
        sharedConfig.addListener(sharedConfigListener);
	}

	public void handleSettingChange(String actionLabel) {
        handleChange(actionLabel, null, null, EventTypes.TYPE_CHANGE);
	}

	public void handleSettingModify(String actionLabel, Object inputObject) {
        handleChange(actionLabel, null, inputObject, EventTypes.TYPE_MODIFY);
	}

	/**
	 * Order matters: the storage form is pushed to the shared configuration, problems are rebuilt,
	 * the GUI input is rebuilt, listeners are notified, and only then is the change marked dirty
	 * with the same storage object.
	 */
	public void handleChange(String actionLabel, @Nullable Object eventOriginator, @Nullable Object inputObject, int eventType) {
		StorageDCDxTool dcdx = profile.toStorageProfile();
        if (!(profile instanceof EmptyProfile)) {
            sharedConfig.getTools().setDCDxTool(dcdx);
        }

        validate();

		// A new RowInput is built from the current groups so the GUI never shows the group list of
		// a replaced profile.
		rowInput = new RowInput(profile.getConfig().getGroups());

		UIJobHelper.runNowOrInJob(() -> fireListeners(
                new ToolEvent.Builder(eventType)
                        .setObject(inputObject)
                        .setOriginator(eventOriginator)
                        .build()),
                "Refresh DCD GUI",
                display);

		// Changes originating from this controller and changes to an EmptyProfile (no processor or
		// tool disabled) are never marked dirty.
		if (eventOriginator != this && !(profile instanceof EmptyProfile)) {
			setDirty(dcdx, actionLabel);
		}
	}

    /**
     * Creates an internal listener for changes made in shared configuration
     * @return listener
     */
    private SharedConfigurationAdapter createSharedConfigListener() {
        return new SharedConfigurationAdapter() {
            @Override
            public void configurationReloaded(ISharedConfiguration sharedConfiguration, ConfigChangeReason reason) {
                // Every reload is followed by validation, so problems always match the reloaded
                // profile.
                reloadConfiguration(sharedConfiguration, reason);
                validate();
            }

            @Override
            public void configurationChanged(ISharedConfiguration sharedConfiguration, IConfigChangeContext changeContext) {
                Object source = changeContext.getSource();
                // update YAML generation setting and regenerate code if code generation preferences changed
                if (source instanceof StorageConfigurationPreferences) {
                    profile.setYamlEnabled(((StorageConfigurationPreferences) source).isYamlOutputEnabled());
                    profile.regenerateCode();
                } else if (changeContext.getChangeType() == IConfigChangeContext.ConfigChangeType.TOOL_TOGGLE && source instanceof StorageDCDxTool) {
                    if (((StorageDCDxTool) source).isEnabled() != enabled) {
                        configurationReloaded(sharedConfiguration, ConfigChangeReason.UNKNOWN);
                    }
                }
            }

            @Override
            public void commonConfigurationChanged(ISharedConfiguration sharedConfiguration) {
                // The profile is rebuilt only when the MCU no longer matches the loaded processor;
                // other common changes keep the current profile.
                if (!sharedConfiguration.getCommonConfig().getMcuIdentification().equals(profile.getProcessor().getDescriptor())) {
                    // reload DCDx profile from shared config
                    configurationReloaded(sharedConfig, ConfigChangeReason.UNKNOWN);
                }
            }
        };
    }

    /**
     * Reloads shared configuration based on given reason
     * @param sharedConfiguration
     * @param reason
     */
    void reloadConfiguration(ISharedConfiguration sharedConfiguration, ConfigChangeReason reason) {
        // On undo/redo, nothing is reloaded when the stored DCDx data equal the live profile (MEX
        // and YAML compare) and the YAML flag matches, since the state is already in sync.
        if (reason == ConfigChangeReason.UNDO_REDO &&
                profile.toStorageProfile().equals(
                        sharedConfiguration.getTools().getDCDxTool(),
                        StorageTool.CompareMode.MEX_AND_YAML) &&
                profile.isYamlEnabled() == sharedConfiguration.getPreferences().isYamlOutputEnabled()) {
            //no change should be done on undo redo operation as the config is switching back to state that is common to each other
            return;
        }
        // This controller only ever works with the singleton shared configuration taken in the
        // constructor.
        if(sharedConfig != sharedConfiguration) {
            throw new IllegalArgumentException("Unexpected change of shared configuration");
        }
        enabled = isDcdEnabled(sharedConfig);
        if(enabled) {
            try {
                loadProfileFromSharedConfig();
            } catch (IllegalStateException e) {
                disableDCDxTool();
                LOGGER.log(Level.SEVERE,
                        new StringBuilder( "Cannot obtain Processor: ")
                                .append(sharedConfiguration.getCommonConfig().getMcu()).append(". DCD tool will be disabled").toString(),
                        e);
            }
        } else {
            disableDCDxTool();
        }
    }

    /**
     * While an action is in progress, code regeneration, register update and dirty marking are all
     * skipped; finishAction only clears the flag.
     */
    void setDirty(StorageDCDxTool dcdx, @Nullable String label) {
        if (!actionInProgress) {
            profile.regenerateCode();
            profile.updateRegisters(true);
            setDirty(sharedConfig, "DCDx", dcdx, label, IConfigChangeContext.ConfigChangeType.TOOL_SETTING_CHANGE);
        }
    }

	public static Controller getInstance() {
		try {
            Controller controller = SWTFactoryProxy.INSTANCE.getSingletonInstance(Controller.class);
			// After dispose the singleton stays in the factory but can no longer be obtained here.
			if (controller.disposed) {
				throw new IllegalStateException("Controller is disposed");
			}
			return controller;
		} catch (InstantiationException | IllegalAccessException e) {
			throw new IllegalStateException("Cannot obtain instance of a controller", e); //$NON-NLS-1$
		}

	}

    public boolean isEnabled() {
        return isDcdEnabled(sharedConfig);
    }

    private static boolean isDcdEnabled(ISharedConfiguration sharedConfiguration) {
        StorageDCDxTool dcdx = sharedConfiguration.getTools().getDCDxTool();
        // A missing DCDx tool counts as enabled; only an explicitly disabled tool returns false.
        return !(dcdx != null && !dcdx.isEnabled());
    }

    public void dispose() {
        disposed = true;
        // Without removing the listener, a disposed controller would keep reacting to shared
        // configuration changes.
        sharedConfig.removeListener(sharedConfigListener);
    }

    /*
     * loads profile data from shared configuration and stores the loaded profile back only if it was properly loaded
     */
    private void loadProfileFromSharedConfig() {
        // Reuses the already loaded processor when the MCU is unchanged instead of creating a new
        // one.
        boolean isProcessorLoaded = sharedConfig.getCommonConfig().getMcuIdentification().equals(profile.getProcessor().getDescriptor());
        IProcessor processor = isProcessorLoaded ? profile.getProcessor() : ProcessorFactory.create(sharedConfig);
        StorageDCDxTool dcdx = sharedConfig.getTools().getDCDxTool();
        // Unsupported or unselected processors produce an EmptyProfile whose text explains why.
        if (!(processor instanceof EmptyProcessor)) {
            profile = new Profile(processor, sharedConfig);
            if (dcdx != null) {
                ((Profile) profile).restoreFromStorageProfile(dcdx, OutputFormatType.C_ARRAY);
            }
        } else {
            // An MCU without a name is reported as not selected; any other unsupported MCU as not
            // supported by DCDx.
            String reason = sharedConfig.getCommonConfig().getMcu().isEmpty() ?
                    Messages.get().Controller_McuNotSelected :
                    String.format(com.ralvelor.swtools.utils.Messages.get().Tools_ProcessorNotSupported, "DCDx"); //$NON-NLS-1$
            profile = new EmptyProfile(reason);
        }

		// GUI input and profile-select event follow the new profile before code is regenerated.
		rowInput = new RowInput(profile.getConfig().getGroups());

        fireListeners(new ToolEvent.Builder(EventTypes.TYPE_PROFILE_SELECT).build());

        profile.regenerateCode();
        profile.updateRegisters(false);

        // DCDx data are saved to shared configuration only when the profile is properly loaded,
        // otherwise previous DCDx data would be erased
        if (!(profile instanceof EmptyProfile)) {
            StorageDCDxTool newProfile = profile.toStorageProfile();
            sharedConfig.getTools().setDCDxTool(newProfile);
		}
	}

    /**
     * Method for disable DCD GUI.
     */
    protected void disableDCDxTool() {
        profile = new EmptyProfile(String.format(com.ralvelor.swtools.utils.Messages.get().Tools_ToolDisabled, "DCDx"));
        // The GUI gets the empty profile's groups and a profile-select event so it clears.
        rowInput = new RowInput(profile.getConfig().getGroups());
        fireListeners(new ToolEvent.Builder(EventTypes.TYPE_PROFILE_SELECT).build());
	}

    public @Nullable Row addRow(String groupName) {
        // Position -1 means append at the end of the group.
        return addRow(groupName, -1);
	}

    public @Nullable Row addRow(String groupName, int position) {
        List<Group> groups = profile.getConfig().getGroups();
        // Groups are matched by UI name; if several share a name, any one of them may be used.
        Group parentGroup = CollectionsUtils.nullableOptionalGet(groups.stream().filter(x -> Objects.equals(x.getUiName(), groupName)).findAny());
        Row row = null;
        if (parentGroup != null) {
            // The modify event is fired with the parent group only when a row was actually added.
            row = position == -1 ? profile.addRow(parentGroup) : profile.addRow(parentGroup, position);
            handleSettingModify(Messages.get().DCDxView_AddCommand, parentGroup);
		} else {
			LOGGER.warning(new StringBuilder( "Can't add row into group: '").append(groupName).append("'. No such group exists").toString());
		}
		return row;
	}

	/**
     * Creates new {@link Row} in {@link Group} with specified name[if exists] from given {@code RowValue}.
     * @param groupName  name of the {@link Group} which should the created {@link Row} be added to
     * @param position position of {@link Row} within group {@link Group}
     * @param value {@link RowValue} used for creating new row
     * @return newly created Row or {@code null} in case that row cannot be created
     */
    public @Nullable Row addRow(String groupName, int position, RowValue value) {
        // Adding the row and setting its value each fire handleSettingModify; they run inside one
        // runTransaction call and a missing group yields null.
        return runTransaction(() -> {
            Row row = addRow(groupName, position);
            return (row != null) ? setRowValue(row, value) : row;
        }).get();
    }

	/**
     * Adds new {@link Row} to {@link Group} with name {@code groupName} and then sets its content from {@code value}
     * @param groupName  name of a Group where the new {@link Row} should be added to
     * @param value {@link RowValue} used for creating new row
     * @return newly created Row or {@code null} in case that row cannot be created
     */
    public @Nullable Row addRow(String groupName, RowValue value) {
        return runTransaction(() -> {
            Row row = addRow(groupName);
            return (row != null) ? setRowValue(row, value) : row;
        }).get();
    }

	/**
	 * Adds new {@link Row} after {@link Row} {@code row}, and then sets its content from {@code value}
	 *
	 *
	 * @param row {@link Row} after which a new {@link Row} should be added
     * @param value {@link RowValue} used for creating new row
     * @return newly created Row or {@code null} in case that row cannot be created
	 */
	public @Nullable Row addRowAfter(Row row, RowValue value) {
        return runTransaction(() -> {
            Row addedRow = addRowAfter(row);
            return (addedRow != null) ? setRowValue(addedRow, value) : addedRow;
        }).get();
    }

	/**
     * Adds new empty {@link Row} after Row {@code row}
     *
     *
     * @param row {@link Row} after which a new {@link Row} should be added
     * @return row which was added
     */
    public @Nullable Row addRowAfter(Row row) {
		Group group = row.getParentGroup();
		@SuppressWarnings("null") List<Row> rows = group.getRows();
		// Example: with 3 rows and the given row at index 2, position is 3, equal to the size, so
		// the new row is appended instead of inserted.
		int position = rows.indexOf(row) + 1;
		if(position < 0 || position >= rows.size()) {
			position = -1;
		}
		return (position == -1) ? addRow(group.getUiName()) : addRow(group.getUiName(), position);
	}

    public boolean removeRow(Row row) {
        boolean result = profile.removeRow(row);
        // The modify event is fired even when removeRow reports failure.
        handleSettingModify(Messages.get().DCDxView_RemoveCommand, row.getParentGroup());
		return result;
	}

    public boolean removeRows(Collection<Row> rows) {
        // An empty collection returns true and fires no event.
        boolean result = true;
        if (!rows.isEmpty()) {
            for (Row row : rows) {
                // Every row is attempted even after a failure; the result is false if any removal
                // failed, and a single change event covers all of them.
                result &= profile.removeRow(row);
            }
            handleSettingChange(Messages.get().Controller_RemoveRows);
        }
		return result;
	}

    /**
	 * Changes content of a row at position {@code row} to the one provided in {@code value}
     * @param row row to modify
     * @param value value to be used for row modification
	 * @return result of the operation
	 */
	public @Nullable Row setRowValue(Row row, RowValue value) {
        Row result = null;
        // An unchanged value returns the same row without touching the profile or marking anything
        // dirty.
        if (Objects.equals(row.getValue(), value)) {
            result = row;
        } else {
            result = profile.setRowValue(row, value);
            handleSettingModify(Messages.get().Controller_SetValue, row.getParentGroup());
		}
		return result;
	}

	/**
	 * Adds a group with specified {@code name} to the end of group collection
	 *
	 *
	 * @param name name of group
	 * @return newly created group
	 */
	public Group addGroup(String name) {
        Group group = profile.addGroup(new Group(name, profile.getConfig()));
        handleSettingChange(Messages.get().DCDxView_AddGroup);
        // Selection of the new group is set after the change event, on the UI thread or in a job.
        UIJobHelper.runNowOrInJob(() -> setSelectedGroup(group, this), "Update Group selection", display);
		return group;
	}

	/**
	 * Adds new group after {@code selectedGroup} Group with specified {@code name}
	 *
	 *
	 * @param name {@link Group} name
	 * @param selectedGroup {@link Group} after which new{@link Group} should be added
	 * @return added {@link Group}
	 */
	public Group addGroupAfter(String name, Group selectedGroup) {
		List<Group> groups = profile.getConfig().getGroups();
		// Example: with 4 groups and the selected one at index 3, position becomes 4, so the new
		// group is appended.
		int position = groups.indexOf(selectedGroup) + 1;
		if(position < 0 || position >= groups.size()) {
			position = -1;
		}
        Group group = new Group(name, profile.getConfig());
        Group addedGroup = (position != -1 ? profile.addGroup(group, position) : profile.addGroup(group));
        handleSettingChange(Messages.get().DCDxView_AddGroup);
        UIJobHelper.runNowOrInJob(() -> setSelectedGroup(addedGroup, this), "Update Group selection", display);
        return addedGroup;
    }

    /**
	 * Adds a group at the end of group collection
	 *
	 *
	 * @return newly created group
	 */
	public Group addGroup() {
		return addGroup(createUniqueGroupName());
	}

	/**
	 * Adds new group after {@code selectedGroup} Group
	 *
	 *
	 * @param selectedGroup {@link Group} after which new{@link Group} should be added
	 * @return added {@link Group}
	 */
	public Group addGroupAfter(Group selectedGroup) {
        String uniqueGroupName = createUniqueGroupName();
        return addGroupAfter(uniqueGroupName, selectedGroup);
	}

    public boolean removeGroup(String name) {
        Group group = CollectionsUtils.findFirst(profile.getConfig().getGroups(), g -> g.getUiName().equals(name));
        if (group != null) {
            boolean result = profile.removeGroup(group);
            handleSettingChange(Messages.get().DCDxView_RemoveGroup);
			return result;
		}
		return false;
	}


    public boolean renameGroup(String oldName, String newName) {
        Group group = CollectionsUtils.findFirst(profile.getConfig().getGroups(), g -> g.getUiName().equals(oldName));
        // The rename is attempted only when a group with the old name exists, and the event fires
        // only on success.
        if (group != null && profile.renameGroup(group, newName)) {
            handleSettingModify(Messages.get().Controller_RenameGroup, group);
			return true;
		}
        return false;
	}

	/**
	 * Updates content of group with name {@code name} to the one provided in {@code values}
	 *
	 *
	 * @param name name of the group which should be updated
     * @param values new content of the group
	 * @return true if group was updated
	 */
    public boolean updateGroup(String name, Collection<RowValue> values) {
        boolean result = false;
        result = profile.updateGroup(name, values);
		// A failed update fires no event and leaves the configuration unmarked.
		if (result) {
            handleSettingChange(Messages.get().Controller_UpdateConfiguration);
		}
		return result;
	}

	/**
	 * Returns input for GUI in the form of the Collection of Groups
	 *
	 *
	 * @return collections of Groups
	 */
	public RowInput getRowInput() {
		return rowInput;
	}

	public IProfile getProfile() {
		return profile;
	}

	/**
     * Clears profile data. Fires events of all types and sets image dirty.
	 */
	public void clearData() {
        // Clearing fires all event types because every part of the GUI depends on the groups.
        profile.getConfig().clear();
        handleChange(Messages.get().DCDxView_Clear, null, null, EventTypes.TYPES_ALL);
	}

	public IRegisters getRegisters() {
		return profile.getRegisters();
	}

	private String createUniqueGroupName() {
		return profile.createUniqueGroupName();
	}

	/**
     * Changes output format for this configuration. Fires setting change event and sets image dirty.
	 *
	 *
	 * @param format output format
	 */
	public void selectOutputFormat(OutputFormatType format) {
		profile.setOutputFormat(format);
        handleSettingChange(Messages.get().Controller_OutputFormat);
	}

	void validate() {
        // Problems are cleared first so validate does not add duplicates on every call.
        profile.getConfig().clearProblems();
        // The DCD image length is checked against the processor's DCD header limit; exceeding it
        // adds one global problem at level 2.
        short imageLength = profile.getConfig().getImageLength();
        int maxLength = profile.getProcessor().getProcessorModel().getDcdHeader().getLength().getMaxLength();

        if (imageLength > maxLength) {
            profile.getConfig().addProblem(
                    new ProblemBuilder()
                            .setMessage(MessageFormat.format(Messages.get().Controller_IMAGE_LENGTH_ERROR, Integer.valueOf(imageLength), Integer.valueOf(maxLength)))
                            .setLevel(2)
                            .setType(DCDxProblem.Type.GLOBAL)
                            .build());
		}

        // Problems are published asynchronously on the UI thread; the profile field is read when
        // the task runs, so a profile replaced in between reports its own problems.
        if (display != null) {
            display.asyncExec(() -> ValidationEngineFactory.addAndRemoveProblems("DCDx", null, profile.getConfig().getProblems()));
		}

	}

    public void setGroupEnabled(Group group, boolean enabled) {
        profile.setGroupEnabled(group, enabled);
        handleSettingChange(enabled ? Messages.get().DCDxView_EnableGroup : Messages.get().DCDxView_DisableGroup);
    }

    public void setGroupComment(Group group, String comment) {
        profile.setGroupComment(group, comment);
        handleSettingModify(Messages.get().Controller_SetGroupComment, group);
    }

    public void moveGroupAfter(Group sourceGroup, @Nullable Group targetGroup) {
        profile.moveGroupAfter(sourceGroup, targetGroup);
        handleSettingChange(Messages.get().Controller_MoveGroup);
    }

    public void insertGroupBefore(Group sourceGroup, @Nullable Group targetGroup) {
        profile.insertGroupBefore(sourceGroup, targetGroup);
        handleSettingChange(Messages.get().Controller_MoveGroup);
    }

    public @Nullable Row getSelectedRow() {
		return selectedRow;
	}

    public @Nullable Group getSelectedGroup() {
		return selectedGroup;
	}

    public void setSelectedRow(@Nullable Row selectedRow, @Nullable Object originator) {
		this.selectedRow = selectedRow;
        if (selectedRow != null) {
            this.selectedGroup = selectedRow.getParentGroup();
        }
        fireListeners(new ToolEvent.Builder(EventTypes.TYPE_SELECTION).setOriginator(originator).build());
	}


    public void setSelectedGroup(@Nullable Group selectedGroup, @Nullable Object originator) {
		this.selectedGroup = selectedGroup;
        this.selectedRow = null;
        fireListeners(new ToolEvent.Builder(EventTypes.TYPE_SELECTION).setOriginator(originator).build());
	}

	public void refresh() {
		// force re-generation of code
		profile.regenerateCode();
        handleChange(Messages.get().Controller_Refresh, null, null, EventTypes.TYPES_ALL);
	}

    public void resetToBoardDefaults(@Nullable String mexVariant) {
		IProcessor processor = profile.getProcessor();
        String kitOrBoard = null;
		// A kit takes precedence over the board when locating the default configuration.
		if (processor.getKit() != null) {
			kitOrBoard = processor.getKit();
		} else {
			kitOrBoard = processor.getBoard();
		}
        // Without an explicit variant, the processor's own MEX variant is used.
        if (mexVariant == null) {
            mexVariant = processor.getMexVariant();
        }
        ISharedConfiguration defaultSharedConfig = ConfigurationUtils.loadBoardConfiguration(kitOrBoard, processor.getSdkVersion(), mexVariant);
		if (defaultSharedConfig != null) {
			StorageDCDxTool dcdxTool = defaultSharedConfig.getTools().getDCDxTool();
            // With an EmptyProfile or defaults lacking DCDx data, nothing changes and nothing is
            // logged.
            if (profile instanceof Profile && dcdxTool != null) {
				// The defaults are forced to enabled, and the current output format is kept rather
				// than taken from the defaults.
				dcdxTool.setEnabled(true);
				((Profile) profile).restoreFromStorageProfile(dcdxTool, ((Profile) profile).getOutputFormat());
				profile.updateRegisters(false);
                handleChange(com.ralvelor.swtools.utils.Messages.get().BoardResetDialog_ResetToBoardDefaultsTitle, null, null, EventTypes.TYPES_ALL);
			}
        } else {
            LOGGER.severe("Can't reset to board default configuration"); //$NON-NLS-1$
		}
	}

    /**
     * Method for obtaining default MEX file for current processor.
     * @return {@link File} instance of the default MEX if found, or {@code null}
     */
    private @Nullable File getProcessorMex() {
        return ConfigurationUtils.getPresetMex(sharedConfig.getCommonConfig().getMcuIdentification());
    }

    /**
     * Method for determining if a default MEX file exists for current processor.
     *
     * @return {@code true} if MEX file exists, otherwise {@code false}
     *
     * @see #getProcessorMex()
     */
    public boolean hasProcessorMex() {
        File mex = getProcessorMex();
        //noinspection SimplifiableIfStatement
        if (mex != null && mex.exists()) {
            return true;
        }
        return false;
	}

	/**
     * Method for resetting current processor configuration to MEX.
	 */
	public void resetToProcessorMexDefault() {
        File processorMex = getProcessorMex();
        if (processorMex != null && processorMex.exists()) {
            ISharedConfiguration mexConfig = ConfigurationUtils.loadConfigurationFromFile(processorMex);
            if (mexConfig != null) {
				StorageDCDxTool dcdxStorage = mexConfig.getTools().getDCDxTool();
                if (profile instanceof Profile && dcdxStorage != null) {
					// Same rule as board reset: the tool is forced to enabled and the current
					// output format is kept.
					dcdxStorage.setEnabled(true);
					((Profile) profile).restoreFromStorageProfile(dcdxStorage, ((Profile) profile).getOutputFormat());
					profile.updateRegisters(false);
                    handleChange(com.ralvelor.swtools.utils.Messages.get().BoardResetDialog_ResetToProcessorDefaultsTitle, null, null, EventTypes.TYPES_ALL);
                } else {
                    LOGGER.severe(new StringBuilder(
                            "Can't reset to processor default configuration. Configuration from file: ")
                        .append(processorMex.getAbsolutePath())
                        .append(" does not contain DCDx tool.").toString());
                }
            } else {
                LOGGER.severe(new StringBuilder(
                        "Can't reset to processor default configuration. Could not load configuration from file: ")
                    .append(processorMex.getAbsolutePath())
                    .append(".").toString());
            }
        }
	}


    public void resetToProcDefaults() {
        // Unlike the MEX reset, this only empties the configuration and loads no file.
        profile.getConfig().clear();
        profile.updateRegisters(false);
        handleChange(com.ralvelor.swtools.utils.Messages.get().ResetToProcessorDefaultsDialog_Title, null, null, EventTypes.TYPES_ALL);
	}

    public boolean canAddGroup() {
        // At most 20 groups; adding is refused once 20 exist.
        return profile.getConfig().getGroups().size() < 20 ?
                true : false;
    }

    /**
     * Bracket a batch of edits with startAction and finishAction so intermediate steps are not
     * regenerated or marked dirty.
     */
    public void startAction() {
        this.actionInProgress = true;
    }

    public void finishAction() {
        this.actionInProgress = false;
    }

    /**
     * Forces code regeneration.
     */
    public void forceCodeRegeneration() {
        profile.forceCodeRegeneration();
    }
}
