package com.ralvelor.swtools.provider.configuration.storage;

import com.ralvelor.swtools.common.utils.NonNullByDefault;

import java.io.Serializable;

import org.simpleframework.xml.Element;

/**
 * Rule for a regex-based output path override
 *
 *
 */
@NonNullByDefault
public class OutputPathOverrideRule implements Serializable {

	/**
	 * Bump this if the serialized fields change, or older streams will fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * XML identifier for the list of override rules
	 */
	public static final String ID_RULES = "output_path_overrides";

	/**
	 * XML identifier for an override rule
	 */
	public static final String ID_RULE = "rule";

	/**
	 * XML identifier for a rule description
	 */
	public static final String ID_DESCRIPTION = "description";

	/**
	 * XML identifier for a rule enabled status
	 */
	public static final String ID_ENABLED = "enabled";

	/**
	 * XML identifier for the expression defining the regular expression to be replaced in output path
	 */
	public static final String ID_REGEX = "regex";

	/**
	 * XML identifier for the replacement string
	 */
	public static final String ID_REPLACEMENT = "replacement";

	/**
	 * Description of the rule
	 */
	@Element(name = ID_DESCRIPTION)
	String description;

	/**
	 * The enabled status of the rule
	 */
	@Element(name = ID_ENABLED)
	boolean enabled;

	/**
	 * The filter to be applied to determine the destination path for files
	 */
	@Element(name = ID_REGEX)
	String regex;

	/**
	 * Override pattern : some strings in project path can be replaced in part
	 */
	@Element(name = ID_REPLACEMENT)
	String replacement;


	/**
	 * Constructor
	 *
	 * @param description of the rule
	 * @param enabled true if the rule should be applied
	 * @param regex for mathching path
	 * @param replacement optional replacement for match
	 */
	public OutputPathOverrideRule(String description, boolean enabled, String regex, String replacement) {
		// No check is made that the regex compiles; any string is accepted here and by setRegex.
		this.description = description;
		this.enabled = enabled;
		this.regex = regex;
		this.replacement = replacement;
	}

	/**
	 * Default constructor for XML serialization
	 */
	public OutputPathOverrideRule() {
		// A rule read from XML without values is disabled and has empty strings rather than nulls.
		this.description = "";
		this.enabled = false;
		this.regex = "";
		this.replacement = "";
	}

	/**
	 * Simple copy of a rule
	 * @param outputPathOverrideRule other rule to copy
	 */
	public OutputPathOverrideRule(OutputPathOverrideRule outputPathOverrideRule) {
		// Field-by-field copy; the strings are shared, which is harmless because String is
		// immutable.
		this.description = outputPathOverrideRule.description;
		this.enabled = outputPathOverrideRule.enabled;
		this.regex = outputPathOverrideRule.regex;
		this.replacement = outputPathOverrideRule.replacement;
	}

	/**
	 * Description of the rule
	 *
	 * @return the desscription
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Description of the rule
	 *
	 * @param description text
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Enabled status of the rule
	 *
	 * @return the enabled status
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Enabled status of the rule
	 *
	 * @param enabled the enable status
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Regular epxression to be applied on the expected path
	 *
	 * @return the expression to apply
	 */
	public String getRegex() {
		return regex;
	}

	/**
	 * Regular epxression to be applied on the expected path
	 *
	 * @param regex the expression to apply
	 */
	public void setRegex(String regex) {
		this.regex = regex;
	}

	/**
	 * Replacement string for matched instances of the expression
	 *
	 * @return the replacement string
	 */
	public String getReplacement() {
		return replacement;
	}

	/**
	 * Replacement string for matched instances of the expression
	 *
	 * @param replacement the replacement string
	 */
	public void setReplacement(String replacement) {
		this.replacement = replacement;
	}

	@Override
	public String toString() {
		// Shown as "description:regex=>replacement", e.g. "lib:^src=>source".
		return description + ":" + regex + "=>" + replacement;
	}

}
