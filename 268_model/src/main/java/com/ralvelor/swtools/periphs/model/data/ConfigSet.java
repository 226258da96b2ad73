/*
 * Holds one named group of settings read from and written to XML by the Simple framework: three
 * ordered maps keyed by setting ID (generated types, user types, settings), plus code, fragment
 * definitions, validation and a quick selections group. XML lists reach the maps through the
 * private list setters, which hand each element to the add methods, so a repeated ID keeps only
 * the last element and is logged when verification is on. After loading, commit runs the base
 * commit and then verify. find resolves dotted ID paths against the three maps, with a fallback to
 * the related settings map set through setAllRelatedSettings. createCopy and mergeWith build or
 * extend sets from another set.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.resourcetables.model.data.Description;
import com.ralvelor.swtools.resourcetables.model.data.IActiveContextRefResolver;
import com.ralvelor.swtools.resourcetables.model.data.IConfigSet;
import com.ralvelor.swtools.resourcetables.model.data.IConfigurationComponent;
import com.ralvelor.swtools.resourcetables.model.data.IQuickSelection;
import com.ralvelor.swtools.resourcetables.model.data.OptionsExpr;
import com.ralvelor.swtools.resourcetables.model.data.QuickSelectionsGroup;
import com.ralvelor.swtools.resourcetables.model.data.SettingUtils;
import com.ralvelor.swtools.resourcetables.model.data.Validation;
import com.ralvelor.swtools.resourcetables.model.data.setting.ABaseModel;
import com.ralvelor.swtools.resourcetables.model.data.setting.ACollectionSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.ArraySetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.BoolSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.ButtonSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.DynamicEnumSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.EnumSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.FileSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.FixmeSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.FloatSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.InfoSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.IntegerSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.ReferenceSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.SetSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.StringSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.StructSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.VariableSetting;

import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 * With strict set to false, XML elements and attributes not mapped here are skipped on read, and
 * Order fixes the element and attribute order on write.
 */
@Root(name = "config_set", strict = false)
@Order(elements = { "description", "generated_types", "user_types", "settings", "fragment_defs", "code", "validation",
		"quick_selections" }, attributes = { "id", "label", "label_expr", "from_source", "options" })
public class ConfigSet extends ABaseModel implements IConfigSet {
	// Used only for duplicate-ID messages and the warnings in verify.
	private static final Logger LOGGER = LogManager.getLogger(ConfigSet.class);

	@Attribute(name = "from_source", required = false)
	private String source;
	// Each map is keyed by the value's own getId and keeps insertion order, which is the order the
	// list getters return and the XML is written in.
	private LinkedHashMap<String, ISetting> generatedTypes, userTypes, settings;
	@Element(type = FragmentDefs.class, name = "fragment_defs", required = false)
	private FragmentDefs fragmentDefs;
	@Element(type = Code.class, name = "code", required = false)
	private Code code;
	@Element(type = Validation.class, name = "validation", required = false)
	private Validation validation;
	@Element(name = "quick_selections", required = false)
	private QuickSelectionsGroup qsGroup;
	// Read only by the related_settings_auto fallback in the private find; setAllRelatedSettings
	// replaces it with a new map rather than filling it.
	private Map<String, ISetting> allRelatedSettings = new LinkedHashMap<>();

	// Passes null label and label expression, so the empty ID becomes the UI name until
	// deserialization fills the fields in.
	@Deprecated // XML deserialization purpose
	protected ConfigSet() {
		this("", null, null, "", null);
	}

	public ConfigSet(final String id, final @Nullable String uiName, final @Nullable String uiNameExpr,
	                 final String source, final @Nullable Description description) {
		this(id, uiName, uiNameExpr, source, description, null, null, null, null);

	}

	public ConfigSet(final String id, final @Nullable String uiName, final @Nullable String uiNameExpr,
	                 final String source, final @Nullable Description description, final @Nullable String available,
	                 final @Nullable String enable, final @Nullable String options, final @Nullable OptionsExpr optionExpr) {
		super(id, uiName, uiNameExpr, description, available, enable, options, optionExpr);

		// Falls back to the ID as label only when neither a label nor a label expression is given,
		// e.g. ID "clk" with both null gets UI name "clk".
		if (uiName == null && uiNameExpr == null) {
			this.setUINameString(id);
		}
		this.source = source;
		// All maps and parts are non-null after construction; hashCode, equals, toString and
		// createCopy call methods on them without null checks.
		this.userTypes = new LinkedHashMap<>();
		this.settings = new LinkedHashMap<>();
		this.generatedTypes = new LinkedHashMap<>();
		this.qsGroup = new QuickSelectionsGroup();
		this.code = new Code();
		this.fragmentDefs = new FragmentDefs();
		this.validation = new Validation();
	}

	//Used for deserialization:
	@SuppressWarnings("unused")
    @Path("generated_types")
	@ElementListUnion({
			// The generated_types section accepts only these eight setting types; the getter
			// supplies the map values for writing, in insertion order.
			@ElementList(type = FixmeSetting.class, required = false, inline = true),
			@ElementList(type = EnumSetting.class, required = false, inline = true),
			@ElementList(type = ReferenceSetting.class, required = false, inline = true),
			@ElementList(type = StructSetting.class, required = false, inline = true),
			@ElementList(type = BoolSetting.class, required = false, inline = true),
			@ElementList(type = FloatSetting.class, required = false, inline = true),
			@ElementList(type = StringSetting.class, required = false, inline = true),
			@ElementList(type = IntegerSetting.class, required = false, inline = true) })
	private List<ISetting> getGeneratedTypesList() {
		return CollectionsUtils.listFromMapValues(this.generatedTypes);
	}

	@SuppressWarnings("unused") //Used for deserialization:
	@Path("generated_types")
	@ElementListUnion({
			@ElementList(type = FixmeSetting.class, required = false, inline = true),
			@ElementList(type = EnumSetting.class, required = false, inline = true),
			@ElementList(type = ReferenceSetting.class, required = false, inline = true),
			@ElementList(type = StructSetting.class, required = false, inline = true),
			@ElementList(type = BoolSetting.class, required = false, inline = true),
			@ElementList(type = FloatSetting.class, required = false, inline = true),
			@ElementList(type = StringSetting.class, required = false, inline = true),
			@ElementList(type = IntegerSetting.class, required = false, inline = true) })
	private void setGeneratedTypesList(final List<ISetting> generatedTypesList) {
		// Adds to the existing map rather than replacing it, so each element goes through the
		// duplicate-ID check.
		addGeneratedTypes(generatedTypesList);
	}

	//Used for deserialization:
	@SuppressWarnings("unused")
    @Path("user_types")
	@ElementListUnion({
			// User types accept the same fourteen setting types as the settings section, six more
			// than generated types.
			@ElementList(type = ArraySetting.class, required = false, inline = true),
			@ElementList(type = SetSetting.class, required = false, inline = true),
			@ElementList(type = DynamicEnumSetting.class, required = false, inline = true),
			@ElementList(type = InfoSetting.class, required = false, inline = true),
			@ElementList(type = VariableSetting.class, required = false, inline = true),
			@ElementList(type = FileSetting.class, required = false, inline = true),
			@ElementList(type = ButtonSetting.class, required = false, inline = true),
			@ElementList(type = EnumSetting.class, required = false, inline = true),
			@ElementList(type = ReferenceSetting.class, required = false, inline = true),
			@ElementList(type = StructSetting.class, required = false, inline = true),
			@ElementList(type = BoolSetting.class, required = false, inline = true),
			@ElementList(type = FloatSetting.class, required = false, inline = true),
			@ElementList(type = StringSetting.class, required = false, inline = true),
			@ElementList(type = IntegerSetting.class, required = false, inline = true), }) //
	public List<ISetting> getUserTypesList() {
		return CollectionsUtils.listFromMapValues(this.userTypes);
	}

	//Used for deserialization:
	@SuppressWarnings("unused")
    @Path("user_types")
	@ElementListUnion({
			@ElementList(type = ArraySetting.class, required = false, inline = true),
			@ElementList(type = SetSetting.class, required = false, inline = true),
			@ElementList(type = DynamicEnumSetting.class, required = false, inline = true),
			@ElementList(type = InfoSetting.class, required = false, inline = true),
			@ElementList(type = VariableSetting.class, required = false, inline = true),
			@ElementList(type = FileSetting.class, required = false, inline = true),
			@ElementList(type = ButtonSetting.class, required = false, inline = true),
			@ElementList(type = EnumSetting.class, required = false, inline = true),
			@ElementList(type = ReferenceSetting.class, required = false, inline = true),
			@ElementList(type = StructSetting.class, required = false, inline = true),
			@ElementList(type = BoolSetting.class, required = false, inline = true),
			@ElementList(type = FloatSetting.class, required = false, inline = true),
			@ElementList(type = StringSetting.class, required = false, inline = true),
			@ElementList(type = IntegerSetting.class, required = false, inline = true)})
	private void setUserTypesList(final List<ISetting> userTypesList) {
		addUserTypes(userTypesList);
	}

	// Serves both the interface and XML writing of the settings section, listing the map values in
	// insertion order.
	@Override
	@Path("settings")
	@ElementListUnion({
			@ElementList(type = ArraySetting.class, required = false, inline = true),
			@ElementList(type = SetSetting.class, required = false, inline = true),
			@ElementList(type = DynamicEnumSetting.class, required = false, inline = true),
			@ElementList(type = InfoSetting.class, required = false, inline = true),
			@ElementList(type = VariableSetting.class, required = false, inline = true),
			@ElementList(type = FileSetting.class, required = false, inline = true),
			@ElementList(type = ButtonSetting.class, required = false, inline = true),
			@ElementList(type = EnumSetting.class, required = false, inline = true),
			@ElementList(type = ReferenceSetting.class, required = false, inline = true),
			@ElementList(type = StructSetting.class, required = false, inline = true),
			@ElementList(type = BoolSetting.class, required = false, inline = true),
			@ElementList(type = FloatSetting.class, required = false, inline = true),
			@ElementList(type = StringSetting.class, required = false, inline = true),
			@ElementList(type = IntegerSetting.class, required = false, inline = true) })
	public List<ISetting> getSettingsList() {
		return CollectionsUtils.listFromMapValues(this.settings);
	}

	@Path("settings")
	@ElementListUnion({
			@ElementList(type = ArraySetting.class, required = false, inline = true),
			@ElementList(type = SetSetting.class, required = false, inline = true),
			@ElementList(type = DynamicEnumSetting.class, required = false, inline = true),
			@ElementList(type = InfoSetting.class, required = false, inline = true),
			@ElementList(type = VariableSetting.class, required = false, inline = true),
			@ElementList(type = FileSetting.class, required = false, inline = true),
			@ElementList(type = ButtonSetting.class, required = false, inline = true),
			@ElementList(type = EnumSetting.class, required = false, inline = true),
			@ElementList(type = ReferenceSetting.class, required = false, inline = true),
			@ElementList(type = StructSetting.class, required = false, inline = true),
			@ElementList(type = BoolSetting.class, required = false, inline = true),
			@ElementList(type = FloatSetting.class, required = false, inline = true),
			@ElementList(type = StringSetting.class, required = false, inline = true),
			@ElementList(type = IntegerSetting.class, required = false, inline = true), })
	private void setSettingsList(final List<ISetting> settingsList) {
		addSettings(settingsList);
	}

	// put returns the previous value for the same ID, so a non-null result means an earlier entry
	// was replaced; it keeps its original position in the map. The message is built lazily by the
	// supplier and only when verification is on.
	public void addGeneratedType(final ISetting newType) {
		if (this.generatedTypes.put(newType.getId(), newType) != null) {
			if (SWToolsProperties.isVerificationOn()) {
				LOGGER.severe(() -> MessageFormat.format(
						"[DATA] Duplicate element ID {0} detected inside {1} - only last element is used.", newType.getId(),
						this));
			}
		}
	}

	// Re-keys each value by its own getId, so the keys of the passed map are ignored.
	public void addGeneratedTypes(final LinkedHashMap<String, ISetting> newGeneratedTypes) {
		newGeneratedTypes.values().stream().forEachOrdered(x -> {
			this.addGeneratedType(x);
		});
	}

	public void addGeneratedTypes(final List<ISetting> newGeneratedTypes) {
		newGeneratedTypes.stream().forEachOrdered(x -> {
			this.addGeneratedType(x);
		});
	}

	public void addUserType(final ISetting newType) {
		if (this.userTypes.put(newType.getId(), newType) != null) {
			if (SWToolsProperties.isVerificationOn()) {
				LOGGER.severe(() -> MessageFormat.format(
						"[DATA] Duplicate element ID {0} detected inside {1} - only last element is used.", newType.getId(),
						this));
			}
		}
	}

	// Like the generated-type overloads, keys come from each setting's getId, not from the passed
	// map.
	public void addUserTypes(final LinkedHashMap<String, ISetting> newUserTypes) {
		newUserTypes.values().stream().forEachOrdered(userType -> {
			this.addUserType(userType);
		});
	}

	public void addUserTypes(final List<ISetting> newUserTypes) {
		newUserTypes.stream().forEachOrdered(x -> {
			this.addUserType(x);
		});
	}

	// Same replace-and-log rule as addGeneratedType, applied to the settings map.
	public void addSetting(final ISetting setting) {
		if (this.settings.put(setting.getId(), setting) != null) {
			if (SWToolsProperties.isVerificationOn()) {
				LOGGER.severe(() -> MessageFormat.format(
						"[DATA] Duplicate element ID {0} detected inside {1} - only last element is used.", setting.getId(), this));
			}
		}
	}

	// Values are added in the passed map's iteration order, so a later duplicate overwrites an
	// earlier one.
	public void addSettings(final LinkedHashMap<String, ISetting> newSettings) {
		newSettings.values().stream().forEachOrdered(setting -> {
			this.addSetting(setting);
		});
	}

	public void addSettings(final List<ISetting> newSettings) {
		newSettings.stream().forEachOrdered(setting -> {
			this.addSetting(setting);
		});
	}

	public void setCode(final Code newCode) {
		this.code = newCode;
	}

	public void setFragmentDefs(final FragmentDefs newFragmentDefs) {
		this.fragmentDefs = newFragmentDefs;
	}

	public void setValidation(final Validation validation) {
		this.validation = validation;
	}

	public List<IQuickSelection> getQuickSelections() {
		return this.qsGroup.getQuickSelections();
	}

	// Returns true whether or not the group holds any quick selections.
	public boolean hasQuickSelections() {
		return true;
	}

	// Returns the first quick selection whose ID matches, or null when none does.
	public @Nullable IQuickSelection getQuickSelection(final String qsId) {
		return CollectionsUtils
				.nullableOptionalGet(this.qsGroup.getQuickSelections().stream().filter(x -> x.getId().equals(qsId)).findFirst());
	}

	public List<IQuickSelection> getDefaultQS() {
		return this.qsGroup.getDefaultQS();
	}

	public @Nullable String getDefaultQuickSelectionId() {
		return this.qsGroup.getDefaultQuickSelectionId();
	}

	// Returns the live map, so changes made by callers alter this set and its equals and hashCode.
	@Override
	public Map<String, ISetting> getSettings() {
		return this.settings;
	}

	@Override
	public Map<String, ISetting> getUserTypes() {
		return this.userTypes;
	}

	@Override
	public Map<String, ISetting> getGeneratedTypes() {
		return this.generatedTypes;
	}

	public String getSource() {
		return this.source;
	}

	public Code getCode() {
		return this.code;
	}

	public FragmentDefs getFragmentDefs() {
		return this.fragmentDefs;
	}

	@Override
	public Validation getValidation() {
		return this.validation;
	}

	// Walks the ID path one segment at a time. The first segment is looked up in this set; after
	// that, an ArraySetting ignores the segment and yields its reference type, a collection
	// setting yields its child named by the segment, and any other setting yields null. The walk
	// stops at the first null, and no segments gives null. Example: with "a" an ArraySetting,
	// ("a", "x", "y") looks up "a", takes its reference type at "x", then looks up child "y" in
	// that type if it is a collection.
	@Override
	public @Nullable ISetting find(final String... settingId) {
		ISetting refSetting = null;
		for (final String splitIdPart : settingId) {
			// Tested before the collection branch, so an ArraySetting never takes the collection
			// lookup.
			if (refSetting instanceof ArraySetting) {
				refSetting = ((ArraySetting) refSetting).getReferenceType();
			} else if (refSetting instanceof ACollectionSetting) {
				refSetting = ((ACollectionSetting) refSetting).getSetting(splitIdPart);
			} else {
				// refSetting is null here only on the first segment, since a null result breaks
				// the loop; later segments on a plain setting end with null.
				refSetting = refSetting == null ? this.find(splitIdPart) : null;
			}

			if (refSetting == null) {
				break;
			}
		}

		return refSetting;
	}

	// Lookup order gives settings priority over user types, and user types over generated types,
	// when an ID appears in more than one map.
	private @Nullable ISetting find(final String settingId) {
		ISetting setting = null;

		setting = this.settings.get(settingId);
		if (setting == null) {
			setting = this.userTypes.get(settingId);
		}
		if (setting == null) {
			setting = this.generatedTypes.get(settingId);
		}

		// See SettingUtils.buildId() - if ID starts with related_settings_auto, it tries to resolve unique related setting ID
		if (setting == null && settingId.startsWith("related_settings_auto")) {
			final String[] settingIds = settingId.split("\\.");
			int arraySize = settingIds.length;
			if (arraySize != 1) {
				String id = settingIds[--arraySize];
				while (arraySize != 1 && setting == null) {
					setting = this.getAllRelatedSettings().get(id);
					id = SettingUtils.buildId(settingIds[--arraySize], id);
				}
			}

		}

		return setting;
	}

	// Clears only generated types; user types and settings stay.
	@Override
	public void removeGenTypes() {
		this.generatedTypes.clear();
	}

	// Lists only the first three settings, to keep the string short for large sets.
	@Override
	public String toString() {
		return this.getClass().getSimpleName() + "[" + super.toString() + ", " //
			+ "from_source" + "=" + this.getSource() + ", " //
			+ "settings" + "(fst " + 3 + ")=" + CollectionsUtils.firstN(this.getSettingsList(), 3) + ", " //
			+ "quick_selections" + "=" + this.qsGroup + ", " //
			+ "code" + "=" + this.getCode() + ", " //
			+ "fragment_defs" + "=" + this.getFragmentDefs() + ", " //
			+ "validation" + "=" + this.getValidation() + //
			"]";
	}

	// Combines the same fields that equals compares; the related settings map is left out of both.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + this.generatedTypes.hashCode();
		result = prime * result + this.qsGroup.hashCode();
		result = prime * result + this.settings.hashCode();
		result = prime * result + this.source.hashCode();
		result = prime * result + this.userTypes.hashCode();
		result = prime * result + this.code.hashCode();
		result = prime * result + this.fragmentDefs.hashCode();
		result = prime * result + this.validation.hashCode();
		return result;
	}

	@Override
	public boolean equals(final @Nullable Object obj) {
		// The cast below relies on the base equals having returned false for null and for other
		// types; the assert states that precondition.
		if (!super.equals(obj)) {
			return false;
		}

		assert obj != null;
		final ConfigSet other = (ConfigSet) obj;
		if (!this.source.equals(other.source)) {
			return false;
		}

		if (!this.generatedTypes.equals(other.generatedTypes)) {
			return false;
		}

		if (!this.qsGroup.equals(other.qsGroup)) {
			return false;
		}

		if (!this.settings.equals(other.settings)) {
			return false;
		}

		if (!this.userTypes.equals(other.userTypes)) {
			return false;
		}

		if (!this.code.equals(other.code)) {
			return false;
		}

		if (!this.fragmentDefs.equals(other.fragmentDefs)) {
			return false;
		}

		if (!this.validation.equals(other.validation)) {
			return false;
		}

		return true;
	}

	// Only the settings map is passed to the resolver; user and generated types are not.
	@Override
	public void resolve(final IActiveContextRefResolver sdkRefResolver, final @Nullable IConfigurationComponent comp,
			final String setID) {
		sdkRefResolver.resolve(this, this.settings, comp, setID);
	}

	@Override
	public void resolveRelatedSettings(final IActiveContextRefResolver sdkRefResolver,
			final @Nullable IConfigurationComponent comp, final String configSetID,
			final Map<String, ISetting> allRelSettings) {
		// The base class resolves its own related settings first, then each setting in insertion
		// order receives the same shared map.
		super.resolveRelatedSettings(sdkRefResolver, comp, configSetID, allRelSettings);

		for (final ISetting s : this.settings.values()) {
			s.resolveRelatedSettings(sdkRefResolver, comp, configSetID, allRelSettings);
		}
	}

	// Commit makes the Simple framework call this once an object has been read from XML; the base
	// commit runs before verify.
	@Override
	@Commit
	public void commit() {
		super.commit();

		this.verify();
	}

	public void verify() {
		// When both UI_BORDER_HIDDEN and UI_LABEL_HIDDEN are set, any constraints or dependencies
		// in validation produce a warning; nothing is removed or rejected, and without
		// verification nothing is checked.
		if (SWToolsProperties.isVerificationOn()) {
			final boolean UI_BORDER_HIDDEN_CONSTRAINT = this.isOptionSet("UI_BORDER_HIDDEN");
			final boolean UI_LABEL_HIDDEN_CONSTRAINT = this.isOptionSet("UI_LABEL_HIDDEN");
			if (UI_BORDER_HIDDEN_CONSTRAINT && UI_LABEL_HIDDEN_CONSTRAINT) {
				if (!this.getValidation().getConstraints().isEmpty()) {
					LOGGER.warning(() -> MessageFormat.format(
							"[DATA] Setting with ID \"{0}\" has defined option \"{1}\" and \"{2}\", therefore it cannot contain any constraints",
							this.getId(), "UI_BORDER_HIDDEN", "UI_LABEL_HIDDEN"));
				}
				if (!this.getValidation().getDependencies().isEmpty()) {
					LOGGER.warning(() -> MessageFormat.format(
							"[DATA] Setting with ID \"{0}\" has defined options \"{1}\" and \"{2}\", therefore it cannot contain any dependencies",
							this.getId(), "UI_BORDER_HIDDEN", "UI_LABEL_HIDDEN"));
				}
			}
		}
	}

	public boolean addQuickSelection(final IQuickSelection selection) {
		return this.qsGroup.addQuickSelection(selection);
	}

	public void setDefaultQS(final IQuickSelection selection) {
		this.qsGroup.setDefaultQS(selection);
	}

	public void setDefaultQuickSelectionById(final @Nullable String qsId) {
		this.qsGroup.setDefaultQuickSelectionById(qsId);
	}

	@Override
	public QuickSelectionsGroup getQsGroup() {
		return this.qsGroup;
	}

	// Each null argument, or an empty source location, falls back to this set's value;
	// description, options and options expression always come from this set.
	@Override
	public IConfigSet createCopy(final String id, final @Nullable String uiName, final @Nullable String uiNameExpr,
			final String sourceLoc, final @Nullable String availableExprString, final @Nullable String enableExprString) {
		ConfigSet newConfigSet = new ConfigSet(id, uiName != null ? uiName : this.getUINameString(),
				uiNameExpr != null ? uiNameExpr : this.getUINameExprString(), !sourceLoc.isEmpty() ? sourceLoc : this.getSource(),
				this.getDescription(), availableExprString != null ? availableExprString : this.getAvailableExprString(),
				enableExprString != null ? enableExprString : this.getEnableExprString(), this.getOptions(),
				this.getOptionsExpression());

		// New maps hold the same ISetting objects, so the copy shares setting instances with this
		// set while the other parts are copied through their copy constructors.
		newConfigSet.generatedTypes = new LinkedHashMap<>(this.generatedTypes);
		newConfigSet.userTypes = new LinkedHashMap<>(this.userTypes);
		newConfigSet.settings = new LinkedHashMap<>(this.settings);
		newConfigSet.qsGroup = new QuickSelectionsGroup(this.qsGroup);
		newConfigSet.code = new Code(this.code);
		newConfigSet.fragmentDefs = new FragmentDefs(this.fragmentDefs);
		newConfigSet.validation = new Validation(this.validation);

		return newConfigSet;
	}

	// Merges another set into this one; name, source, code and fragment definitions stay
	// unchanged.
	@Override
	public void mergeWith(final IConfigSet anotherConfigSet) {
		final Description descriptionLoc = anotherConfigSet.getDescription();
		// The other set's description replaces this one only when it has one.
		if (descriptionLoc != null) {
			this.setDescription(descriptionLoc);
		}

		this.getOptionsMap().mergeWith(anotherConfigSet.getOptionsMap());

		// putAll overwrites same-ID entries with the other set's values without the duplicate log,
		// keeping the original position; new IDs go at the end.
		this.generatedTypes.putAll(anotherConfigSet.getGeneratedTypes());
		this.userTypes.putAll(anotherConfigSet.getUserTypes());
		this.settings.putAll(anotherConfigSet.getSettings());
		anotherConfigSet.getQsGroup().getQuickSelections().forEach(x -> {
			this.qsGroup.addQuickSelection(x);
		});
		// The other group's default quick selection ID is passed on even when it is null.
		this.qsGroup.setDefaultQuickSelectionById(anotherConfigSet.getQsGroup().getDefaultQuickSelectionId());

		this.validation.mergeWith(anotherConfigSet.getValidation());
	}

	public Map<String, ISetting> getAllRelatedSettings() {
		return this.allRelatedSettings;
	}

	@Override
	public void setAllRelatedSettings(final Map<String, ISetting> allRelSettings) {
		// Stores a copy, so later changes to the caller's map are not seen by find.
		this.allRelatedSettings = new LinkedHashMap<>(allRelSettings);
	}
}
