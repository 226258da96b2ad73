package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.ExpressionException;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.expression.IFunction;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.text.ComparatorHelpers;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsArraySetting;
import com.ralvelor.swtools.resourcetables.model.Messages;
import com.ralvelor.swtools.resourcetables.model.data.IQuickSelection;
import com.ralvelor.swtools.resourcetables.model.data.IQuickSetting;
import com.ralvelor.swtools.resourcetables.model.data.QuickSelection;
import com.ralvelor.swtools.resourcetables.model.data.QuickSetting;
import com.ralvelor.swtools.resourcetables.model.data.SettingUtils;
import com.ralvelor.swtools.resourcetables.model.data.SortTarget;
import com.ralvelor.swtools.resourcetables.model.data.setting.ArraySetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.ItemDefaults;
import com.ralvelor.swtools.resourcetables.model.mcu.ICommonMcu;
import com.ralvelor.swtools.utils.profiler.Profiler;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

/**
 * Peripheral array setting configuration
 *
 */
public class ArrayConfig extends AStructuredSettingConfig {

	private static final String LAMBDA_FOR_KEY_EXPR = "Lambda function is required for key_expr"; //$NON-NLS-1$

	/// defines if the size of the array configuration is autosizable, is adding new items, removing them or
	/// is not changed
	public enum ArrayConfigAutosizeEvent {
		ADDING, REMOVING, NO_CHANGE;
	}

	/** Supported representations of the array */
	public enum Representation {
		/**
		 * Items shown as a form with vertical orientation
		 */
		VERTICAL_FORM("VERTICAL_FORM", Messages.get().ArrayConfig_RepresentationVerticalForm), //$NON-NLS-1$

		/**
		 * Items shown as a form with horizontal orientation
		 */
		HORIZONTAL_FORM("HORIZONTAL_FORM", Messages.get().ArrayConfig_RepresentationHorizontalForm), //$NON-NLS-1$

		/**
		 * Items shown as a vertical table
		 */
		VERTICAL_TABLE("VERTICAL_TABLE", Messages.get().ArrayConfig_RepresentationVerticalTable), //$NON-NLS-1$

		/**
		 * Items shown as a horizontal table
		 */
		HORIZONTAL_TABLE("HORIZONTAL_TABLE", Messages.get().ArrayConfig_RepresentationHorizontalTable), //$NON-NLS-1$

		/**
		 * Items shown as vertical radio buttons
		 */
		VERTICAL_RADIOS("VERTICAL_RADIOS", Messages.get().ArrayConfig_RepresentationVerticalRadios), //$NON-NLS-1$

		/**
		 * Items shown as horizontal radio buttons
		 */
		HORIZONTAL_RADIOS("HORIZONTAL_RADIOS", Messages.get().ArrayConfig_RepresentationHorizontalRadios), //$NON-NLS-1$

		MASTER_DETAIL("MASTER_DETAIL", Messages.get().ArrayConfig_RepresentationMasterDetail), //$NON-NLS-1$

		TABS("TABS", Messages.get().ArrayConfig_RepresentationTabs);

		private String id;

		private String label;

		private Representation(String id, String label) {
			this.id = id;
			this.label = label;
		}

		public String getId() {
			return id;
		}

		public String getLabel() {
			return label;
		}

		public static @Nullable Representation getById(String id) {
			for (Representation r : Representation.values()) {
				// Ids match case-insensitively. An unknown id gives null.
				if (r.getId().equalsIgnoreCase(id)) {
					return r;
				}
			}
			return null;
		}

		public static @Nullable Representation getByLabel(String label) {
			for (Representation r : Representation.values()) {
				// Labels match case-insensitively against the localized text. An unknown label
				// gives null.
				if (r.getLabel().equalsIgnoreCase(label)) {
					return r;
				}
			}
			return null;
		}

		public static List<String> getAllIds() {
			List<String> ids = new ArrayList<String>();
			for (Representation r : Representation.values()) {
				ids.add(r.getId());
			}
			return ids;
		}
	}

	/** Array setting children */
	private final List<ISettingConfig> settings = new ArrayList<>();

	/** Array instance template */
	private ISetting instanceSetting;

	/** Array representation */
	private Representation representation = Representation.VERTICAL_FORM;

	/**
	 * The copy gets its own empty storage setting and a cloned child context. The representation
	 * keeps its field default here.
	 */
	public ArrayConfig(ArrayConfig other) {
		super(other.id, other.name, other.setting, new StoragePeriphsArraySetting(), other.getChildContext().clone(),
				other.mcu);

		// copy instance template from the other
		instanceSetting = ((ArraySetting) other.setting).getReferenceType();
		ISettingConfig newChild;

		for (ISettingConfig originalChild : other.getChildren()) {
			newChild = ConfigCopyFactory.getCopyOf(originalChild);
			// When a copy cannot be made, the original child is shared between both arrays.
			if (newChild == null) {
				LOGGER.log(Level.SEVERE,
						"[TOOL] Cannot make copy of child from original. Using original child instead of its copy"); //$NON-NLS-1$
				newChild = originalChild;
			}
			addSetting(newChild);
		}
	}

	protected ArrayConfig(String id, String name, ISetting setting, ChildContext parentContext, ICommonMcu mcu) {
		super(id, name, setting, new StoragePeriphsArraySetting(), parentContext, mcu);
		instanceSetting = ((ArraySetting) setting).getReferenceType();
		representation = computeDefaultRepresentation();
	}

	/**
	 * Computes default representation based on array options
	 *
	 * @return representation
	 */
	private Representation computeDefaultRepresentation() {
		boolean arrayHorizontal = isOptionSet("UI_ARRAY_LAYOUT_HORIZONTAL"); //$NON-NLS-1$
		Object showContentAs = getOptionValue("UI_SHOW_CONTENT_AS"); //$NON-NLS-1$
		Representation defaultRepresentation;

		// A non-string option gives VERTICAL_FORM, and the horizontal layout flag is ignored.
		if (showContentAs instanceof String) {
			String showContentAsString = ((String) showContentAs);
			switch(showContentAsString) {
				case "FORM": //$NON-NLS-1$
					defaultRepresentation = arrayHorizontal ? Representation.HORIZONTAL_FORM : Representation.VERTICAL_FORM;
					break;
				case "TABLE": //$NON-NLS-1$
					defaultRepresentation = arrayHorizontal ? Representation.HORIZONTAL_TABLE : Representation.VERTICAL_TABLE;
					break;
				case "RADIO_GROUP": //$NON-NLS-1$
					defaultRepresentation = arrayHorizontal ? Representation.HORIZONTAL_RADIOS : Representation.VERTICAL_RADIOS;
					break;
				case "MASTER_DETAIL": //$NON-NLS-1$
					defaultRepresentation = Representation.MASTER_DETAIL;
					break;
				case "TABS": //$NON-NLS-1$
					defaultRepresentation = Representation.TABS;
					break;
				// Unknown option values fall back to the form layout in the requested orientation.
				default:
					defaultRepresentation = arrayHorizontal ? Representation.HORIZONTAL_FORM : Representation.VERTICAL_FORM;
			}
		} else {
			defaultRepresentation = Representation.VERTICAL_FORM;
		}

		return defaultRepresentation;
	}

	public ISetting getInstanceSetting() {
		return instanceSetting;
	}

	@Override
	public void applyOther(ISettingConfig config) {
		applyOtherInternal(config, false);
	}

	@Override
	public void applyQuickSelection(@Nullable IQuickSelection quickSelection, IChild relativeTo) {	
		// Old children, their storage entries and cached values are dropped first, so the quick
		// selection rebuilds the array from nothing rather than merging into it.
		settings.clear();
		getChildContext().getRoot().clearCacheForValueChange(this);
		getChildContext().getRoot().clearCacheForChildrenChange(this);
		((StoragePeriphsArraySetting) storageSetting).getSettings().clear();
		updateStorageAvailability();

		//apply configuration from resource
		if (applyQuickSelectionFromResource(quickSelection, relativeTo)) {
			return;
		}

		String quickSelectionId = QuickSelectionHelper.getQuickSelectionId(this, relativeTo);
		// An empty id gives an empty prefix, so every setting in the quick selection is examined.
		String idWithSeparator = quickSelectionId.isEmpty() ? "" :  quickSelectionId + "."; //$NON-NLS-1$ //$NON-NLS-2$

		List<String> configQuickSelIds = new ArrayList<>();
		
		if (quickSelection != null) {
			for (IQuickSetting sett : quickSelection.getSettings()) {
				if (sett.getId().startsWith(idWithSeparator)) {
					configQuickSelIds.add(sett.getId());
				}
			}
		}
				
		int length = 0;
		
		for (String cfgQsId : configQuickSelIds) {
			// Only the first segment after the array prefix is read as the item index. For
			// example, with prefix "arr." and ids "arr.0.x" and "arr.2", the length becomes 3.
			// Segments that are not numbers are skipped.
			String sndPart = cfgQsId.substring(idWithSeparator.length(), cfgQsId.length());
			int idxOfDot = sndPart.indexOf("."); //$NON-NLS-1$
			String numberPart = (idxOfDot >= 0) ? sndPart.substring(0, idxOfDot) : sndPart ;
			try {
				int number = Integer.parseInt(numberPart);
				length = Math.max(length, number+1);
			} catch(NumberFormatException e) {
				//ignored
			}
		}

		Profiler profiler = Profiler.getInstance(getProfilerProductId());
		BigInteger createIndex = profiler.start(ArrayConfig.class, profiler.isEnabled() ? "Apply quick selection - create items - on array " + getId() : ""); //$NON-NLS-1$ //$NON-NLS-2$
		// Each new item receives the whole selection and picks out its own entries relative to
		// `relativeTo`.
		for (int i = 0; i < length; i++) {
			ISettingConfig settingConfig = addNewItem();
			settingConfig.applyQuickSelection(quickSelection, relativeTo);
		}
		profiler.stop(createIndex, ArrayConfig.class, null);
	}

	/**
	 * Create array setting configuration and initializes its children from storage values.
	 *
	 * @param id
	 *            array configuration ID
	 * @param setting
	 *            array definition
	 * @param parentContext
	 *            parent context
	 * @param storageSetting
	 *            storage setting definition for this array
	 */
	protected ArrayConfig(String id, ISetting setting, ChildContext parentContext,
			StoragePeriphsArraySetting storageSetting, ICommonMcu mcu) {
		// Children are restored from storage without applying item defaults or quick selections.
		super(id, storageSetting.getName(), setting, storageSetting, parentContext, mcu);

		// create instance template
		instanceSetting = ((ArraySetting) setting).getReferenceType();

		// restore values from storageSetting (silently!)
		for (AStoragePeriphsSetting storageChildSetting : storageSetting.getSettings()) {
			// The child name is the index it will receive, since `settings` grows by one on each
			// pass.
			String childName = UtilsText.safeString(Integer.toString(settings.size()));
			String childId = SettingUtils.buildId(id, childName);
			// Unnamed storage entries are given the index name so storage and child names agree.
			if (storageChildSetting.getName().isEmpty()) {
				storageChildSetting.setName(childName);
			}
			final ISettingConfig settingConfig = childContext.getRoot().getConfigFactory().createSettingConfig(childId,
					instanceSetting, childContext, storageChildSetting, mcu);
			settingConfig.setUiNameSupplier(() -> determineUiName(settingConfig));
			addSetting(settingConfig);
		}

		representation = computeDefaultRepresentation();
	}

	@Override
	public ArrayConfig getValue() {
		// The array itself is its value. Caching only lets dependent cache entries be invalidated
		// with it.
		return CacheHelper.getValueCaching(this, getId() + "*value", () -> this); //$NON-NLS-1$
	}

	/**
	 * Gets child setting configuration for given index.
	 *
	 * @param idx
	 *            index
	 * @return child setting configuration, <code>null</code> if there is no value for given index
	 */
	public @Nullable ISettingConfig getValue(int idx) {
		// Negative and too-large indices return null instead of throwing.
		if (idx >= 0 && idx < settings.size()) {
			return settings.get(idx);
		}
		return null;
	}

	@Override
	public @Nullable IChild getChild(String childName) {
		try {
			// Children are addressed by their index as text, e.g. "2". Non-numeric names and
			// indices out of range both give null.
			Integer intId = Integer.valueOf(childName);
			return getValue(intId);
		} catch (NumberFormatException nfe) {
			return null;
		}
	}

	@Override
	public List<ISettingConfig> getChildren() {
		return CacheHelper.getValueCaching(this, getId() + "*children", () -> CollectionsUtils.unmodifiableList(settings)); //$NON-NLS-1$
	}

	/**
	 * Adds value to array.
	 *
	 * @param settingConfig
	 *            value
	 */
	public boolean addSetting(ISettingConfig settingConfig) {
		boolean added = settings.add(settingConfig);
		if (added) {
			getChildContext().getRoot().clearCacheForChildrenChange(this);
		}
		return added;
	}

	/**
	 * Adds value to array on index position.
	 *
	 * @param settingConfig
	 *            value
	 * @param index
	 */
	public void addSetting(ISettingConfig settingConfig, int index) {
		settings.add(index, settingConfig);
		getChildContext().getRoot().clearCacheForChildrenChange(this);
	}

	/**
	 * Adds value to array end - creates new instance of template, initializes default value, applies default values
	 *
	 * @return new setting config
	 */
	public ISettingConfig addNewItem() {
		// The new child's name is the next free index, e.g. "3" when 3 items already exist.
		String childName = UtilsText.safeString(Integer.toString(settings.size()));
		String childId = SettingUtils.buildId(id, childName);

		Profiler profiler = Profiler.getInstance(getProfilerProductId());
		BigInteger profilerStart = profiler.start(this, "ArrayConfig addNewItem " + getId()); //$NON-NLS-1$

		// create instance from template
		ISettingConfig settingConfig = childContext.getRoot().getConfigFactory().createSettingConfig(childId, childName,
				instanceSetting, childContext, mcu);
		// The default quick selection is set before `delayedInitAfterCreation`, so initialization
		// starts from the preset.
		if (settingConfig instanceof IPresettable) {
			IQuickSelection defaultQS = QuickSelectionHelper.getDefaultQuickSelection((IPresettable) settingConfig);
			((IPresettable) settingConfig).setQuickSelection(defaultQS);
		}
		settingConfig.delayedInitAfterCreation();
		settingConfig.setUiNameSupplier(() -> determineUiName(settingConfig));
		// The item must be in `settings` before defaults are applied, since default expressions
		// resolve ids relative to this array.
		addSetting(settingConfig);

		applyItemDefaults(settingConfig);

		// at the end populate related settings list
		settingConfig.populateRelatedSettingsList(null);

		// Non-storable items are kept as children but never written to storage.
		if (settingConfig.isStorable()) {
			((StoragePeriphsArraySetting) storageSetting).getSettings().add(settingConfig.getStorageSetting());
		}

		profiler.stop(profilerStart, this, null);
		return settingConfig;
	}

	/**
	 * Applies default values to the item of the array.
	 *
	 * @param settingConfig
	 *            item
	 */
	public void applyItemDefaults(ISettingConfig settingConfig) {
		ArraySetting arraySetting = getModelData();
		ItemDefaults itemDefaults = arraySetting.getItemDefaults();
		if (itemDefaults != null) {
			String quickSelectionId = SettingUtils.buildId(settingConfig.getName(), "item_defaults_to_quick_selection"); //$NON-NLS-1$
			try {
				if (settingConfig instanceof AStructuredSettingConfig) {

					// Each default whose key names a child setting config is applied directly to
					// that child with its own one-entry selection. All other keys are gathered
					// into one selection for the item.
					Set<Map.Entry<String, ItemDefaults.SetDefault>> setDefaultsEntrySet = itemDefaults.getDefaults()
							.entrySet();

					QuickSelection setQuickSelection = new QuickSelection(quickSelectionId, null, null, null, null);

					for (Map.Entry<String, ItemDefaults.SetDefault> entry : setDefaultsEntrySet) {

						Expression valueExpr = entry.getValue().getValueExpr();

						// Try to find a child with the specified id - 2 use cases are possible:
						// 1. id is an extracted setting id - the value of the related setting will be set
						// 2. id is an id of structured setting - the quick selection of the setting config will be set
						// In both cases the settings with the id will not be included in a quick selection for the item
						String key = entry.getKey();
						IChild child = ((AStructuredSettingConfig) settingConfig).getChildById(key);

						QuickSetting quickSet = getQuickSetting(settingConfig, key, valueExpr);
						// A default without a value expression gives no quick setting and is
						// skipped.
						if (quickSet == null) {
							continue;
						}

						if (child instanceof ISettingConfig) {
							QuickSelection quickSelection = new QuickSelection(quickSelectionId, null, null, null,
									null);
							quickSelection.addSetting(quickSet);
							((ISettingConfig) child).applyQuickSelection(quickSelection, this);
						} else {
							setQuickSelection.addSetting(quickSet);
						}
					}

					// An empty gathered selection is not applied, so the item keeps its current
					// values.
					if (!setQuickSelection.getSettings().isEmpty()) {
						settingConfig.applyQuickSelection(setQuickSelection, this);
					}
				} else {
					// Proceed to set the value to scalar config item. Only two conditions are fullfilled here:
					// array item is scalar setting
					// array item value will be set only once (one entry of defaults)

					Map<String, ItemDefaults.SetDefault> defaults = itemDefaults.getDefaults();
					if (!defaults.isEmpty()) {
						// A scalar item has no children, so only the first default entry is used
						// and any others are ignored.
						Map.Entry<String, ItemDefaults.SetDefault> entry = defaults.entrySet().stream().findFirst()
								.get();

						Expression valueExpr = entry.getValue().getValueExpr();

						QuickSetting quickSet = getQuickSetting(settingConfig, entry.getKey(), valueExpr);

						if (quickSet != null) {
							QuickSelection quickSelection = new QuickSelection(quickSelectionId, null, null, null, null);
							quickSelection.addSetting(quickSet);
							settingConfig.applyQuickSelection(quickSelection, this);
						}
					}
				}
			} catch (ExpressionException e) {
				e.log();
			}
		}

		// Initialize the state (value) of settingConfig - new array item.
		settingConfig.initValue();
	}

	/**
	 * Get quick setting based on input parameters.
	 * 
	 * @param settingConfig	setting config to be applied
	 * @param key			setting key
	 * @param valueExpr		setting value expression
	 * @return				the quick setting based on input parameters
	 * @throws ExpressionException
	 */
	private @Nullable QuickSetting getQuickSetting(ISettingConfig settingConfig, String key, @Nullable Expression valueExpr)
			throws ExpressionException {
		QuickSetting quickSetting;
		
		// The value expression must resolve to a function. It is invoked with the item as its only
		// argument.
		if (valueExpr != null) {
			String relativeId = QuickSelectionHelper.getQuickSelectionId(settingConfig, this);

			// An empty key targets the item itself rather than one of its children.
			if (!UtilsText.isEmpty(key)) {
				relativeId = SettingUtils.buildId(relativeId, key);
			}

			IValue lambdaValue = valueExpr.resolve(expressionContext);
			IFunction functionReference = lambdaValue.getFunctionReference();
			IValue resolvedValue = functionReference.invokeOn(expressionContext, new Object[] { settingConfig });

			// A result that is a setting config cannot be expressed as a string. It is wrapped in
			// a constant expression and passed as a resource instead.
			if (resolvedValue.getValue() instanceof ISettingConfig) {
				Expression fakeExpression = Expression.createConstant(resolvedValue);
				quickSetting = new QuickSetting(relativeId, null, null);
				quickSetting.setResourceExpr(fakeExpression);
			} else {
				quickSetting = new QuickSetting(relativeId, null, resolvedValue.getString());
			}

			return quickSetting;
		}

		return null;
	}

	@Override
	public ArraySetting getModelData() {
		return (ArraySetting) super.getModelData();
	}

	/**
	 * Gets child setting configuration for given key.
	 *
	 * @param key
	 *            potential key
	 * @param context
	 *            context that is used for evaluation
	 *
	 * @return child setting configuration, <code>null</code> if there is no value for given key
	 */
	public @Nullable ISettingConfig getSettingByKey(String key, IContext context) {
		Expression keyExpr = ((ArraySetting) setting).getKeySelector();
		if (keyExpr != null) {
			for (ISettingConfig member : settings) {
				// The cache key is shared with `getSettingKey`, so both methods reuse the key
				// computed for a member. Members are checked in array order, and the first
				// matching key wins.
				String result = CacheHelper.getValueCaching(this, member.getId() + "*key_selector_expr", () -> { //$NON-NLS-1$
					try {
						return keyExpr.resolve(context).getFunctionReference()
								.invokeOn(member.getExpressionContext(), member).getString();
					} catch (ExpressionException e) {
						// Evaluation failures are rethrown unchecked from inside the caching
						// lambda.
						throw new PeripheralExpressionException(LAMBDA_FOR_KEY_EXPR, e, ArrayConfig.class);
					}
				});
				if (key.equals(result)) {
					return member;
				}
			}
		} else {
			// Without a key selector, no lookup by key is possible.
			return null;
		}
		return null;
	}

	public boolean settingWithKeyExists(String key, IContext context) {
		if (getSettingByKey(key, context) != null) {
			return true;
		}
		return false;
	}

	/**
	 * Gets key for the given member in the context of this array.
	 *
	 * @param member
	 *            item of this array
	 * @param context
	 *            context that is used for evaluation
	 *
	 * @return key string, <code>null</code> if the key_expr attribute is missing
	 */
	public @Nullable String getSettingKey(ISettingConfig member, IContext context) {
		// A foreign member is only logged. Its key is still computed and cached under that
		// member's id.
		if (!settings.contains(member)) {
			LOGGER.log(Level.SEVERE, () -> MessageFormat.format(
					"[DATA] Array with ID \"{0}\" does not contain element with ID \"{1}\" to be able to call getSettingKey()", //$NON-NLS-1$
					getId(), member.getId()));
		}
		Expression keyExpr = ((ArraySetting) setting).getKeySelector();
		if (keyExpr != null) {
			return CacheHelper.getValueCaching(this, member.getId() + "*key_selector_expr", () -> { //$NON-NLS-1$
				try {
					return keyExpr.resolve(context).getFunctionReference().invokeOn(member.getExpressionContext(),
							member).getString();
				} catch (ExpressionException e) {
					throw new PeripheralExpressionException(LAMBDA_FOR_KEY_EXPR, e, ArrayConfig.class);
				}
			});
		}

		// A null result makes `determineUiName` fall back to the item's name.
		return null;
	}

	@Override
	public StoragePeriphsArraySetting getStorageSetting() {
		return (StoragePeriphsArraySetting) storageSetting;
	}

	/**
	 * Moves value one place to front.
	 *
	 * @param childSetting
	 *            selected item
	 *
	 * @return moved, <code>false</code> if value cannot be moved (it's first, or doesn't exist)
	 */
	public boolean moveFront(ISettingConfig childSetting) {
		int index = settings.indexOf(childSetting);
		if (index <= 0) {
			return false;
		}
		// Both items and this array's caches are cleared by the swap. The names and ids must be
		// renumbered to match the new indices.
		swapSettings(index, index - 1);
		updateChildren();
		return true;
	}

	/**
	 * Moves value one place to back.
	 *
	 * @param childSetting
	 *            selected item
	 *
	 * @return moved, <code>false</code> if value cannot be moved (it's last, or doesn't exist)
	 */
	public boolean moveBack(ISettingConfig childSetting) {
		int index = settings.indexOf(childSetting);
		if (index < 0 || index >= settings.size() - 1) {
			return false;
		}
		swapSettings(index, index + 1);
		updateChildren();
		return true;
	}

	/**
	 * Moves value to beginning (index 0).
	 *
	 * @param childSetting
	 *            selected item
	 * @return moved, <code>false</code> if value cannot be moved (it's first, or doesn't exist)
	 */
	public boolean moveBeginning(ISettingConfig childSetting) {
		int index = settings.indexOf(childSetting);
		if (index <= 0) {
			return false;
		}
		// `remove(index)` already renumbers the children. The item is renumbered again after the
		// insertion at 0.
		addSetting(remove(index), 0);
		updateChildren();
		return true;
	}

	/**
	 * Moves value to end (last index).
	 *
	 * @param childSetting
	 *            selected item
	 * @return moved, <code>false</code> if value cannot be moved (it's last, or doesn't exist)
	 */
	public boolean moveEnd(ISettingConfig childSetting) {
		int index = settings.indexOf(childSetting);
		if (index < 0 || index >= settings.size() - 1) {
			return false;
		}
		// The target is computed before removal. For example, with 4 items and index 1, `newIndex`
		// is 3. After removal 3 items remain, so inserting at 3 appends the item.
		int newIndex = settings.size() - 1;
		addSetting(remove(index), newIndex);
		updateChildren();
		return true;
	}

	/**
	 * Swaps two items at index position.
	 *
	 * @param index1
	 *            index of the first item
	 * @param index2
	 *            index of the second item
	 */
	private void swapSettings(int index1, int index2) {
		ISettingConfig sett1 = settings.get(index1);
		ISettingConfig sett2 = settings.get(index2);
		settings.set(index2, sett1);
		settings.set(index1, sett2);
		getChildContext().getRoot().clearCacheForValueChange(sett1);
		getChildContext().getRoot().clearCacheForValueChange(sett2);
		getChildContext().getRoot().clearCacheForValueChange(this);
		getChildContext().getRoot().clearCacheForChildrenChange(this);
	}

	public boolean remove(ISettingConfig childSetting) {
		boolean result = settings.remove(childSetting);
		if (result) {
			getChildContext().getRoot().clearCacheForValueChange(childSetting);
			getChildContext().getRoot().clearCacheForChildrenChange(childSetting);
			updateChildren();
			getChildContext().getRoot().clearCacheForValueChange(this);
			getChildContext().getRoot().clearCacheForChildrenChange(this);
		}
		return result;
	}

	public ISettingConfig remove(int index) {
		ISettingConfig removed = settings.remove(index);
		if (removed != null) {
			updateChildren();
			getChildContext().getRoot().clearCacheForValueChange(this);
			getChildContext().getRoot().clearCacheForChildrenChange(this);
		}
		return removed;
	}

	public void removeAll() {
		// Items are removed from the back so that the remaining indices do not shift during the
		// loop.
		for (int i = settings.size() - 1; i >= 0; i--) {
			ISettingConfig removed = settings.remove(i);
			getChildContext().getRoot().clearCacheForValueChange(removed);
		}
		updateChildren();
		getChildContext().getRoot().clearCacheForValueChange(this);
	}

	/**
	 * Fixes internal structure after modification (browse settings and update name, id, and ui name, clear storage
	 * settings).
	 */
	private void updateChildren() {
		// Child names always equal their index as a string, and ids are built from them. Only
		// mismatched children are renamed.
		for (int i = 0; i < settings.size(); i++) {
			ISettingConfig config = settings.get(i);
			if (!config.getName().equals(Integer.toString(i))) {
				config.setName(UtilsText.safeString(Integer.toString(i)));
				String childId = SettingUtils.buildId(id, config.getName());
				config.setId(childId);
			}
			// The UI name supplier is reset for every child, not only for renamed ones.
			config.setUiNameSupplier(() -> determineUiName(config));
		}
		CopyOnWriteArrayList<AStoragePeriphsSetting> storageSettings = ((StoragePeriphsArraySetting) storageSetting)
				.getSettings();
		// The storage list is rebuilt from scratch in child order and holds only storable
		// children, so storage and child indices can differ.
		storageSettings.clear();
		settings.stream().filter(x -> x.isStorable()).forEach(x -> storageSettings.add(x.getStorageSetting()));
	}

	/**
	 * Checks whether array value has set size expression.
	 *
	 * @return boolean
	 */
	public boolean hasAutoSizeExpression() {
		if (getModelData().getSizeExpr() != null) {
			return true;
		}
		return false;
	}

	/**
	 * Updates the array size to the size set in the size expression. It will insert new items or delete them based on
	 * the array size and size expression.
	 *
	 * @return pair where first value is information if the array size has been modified or not, second value is the
	 *         list of added or removed items
	 */
	public CollectionsUtils.Pair<ArrayConfigAutosizeEvent, List<ISettingConfig>> updateSize() {
		ArrayConfigAutosizeEvent status = ArrayConfigAutosizeEvent.NO_CHANGE;
		final List<ISettingConfig> modifiedConfigs;
		Expression sizeExpression = getModelData().getSizeExpr();
		if (sizeExpression != null) {
			Expression addOnIndexExpression = getModelData().getAddOnIndexExpr();
			Expression removeFromIndexExpression = getModelData().getRemoveFromIndexExpr();
			long newSize = sizeExpression.resolve(getExpressionContext()).getLong();
			// A negative size is treated as 0, so every item is removed.
			if (newSize < 0) {
				newSize = 0;
			}

			long diff = newSize - settings.size();
			long size = Math.abs(diff);
			modifiedConfigs = new ArrayList<>((int) size);

			if (diff > 0) {
				status = ArrayConfigAutosizeEvent.ADDING;
			}
			if (diff < 0) {
				status = ArrayConfigAutosizeEvent.REMOVING;
			}

			if (status == ArrayConfigAutosizeEvent.ADDING) {
				for (long i = 0; i < size; i++) {
					// New items are always appended first. The add-on-index function then receives
					// the new item and returns the position where the item should end up.
					ISettingConfig newItem = addNewItem();
					if (addOnIndexExpression != null) {
						IValue addOnIndexFunction = addOnIndexExpression.resolve(getExpressionContext());
						int position = (int) addOnIndexFunction.getFunctionReference()
								.invokeOn(getExpressionContext(), newItem).getLong();
						// The target position is compared with the item's current index.
						if (position != settings.indexOf(newItem)) {
							moveBeginning(newItem); // move array item to the beginning of the array.

							// Move array item to the position with index adjustment because the current index of the
							// item is 0
							for (int j = 0; j < position; j++) {
								moveBack(newItem);
							}

							// Apply item defaults for the array item if their apply are specified when the array items
							// are resized
							if (isOptionSet("REFRESH_DEFAULTS_AUTOSIZE")) { //$NON-NLS-1$
								applyItemDefaults(newItem);
							}
						}
					}

					modifiedConfigs.add(newItem);
				}
			} else {
				// Each removal resolves the index again, so the expression sees the size reduced
				// by earlier removals. Without the expression, the last item is removed.
				for (long i = 0; i < size; i++) {
					int index = settings.size() - 1;
					if (removeFromIndexExpression != null) {
						index = (int) removeFromIndexExpression.resolve(getExpressionContext()).getLong();
					}
					// An index out of range is only logged. Fewer items than `size` may then be
					// removed.
					if ((index >= 0) && (index < settings.size())) {
						ISettingConfig item = settings.get(index);
						if (remove(item)) {
							modifiedConfigs.add(item);
						}
					} else {
						final int finalIndex = index;
						LOGGER.log(Level.SEVERE,
								() -> MessageFormat.format("[TOOL] Trying to access index {0} which is out of bounds 0-{1}", //$NON-NLS-1$
										String.valueOf(finalIndex), String.valueOf(settings.size())));
					}
				}
			}
		} else {
			// Without a size expression, the array grows up to its minimum but never shrinks. The
			// status stays NO_CHANGE even when items are added.
			BigRational minValue = getModelData().getMinValue(getExpressionContext());
			if (minValue != null) {
				long minSize = minValue.longValue();
				long diff = minSize - settings.size();
				long size = Math.abs(diff);
				modifiedConfigs = new ArrayList<>((int) size);
				if (diff > 0) {
					for (long i = 0; i < size; i++) {
						ISettingConfig newItem = addNewItem();
						modifiedConfigs.add(newItem);
					}
				}
			} else {
				modifiedConfigs = Collections.<ISettingConfig>emptyList();
			}
		}
		// Sorting runs after every size update, because new items may have landed out of order.
		sortArrayContent();
		return new CollectionsUtils.Pair<>(status, modifiedConfigs);
	}

	/**
	 * Sorts the array items' content based on the UI_SORT_CONTENT_AS option.
	 */
	private void sortArrayContent() {
		Object optionValue = getOptionValue("UI_SORT_CONTENT_AS"); //$NON-NLS-1$
		if (optionValue != null) {
			if (optionValue instanceof String) {
				SortTarget sortTarget = getSortTargetValue();
				if (sortTarget != SortTarget.UNKNOWN) {
					final String option = (String) optionValue;
					switch (option) {
					case "ASC_NATURAL": //$NON-NLS-1$
						final Object targetSetting = getOptionValue("UI_SORT_TARGET_SETTING"); //$NON-NLS-1$
						// A non-string target setting option is ignored, and a null target setting
						// id is passed on.
						final String targetSettingId = (targetSetting != null && targetSetting instanceof String)
								? (String) targetSetting
								: null;
						// Cached values for this array are cleared before sorting, so target
						// values are read fresh.
						childContext.getRoot().clearCacheEntriesFor(this, null);
						Collections.sort(settings,
								(o1, o2) -> ComparatorHelpers.compareAscendingNatural(
										o1.getTargetValue(sortTarget, targetSettingId, getExpressionContext()),
										o2.getTargetValue(sortTarget, targetSettingId, getExpressionContext())));
						// Sorting moves items between indices, so names, ids and storage order are
						// rebuilt.
						updateChildren();
						return;
					// Only ASC_NATURAL is supported. Any other value is logged and leaves the
					// order unchanged.
					default:
						LOGGER.severe(String.format("[DATA] Unknown %1s option value: %2s of setting: %3s", //$NON-NLS-1$
								"UI_SORT_CONTENT_AS", optionValue, this.setting.getId())); //$NON-NLS-1$
					}
				}
			} else {
				LOGGER.log(Level.SEVERE, String.format(
						"[DATA] The current type is not supported for %1s option. Only the string values are supported.", //$NON-NLS-1$
						"UI_SORT_TARGET")); //$NON-NLS-1$
			}
		}
	}

	@Override
	public @NonNull String getTypeName() {
		return "array"; //$NON-NLS-1$
	}

	/**
	 * Gets array setting UI Name.
	 *
	 * @param config
	 *            array setting configuration
	 * @return array setting UI Name
	 */
	private String determineUiName(ISettingConfig config) {
		String key = getSettingKey(config, getExpressionContext());
		return key != null ? key : config.getName();
	}

	@Override
	public void setDefaultValue() {
		for (ISettingConfig child : getChildren()) {
			child.setDefaultValue();
		}

	}

	/**
	 * Checks if another item can be added to an array
	 *
	 * @return TRUE if another item can be added, otherwise FALSE
	 */
	public boolean canAddItem() {
		// The array may grow only while the size after adding one item stays within range.
		return !ScalarUtils.isAboveRange(this, getChildren().size() + 1);
	}

	/**
	 * Checks if an item can be removed from an array
	 *
	 * @return TRUE if an item can be removed, otherwise FALSE
	 */
	public boolean canRemoveItem() {
		// An empty array has nothing to remove, and the size after removal must not fall below
		// range.
		if (getChildren().isEmpty() || ScalarUtils.isBelowRange(this, getChildren().size() - 1)) {
			return false;
		}
		return true;
	}

	/**
	 * Apply defaults of array items to array items
	 */
	public void applyDefaultsToItems() {
		// The size is adjusted first, so defaults also reach items the size update creates.
		updateSize();
		for (ISettingConfig arrayItem : settings) {
			applyItemDefaults(arrayItem);
		}
	}

	@Override
	public void initValue() {
		// The size is corrected before the base initialization runs over the children.
		updateSize();
		super.initValue();
	}

	/**
	 * Gets array representation.
	 *
	 * @return array representation
	 */
	public Representation getRepresentation() {
		return representation;
	}

	/**
	 * Sets array representation.
	 *
	 * @param representation
	 *            array representation
	 */
	public void setRepresentation(Representation representation) {
		this.representation = representation;
	}

	/**
	 * Dispose all children of this array setting.
	 */
	@Override
	public void dispose() {
		// Children are disposed before the list is cleared, so none is lost undisposed.
		settings.forEach(x -> x.dispose());
		settings.clear();
		super.dispose();
	}

	@Override
	public void applySynchronizedSetting(ISettingConfig config) {
		applyOtherInternal(config, true);
	}

	private void applyOtherInternal(ISettingConfig config, boolean checkSynchronization) {
		// A scalar source gives the item count. A temporary array of that many new items stands in
		// as the source.
		if (config instanceof ScalarConfig) {
			// scalar value gives the number of items
			@NonNull
			Object objectValue = ((ScalarConfig) config).getValue();
			long value;
			// Only Long and numeric String values are accepted. Anything else throws
			// IllegalArgumentException.
			if (objectValue instanceof Long) {
				value = ((Long) objectValue).longValue();
			} else if (objectValue instanceof String) {
				try {
					value = Long.parseLong((String) objectValue);
				} catch (NumberFormatException e) {
					throw new IllegalArgumentException(
							String.format("Wrong format of number supplied by string: %1s", objectValue), e); //$NON-NLS-1$
				}
			} else {
				throw new IllegalArgumentException(String.format(
						"Unexpected setting type %1s - expected int or string", objectValue.getClass())); //$NON-NLS-1$
			}
			ArrayConfig arrayConfig = (ArrayConfig) childContext.getRoot().getConfigFactory().createSettingConfig(id,
					config.getName(), setting, childContext.getParentContext(), mcu);
			for (int i = 0; i < value; i++) {
				arrayConfig.addNewItem();
			}
			childContext.getRoot().clearCacheForChildrenChange(arrayConfig);
			config = arrayConfig;
		}
		if (!(config instanceof ArrayConfig)) {
			throw new IllegalArgumentException(
					String.format("Unexpected setting type with id %1s - expected %2s", config.getId(), //$NON-NLS-1$
							ArrayConfig.class.getName()));
		}
		ArrayConfig array = (ArrayConfig) config;
		for (int i = 0; i < array.getChildren().size(); i++) {
			ISettingConfig member = array.getValue(i);
			// The loop runs only up to the source's child count, so the member exists.
			assert member != null; // expected to exist, because we iterate up to number of members
			String childName = member.getName();
			String childId = SettingUtils.buildId(id, childName);
			ISettingConfig settingConfig = getValue(i);
			// Missing target children are created by index. Existing ones are reused and
			// overwritten in place.
			if (settingConfig == null) {
				settingConfig = childContext.getRoot().getConfigFactory().createSettingConfig(childId, childName,
						instanceSetting, childContext, mcu);
				settingConfig.delayedInitAfterCreation();
				addSetting(settingConfig);
				if (settingConfig.isStorable()) {
					((StoragePeriphsArraySetting) storageSetting).getSettings().add(settingConfig.getStorageSetting());
				}
			}
			final ISettingConfig settingConfigFinal = settingConfig;
			settingConfig.setUiNameSupplier(() -> determineUiName(settingConfigFinal));
			// In synchronization mode, a child's values are copied only if that child allows it or
			// the SYNC_SIZE option exists. The child itself is created either way.
			if (!checkSynchronization) {
				settingConfig.applyOther(member);
			} else if (settingConfig.isSynchronizationEnabled() || isOptionAvailable("SYNC_SIZE")) { //$NON-NLS-1$
				settingConfig.applySynchronizedSetting(member);
			}
		}
		// Surplus children are cut from both lists. The storage cut is bounded because storage may
		// hold fewer entries than children.
		if (settings.size() > array.settings.size()) {
			int oldSize = settings.size();
			settings.subList(array.settings.size(), oldSize).clear();
			CopyOnWriteArrayList<AStoragePeriphsSetting> storageSettings = ((StoragePeriphsArraySetting) storageSetting)
					.getSettings();
			storageSettings.subList(array.settings.size(), Math.min(oldSize, storageSettings.size())).clear();
		}
		childContext.getRoot().clearCacheForChildrenChange(this);
		updateStorageAvailability();
	}

	@Override
	public StringBuilder dump(StringBuilder builder, DumpFormatOptions options) {
		return DumpHelper.dump(builder, options, this);
	}

}
