package com.ralvelor.swtools.resourcetables.model.data.setting;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.EmptyContext;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.resourcetables.model.data.Assign;
import com.ralvelor.swtools.resourcetables.model.data.ComponentLoadingStatus;
import com.ralvelor.swtools.resourcetables.model.data.Description;
import com.ralvelor.swtools.resourcetables.model.data.IActiveContextRefResolver;
import com.ralvelor.swtools.resourcetables.model.data.IConfigurationComponent;
import com.ralvelor.swtools.resourcetables.model.data.Migration;
import com.ralvelor.swtools.resourcetables.model.data.Option;
import com.ralvelor.swtools.resourcetables.model.data.OptionsExpr;
import com.ralvelor.swtools.resourcetables.model.data.OptionsMap;
import com.ralvelor.swtools.resourcetables.model.data.SettingUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.core.Commit;

/**
 * Represents shared state for setting models.
 */
@Order(elements = { "options_expr", "description" }, attributes = { "id", "label", "label_expr", "available", "enable", "options" }) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
public abstract class ABaseModel extends UiName implements IBaseModel {

	/** Logger for Settings */
	private static final Logger								LOGGER					= LogManager.getLogger(ABaseModel.class);

	/** Id of Settings */
	@Attribute(name = "id") //$NON-NLS-1$
	private String											id;

	/** UI description of Settings */
	@Element(name = "description", required = false)
	@Nullable
	private Description										description;

	/** Condition (expression) to make current Setting available */
	@Nullable
	private Expression										availableCond;

	/** Condition (expression) to make current Setting enabled */
	@Nullable
	private Expression										enableCond;

	// Built from options and optionsExpr in the constructor, in setOptions and in commit. Readers
	// use it without a null check.
	private OptionsMap										optionsMap;

	/** Options string loaded from XML */
	@Attribute(name = "options", required = false) //$NON-NLS-1$
	@Nullable
	private String											options;

	/** Options expression loaded from XML */
	@Element(type = OptionsExpr.class, name = "options_expr", required = false) //$NON-NLS-1$
	@Nullable
	private OptionsExpr										optionsExpr;

	/** List of configuration migrations */
	@ElementList(inline = true, required = false)
	private List<Migration>									migrations				= new ArrayList<>();

	/** List of configuration assignments */
	@ElementList(type = Assign.class, required = false, inline = true)
	private List<Assign>									assigns;

	/** HashMap of Settings which are related to this Setting */
	protected LinkedHashMap<String, ISetting>				relatedSettings			= new LinkedHashMap<>();

	/**
	 * Splitter - used to separate different parts of setting type ID
	 */
	protected static final String							LOCATION_SPLITTER		= "::";					  //$NON-NLS-1$

	public ABaseModel(String id, @Nullable String uiName, @Nullable String uiNameExpr, @Nullable Description description, @Nullable String availableCond,
			@Nullable String enableCond, @Nullable String options, @Nullable OptionsExpr optionsExpr) {
		super(uiName, uiNameExpr);
		// The id must be set before the conditions are parsed, because a parse error message names
		// the setting by getId().
		this.id = id;
		assigns = new ArrayList<>();

		// An empty options string is stored as null, so getOptions and commit treat it as absent.
		this.options = UtilsText.isEmpty(options) ? null : options;
		this.optionsExpr = optionsExpr;

		this.optionsMap = SettingUtils.createOptionsMap(options, optionsExpr, this);

		this.description = description;

		// A null or empty condition leaves the expression unset, which isAvailable and isEnabled
		// treat as true.
		if (availableCond != null) {
			setAvailableExprString(availableCond);
		}
		if (enableCond != null) {
			setEnableExprString(enableCond);
		}
	}

	/**
	 * Returns the list of assignments of this settings.
	 *
	 * @return the list of assignments of this settings, empty list if no assignments defined
	 *         for this setting
	 */
	public List<Assign> getAssigns() {
		return assigns;
	}

	/**
	 * Sets ordered list of assignments.
	 *
	 * @param assigns
	 *            assignments to be copied into this setting
	 */
	public void setAssigns(List<Assign> assigns) {
		// Copied, so later changes to the caller's list do not affect this setting.
		this.assigns = new ArrayList<>(assigns);
	}

	/**
	 * Method makes AND of 2 conditions and return result
	 *
	 * @param c1
	 *            condition 1
	 * @param c2
	 *            condition 2
	 * @return result
	 */
	protected static @Nullable String andConditions(@Nullable String c1, @Nullable String c2) {
		if (c1 == null && c2 == null) {
			return null;
		} else if ((c1 != null) && (c2 == null)) {
			return c1;
		} else if ((c1 == null) && (c2 != null)) {
			return c2;
		} else {
			// Each operand is wrapped in parentheses to keep its own precedence, e.g. "a || b" and
			// "c" give "(a || b) && (c)". An empty string counts as present, not absent.
			return String.format("(%s) && (%s)", c1, c2); //$NON-NLS-1$
		}
	}

	/**
	 * Method merges 2 OptionsExpr into one
	 *
	 * @param o1
	 *            first instance of OptionsExpr
	 * @param o2
	 *            second instance of OptionsExpr
	 * @return merged OptionsExpr instance
	 */
	protected @Nullable OptionsExpr mergeOptionExpr(@Nullable OptionsExpr o1, @Nullable OptionsExpr o2) {
		// Returns null only when both are null. Otherwise a new instance is built, even when only
		// one side is given.
		if (o1 == null && o2 == null) {
			return null;
		} else {
			OptionsExpr curOptionsExpr = new OptionsExpr();
			// Options of o2 are added before those of o1.
			if (o2 != null) {
				curOptionsExpr.addAllOptions(o2.getOptions());
			}
			if (o1 != null) {
				curOptionsExpr.addAllOptions(o1.getOptions());
			}
			return curOptionsExpr;
		}
	}

	/**
	 * Method merges 2 options strings(and not options expression) into one
	 *
	 * @param o1
	 *            first options string
	 * @param o2
	 *            second options string
	 * @return merged options string
	 */
	protected @Nullable String mergeOptions(@Nullable String o1, @Nullable String o2) {
		if ((o1 == null) && (o2 == null)) {
			return null;
		} else if ((o1 != null) && (o2 == null)) {
			return o1;
		} else if ((o1 == null) && (o2 != null)) {
			return o2;
		} else {
			// Joined with ";", e.g. "a=1" and "b=2" give "a=1;b=2".
			return o1 + ";" + o2; //$NON-NLS-1$
		}
	}

	/**
	 * Method makes union of 2 Options ( from strings and expressions ) and return merged
	 * Options Map
	 *
	 * @param optionsPrototype
	 *            Options prototype - loaded from string, suggested to be defined in parent class
	 * @param optionsExprPrototype
	 *            Options Expression prototype - loaded from expression, suggested to be defined in parent class
	 * @param optionsReference
	 *            Options reference - loaded from string
	 * @param optionsExprReference
	 *            Options Expression reference - loaded from expression
	 * @param iid
	 *            id of current setting
	 * @return Options Map
	 */
	@Deprecated
	protected OptionsMap createOptionsMap(@Nullable String optionsPrototype, @Nullable OptionsExpr optionsExprPrototype,
			@Nullable String optionsReference, @Nullable OptionsExpr optionsExprReference, IID iid) {
		// Options are added in a fixed order: prototype string, prototype expression, reference
		// string, reference expression. addOption therefore always sees a prototype entry before a
		// reference entry with the same id.
		OptionsMap optionsMapLoc = new OptionsMap();

		if (optionsPrototype != null) {
			SettingUtils.addOptionsToOptionsMap(optionsPrototype, iid, optionsMapLoc);
		}

		if (optionsExprPrototype != null) {
			for (Option option : optionsExprPrototype.getOptions()) {
				optionsMapLoc.addOption(option.getId(), option);
			}
		}

		if (optionsReference != null) {
			SettingUtils.addOptionsToOptionsMap(optionsReference, iid, optionsMapLoc);
		}

		if (optionsExprReference != null) {
			for (Option option : optionsExprReference.getOptions()) {
				optionsMapLoc.addOption(option.getId(), option);
			}
		}

		return optionsMapLoc;
	}

	// Prototype entries go in before reference entries. The Option instances are shared with the
	// source maps, not copied.
	protected OptionsMap createOptionsMap(@Nullable OptionsMap optionsPrototype, @Nullable OptionsMap optionsReference) {
		OptionsMap optionsMapLoc = new OptionsMap();

		if (optionsPrototype != null) {
			for (Map.Entry<String, Option> opt : optionsPrototype.getOptions().entrySet()) {
				optionsMapLoc.addOption(opt.getKey(), opt.getValue());
			}
		}

		if (optionsReference != null) {
			for (Map.Entry<String, Option> opt : optionsReference.getOptions().entrySet()) {
				optionsMapLoc.addOption(opt.getKey(), opt.getValue());
			}
		}

		return optionsMapLoc;
	}

	// The getter and setter carry the same attribute name, so the XML serializer reads and writes
	// "available" through these methods.
	@Override
	@Attribute(name = "available", required = false) //$NON-NLS-1$
	public @Nullable String getAvailableExprString() {
		return Expression.formatOutput(availableCond, FormatOptions.DEFAULT);
	}

	@Attribute(name = "available", required = false) //$NON-NLS-1$
	protected void setAvailableExprString(String newCond) {
		// An empty string keeps the current condition. A parse failure becomes
		// IllegalArgumentException carrying the setting id and the error text.
		if (!newCond.isEmpty()) {
			try {
				availableCond = Expression.create(newCond);
			} catch (Exception e) {
				throw new IllegalArgumentException("Available expression of setting \"" + getId() + "\" caused exception: " + e.getLocalizedMessage());
			}
		}
	}

	@Override
	@Attribute(name = "enable", required = false) //$NON-NLS-1$
	public @Nullable String getEnableExprString() {
		return Expression.formatOutput(enableCond, FormatOptions.DEFAULT);
	}

	@Attribute(name = "enable", required = false) //$NON-NLS-1$
	protected void setEnableExprString(String newCond) {
		// Same rules as setAvailableExprString: empty keeps the current condition, and a parse
		// failure throws IllegalArgumentException.
		if (!newCond.isEmpty()) {
			try {
				enableCond = Expression.create(newCond);
			} catch (Exception e) {
				throw new IllegalArgumentException("Enable expression of setting \"" + getId() + "\" caused exception: " + e.getLocalizedMessage());
			}
		}
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public List<Migration> getMigrations() {
		return CollectionsUtils.unmodifiableList(migrations);
	}

	/**
	 * Method set a collection of migrations
	 *
	 * @param migrations
	 *            migrations
	 */
	@Override
	public void setMigrations(Collection<Migration> migrations) {
		// Copied, so the caller's collection can change afterwards without effect here.
		this.migrations = new ArrayList<>(migrations);
	}

	/**
	 * Method returns condition which controls when the setting is available
	 *
	 * @return condition which controls when the setting is available
	 */
	@Override
	public @Nullable Expression getCondition() {
		return availableCond;
	}

	@Override
	public String getUIName(IContext context) {
		String result = super.getUIName(context);
		// When the label resolves to an empty string, the id is shown instead.
		if (result.isEmpty()) {
			return id;
		} else {
			return result;
		}
	}

	@Override
	public boolean isAvailable(IContext context) {
		// Without a condition the setting is always available.
		return availableCond != null ? availableCond.resolve(context).getBoolean() : true;
	}

	@Override
	public boolean isEnabled(IContext context) {
		// Without a condition the setting is always enabled.
		return enableCond != null ? enableCond.resolve(context).getBoolean() : true;
	}

	/**
	 * Returns the given description if it is not {@code null}, otherwise the description of this setting.
	 *
	 * @param newDescription
	 *            preferred description or {@code null}
	 *
	 * @return the given description or the description of this setting
	 */
	protected @Nullable Description getDescription(@Nullable Description newDescription) {
		if (newDescription != null) {
			return newDescription;
		} else {
			return description;
		}
	}

	@Override
	public @Nullable Description getDescription() {
		return description;
	}

	@Override
	public boolean hasDescription() {
		if (description != null) {
			return true;
		}
		return false;
	}

	@Override
	public @Nullable String getResolvedDescription(IContext context) {
		if (description != null) {
			return description.getDescription(context);
		} else {
			return null;
		}
	}

	/**
	 * Set description for ABaseModel object
	 *
	 * @param description
	 *            description to be set
	 */
	public void setDescription(Description description) {
		this.description = description;
	}

	@Override
	public Collection<String> getPresentOptions() {
		return optionsMap.getPresentOptions();
	}

	@Override
	public @Nullable Object getOptionValue(String key, IContext context) {
		return optionsMap.getOptionValue(key, context);
	}

	@Override
	public boolean isOptionSet(String option) {
		return optionsMap.isOptionSet(option);
	}

	@Override
	public boolean isOptionAvailable(String option, IContext context) {
		return optionsMap.isAvailable(option, context);
	}

	// Runs after XML deserialization has filled the fields. The map is rebuilt only when options
	// came from XML; otherwise the map made earlier is kept.
	@Commit
	public void commit() {
		if (options != null || optionsExpr != null) {
			optionsMap = SettingUtils.createOptionsMap(options, optionsExpr, this);
		}

		// Resolved with an empty context, so the expression must not depend on other settings. Its
		// string value is a comma-separated list of setting type ids, e.g. "cs::a,b".
		Expression relatedSettExpr = optionsMap.getOptionExpr("RELATED_SETTINGS_AUTO");
		if (relatedSettExpr != null) {
			Object relatedSettValue = relatedSettExpr.resolve(EmptyContext.getInstsance()).getValue();
			if (relatedSettValue instanceof String) {

				// Items are not trimmed. An item with a leading space fails the id pattern and is
				// logged and skipped.
				String[] values = ((String) relatedSettValue).split(",");
				for (String setting : values) {
					ReferenceSetting resolvedSetting = computeReferenceInstance(setting);
					if (resolvedSetting != null) {
						// Keyed by id. A repeated id replaces the earlier value but keeps its
						// original position in the LinkedHashMap.
						relatedSettings.put(resolvedSetting.getId(), resolvedSetting);
					}
				}
			}
		}

		// Runs last, so it checks the fully loaded state.
		verify();
	}

	/**
	 * Checks the loaded data when verification is turned on.
	 */
	private void verify() {
		// Checks run only when verification is switched on in the tool properties.
		if (SWToolsProperties.isVerificationOn() == false) {
			return;
		}

		final String uiName = getUINameString();
		if ((uiName != null) && uiName.startsWith(" ")) {
			// The message supplier is only evaluated when WARNING is actually logged.
			LOGGER.log(Level.WARNING,
					() -> MessageFormat.format("[DATA][{0}] Label of setting: \"{1}\" contains space at the beginning. This is not permitted and will break GUI.", //$NON-NLS-1$
							ComponentLoadingStatus.getInstanceForCurrentThread().getCurrentlyLoadingComponent(), getId()));
		}
	}

	/**
	 * Returns {@link String} representing options as String defined in xml.
	 *
	 * @return options as string from xml, can be null if not defined
	 */
	public @Nullable String getOptions() {
		return options;
	}

	/**
	 * Returns Options Expression
	 *
	 * @return Options Expression
	 */
	public @Nullable OptionsExpr getOptionsExpression() {
		return optionsExpr;
	}

	/**
	 * Returns Options Map
	 *
	 * @return Options Map
	 */
	public OptionsMap getOptionsMap() {
		return optionsMap;
	}

	/**
	 * Set Options Map
	 *
	 * @param optionsMap
	 *            Options Map
	 */
	public void setOptionsMap(OptionsMap optionsMap) {
		this.optionsMap = optionsMap;
	}

	/**
	 * Sets options and options expression to replace.
	 *
	 * @param options
	 *            new options string
	 * @param optionsExpr
	 *            new options expression
	 */
	public void setOptions(@Nullable String options, @Nullable OptionsExpr optionsExpr) {
		// Values are stored as given. Unlike the constructor, an empty string is kept rather than
		// turned into null.
		this.options = options;
		this.optionsExpr = optionsExpr;
		this.optionsMap = SettingUtils.createOptionsMap(this.options, this.optionsExpr, this);
	}

	@Override
	public int hashCode() {
		// Migrations take part in neither hashCode nor equals.
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + Objects.hashCode(enableCond);
		result = prime * result + Objects.hashCode(availableCond);
		result = prime * result + Objects.hashCode(description);
		result = prime * result + id.hashCode();
		result = prime * result + Objects.hashCode(optionsMap);
		result = prime * result + Objects.hashCode(assigns);
		result = prime * result + Objects.hashCode(relatedSettings);
		return result;
	}

	@Override
	@SuppressWarnings("null")
	public boolean equals(@Nullable Object obj) {
		if (!super.equals(obj)) {
			return false;
		}
		assert obj != null; // ensured by super

		ABaseModel other = (ABaseModel) obj;
		if (!Objects.equals(availableCond, other.availableCond)) {
			return false;
		}
		if (!Objects.equals(enableCond, other.enableCond)) {
			return false;
		}
		if (!(id.equals(other.id))) {
			return false;
		}
		if (!Objects.equals(description, other.description)) {
			return false;
		}
		if (!(Objects.equals(optionsMap, other.optionsMap))) {
			return false;
		}
		if (!Objects.equals(relatedSettings, other.relatedSettings)) {
			return false;
		}
		return Objects.equals(assigns, other.assigns);
	}

	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		str.append("id").append('=').append(getId()).append(", "); //$NON-NLS-1$ //$NON-NLS-2$
		str.append(super.toString());
		str.append(", "); //$NON-NLS-1$
		str.append("available").append('=').append(UtilsText.safeString(getAvailableExprString())).append(", "); //$NON-NLS-1$ //$NON-NLS-2$
		str.append("enable").append('=').append(UtilsText.safeString(getEnableExprString())).append(", "); //$NON-NLS-1$ //$NON-NLS-2$
		str.append("options").append('=').append(UtilsText.safeString(getOptions())).append(", "); //$NON-NLS-1$ //$NON-NLS-2$
		str.append("options_expr").append('=').append(optionsExpr != null ? optionsExpr : "").append(", "); //$NON-NLS-1$ //$NON-NLS-2$
		str.append("description").append('=').append(description != null ? description : "").append(", "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		str.append("migration").append('=').append(migrations).append(", "); //$NON-NLS-1$ //$NON-NLS-2$
		str.append("assign").append('=').append(UtilsText.safeString(assigns.toString())); //$NON-NLS-1$
		return str.toString();
	}

	@Override
	public void resolveRelatedSettings(IActiveContextRefResolver sdkRefResolver, @Nullable IConfigurationComponent comp, String configSetID,
			Map<String, ISetting> allRelSettings) {
		// The resolver receives this setting's own map. putAll then overwrites any entry in
		// allRelSettings that has the same id.
		sdkRefResolver.resolve(this, this.relatedSettings, comp, configSetID);
		allRelSettings.putAll(relatedSettings);
	}

	@Override
	public LinkedHashMap<String, ISetting> getRelatedSettings() {
		// Returns the live map, so changes made by the caller affect this setting.
		return relatedSettings;
	}

	@Override
	public @Nullable ISetting getRelatedSetting(String settingId) {
		return relatedSettings.get(settingId);
	}

	/**
	 * Based on given setting type ID, method determine its location components and computes an instance of {@link ReferenceSetting}.
	 *
	 * @param settingTypeId
	 *            info about setting type (id consists of several parts separated by LOCATION_SPLITTER) - e. g.
	 *            gdb_general::gdb_general::gdb_all - where gdb_general = SDK id, gdb_general = configuration set id, gdb_all = id
	 * @return {@link ReferenceSetting} or {@code null}
	 */
	protected @Nullable ReferenceSetting computeReferenceInstance(String settingTypeId) {
		// Accepts up to two "name::" prefixes followed by a name, optionally with dot-separated
		// parts, e.g. "sdk::cs::pin.sub". "a::b::c::d" and "a::" are rejected, logged and return
		// null.
		if (!settingTypeId.matches("([A-Za-z_][0-9A-Za-z_]*::){0,2}[A-Za-z_][0-9A-Za-z_]*(\\.[0-9A-Za-z_]*)*")) { //$NON-NLS-1$
			LOGGER.severe(() -> MessageFormat.format("[DATA] The received setting ID, {0}, doesn''t match the pattern: \"([A-Za-z_][0-9A-Za-z_]*::)'{'0,2'}'[A-Za-z_][0-9A-Za-z_]*\" " //$NON-NLS-1$
					+ "and the setting can not be resolved.", //$NON-NLS-1$
					settingTypeId));
			return null;
		}

		int relIDCounter = 0;
		// Split a settings id
		String[] settingPath = settingTypeId.split(LOCATION_SPLITTER);

		// Settings to be setup
		String compId = null;
		String configSet = null;
		String settingId = null;

		// The pattern guarantees one to three non-empty parts. "gdb_general::gdb_general::gdb_all"
		// gives component gdb_general, configuration set gdb_general and id gdb_all. "cs::x" sets
		// only configuration set and id.
		switch (settingPath.length) {
			case 2: // Comp not defined
				configSet = settingPath[relIDCounter];
				relIDCounter++;
				settingId = settingPath[relIDCounter];
				break;
			case 3: // Full Setting definition
				compId = settingPath[relIDCounter];
				relIDCounter++;
				configSet = settingPath[relIDCounter];
				relIDCounter++;
				settingId = settingPath[relIDCounter];
				break;
			default: // Just ID
				settingId = settingPath[relIDCounter];
				break;
		}
		// Parts missing from the id stay null in the reference.
		return new ReferenceSetting(settingId, null, null, null, settingId, configSet, compId, null, null, null, null, null);
	}
}
