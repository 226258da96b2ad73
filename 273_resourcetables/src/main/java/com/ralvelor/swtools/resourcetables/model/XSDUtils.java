package com.ralvelor.swtools.resourcetables.model;

import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.io.File;
import java.net.URL;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.osgi.framework.Version;

/** Helper class for working with schemas. */
public class XSDUtils {

    private static final Logger LOGGER = LogManager.getLogger(XSDUtils.class);
    /**
     * A schema whose file name carries a version above this is reported as severe but is still
     * processed.
     */
    private static final Version HIGHEST_SCHEMA_VERSION = new Version("16.0");

    /**
     * Verifies if the schema version is supported.
     *
     * @param schema The file representing the schema for validation.
     * @param source The source from which the schema was obtained.
     */
    public static void verifySchemaVersion(URL schema, File source) {
        String fileName = schema.getFile();

        // try to extract the version of the schema
        Matcher pattern = Pattern.compile(".*-(.*).xsd").matcher(fileName);

        // The greedy prefix makes the group the text after the last hyphen, so "periphs-16.1.xsd"
        // gives "16.1". Names without a hyphen are skipped silently.
        if (!pattern.matches()) {
            // the schema file name does not contain a version
            return;
        }

        String version = pattern.group(1);

        Version schemaVersion;
        try {
            assert (version != null);
            // Parsing follows OSGi version rules (numeric major, minor, micro and an optional
            // qualifier). A malformed version is logged and the check ends without an exception.
            schemaVersion = Version.valueOf(version);
        } catch (IllegalArgumentException e) {
            LOGGER.severe(String.format("[DATA] XML file %1s references an improperly formatted schema version %2s",
                    source.getAbsolutePath(), version));

            return;
        }

        int result = schemaVersion.compareTo(HIGHEST_SCHEMA_VERSION);

        // Only a higher version is reported, for example 16.1 against 16.0. Equal or lower
        // versions pass silently.
        if (result > 0) {
            LOGGER.severe(String.format(
                    "[DATA] XML file %1s references schema version %2s, which is higher than the supported %3s",
                    source.getAbsolutePath(), schemaVersion, HIGHEST_SCHEMA_VERSION));
        }
    }
}
