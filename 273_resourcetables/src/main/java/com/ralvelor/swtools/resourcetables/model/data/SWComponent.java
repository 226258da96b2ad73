package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

import org.osgi.framework.Version;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * SW component
 */
@Root(name = "sw_comp_ref", strict = false)
@Order(attributes = {"name", "version", "match_type", "until_version", "revisions"})
public class SWComponent {

    /**
     * enum used to match version of sw components
     */
    static public enum Match {
        /**
         * Each name is the exact text of the match_type attribute. Lookup is case-sensitive.
         */
        PERFECT("perfect"),
        EQUIVALENT("equivalent"),
        COMPATIBLE("compatible"),
		GREATER_OR_EQUAL("greaterOrEqual");

        private String name;

        private Match(String name) {
            this.name = name;
        }

        /**
		 * @return matching object for that name or null if not known
		 */
        static public @Nullable Match getMatchByName(String matchName) {
        	// An unknown or null name gives null, not an exception.
        	List<Match> matchModes = Arrays.asList(Match.values());
			return CollectionsUtils.nullableOptionalGet(
					matchModes.stream()
							  .filter(m -> m.getName().equals(matchName))
							  .findAny()
			);
        }

        public String getName() {
            return name;
        }
    }

    static final Logger LOGGER = LogManager.getLogger(SWComponent.class);

    @Attribute(name = "name")
    private String name;

    // The raw revisions text is kept for writing back, and revisionsList holds its parsed form.
    // The list stays empty until a non-empty string is set.
    private @Nullable String revisionsString;
    private List<String> revisionsList = Collections.emptyList();

    private @Nullable Version version;

    private @Nullable Version untilVersion;

    private @Nullable Match match;

    // Defaults to true unless the attribute or a constructor sets it.
    private boolean required = true;

    @Attribute(name = "match_type", required = false)
    public void setMatchString(String matchString) {
        // An unknown match type leaves match null. It is only logged when verification is on, and
        // reading continues either way.
        match  = Match.getMatchByName(matchString);
        if (
				SWToolsProperties.isVerificationOn() &&
				(match == null)
		) {
            LOGGER.severe(MessageFormat.format("[DATA] Specified match type \"{0}\" is not supported", matchString));
        }
    }

    @Attribute(name = "match_type", required = false)
    public String getMatchString() {
        // A null match is written back as an empty string.
        if (match != null) {
            return match.getName();
        } else {
            return "";
        }
    }

    @Attribute(name = "version", required = false)
    private @Nullable String getVersionString() {
        return (version != null) ? version.toString() : null;
    }

    @Attribute(name = "version", required = false)
    private void setVersionString(@Nullable String newVer) {
    	// Null or empty text clears the version. Any other text is parsed by Version, which throws
    	// IllegalArgumentException on malformed input.
    	this.version = (!UtilsText.safeString(newVer).isEmpty())
				? new Version(UtilsText.safeString(newVer))
				: null;
    }

    @Attribute(name = "until_version", required = false)
    private @Nullable String getUntilVersionString() {
        return (untilVersion != null) ? untilVersion.toString() : null;
    }

    @Attribute(name = "until_version", required = false)
    private void setUntilVersionString(@Nullable String newVer) {
        // Same null and empty rules as the version setter.
        this.untilVersion = (!UtilsText.safeString(newVer).isEmpty())
        		? new Version(UtilsText.safeString(newVer))
				: null;
    }

    /*
    * list of revisions in format
    * * 1.0,1.0.1,
    * * 001,002
    * @param revisionsString comma separated revisions
    */
    @Attribute(name = "revisions", required = false)
    public void setRevisionsString(@Nullable String revisionsString) {
    	this.revisionsString = revisionsString;
        // Null or empty input clears revisionsList.
        if (
				(revisionsString == null) ||
				revisionsString.isEmpty()
		) {
			revisionsList = Collections.emptyList();
			return;
		}

		// Example: " 1.0, 1.0.1," gives ["1.0", "1.0.1"]. split drops trailing empty parts, but
		// "a,,b" keeps an empty middle entry.
		String[] revisionsArray = revisionsString.split(",");
		revisionsList = new ArrayList<>(revisionsArray.length);
		for (String revision : revisionsArray) {
			revisionsList.add(revision.trim());
		}
    }

    @Attribute(name = "revisions", required = false)
    public @Nullable String getRevisionsString() {
        return revisionsString;
    }

    public List<String> getRevisionsList() {
        // Read-only view; use setRevisionsString to change it.
        return CollectionsUtils.unmodifiableList(revisionsList);
    }

    /**
     * Constructor
     *
     * @param name - component name
     * @param version - component version
     */
    public SWComponent(String name, String version) {
        this.name = name;
        // Unlike the setter, the text is always parsed and never mapped to null.
        this.version = new Version(version);
    }

    /**
     * Constructor
     *
     * @param name  name of component
     * @param version version of component
     * @param match match type of versions
     */
    public SWComponent(String name, Version version, Match match) {
        this.name    = name;
        this.version = version;
        this.match   = match;
    }

    /**
     * Constructor
     *
     * @param name  name of component
     * @param version version of component
     * @param match match type of versions
     * @param untilVersion until version of component
     */
    public SWComponent(String name, Version version, Match match, @Nullable Version untilVersion) {
        this.name = name;
        this.version = version;
        this.match = match;
        this.untilVersion = untilVersion;
    }

    /**
     * Constructor
     *
     * @param name name of component
     * @param version version of component
     * @param match match type of versions
     * @param untilVersion until version of component
     * @param required if component is required
     */
    public SWComponent(String name, Version version, Match match, @Nullable Version untilVersion, boolean required) {
        this.name = name;
        this.version = version;
        this.match = match;
        this.untilVersion = untilVersion;
        this.required = required;
    }

    /**
     * Constructor
     *
     * @param name name of component
     * @param version version of component
     * @param match match type of versions
     * @param untilVersion until version of component
     * @param required if component is required
     * @param revision defined revisions of component
     */
    public SWComponent(String name, Version version, Match match, @Nullable Version untilVersion, boolean required, @Nullable String revision) {
        this.name = name;
        this.version = version;
        this.match = match;
        this.untilVersion = untilVersion;
        this.required = required;
        // Goes through the setter so revisionsList is parsed too.
        setRevisionsString(revision);
    }

    /**
     * Constructor
     *
     * @param name component name
     * @param version component version
     */
    public SWComponent(String name, Version version) {
        this.name    = name;
        this.version = version;
    }

    /**
     * Constructor
     *
     * @param name  component name
     */
    public SWComponent(String name) {
        this.name = name;
        this.version = null;
    }

    /**
     * Constructor
     */
    @Deprecated
    protected SWComponent() {
        // Gives an empty name, a null version and match, and required set to true.
        this("");
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return version
     */
    public @Nullable Version getVersion() {
        return version;
    }

    /**
     * @return version to which this one is valid
     */
    public @Nullable Version getUntilVersion() {
        return untilVersion;
    }

    public @Nullable Match getMatch() {
        return match;
    }

    public String getVersionStr() {
        // An empty string stands for no version, so callers can print it without a null check.
        return (version != null) ? UtilsText.safeString(version.toString()) : "";
    }

    public String getUntilVersionStr() {
        return (untilVersion != null) ? UtilsText.safeString(untilVersion.toString()) : "";
    }

    /**
     * @return the required
     */
    @Attribute(name = "required", required = false)
    public boolean getRequired() {
        return required;
    }

    /**
     * @param newValue the required to set
     */
    @Attribute(name = "required", required = false)
    public void setRequired(boolean newValue) {
        this.required = newValue;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append(getClass().getSimpleName())
                .append(" [")
                .append("name"    ).append("=").append(name        ).append(", ")
                .append("version" ).append("=").append(getVersionStr()).append(", ")
                .append("required").append("=").append(getRequired()).append(", ")
                .append("revisions").append("=").append(getRevisionsString()).append("]")
                .toString();
    }

    // match is not hashed, matching equals.
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + name.hashCode();
        result = prime * result + Objects.hashCode(version);
        result = prime * result + Objects.hashCode(untilVersion);
        result = prime * result + (required ? 1 : 0);
        result = prime * result + Objects.hashCode(revisionsString);
        result = prime * result + Objects.hashCode(revisionsList);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        final SWComponent other = (SWComponent) obj;
        // match is not compared, so components that differ only in match type are equal. Revisions
        // are compared both as raw text and as the parsed list.
        if (!name.equals(other.name)) return false;
        if (!Objects.equals(version, other.version)) return false;
        if (!Objects.equals(untilVersion, other.untilVersion)) return false;
        if (required != other.required) return false;
        if (!Objects.equals(revisionsString, other.revisionsString)) return false;
        if (!Objects.equals(revisionsList, other.revisionsList)) return false;
        return true;
    }

}
