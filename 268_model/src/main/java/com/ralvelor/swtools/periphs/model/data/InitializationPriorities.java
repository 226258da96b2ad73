/*
 * Holds the parsed contents of an initialization priorities XML document: a required default group
 * name, an optional schema location and a list of priority groups. loadPrioritiesFromFile reads a
 * file into this class through Simple XML. When verification is on, it checks the schema version
 * and validates the XML against the URL from getSchemaLocation, passing getFallbackSchemaLocation
 * as the local alternative. A failed load returns null, but verification problems are only logged
 * and the loaded object is still returned. Callers read the groups either as stored or ordered by
 * priority through getSortedGroups.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.xml.UtilsXML;
import com.ralvelor.swtools.configuration.PEConfiguration;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.resourcetables.model.XSDUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.Platform;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.xml.sax.SAXException;

/**
 * Represents the content of an initialization_priorities.xml file.
 */
@Root(name = XMLConstants.PRIORITIES, strict=false)
@Namespace(prefix=XMLConstants.PRIORITIES, reference=XMLConstants.CATEGORIES_SCHEMA_NS)
public class InitializationPriorities {
    private static final Logger LOGGER = LogManager.getLogger(InitializationPriorities.class);

    /**
     * Local schema file name, "initialization_priorities-16.0.xsd" with the current constants,
     * placed at the end of the fallback schema path.
     */
    private static final String LOCAL_SCHEMA = XMLConstants.INITIALIZATION_PRIORITIES_SCHEMA_FILENAME;
    public static final String DEFAULT_FILE_NAME = "initialization_priorities.xml";

    /**
     * Holds a namespace and a URI separated by one space, in xsi:schemaLocation form, and starts
     * as the priorities schema pair until the file supplies its own value.
     */
    @Attribute(name=XMLConstants.XSI_SCHEMA_LOCATION, required=false)
    @Namespace(prefix=XMLConstants.XSI, reference=XMLConstants.XSI_NS)
    private String schemaLocation = XMLConstants.INITIALIZATION_PRIORITIES_SCHEMA_LOC;

    /**
     * Simple XML treats attributes as required by default, so a file without this attribute fails
     * to load and loadPrioritiesFromFile returns null.
     */
    @Attribute(name=XMLConstants.DEFAULT_GROUP)
    private String defaultGroupName = "";

    /**
     * Inline list, so group elements sit directly under the root with no wrapper element.
     */
    @ElementList(inline=true, required=false)
    private List<InitializationPrioritiesGroup> groups = new ArrayList<>();

    /**
     * Simple XML calls this when reading, and the field initialisers supply the defaults that the
     * document then overwrites.
     */
    @Deprecated
    public InitializationPriorities() {
        // for SimpleXML
    }

    /**
     * Stores the caller's list itself rather than a copy, and schemaLocation keeps its default
     * pair.
     */
    public InitializationPriorities(String defaultGroup, List<InitializationPrioritiesGroup> groups) {
        this.defaultGroupName = defaultGroup;
        this.groups = groups;
    }

    public String getDefaultGroupName() {
        return this.defaultGroupName;
    }

    public List<InitializationPrioritiesGroup> getGroups() {
        return CollectionsUtils.unmodifiableList(this.groups);
    }

    /**
     * Builds a new list in descending priority and leaves the stored order untouched: for
     * priorities 5 and 10 the comparator returns 10 - 5 = 5, a positive value, so the 5 group
     * sorts after the 10 group.
     */
    public List<InitializationPrioritiesGroup> getSortedGroups() {
        return groups.stream().sorted((group1, group2) -> (int)(group2.getPriority() - group1.getPriority()))
                .collect(CollectorsUtils.toList());
    }

    public String getSchemaLocation() {
        // Splitting the default value on the single space gives [namespace, URI], and the URI part
        // is returned.
        String[] locPair = this.schemaLocation.split(" ");
        // Any other shape, such as a lone URI, or a double space that yields an empty middle part,
        // returns an empty string, and new URL("") in loadPrioritiesFromFile then throws
        // MalformedURLException.
        if (2 != locPair.length) {
            if (SWToolsProperties.isVerificationOn()) {
                LOGGER.severe(() -> MessageFormat.format("[DATA] Initialization priorities specifies an invalid schema location: {0}", schemaLocation));
            }

            return "";
        }

        return locPair[1];
    }

    public static @Nullable InitializationPriorities loadPrioritiesFromFile(File source) {
        InitializationPriorities priorities = null;

        // Try-with-resources closes this stream; if Persister.read throws on malformed or
        // mismatching XML, the outer catch handles it.
        try (InputStream prioritiesStream = UtilsDecryption.getFileInputStream(source)) {
            Serializer serializer = new Persister();
            priorities = serializer.read(InitializationPriorities.class, prioritiesStream);

            // Verification runs only after a successful read, so priorities is non-null here.
            if (SWToolsProperties.isVerificationOn()) {
                try {   // post load verification of the XML file
                    URL schema;

                    try {
                        // A malformed URL is logged and leaves schema null, but validation still
                        // runs below with the local fallback path passed alongside it.
                        schema = new URL(priorities.getSchemaLocation());
                        // The version check is skipped when URL construction throws, because it
                        // comes after it in the same try block.
                        XSDUtils.verifySchemaVersion(schema, source);
                    } catch (MalformedURLException mue) {
                        LOGGER.log(Level.SEVERE, MessageFormat.format("[DATA] Invalid schema URL in initialization priorities file: {0}", source.getAbsolutePath()), mue);
                        schema = null;
                    }
                    // Opens the file a second time because the deserializer has already consumed
                    // the first stream.
                    UtilsXML.validXml(UtilsDecryption.getFileInputStream(source), schema, getFallbackSchemaLocation());
                } catch (IOException ioe) {
                    LOGGER.log(Level.SEVERE, MessageFormat.format("[DATA] Missing schema for initialization priorities file: {0}", source.getAbsolutePath()), ioe);
                } catch (SAXException saxe) {
                    LOGGER.log(Level.SEVERE, MessageFormat.format("[DATA] Invalid initialization priorities file: {0}", source.getAbsolutePath()), saxe);
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, MessageFormat.format("[DATA] Error loading initialization priorities file: {0}", source.getAbsolutePath()), ex);
            priorities = null;
        }

        return priorities;
    }

    private static Path getFallbackSchemaLocation() {
        // When the platform is running, the path starts at the configured system directory;
        // otherwise the empty first element leaves a path relative to the working directory,
        // initialization_priorities/schemas/initialization_priorities-16.0.xsd.
        return Paths.get(Platform.isRunning() ? PEConfiguration.getSystemDirectory() : "", "initialization_priorities", "schemas", LOCAL_SCHEMA);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }

        // Equality uses only the groups and the default group name; schemaLocation is ignored, so
        // two objects that differ only there compare equal.
        InitializationPriorities other = (InitializationPriorities) obj;
        if (!Objects.equals(groups, other.groups)) {
            return false;
        }
        if (!Objects.equals(defaultGroupName, other.defaultGroupName)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes the same two fields that equals compares, so equal objects always get equal
        // hashes.
        result = prime * result + Objects.hash(defaultGroupName, groups);
        return result;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[defaultGroupName=" + defaultGroupName
                + ", groups={" + groups + "}]";
    }
}
