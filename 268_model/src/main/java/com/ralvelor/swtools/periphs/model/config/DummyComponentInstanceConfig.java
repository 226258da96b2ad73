package com.ralvelor.swtools.periphs.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsComponentInstance;
import com.ralvelor.swtools.resourcetables.model.config.AssignConfig;
import com.ralvelor.swtools.resourcetables.model.config.ChildContext;
import com.ralvelor.swtools.resourcetables.model.config.DependencyResponseConfig;
import com.ralvelor.swtools.resourcetables.model.config.ExpressionContext;
import com.ralvelor.swtools.resourcetables.model.config.ICacheable;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.IConfigSetConfig;
import com.ralvelor.swtools.resourcetables.model.config.IFunctionalGroup;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.data.Description;
import com.ralvelor.swtools.resourcetables.model.data.FunctionDef;
import com.ralvelor.swtools.resourcetables.model.data.IConfigSet;
import com.ralvelor.swtools.resourcetables.model.data.IConfigSetReference;
import com.ralvelor.swtools.resourcetables.model.data.IConfigurationComponent;
import com.ralvelor.swtools.resourcetables.model.data.Migrations;
import com.ralvelor.swtools.resourcetables.model.data.Mode;
import com.ralvelor.swtools.resourcetables.model.data.SWComponent;
import com.ralvelor.swtools.resourcetables.model.data.Script;
import com.ralvelor.swtools.resourcetables.model.data.UserFunctions;
import com.ralvelor.swtools.resourcetables.model.mcu.ICommonMcu;

import java.io.File;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DummyComponentInstanceConfig implements IComponentInstanceConfig{

	/**
	 * Version passed to ConfigurationComponentTypeId.create together with DUMMY_ID, so every
	 * instance's type id carries the same id and version.
	 */
	private static final String DUMMY_VERSION_STRING = "0.0.0";
	
	/** Dummy component Id */
	public static final String DUMMY_ID = "dummy"; //$NON-NLS-1$
	
	/** Cached dummy component */
	private static final IConfigurationComponent component = new IConfigurationComponent() {

		public @Nullable
		String getUINameString() {
			return null;
		}

		public @Nullable
		String getUINameExprString() {
			return null;
		}

		public String getUIName(IContext context) {
			return ""; //$NON-NLS-1$
		}

		@Override
		public boolean isOptionSet(String id) {
			return false;
		}

		@Override
		public boolean isOptionAvailable(String id, IContext context) {
			return false;
		}

		public Collection<String> getPresentOptions() {
			return Collections.emptyList();
		}

		@Override
		public @Nullable
		Object getOptionValue(String key, IContext context) {
			return null;
		}

		@Override
		public @Nullable
		String getResolvedDescription(IContext context) {
			return null;
		}

		public @Nullable
		Description getDescription() {
			return null;
		}

		public boolean hasDescription() {
			return false;
		}

		@Override
		public String getId() {
			return ""; //$NON-NLS-1$
		}

		public @Nullable
		String getUniqueId() {
			// Returns an empty string rather than null, in line with getId above.
			return ""; //$NON-NLS-1$
		}
		
		@Override
		public @Nullable
		String getIdentificationAlias() {
			return null;
		}

		public boolean schemaVersionOlderThan(String textVersion) {
			return false;
		}

		public String saveToString() {
			return ""; //$NON-NLS-1$
		}

		// Writes nothing to out and never throws, so callers see an empty save.
		public void saveToStream(OutputStream out) throws Exception {
			//nothing to do
		}

		// Reports failure without creating a file; saveToString gives an empty string instead.
		public boolean saveToFile(String fileName) {
			return false;
		}

		@Override
		public boolean isRegistersInitialization() {
			return false;
		}

		public boolean isHidden() {
			return false;
		}

		@Override
		public boolean isGlobalOnly() {
			return false;
		}

		@Override
		public boolean isAutoAdding() {
			return false;
		}

		public @Nullable
		UserFunctions getUserFunctions() {
			return null;
		}

		@Override
		public @Nullable
		Script getScript() {
			return null;
		}

		@Override
		public List<Mode> getScenarios() {
			return Collections.emptyList();
		}

		@Override
		public @Nullable
		Mode getMode(String id) {
			return null;
		}

		@Override
		public @Nullable
		Migrations getMigrations() {
			return null;
		}

		@Override
		public String getLabel(IContext context) {
			return ""; //$NON-NLS-1$
		}

		@Override
		public @Nullable
		IConfigSet getGlobalConfigSet() {
			return null;
		}

		public @Nullable
		String getDefaultViewId() {
			return null;
		}

		@Override
		public List<IConfigSet> getConfigSets() {
			return Collections.emptyList();
		}

		@Override
		public @Nullable
		IConfigSet getConfigSet(String name) {
			return null;
		}

		@Override
		public List<SWComponent> getComponents() {
			return Collections.emptyList();
		}

		// The one numeric answer of this component: 1 for any context, whereas most other members
		// here return false, null or an empty result.
		public int getComponentMaxInstancesNumber(IContext element) {
			return 1;
		}

		@Override
		public @Nullable
		String getCategory() {
			return null;
		}

		@Override
		public @Nullable
		IConfigSet findConfigSet(String id) {
			return null;
		}

		public boolean addUserFunction(FunctionDef function) {
			return false;
		}

		@Override
		public @Nullable
		Expression getAutoAddInstancesExpression() {
			return null;
		}

		public @Nullable
		Expression getAutoAddInstancesPerConfigurationExpression() {
			return null;
		}

		@Override
		public List<IConfigSetReference> getConfigSetReferences() {
			return Collections.emptyList();
		}

		// The argument is discarded, so getConfigSets and getConfigSet keep returning an empty
		// list and null afterwards; the next three methods are likewise no-ops.
		@Override
		public void addConfigSet(IConfigSet configSet) {
		}

		public void addConfigSetReference(IConfigSetReference ref) {
		}

		@Override
		public void clearConfigSetReferences() {
		}

		@Override
		public void updateGlobalConfigSetFromReference() {
		}

		@Override
		public List<String> getAutomaticMigrations() {
			return Collections.emptyList();
		}

		@Override
		public boolean hasAutomaticMigration() {
			return false;
		}

		public List<String> getListOfGlobalComponentsToBeAddedAutomatically() {
			return Collections.emptyList();
		}

		public List<String> getListOfOptionalComponentsToBeAddedAutomatically() {
			return Collections.emptyList();
		}

		public List<String> getListOfComponentsToBeAddedAutomatically() {
			return Collections.emptyList();
		}

		public @Nullable Expression getAutoAddComponentsLimit() {
			return null;
		}

		@Override
		public boolean isNoInit() {
			return false;
		}
		
        @Override
        public String getVariant() {
            return "";
        }
	};
	
	
	/**
	 * MCU given at construction, returned by getMcu and also handed to the ExpressionContext.
	 */
	private ICommonMcu mcu; 
	
	/**
	 * Built once in the constructor from DUMMY_ID, DUMMY_VERSION_STRING, an empty-path File and
	 * the shared static component.
	 */
	private ConfigurationComponentTypeId typeId; 
	/**
	 * Peripheral name, possibly null; the only field a public method can replace after
	 * construction (setPeripheral).
	 */
	private @Nullable String peripheral;
	
	/**
	 * Fixed mode whose id and name parts are all DUMMY_ID; changeMode does not replace it.
	 */
	private Mode mode;
	
	/**
	 * Expression context over childContext and mcu, returned as-is by getExpressionContext.
	 */
	private IContext expressionContext;
	
	/**
	 * Own child context, rooted at the parent's root but pointing at this instance.
	 */
	private ChildContext childContext;
	
	/**
	 * Only the root is taken from parentContext, so anything else held by that context is not
	 * inherited. The new context names this instance as both component instance config and current
	 * element, and records the given functional group.
	 */
	public DummyComponentInstanceConfig(IFunctionalGroup functionalGroup,
			@Nullable String peripheral,
			ChildContext parentContext,
			ICommonMcu mcu){
		
		this.peripheral = peripheral;
		this.mcu = mcu;
		
		// mode
		this.mode = new Mode(DUMMY_ID, DUMMY_ID, null, DUMMY_ID, null);
		
		// typeId
		this.typeId = ConfigurationComponentTypeId.create(DUMMY_ID, DUMMY_VERSION_STRING, new File(""), component);
		
		// context
		childContext = new ChildContext(parentContext.getRoot());
		childContext.setComponentInstanceConfig(this);
		childContext.setGroup(functionalGroup);
		childContext.setCurrent(this);
		// Created after the child context is filled, so the expression context wraps a context
		// that already refers to this instance and group.
		expressionContext = new ExpressionContext(childContext, mcu);
	}
	
	@Override
	public @Nullable
	IChild getChildById(String id) {
		return null;
	}

	@Override
	public String getId() {
		return DUMMY_ID;
	}

	@Override
	public Object getValue() {
		// Returns this instance itself rather than a separate value object.
		return this;
	}

	@Override
	public String getName() {
		return DUMMY_ID;
	}
	public String getUiName() {
		return DUMMY_ID;
	}
	@Override
	public boolean isAvailable() {
		// Always true, as is isEnabled below; setEnabled cannot change either.
		return true;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public ChildContext getChildContext() {
		return childContext;
	}

	@Override
	public IContext getExpressionContext() {
		return expressionContext;
	}

	@Override
	public void updateStorageAvailability() {
		// nothing
	}

	@Override
	public Map<String, Object> getCache() {
		// Collections.emptyMap is immutable, so a caller trying to put entries into this cache
		// gets UnsupportedOperationException.
		return Collections.emptyMap();
	}

	@Override
	public CollectionMap<String, CollectionsUtils.Pair<String, ICacheable>> getDependencyMap() {
		// A fresh empty map on every call, so entries a caller adds are not seen by the next call.
		return new CollectionMap<String, CollectionsUtils.Pair<String, ICacheable>>();
	}

	public Collection<String> getErroneousPeripherals() {
		return Collections.emptyList();
	}

	public @Nullable
	String getNotUniqueNameError() {
		return null;
	}

	public @Nullable
	String getMasterPeripheralError() {
		return null;
	}

	public @Nullable
	String getPeripheralsError() {
		return null;
	}

	@Override
	public IConfigurationComponent getComponent() {
		return component;
	}

	public String getComment() {
		return ""; //$NON-NLS-1$
	}

	@Override
	public String getUUID() {
		return ""; //$NON-NLS-1$
	}

	public boolean isCustomNameEnabled() {
		return false;
	}

	/**
	 * Ignores its input; getComment keeps returning an empty string, and the next two setters
	 * likewise leave getUUID and isCustomNameEnabled unchanged.
	 */
	public void setComment(String comment) {
	}

	public void setUUID(String string) {
	}

	public void setIsCustomName(boolean flag) {
	}

	public Mode getMode() {
		return mode;
	}

	/**
	 * Ignores newMode; getMode keeps returning the mode built in the constructor.
	 */
	public void changeMode(Mode newMode) {
	}

	@Override
	public boolean isPeripheralUsed(String instance) {
		// No peripheral is reported as used, shared or exclusive, whatever the instance name,
		// including the one held in peripheral.
		return false;
	}

	@Override
	public boolean isPeripheralUsedExlusively(String instance) {
		return false;
	}

	@Override
	public @Nullable
	String getPeripheral() {
		return peripheral;
	}

	public List<String> getSlavePeripherals() {
		return Collections.emptyList();
	}

	public List<String> getPeripherals() {
		// Always a one-element list built from UtilsText.safeString of the stored peripheral, even
		// when none is set. Arrays.asList gives a fixed-size list, so adding or removing elements
		// fails.
		return Arrays.asList(UtilsText.safeString(peripheral));
	}

	/**
	 * Takes effect immediately for getPeripheral and getPeripherals; no other state is updated
	 * with it.
	 */
	public void setPeripheral(@Nullable String peripheral) {
		this.peripheral = peripheral;
	}

	public Map<String, IConfigSetConfig> getConfigSets() {
		return Collections.emptyMap();
	}

	@Override
	public StoragePeriphsComponentInstance getStorageComponent() {
		// A new empty storage object on each call; nothing written into it is kept by this
		// instance.
		return new StoragePeriphsComponentInstance();
	}

	@Override
	public String getType() {
		return DUMMY_ID;
	}

	/**
	 * The id built in the constructor, while getType and getComponentTypeId return the plain
	 * DUMMY_ID string.
	 */
	@Override
	public ConfigurationComponentTypeId getConfigCompTypeId() {
		return typeId;
	}

	@Override
	public String getComponentTypeId() {
		return DUMMY_ID;
	}

	public ICommonMcu getMcu() {
		return mcu;
	}

	@Override
	public void setEnabled(boolean enabled) {
	}

	public @Nullable
	String getYaml() {
		return null;
	}

	public String readComponentFile(String filePath) {
		return ""; //$NON-NLS-1$
	}

	public String getScriptFile() {
		return ""; //$NON-NLS-1$
	}

	@Override
	public List<IConfigSetConfig> getChildren() {
		return Collections.emptyList();
	}

	@Override
	public @Nullable
	IConfigSetConfig getChild(String name) {
		return null;
	}

	@Override
	public void setName(String name) {
	}

	@Override
	public void clearCache() {
		// nothing to do	
	}

	/**
	 * No conflict error is reported for any instance or name, so a name check against this
	 * instance always passes.
	 */
	public @Nullable
	String getNameConflictErrorInternal(IComponentInstanceConfig inst, String nameToTest) {
		return null;
	}

	public List<AssignConfig> getAllAssigns() {
		return Collections.emptyList();
	}

	public List<DependencyResponseConfig> getDependencyResponses() {
		return Collections.emptyList();
	}

	/**
	 * The lock state is not stored; isEditingLocked stays false.
	 */
	public void setEditingLockState(boolean state) {
		// nothing
	}

	public boolean isEditingLocked() {
		return false;
	}

	@Override
	public void initializeAfterCreatedFromStorage() {
		// nothing to do		
	}

	public @Nullable
	String getOriginalUseCase() {
		return null;
	}

	public void setOriginalUseCase(String useCaseName) {
		// nothing to do	
	}

	@Override
	public void dispose() {
		// nothing to do
	}

	/**
	 * Same answers as the shared component's migration methods: no automatic migration and an
	 * empty list.
	 */
	public boolean hasAutomaticMigration() {
		return false;
	}

	public List<String> getAutomaticMigrations() {
		return Collections.emptyList();
	}

	/**
	 * Empty string for any instance, unlike getId, which returns DUMMY_ID.
	 */
	public String getFullId() {
		return ""; //$NON-NLS-1$
	}

	public boolean isNoInit() {
		return false;
	}
}
