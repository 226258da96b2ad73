package com.ralvelor.swtools.core;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.repositories.IComponentReference;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Class BeanHeader - contains static declaration of modules
 * 
 */
public class BeanHeader implements IComponentHeader {

	// Type attributes
	/** Bean id/name */
	public String name;

	/** Bean type (full class name) */
	public String type; // old type (e.g. PECompiler), replaced by uuid.

	// @formatter:off
	/**
	 * Unique identifier of the bean type
	 */
	private @Nullable String uuid; // new type
	// @formatter:on

	/** Origin repo */
	public @Nullable String baseComponentRepository;

	/** Requested Bean type (full class name) */
	public String requestedType;

	/** Natural bean type (full class name) */
	public String uiType;

	/** Description of bean */
	public @Nullable String description;

	/** Icon name of bean */
	public String icon;

	/** Author of bean */
	public String author;

	/** Version of bean */
	public String version;

	/** List of required types files by bean */
	public String typesFiles = null;

	/** Bean header last file version */
	public String fileVersion;
	
	/** Origin repository for the component */
	public @Nullable String originRepository;
	
	/** List of shared data groups */
	public @Nullable List<String> sharedDataList; 

	/* Advanced atributes */
	/** True if bean is available only in cpu component */
	public boolean cpubean = false;

	/** True if bean is template */
	public boolean template = false;

	/** FALSE if not marked as demo driver (or it is not visible). */
	public boolean demoDriver = false;

	/** Info about filterability by processor of component. */
	public int CDBFlags = 0;

	/** Properties of created Bean */
	public String level;

	/** - Root - Options list of Bean */
	@NonNull
	private HashMap<String, String> options = new HashMap<>();

	/** To allow non unique entries */
	private @Nullable List<String[]> optionsList;

	/**
	 * True if Header should be usable only in sharing of properties across
	 * cores.
	 */
	public boolean forSharingOnly = false;

	/**
	 * Date of last modification of the bean files.<br>
	 * Initalized with {@code -1L} if it should not be useful.
	 */
	public long lastModified = -1L;

	/** Dynamic addition header attributes */
	private HashMap<String, Object> attributes;

	/**
	 * The reference to the actual component. Never <code>null</code> after
	 * component header has been resolved.
	 */
	
	public @Nullable IComponentReference componentReference = null;
	
	/**
	 * These characters are not allowed inside a uuid; setUUID rejects any value containing them.
	 */
	private static final char COMPONENT_UUID_TEXT_PREFIX_CHAR = '{';
	private static final char COMPONENT_UUID_TEXT_SUFFIX_CHAR = '}';
	
	/** Create empty header for not scanned modules */
	public BeanHeader() {		
	}
	
	/**
	 * 
	 * @param componentReference
	 */
	public BeanHeader(@NonNull IComponentReference componentReference) {
		this.componentReference = componentReference;
	}

	/**
	 * Return bean name
	 * 
	 * @return String
	 */
	@Override
	public String getName() {
		return name;
	}

	/**
	 * Return true if header is usable only for sharing
	 * 
	 * @return boolean
	 */	
	@Override
	public boolean isForSharingOnly() {
		return forSharingOnly;
	}
	
	/**
	 * Return bean description
	 * 
	 * @return String
	 */
	@Override
	public String getDescription() {
		return description;
	}

	/**
	 * Return bean type
	 * 
	 * @return String. <b>NULL</b> if it's not defined.
	 */	
	@Override
	public String getType(){
		return type;
	}
	
	/**
	 * Return bean requested Type
	 * 
	 * @return String
	 */	
	@Override
	public String getRequestedType() {
		return requestedType;
	}

	/**
	 * Return bean repository identification mark
	 * 
	 * @return String
	 */
	@Override
	public String getBaseComponentRepository() {
		return baseComponentRepository;
	}

	/**
	 * Return bean version
	 * 
	 * @return String
	 */
	@Override
	public String getVersion() {
		return version;
	}

	/**
	 * Return the origin repository marker.
	 * 
	 * @return
	 */
	@Override
	public String getOriginRepository() {
		return originRepository;
	}
	
	/**
	 * Returns the list of shared data to which the component belongs.
	 * 
	 * @return the list object
	 */
	@Override
	public List<String> getSharedDataList() {
		return sharedDataList;
	}
	
	/**
	 * Is the bean defined in CPU package?
	 * 
	 * @return boolean
	 */
	@Override
	public boolean isCpuBean() {
		return cpubean;
	}

	/**
	 * Get un-trimmed type from UI
	 * 
	 * @return String
	 */
	@Override
	public String getTypeForUI() {
		// A null or empty uiType falls back to the name derived by BeanManager.
		return (uiType == null || "".equals(uiType)) ? BeanManager.getBeanNameUI(this) : uiType;
	}

	/**
	 * Get type for parameter
	 */
	@Override
	public String getType(String family) {
		// The family argument is ignored, and the same type is returned for every family.
		return type;
	}

	/**
	 * @return the template
	 */
	@Override
	public boolean isTemplate() {
		return template;
	}

	/**
	 * @return the isDemoDriver
	 */
	@Override
	public boolean isDemoDriver() {
		return demoDriver;
	}
	
	@Override
	public boolean isFilterableByProcessor() {	
		// CDBFlags 0 means "not set" and falls back to the demo driver flag. Only 2 makes the
		// header filterable; any other value returns false.
		if (CDBFlags == 0) return isDemoDriver();
		return (CDBFlags == 2);
	}
	
	/**
	 * Get extended attribute
	 * 
	 * @param attrName
	 *            name of attribute
	 * @return object (null if no attribute)
	 */
	@Override
	public Object getAttribute(String attrName) {
		// Access locks on the header itself. Until attributes exist, every name yields null.
		synchronized(this) {
			if (attributes == null) return null;
			return attributes.get(attrName);	
		}
	}

	/**
	 * Set or initialize all options
	 * 
	 * @param opts
	 */
	@Override
	public void setOptions(HashMap<String, String> opts) {
		// The given map is stored as-is, so later changes by the caller show through. The option
		// getters below dereference it, so it must not be null.
		options = opts;
	}

	/**
	 * Return list of all options
	 * 
	 * @return HashMap
	 */
	@Override
	public HashMap<String, String> getOptions() {
		return options;
	}

	/**
	 * Return level of bean
	 * 
	 * @return String
	 */
	@Override
	public String getLevel() {
		return level;
	}

	/**
	 * Return author name
	 * 
	 * @return String
	 */
	@Override
	public String getAuthor() {
		return author;
	}

	/**
	 * Return basic information about header - type and name
	 * 
	 * @return String
	 */
	@Override
	public String toString() {
		// The requested type is preferred over the stored type when one is set.
		String typ = requestedType != null ? requestedType : type;

		return MessageFormat.format("Header: Type={0}, Name={1}, Version={2}", typ, name, version);
	}	
	
	/**
	 * 
	 * @param hlist
	 *            the option list to associate to this bean header
	 */
	void setOptionsList(List<String[]> hlist) {
		optionsList = hlist;
	}

	/**
	 * The list collected when parsing for to match entries with multiple
	 * entries. May be {@code null} if not used.
	 */
	@Nullable List<String[]> getOptionsList() {
		return optionsList;
	}
	
	/**
	 * Get the list with duplicated entries by key, if this is defined. If it's
	 * not and first tries to search in options attribute.
	 * 
	 * @param key
	 * @return
	 */
	@Override
	public @NonNull List<String> getArrayOption(final String key) {
		// Each call returns a new mutable list. Matches from optionsList are taken in order and
		// duplicates are kept. Each entry must hold at least a key and a value.
		List<String> result = new ArrayList<>();
		if (optionsList != null) {
			for (String[] value : optionsList) {
				if (value[0].equals(key)) {
					result.add(value[1]);
				}
			}
		}
		// The single-valued map is consulted only when the list gave nothing, so a key present in
		// both returns only the list values. The result is empty when the key is found in neither.
		if (options != null && result.isEmpty()) {
			String value = options.get(key);
			if (value != null) {
				result.add(value);
			}
		}

		return result;
	}

	/*
	 * Getter/Setters
	 */
	/**
	 * @return Last modified date or {@code -1L}, if it should not be available.
	 */
	@Override
	public long getLastModified() {
		return lastModified;
	}

	/**
	 * Sets the unique the uuid of component.
	 * 
	 * @param uuid
	 */
	public void setUUID(@Nullable String uuid) {
		// A uuid containing '{' or '}' is rejected: a warning is logged and the previous uuid is
		// kept. Null is accepted and clears the uuid.
		if (uuid != null && (uuid.indexOf(COMPONENT_UUID_TEXT_PREFIX_CHAR) != -1 || uuid.indexOf(COMPONENT_UUID_TEXT_SUFFIX_CHAR) != -1)) {
			PECoreActivator.logAppend(4,
					MessageFormat.format(Messages2.BeanHeader_UUIDContainsForbiddenChars, UtilsText.safeString(name),
							COMPONENT_UUID_TEXT_SUFFIX_CHAR, COMPONENT_UUID_TEXT_PREFIX_CHAR));
			return;
		}
		this.uuid = uuid;
	}

	/** @return the unique identifier, or <code>null</code> if not defined */
	@Override
	public String getUUID() {
		return uuid;
	}

	/**
	 * Gets the value resembling an unique identifier of component. If the
	 * <i>uuid</i> is not defined, this returns the <i>type</i> attribute. If
	 * all fails, returns <code>null</code>.
	 * 
	 * @return
	 * @see BeanHeader#getUUID()
	 */
	@Override
	public String getUUIDorType() {
		final String uuidValue = this.uuid;
		// The uuid is preferred; without it the type is returned, which may itself be null.
		return uuidValue == null ? this.getType() : uuidValue;
	}

	@Override
	public boolean isPeripheralInit() {
		return "Peripheral Initialization".equalsIgnoreCase(this.getLevel());
	}

	@Override
	public boolean isSharedDriverSupported() {
		// The comparison is case-insensitive, and a missing option counts as not supported.
		return "yes".equalsIgnoreCase(this.getOptions().get("SharedDriverSupport"));
	}

	@Override
	public String getShortcut() {
		final String shortcut = this.getOptions().get("Shortcut");
		if (shortcut != null) {
			return shortcut;
		}
		return "";
	}

	@Override
	public String getOneBeanInstance() {
		String oneBeanInstance = this.getOptions().get("OneBeanInstance");
		// The value "!yes" (any case) stands for this header's own name. A missing option gives
		// "".
		if (oneBeanInstance != null && oneBeanInstance.equalsIgnoreCase("!yes")) {
			oneBeanInstance = this.name;
		}
		if (oneBeanInstance != null) {
			return oneBeanInstance;
		}
		return "";
	}

	@Override
	public String getContainsPrphSettingsForCpu() {
		final String settings = this.getOptions().get("PrphSettingsForCpu");
		if (settings != null) {
			return settings;
		}
		return "";
	}

	@Override
	public String getDefaultLicence() {
		final String licence = this.getOptions().get("Licence");
		if (licence != null) {
			return licence;
		}
		return "";
	}

	@Override
	public String getLicenceForCpu(String cpuName, String familyName) {
		String licence = null;
		if (!cpuName.isEmpty()) {
			// Matching is a case-insensitive prefix test on "CPU:". For example, cpuName "mk64"
			// and option "mk64:GPL" give "GPL". The length test requires at least one character
			// after the colon, and the returned text keeps its original case.
			cpuName = cpuName.toUpperCase(Locale.ENGLISH) + ":";
			final List<String> licences = this.getArrayOption("Licence4Cpu");
			for (String opt : licences) {
				if (opt != null && opt.length() > cpuName.length()
						&& opt.toUpperCase(Locale.ENGLISH).startsWith(cpuName)) {
					licence = opt.substring(opt.indexOf(":") + 1);
					break;
				}
			}
		}
		// The order is CPU match first, then family match, then the default licence, which is ""
		// when no Licence option exists.
		if (licence != null) {
			return licence;
		}
		if (!familyName.isEmpty()) {
			familyName = familyName.toUpperCase(Locale.ENGLISH) + ":";
			final List<String> licences = this.getArrayOption("Licence4Family");
			for (String opt : licences) {
				if (opt != null && opt.length() > familyName.length()
						&& opt.toUpperCase(Locale.ENGLISH).startsWith(familyName)) {
					licence = opt.substring(opt.indexOf(":") + 1);
					break;
				}
			}
		}
		if (licence != null) {
			return licence;
		}
		return this.getDefaultLicence();
	}

	@Override
	public Collection<String> getTags() {
		final String tagString = this.getOptions().get("Tags");
		if (tagString != null) {
			// The tags are split on commas together with the spaces around them: " a , b,c" gives
			// " a", "b", "c". An empty option gives one empty tag. The returned list is
			// fixed-size.
			final Collection<String> tagList = Arrays.asList(tagString.split("\\s*,\\s*"));
			if (tagList != null) {
				return tagList;
			}
		}
		return CollectionsUtils.emptyList();
	}

	
	@Override
	public Collection<String> getSupportedDerivativeDependencyInterfaces() {
		return this.getArrayOption("supported_derivatives_dependency_interface");
	}
	
	@Override
	public Collection<String> getSupportedCompilers() {
		return this.getArrayOption("supported_compiler");
	}
	
	@Override
	public Collection<String> getSupportedDerivativeProcessors() {
		Collection<String> derivatives = null;
		List<String> derivativeProcessorComponent = this.getArrayOption("supported_derivative_processor_component");
		
		// Null and empty entries are dropped, and duplicates collapse in a HashSet, so the order
		// is not kept. The result is an empty list when nothing remains.
		for(String dep : derivativeProcessorComponent) {
			if (dep != null && !dep.isEmpty()) {
				if (derivatives == null) {
					derivatives = new HashSet<String>();
				}
				derivatives.add(dep);
			}
		}
		return derivatives != null ? derivatives : CollectionsUtils.emptyList();
	}
	
	/**
	 * @return IComponentReference for the bean type. Never returns <code>null</code>.
	 */
	@Override
	public @NonNull IComponentReference getComponentReference() {
		// When assertions are disabled, a header made with the empty constructor returns null
		// here.
		assert componentReference != null;
		return componentReference;
	}
}
