/*
 * Models one configuration component read from an XML file through Simple XML annotations, keeping
 * raw attribute text alongside the expressions and option map derived from it.
 * loadComponentFromFile reads a file with the shared Persister, whose validate and commit
 * callbacks rebuild the option map and the max-count expressions. With verification on, it then
 * checks the schema version and the XML itself, and in DATA_UPDATE mode it strips generated types
 * from the config sets. updateGlobalConfigSetFromReference must run once the config sets exist, so
 * that findConfigSet can return the global config set by id. The same annotations drive
 * saveToStream, which saveToFile and saveToString use to write the component back out.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.common.utils.expression.Value;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.xml.UtilsXML;
import com.ralvelor.swtools.configuration.PEConfiguration;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.resourcetables.model.XSDUtils;
import com.ralvelor.swtools.resourcetables.model.data.ComponentLoadingStatus;
import com.ralvelor.swtools.resourcetables.model.data.Description;
import com.ralvelor.swtools.resourcetables.model.data.FunctionDef;
import com.ralvelor.swtools.resourcetables.model.data.IConfigSet;
import com.ralvelor.swtools.resourcetables.model.data.IConfigSetReference;
import com.ralvelor.swtools.resourcetables.model.data.IConfigurationComponent;
import com.ralvelor.swtools.resourcetables.model.data.Migrations;
import com.ralvelor.swtools.resourcetables.model.data.Mode;
import com.ralvelor.swtools.resourcetables.model.data.OptionsExpr;
import com.ralvelor.swtools.resourcetables.model.data.OptionsMap;
import com.ralvelor.swtools.resourcetables.model.data.SWComponent;
import com.ralvelor.swtools.resourcetables.model.data.Script;
import com.ralvelor.swtools.resourcetables.model.data.SettingUtils;
import com.ralvelor.swtools.resourcetables.model.data.UserFunctions;
import com.ralvelor.swtools.resourcetables.model.data.setting.UiName;
import com.ralvelor.swtools.utils.profiler.Profiler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Version;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.core.Validate;
import org.simpleframework.xml.strategy.Strategy;
import org.simpleframework.xml.stream.Format;
import org.xml.sax.SAXException;

/**
 * Encapsulates a component from the XML structure.
 *
 */
@Root(name = "config_component", strict = false)
@Namespace(prefix = "component", reference = "http://swtools.elnerix.net/XSD/component/1.0")
@Order(attributes = { "id" })
public class ConfigurationComponent extends UiName implements IConfigurationComponent {

	// Shared reader used only by loadComponentFromFile; saving builds its own Persister with an
	// output format instead.
	private final static Persister PERSISTER = new Persister();

	public static final String SYSTEM_COMPONENT_ID = "system";
	public static final String SYSTEM_COMPONENT_CATEGORY_ID = "System";

	// Chooses the post-read step in loadComponentFromFile: only DATA_UPDATE changes the loaded
	// object, by removing generated types from config sets, while STANDARD and RAW return it as
	// read.
	public enum LoadMode {
		DATA_UPDATE, STANDARD, RAW
	}

	private static final Logger LOGGER = LogManager.getLogger(ConfigurationComponent.class);

	// File name of the bundled component schema, joined onto a local directory by
	// getFallbackSchemaLocation.
	private static final String LOCAL_SCHEMA = XMLConstants.COMPONENT_SCHEMA_FILENAME;

	@Attribute(name = "id")
	private String id;

	@Attribute(name = "unique_id", required = false)
	@Nullable private String uniqueId;

	@Attribute(name = "identification_alias", required = false)
	@Nullable private String identificationAlias;

	@Attribute(name = "max_instances", required = false)
	private @Nullable String maxInstances;

	@Attribute(name = "max_functional_groups", required = false)
	private @Nullable String maxFunctionalGroups;

	@Attribute(name = "category", required = false)
	private @Nullable String category;

	@Attribute(name = "options", required = false)
	private @Nullable String options;

	@Attribute(name = "registers_init", required = false)
	private boolean registersInit;

	@Attribute(name = "no_init", required = false)
	private boolean noInit;

	@Element(name = "options_expr", type = OptionsExpr.class, required = false)
	private @Nullable OptionsExpr optionsExpr;

	// Not serialized; it is derived from options and optionsExpr by the constructor, commit and
	// setOptions, and all option queries below delegate to it.
	private OptionsMap optionsMap;

	// Parsed forms of maxInstances and maxFunctionalGroups; they stay null when the matching
	// attribute is absent, which makes the max-number getters return -1.
	@Nullable private Expression maxInstancesExpression;
	@Nullable private Expression maxFunctionalGroupsExpression;

	@ElementList(inline = true, required = false)
	private List<SWComponent> components;

	@Element(name = "default_view", required = false)
	@Nullable private String defaultViewId;

	@Element(name = "description", required = false)
	@Nullable private Description description;

	@ElementList(inline = true, required = false)
	private List<Mode> modes;

	@Element(name = "script", required = false)
	private @Nullable Script script;

	@Element(name = "user_functions", required = false)
	private @Nullable UserFunctions userFunctions;

	@ElementList(inline = true, type = ConfigSet.class, required = false)
	private List<IConfigSet> configSets;

	// Initialised here so the list is non-null even when the XML has no reference elements,
	// because validate and equals call methods on it directly.
	@ElementList(inline = true, type = ConfigSetReference.class, required = false)
	private List<IConfigSetReference> configSetReferences = new ArrayList<>(0);

	@Element(name = "global_config_set_ref", required = false)
	private @Nullable String globalConfigSetRef;

	@Attribute(name = "global_only", required = false)
	private boolean globalOnly;

	@Attribute(name = "hidden", required = false)
	private boolean hidden;

	@Attribute(name = "auto_add", required = false)
	private boolean autoAdd;

	// Raw comma-separated id lists, kept as the attribute text and split only when the
	// getListOf... methods are called.
	private @Nullable String autoAddGlobalComponents;

	private @Nullable String autoAddComponents;

	private @Nullable String autoAddOptionalComponents;

	// The attribute text for these three is parsed into expressions as soon as the setter runs, so
	// they hold either null or a parsed Expression, never raw text.
	private @Nullable Expression autoAddComponentsLimit;

	private @Nullable Expression autoAddInstances;

	private @Nullable Expression autoAddInstancesPerConfiguration;

	@Attribute(name = "schemaLocation", required = false)
	@Namespace(reference = "http://www.w3.org/2001/XMLSchema-instance", prefix = "xsi")
	private String schemaLocation;

	@Attribute(name = "automatic_migration_from", required = false)
	private @Nullable String automaticMigration;

	// Defaults to an empty string so getVariant and equals never see null unless setVariant passes
	// one.
	@Attribute(name = "variant", required = false)
	private String variant = "";

	@Element(name = "migrations", required = false)
	private @Nullable Migrations migrations = null;

	// Not serialized; it is filled by updateGlobalConfigSetFromReference with the config set whose
	// id matches globalConfigSetRef.
	@Nullable IConfigSet globalConfigSet;

	// The annotated setter and getter pair lets Simple XML read and write this attribute through
	// methods rather than the field.
	@Attribute(name = "auto_add_global_components", required = false)
	public void setAutoAddGlobalComponents(@Nullable String input) {
		this.autoAddGlobalComponents = input;
	}

	@Attribute(name = "auto_add_global_components", required = false)
	public @Nullable String getAutoAddGlobalComponents() {
		return this.autoAddGlobalComponents;
	}

	@Attribute(name = "auto_add_components", required = false)
	public void setAutoAddComponents(@Nullable String input) {
		this.autoAddComponents = input;
	}

	@Attribute(name = "auto_add_components", required = false)
	public @Nullable String getAutoAddComponents() {
		return this.autoAddComponents;
	}

	@Attribute(name = "auto_add_optional_components", required = false)
	public void setAutoAddComponentsOptional(@Nullable String input) {
		this.autoAddOptionalComponents = input;
	}

	@Attribute(name = "auto_add_optional_components", required = false)
	public @Nullable String getAutoAddComponentsOptional() {
		return this.autoAddOptionalComponents;
	}

	// Null or empty text clears the limit; any other text is parsed at once, so an invalid
	// expression fails during reading rather than on first use.
	@Attribute(name = "auto_add_components_limit", required = false)
	public void setAutoAddComponentsLimitString(@Nullable String input) {
		this.autoAddComponentsLimit = UtilsText.isEmpty(input) ? null
				: Expression.create(UtilsText.safeString(input));
	}

	// Writes the expression's formatted output, not the text that was read, and an empty string
	// when no limit is set.
	@Attribute(name = "auto_add_components_limit", required = false)
	public @Nullable String getAutoAddComponentsLimitString() {
		return this.autoAddComponentsLimit != null
				? this.autoAddComponentsLimit.formatOutput(FormatOptions.DEFAULT)
				: "";
	}

	public @Nullable Expression getAutoAddComponentsLimit() {
		return this.autoAddComponentsLimit;
	}

	// Same pattern as the limit: empty input becomes null, and the getter below turns null back
	// into an empty string.
	@Attribute(name = "auto_add_instances", required = false)
	public void setAutoAddInstancesString(@Nullable String expressionString) {
		this.autoAddInstances = UtilsText.isEmpty(expressionString) ? null
				: Expression.create(UtilsText.safeString(expressionString));
	}

	@Attribute(name = "auto_add_instances", required = false)
	public String getAutoAddInstancesString() {
		return this.autoAddInstances != null ? this.autoAddInstances.formatOutput(FormatOptions.DEFAULT) : "";
	}

	@Attribute(name = "auto_add_instances_per_configuration", required = false)
	public void setAutoAddInstancesPerConfigurationString(@Nullable String expressionString) {
		this.autoAddInstancesPerConfiguration = UtilsText.isEmpty(expressionString) ? null
				: Expression.create(UtilsText.safeString(expressionString));
	}

	@Attribute(name = "auto_add_instances_per_configuration", required = false)
	public String getAutoAddInstancesPerConfigurationString() {
		return this.autoAddInstancesPerConfiguration != null
				? this.autoAddInstancesPerConfiguration.formatOutput(FormatOptions.DEFAULT) : "";
	}

	@Override
	public @Nullable Expression getAutoAddInstancesExpression() {
		return this.autoAddInstances;
	}

	public @Nullable Expression getAutoAddInstancesPerConfigurationExpression() {
		return this.autoAddInstancesPerConfiguration;
	}

	// Builds a component in memory; the no-arg constructor also runs through here, so every field
	// below gets a starting value before Simple XML injects attributes.
	public ConfigurationComponent(String id, @Nullable String uiName, @Nullable String uiNameExpr,
			@Nullable String category, @Nullable String options, @Nullable OptionsExpr optionsExpr,
			List<SWComponent> components, @Nullable String globalConfigSetRef, @Nullable Description description,
			boolean globalOnly, @Nullable Script script, @Nullable UserFunctions userFunctions, boolean hidden,
			boolean autoAdd, @Nullable String maxInstances, @Nullable String maxFunctionalGroups,
			@Nullable Migrations migrations) {

		super(uiName, uiNameExpr);
		// With neither a plain nor an expression UI name, the id doubles as the display name, so a
		// component "adc" with no names shows as "adc".
		if ((uiName == null) && (uiNameExpr == null)) {
			this.setUINameString(id);
		}

		this.schemaLocation = XMLConstants.COMPONENT_SCHEMA_LOC;
		this.id = id;
		this.category = category;
		this.options = options;
		this.optionsExpr = optionsExpr;
		// Passes this component into the option map, so the map is bound to its owning component.
		this.optionsMap = SettingUtils.createOptionsMap(this.options, this.optionsExpr, this);
		this.components = components;
		this.globalConfigSetRef = globalConfigSetRef;
		this.configSets = new ArrayList<>(1);
		this.modes = new ArrayList<>();
		this.script = script;
		this.userFunctions = userFunctions;
		this.globalConfigSet = null;
		this.description = description;
		this.globalOnly = globalOnly;
		this.hidden = hidden;
		this.autoAdd = autoAdd;

		this.maxInstances = maxInstances;
		// Uses tryCreate, unlike commit, which uses create and converts any failure into an
		// IllegalArgumentException naming the component.
		if (maxInstances != null) {
			this.maxInstancesExpression = Expression.tryCreate(maxInstances);
		}

		this.maxFunctionalGroups = maxFunctionalGroups;
		if (maxFunctionalGroups != null) {
			this.maxFunctionalGroupsExpression = Expression.tryCreate(maxFunctionalGroups);
		}

		this.migrations = migrations;
	}

	// Entry point for Simple XML, which fills the fields after construction; the chained call
	// leaves components, configSets and modes as empty lists and the UI name set to the empty id.
	@SuppressWarnings("unused")
	@Deprecated
	protected ConfigurationComponent() {
		// only simple-xml
		this("", null, null, null, null, null, new ArrayList<>(), null, null, false, null, null, false, false, null,
				null, null);
	}

	// The xsi:schemaLocation value is a "namespace location" pair separated by one space, and only
	// the second token is returned; "ns comp.xsd" yields "comp.xsd".
	public String getSchemaLocation() {
		String[] locPair = this.schemaLocation.split(" ");
		// Any other token count, such as a bare location or three tokens, yields an empty string,
		// and it is logged only when verification is on.
		if (2 != locPair.length) {
			if (SWToolsProperties.isVerificationOn()) {
				LOGGER.severe(MessageFormat.format("[DATA] Component with ID \"{0}\" specifies an invalid "
						+ "schema location \"{1}\"", this.id, this.schemaLocation));
			}
			return "";
		}
		return locPair[1];
	}

	@Override
	public String getId() {
		return this.id;
	}

	/**
	 * Returns the unique id of the component represented by this object.
	 *
	 * @return The unique id of the component represented by this object.
	 */
	public @Nullable String getUniqueId() {
		return this.uniqueId;
	}

	@Override
	public @Nullable String getIdentificationAlias() {
		return this.identificationAlias;
	}

	public @Nullable String getDefaultViewId() {
		return this.defaultViewId;
	}

	// Option queries all go through optionsMap, so they reflect the last call to the constructor,
	// commit or setOptions.
	public Collection<String> getPresentOptions() {
		return this.optionsMap.getPresentOptions();
	}

	@Override
	public @Nullable Object getOptionValue(String key, IContext context) {
		return this.optionsMap.getOptionValue(key, context);
	}

	@Override
	public boolean isOptionSet(String option) {
		return this.optionsMap.isOptionSet(option);
	}

	@Override
	public boolean isOptionAvailable(String option, IContext context) {
		return this.optionsMap.isAvailable(option, context);
	}

	// Runs after Simple XML has injected the fields, turning the raw attribute text into the
	// derived option map and expressions that the constructor could not build from the empty
	// values it received.
	@Commit
	public void commit() {
		// When neither options source is present, the map built by the no-arg constructor from
		// nulls is kept.
		if ((this.options != null) || (this.optionsExpr != null)) {
			this.optionsMap = SettingUtils.createOptionsMap(this.options, this.optionsExpr, this);
		}
		if (this.maxInstances != null) {
			try {
				this.maxInstancesExpression = Expression.create(this.maxInstances);
			}
			catch (Exception e) {
				// The cause is flattened into the message, and the exception ends the read, so
				// loadComponentFromFile logs it and returns null.
				throw new IllegalArgumentException("Maximum instances of component \"" + getId()
						+ "\" caused exception: " + e.getLocalizedMessage());
			}
		}
		if (this.maxFunctionalGroups != null) {
			try {
				this.maxFunctionalGroupsExpression = Expression.create(this.maxFunctionalGroups);
			}
			catch (Exception e) {
				throw
				new IllegalArgumentException("Maximum number of functional groups of component \""
						+ getId() + "\" caused exception: " + e.getLocalizedMessage());
			}
		}
	}

	public @Nullable String getOptions() {
		return this.options;
	}

	public @Nullable OptionsExpr getOptionsExpression() {
		return this.optionsExpr;
	}

	// Replaces both option sources together and rebuilds the map, so the map never mixes old and
	// new values.
	public void setOptions(@Nullable String options, @Nullable OptionsExpr optionsExpr) {
		this.options = options;
		this.optionsExpr = optionsExpr;
		this.optionsMap = SettingUtils.createOptionsMap(this.options, this.optionsExpr, this);
	}

	@Override
	public boolean isGlobalOnly() {
		return this.globalOnly;
	}

	@Override
	public boolean isRegistersInitialization() {
		return this.registersInit;
	}

	public boolean isHidden() {
		return this.hidden;
	}

	@Override
	public boolean isAutoAdding() {
		return this.autoAdd;
	}

	@Override
	public boolean isNoInit() {
		return this.noInit;
	}

	public List<String> getListOfGlobalComponentsToBeAddedAutomatically() {
		return commaSeparatedStringToList(this.autoAddGlobalComponents);
	}

	public List<String> getListOfComponentsToBeAddedAutomatically() {
		return commaSeparatedStringToList(this.autoAddComponents);
	}

	public List<String> getListOfOptionalComponentsToBeAddedAutomatically() {
		return commaSeparatedStringToList(this.autoAddOptionalComponents);
	}

	// Null gives an empty list; otherwise every comma splits an entry and each entry is trimmed,
	// so " a, b ,c" gives [a, b, c], and "" gives one empty entry because split returns the whole
	// input when there is no comma.
	private static List<String> commaSeparatedStringToList(@Nullable String input) {
		if (input == null) {
			return Collections.emptyList();
		}

		return Stream.of(input.split(",")).map(String::trim).collect(CollectorsUtils.toList());
	}

	// Checks the resolved global config set before the regular list, while getConfigSet searches
	// only the list; if several entries share an id, the first one in list order wins.
	@Override
	public @Nullable IConfigSet findConfigSet(String confSetID) {
		if ((this.globalConfigSet != null) && (this.globalConfigSet.getId().equals(confSetID))) {
			return this.globalConfigSet;
		}
		else {
			return CollectionsUtils.nullableOptionalGet(
					this.configSets.stream().filter(x -> x.getId().equals(confSetID)).findFirst());
		}
	}

	/**
	 * Adds the specified mode to the {@link #modes} list.
	 *
	 * @param mode
	 *            The {@link Mode} to be added to the {@link #modes} list.
	 *
	 * @return <code>true</code> if the {@link Mode} is successfully added to the {@link #modes}
	 *         list; whether <code>false</code> otherwise.
	 */
	public boolean addMode(Mode mode) {
		return this.modes.add(mode);
	}

	/**
	 * Adds the specified user function to the {@link #userFunctions}.
	 *
	 * @param def
	 *            The {@link FunctionDef} to be added to the {@link #userFunctions}.
	 *
	 * @return <code>true</code> if the {@link FunctionDef} was successfully added; <code>false</code>
	 *         otherwise.
	 */
	public boolean addUserFunction(FunctionDef def) {
		// Creates the UserFunctions container lazily on the first added function, so
		// getUserFunctions stays null until then.
		UserFunctions userFunctionsLoc = this.userFunctions;
		if (userFunctionsLoc == null) {
			this.userFunctions = new UserFunctions(new ArrayList<>());
			userFunctionsLoc = this.userFunctions;
		}
		return userFunctionsLoc.addFunctionDef(def);
	}

	// Callers get a view through CollectionsUtils.unmodifiableList; changes go through
	// addConfigSet and addConfigSetReference.
	@Override
	public List<IConfigSet> getConfigSets() {
		return CollectionsUtils.unmodifiableList(this.configSets);
	}

	@Override
	public List<IConfigSetReference> getConfigSetReferences() {
		return CollectionsUtils.unmodifiableList(this.configSetReferences);
	}

	@Override
	public List<Mode> getScenarios() {
		return CollectionsUtils.unmodifiableList(this.modes);
	}

	/**
	 * Returns the {@link SWComponent} list associated with the component.
	 *
	 * @return A {@link List} of {@link SWComponent} elements associated with the component.
	 */
	@Override
	public List<SWComponent> getComponents() {
		// Unlike the getters above, this hands out the stored list itself, so changes made by
		// callers affect this component.
		return this.components;
	}

	// Linear search by id over modes in insertion order; returns null when there is no match,
	// including when the list is empty.
	@Override
	public @Nullable Mode getMode(String modeId) {
		for (Mode mode : this.modes) {
			if (modeId.equals(mode.getId())) {
				return mode;
			}
		}
		return null;
	}

	@Override
	public @Nullable Script getScript() {
		return this.script;
	}

	/**
	 * Returns the {@link UserFunctions} associated with the component.
	 *
	 * @return The {@link UserFunctions} associated with the component
	 */
	public @Nullable UserFunctions getUserFunctions() {
		return this.userFunctions;
	}

	@Override
	public @Nullable IConfigSet getConfigSet(String configSetId) {
		for (IConfigSet configSet : this.configSets) {
			if (configSetId.equals(configSet.getId())) {
				return configSet;
			}
		}
		return null;
	}

	public @Nullable Description getDescription() {
		return this.description;
	}

	/**
	 * Returns true if the component as a valid concrete Description
	 *
	 * @return true if the component as a description
	 */
	public boolean hasDescription() {
		if (this.description != null) {
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	public String getLabel(IContext context) {
		return getUIName(context);
	}

	/**
	 * Returns the category of the component as they are declared in the XML configuration file.
	 *
	 * @return The category of the component represented by the object.
	 */
	@Override
	public @Nullable String getCategory() {
		return this.category;
	}

	@Override
	public List<String> getAutomaticMigrations() {
		// Splits the stored comma-separated text; null gives an empty list.
		final String automaticMigrationLoc = this.automaticMigration;
		return commaSeparatedStringToList(automaticMigrationLoc);
	}

	@Override
	public String getVariant() {
		return this.variant;
	}

	public void setAutomaticMigration(String newAutomaticMigration) {
		this.automaticMigration = newAutomaticMigration;
	}

	public void setVariant(String newVariant) {
		this.variant = newVariant;
	}

	@Override
	public boolean hasAutomaticMigration() {
		// True for any non-empty text, even text that splits into blank entries.
		return !UtilsText.isEmpty(this.automaticMigration);
	}

	/**
	 * Returns the migrations to be applied for migrating the component.
	 *
	 * @return The {@link Migrations}
	 */
	@Override
	public @Nullable Migrations getMigrations() {
		return this.migrations;
	}

	// Runs as a Simple XML validation callback and only logs, so reading goes on; it reports when
	// a global config-set reference is given but the component has no config sets and no
	// references.
	@Validate
	private void validate() {
		// two ways to define config-set reference
		if (!UtilsText.isEmpty(this.globalConfigSetRef) && this.configSets.isEmpty()
				&& this.configSetReferences.isEmpty()) {
			LOGGER.log(Level.SEVERE,
					"[DATA] At least one config set or config set reference is required in component with ID \"{0}\"",
					this.id);
		}
	}

	@Override
	public @Nullable IConfigSet getGlobalConfigSet() {
		return this.globalConfigSet;
	}

	// Resolves the reference only while globalConfigSet is still null, so a successful resolution
	// is kept and later calls do nothing.
	@Override
	public void updateGlobalConfigSetFromReference() {
		if ((this.globalConfigSet == null) && (this.globalConfigSetRef != null)) {
			// The match is taken from configSets only, so config sets must be added before this is
			// called for the reference to be found.
			IConfigSet globalConfigSetLoc = CollectionsUtils.nullableOptionalGet(this.configSets.stream()
					.filter(x -> x.getId().equals(this.globalConfigSetRef))
					.findFirst());

			if (globalConfigSetLoc == null) {
				LOGGER.severe(() -> MessageFormat.format(
						"[DATA] [{0}] Component with ID \"{1}\" references an unknown global config-set"
								+ " with ID \"{2}\"",
						getId(), this.id, this.globalConfigSetRef));
			}
			// An unknown reference leaves the field null, so a later call, after more config sets
			// are added, tries the lookup again.
			this.globalConfigSet = globalConfigSetLoc;
		}
	}

	// Collection fields are cut to their first three elements to keep log lines short.
	@Override
	public String toString() {
		// don't modify, format in separate lines
		return new StringBuilder(this.getClass().getSimpleName())
				.append(" [")
				.append("id").append("=").append(this.getId()).append(", ")
				.append(super.toString()).append(", ")
				.append("category").append("=").append(this.getCategory()).append(", ")
				.append("options").append("=").append(this.getOptions()).append(", ")
				.append("options_expr").append("=").append(this.getOptionsExpression()).append(", ")
				.append("components(fst ").append(3).append(")=").append(CollectionsUtils.firstN(this.components, 3))
				.append(", ")
				.append("description").append("=").append(this.getDescription()).append(", ")
				.append("global_only").append("=").append(this.isGlobalOnly()).append(", ")
				.append("hidden").append("=").append(this.isHidden()).append(", ")
				.append("modes(fst ").append(3).append(")=").append(CollectionsUtils.firstN(this.modes, 3))
				.append(", ")
				.append("script").append("=").append(this.getScript()).append(", ")
				.append("user_functions").append("=").append(this.getUserFunctions()).append(", ")
				.append("global_config_set_ref").append("=").append(this.getGlobalConfigSet())
				.append(", configSets(fst ").append(3).append(")")
				.append("=").append(CollectionsUtils.firstN(this.configSets, 3)).append(", ")
				.append("migrations").append("=").append(this.getMigrations())
				.append("]").toString();
		// don't modify, format in separate lines
	}

	// Uses the usual multiply-by-31 chain over the same fields that equals compares, apart from
	// configSetReferences, so equal objects still hash the same.
	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = (31 * result) + Objects.hashCode(this.components);
		result = (31 * result) + Objects.hashCode(this.description);
		result = (31 * result) + Boolean.hashCode(this.globalOnly);
		result = (31 * result) + Boolean.hashCode(this.hidden);
		result = (31 * result) + Boolean.hashCode(this.autoAdd);
		result = (31 * result) + Objects.hashCode(this.autoAddGlobalComponents);
		result = (31 * result) + Objects.hashCode(this.autoAddComponents);
		result = (31 * result) + Objects.hashCode(this.autoAddComponentsLimit);
		result = (31 * result) + Objects.hashCode(this.autoAddInstances);
		// configSets, id and modes are called directly because the constructor chain always sets
		// them; a null id would throw here.
		result = (31 * result) + this.configSets.hashCode();
		result = (31 * result) + this.id.hashCode();
		result = (31 * result) + Objects.hashCode(this.category);
		result = (31 * result) + Objects.hashCode(this.options);
		result = (31 * result) + Objects.hashCode(this.optionsExpr);
		result = (31 * result) + this.modes.hashCode();
		result = (31 * result) + Objects.hashCode(this.script);
		result = (31 * result) + Objects.hashCode(this.userFunctions);
		result = (31 * result) + Objects.hashCode(this.globalConfigSetRef);
		result = (31 * result) + Objects.hashCode(this.migrations);
		result = (31 * result) + Objects.hashCode(this.maxInstances);
		result = (31 * result) + Objects.hashCode(this.maxFunctionalGroups);
		result = (31 * result) + Objects.hashCode(this.automaticMigration);
		result = (31 * result) + Objects.hashCode(this.variant);
		return result;
	}

	// Fields such as uniqueId, identificationAlias, registersInit, noInit, defaultViewId and the
	// optional and per-configuration auto-add values take no part in equality.
	@Override
	public boolean equals(@Nullable Object obj) {
		// parent class is responsible for reflexive and null
		if (!super.equals(obj)) {
			return false;
		}

		assert obj != null;

		// The cast assumes that a true result from super.equals means obj has this type.
		ConfigurationComponent other = (ConfigurationComponent) obj;

		if (!this.id.equals(other.id)) {
			return false;
		}
		if (!Objects.equals(this.category, other.category)) {
			return false;
		}
		if (!Objects.equals(this.options, other.options)) {
			return false;
		}
		if (!Objects.equals(this.optionsExpr, other.optionsExpr)) {
			return false;
		}
		if (!Objects.equals(this.components, other.components)) {
			return false;
		}
		if (!Objects.equals(this.description, other.description)) {
			return false;
		}
		if (this.globalOnly != other.globalOnly) {
			return false;
		}
		if (this.hidden != other.hidden) {
			return false;
		}
		if (this.autoAdd != other.autoAdd) {
			return false;
		}
		if (!Objects.equals(this.autoAddGlobalComponents, other.autoAddGlobalComponents)) {
			return false;
		}
		if (!Objects.equals(this.autoAddComponents, other.autoAddComponents)) {
			return false;
		}
		if (!Objects.equals(this.autoAddComponentsLimit, other.autoAddComponentsLimit)) {
			return false;
		}
		if (!Objects.equals(this.autoAddInstances, other.autoAddInstances)) {
			return false;
		}
		if (!this.configSets.equals(other.configSets)) {
			return false;
		}
		if (!this.configSetReferences.equals(other.configSetReferences)) {
			return false;
		}
		if (!this.modes.equals(other.modes)) {
			return false;
		}
		if (!Objects.equals(this.script, other.script)) {
			return false;
		}
		if (!Objects.equals(this.userFunctions, other.userFunctions)) {
			return false;
		}
		if (!Objects.equals(this.globalConfigSetRef, other.globalConfigSetRef)) {
			return false;
		}
		if (!Objects.equals(this.migrations, other.migrations)) {
			return false;
		}
		if (!Objects.equals(this.maxInstances, other.maxInstances)) {
			return false;
		}
		if (!Objects.equals(this.maxFunctionalGroups, other.maxFunctionalGroups)) {
			return false;
		}
		if (!Objects.equals(this.automaticMigration, other.automaticMigration)) {
			return false;
		}
		if (!Objects.equals(this.variant, other.variant)) {
			return false;
		}
		return true;
	}

	/**
	 * Saves the present component to the specified file.
	 *
	 * @param fileName
	 *            the desired name for the component file.
	 *
	 * @return <code>true</code> if the component file was successfully saved to the specified location;
	 *         <code>false</code> the otherwise.
	 */
	public boolean saveToFile(String fileName) {
		// Any failure, from opening the file to serialization, is logged and reported as false
		// instead of being thrown.
		try (OutputStream out = new FileOutputStream(fileName)) {
			saveToStream(out);
			return true;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, MessageFormat.format("[TOOL] Error saving component file \"{0}\"", fileName), e);
			return false;
		}
	}

	/**
	 * Saves the present component to a string.
	 *
	 *
	 * @return xml contents
	 */
	public String saveToString() {
		// Decodes the written bytes as UTF-8 to match the prolog; on failure an empty string is
		// returned and only a warning is logged.
		try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			saveToStream(out);
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
		catch (Exception e) {
			LOGGER.warning(MessageFormat.format("[TOOL] Error saving to string: {0}", e.getMessage()));
			return "";
		}
	}

	// Builds a new Persister for each call with an annotation strategy and a format using an
	// indent of 4 and a fixed UTF-8 prolog; exceptions pass to the caller.
	public void saveToStream(OutputStream out) throws Exception {
		Format format = new Format(4, "<?xml version=\"1.0\" encoding= \"UTF-8\" ?>");
		Strategy strategy = new AnnotationStrategy();
		Serializer serializer = new Persister(strategy, format);
		serializer.write(this, out);
	}

	/**
	 * Analyzes a specified configuration component and creates a respective component object.
	 *
	 * @param source
	 *            File
	 * @param mode
	 *            {@link com.ralvelor.swtools.periphs.model.data.ConfigurationComponent.LoadMode LoadMode}
	 * @param configSetIds
	 *            {@link java.util.Collection Collection}
	 * @param toolId
	 *            {@link java.lang.String String}
	 * @return {@link com.ralvelor.swtools.periphs.model.data.ConfigurationComponent ConfigurationComponent}
	 *         object that describes the parsed component or <code>null</code> if an exception occurred during
	 *         parsing. in this situation finding out the exact error might be derived from the console log.
	 */
	public static @Nullable ConfigurationComponent loadComponentFromFile(File source, LoadMode mode,
			@Nullable Collection<String> configSetIds, String toolId) {

		// Records the file for the current thread before reading, and the finally block clears it
		// on every path, including failures.
		ComponentLoadingStatus.getInstanceForCurrentThread().setCurrentlyLoadingComponent(source);
		// Opened through UtilsDecryption rather than a plain file stream, and closed by
		// try-with-resources after the read.
		try (InputStream is = UtilsDecryption.getFileInputStream(source)) {
			Profiler profiler = Profiler.getInstance(toolId);
			// The message text is built only when profiling is enabled; otherwise an empty label
			// is passed.
			BigInteger index =
					profiler.start(ConfigurationComponent.class,
							profiler.isEnabled() ? MessageFormat.format("Load component from file \"{0}\"",
									source.getName()) : "");
			// The read runs the validate and commit callbacks, so an error in them surfaces here
			// and sends control to a catch block.
			ConfigurationComponent cc = PERSISTER.read(ConfigurationComponent.class, is);
			profiler.stop(index, ConfigurationComponent.class, null);
			// Verification needs a second pass over the file: the first stream has been consumed
			// by the read, so the file is opened again for XML validation.
			if (SWToolsProperties.isVerificationOn()) {
				try {
					URL schema;
					try {
						// The URL comes from the second token of schemaLocation; an empty or
						// relative value throws MalformedURLException.
						schema = new URL(cc.getSchemaLocation());
						XSDUtils.verifySchemaVersion(schema, source);
					}
					catch (MalformedURLException e) {
						LOGGER.log(Level.SEVERE, String.format("[DATA] Invalid schema URL in component file %1s",
								source.getAbsolutePath()), e);
						// A bad schema URL is logged and validation still runs with a null schema,
						// passing the local schema path as well.
						schema = null;
					}
					try (InputStream xmlTestInputStream = UtilsDecryption.getFileInputStream(source)) {
						UtilsXML.validXml(xmlTestInputStream, schema, getFallbackSchemaLocation());
					}
				}
				catch (IOException e) {
					LOGGER.log(Level.SEVERE,
							String.format("[DATA] Missing schema \"%1s\" for component file %2s",
									cc.getSchemaLocation(), source.getAbsolutePath()),
							e);
				}
				catch (SAXException e) {
					LOGGER.log(Level.SEVERE, String.format("[DATA] Invalid component file %1s", source.getAbsolutePath()),
							e);
				}
				// Warns only: a global-only component that also declares mode elements still
				// loads.
				if (cc.isGlobalOnly() && !cc.getScenarios().isEmpty()) {
					LOGGER.log(Level.WARNING,
							() -> String.format("[DATA] Found '%1s' element(s) in a global component file %2s",
									"mode", source.getAbsolutePath()));
				}
			}
			switch (mode) {
			case RAW:
				break;
			case STANDARD:
				break;
			// With a collection of ids, only matching config sets lose their generated types, so
			// an empty collection removes nothing; with null, every config set is stripped.
			case DATA_UPDATE: {
				if (configSetIds != null) {
					for (IConfigSet cs : cc.getConfigSets()) {
						if (configSetIds.contains(cs.getId())) {
							cs.removeGenTypes();
						}
					}
				}
				else {
					cc.getConfigSets().forEach(IConfigSet::removeGenTypes);
				}
				break;
			}
			default: {
				break;
			}
			}
			// The returned object is the same instance that the DATA_UPDATE branch changed in
			// place.
			return cc;
		}
		catch (InvocationTargetException e) {
			// Reflective callback failures can arrive wrapped this way, so the cause's message is
			// logged when there is one, and the full exception otherwise.
			Throwable cause = e.getCause();
			if (cause != null) {
				LOGGER.log(Level.SEVERE,
						MessageFormat.format("[DATA] Error loading component file \"{0}\" caused by exception: {1}",
								source.getAbsolutePath(), cause.getLocalizedMessage()));
			}
			else {
				LOGGER.log(Level.SEVERE,
						MessageFormat.format("[TOOL] Error loading component file \"{0}\"", source.getAbsolutePath()), e);
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE,
					MessageFormat.format("[TOOL] Error loading component file \"{0}\"", source.getAbsolutePath()), e);
		}
		finally {
			ComponentLoadingStatus.getInstanceForCurrentThread().clearCurrentlyLoadingComponent();
		}
		// Reached only after a caught exception, so null always means the load failed and the
		// reason is in the log.
		return null;
	}

	/**
	 * Gets the local XML schema location for component files. If the platform is running, the path is resolved
	 * against the system directory; otherwise it is relative to the working directory.
	 *
	 * @return {@link java.nio.file.Path Path}
	 */
	private static Path getFallbackSchemaLocation() {
		// When the platform is running, the path starts from the system directory; otherwise an
		// empty first part makes it relative, e.g. resources/schemas/ followed by the schema file
		// name.
		return Paths.get(Platform.isRunning() ? PEConfiguration.getSystemDirectory() : "", "resources", "schemas",
				ConfigurationComponent.LOCAL_SCHEMA);
	}

	@Override
	public @Nullable String getResolvedDescription(IContext context) {
		// Returns null when there is no description; otherwise the text is resolved against the
		// given context.
		if (this.description != null) {
			return this.description.getDescription(context);
		}
		else {
			return null;
		}
	}

	/**
	 * Computes and returns the maximum number of component instances, as an integer, according to its related
	 * resource table. If this parameter is ignored in the XML resource table, this function returns a
	 * negative number (-1).
	 *
	 * @param context
	 *            A {@link IContext} containing set or editable parameters for evaluating the expressions
	 *            (maximum instances number)
	 *
	 * @return the maximum number of allowed instances can be added of this type of component.
	 */
	public int getComponentMaxInstancesNumber(IContext context) {
		// Returns -1 when the attribute was absent; callers treat a negative value as no limit
		// being set.
		if (this.maxInstancesExpression != null) {
			// Passes Value.of(-1L) to resolve along with the context, so the result depends on how
			// the expression evaluates there.
			IValue val = this.maxInstancesExpression.resolve(Value.of(-1L), context);
			// intValue keeps only the low 32 bits of the BigInteger, so a result above
			// Integer.MAX_VALUE wraps and can turn negative.
			return val.getBigInteger().intValue();
		}
		else {
			return -1;
		}
	}

	/**
	 * Computes and returns the maximum number of functional groups, as an integer, according to its related
	 * resource table. If this parameter is ignored in the XML resource table, this function returns a
	 * negative number (-1).
	 *
	 * @param context
	 *            A {@link IContext} containing set or editable parameters for evaluating the expressions
	 *            (maximum number of functional groups)
	 *
	 * @return the maximum number of allowed functional groups.
	 */
	public int getComponentMaxFunctionalGroupsNumber(IContext context) {
		if (this.maxFunctionalGroupsExpression != null) {
			IValue val = this.maxFunctionalGroupsExpression.resolve(Value.of(-1L), context);
			return val.getBigInteger().intValue();
		}
		else {
			return -1;
		}
	}

	/**
	 * Checks if the version expressed by the related XML schema file is older than a specified version.
	 *
	 * @param textVersion
	 *            The version to be compared to. e.g. 5.0.0
	 *
	 * @return {@code true}, if the actual XML schema file tag corresponds to a lower value than the passed
	 *         one
	 *
	 * @implSpec The schema file name is expected to end with "-&lt;version&gt;.xsd".
	 */
	public boolean schemaVersionOlderThan(String textVersion) {
		// Missing schema text, a file name that does not fit the pattern, and a malformed URL all
		// count as older, so each of them returns true.
		if (!UtilsText.isEmpty(this.schemaLocation)) {
			try {
				URL schema = new URL(this.schemaLocation);
				// extract the version from the schema file name "...-1.2.3.xsd" -> "1.2.3"
				final Matcher pattern = Pattern.compile(".*-(.*).xsd").matcher(schema.getFile());
				if (!pattern.matches()) {
					return true;
				}
				// A captured text that is not a valid OSGi version makes Version.valueOf throw,
				// and that exception is not caught here.
				final Version currentVersion = Version.valueOf(UtilsText.safeString(pattern.group(1)));
				final Version comparedVersion = Version.valueOf(textVersion);
				// OSGi versions compare major, minor, micro and then qualifier, so 1.2.0 against
				// 5.0.0 is less than zero and gives true, while equal versions give false.
				if (currentVersion.compareTo(comparedVersion) < 0) {
					return true;
				}
				return false;
			}
			catch (MalformedURLException e) {
				// an invalid schema URL is treated as an older version
				LOGGER.severe(MessageFormat.format("[DATA] No schema was found at the provided URL \"{0}\": {1}",
						this.schemaLocation, e.getMessage()));
				return true;
			}
		}
		return true;
	}

	@Override
	public void addConfigSet(IConfigSet configSet) {
		// Appends without checking ids, so a duplicate id is stored, and lookups by id return the
		// first match.
		this.configSets.add(configSet);
	}

	public void addConfigSetReference(IConfigSetReference reference) {
		this.configSetReferences.add(reference);
	}

	@Override
	public void clearConfigSetReferences() {
		// Replaces the list with a new empty one instead of clearing it, so a list handed out
		// earlier by getConfigSetReferences keeps its old entries.
		this.configSetReferences = new ArrayList<>(0);
	}
}
