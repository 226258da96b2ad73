/*
 * Loads processor and board mapping tables from compatibility XML and uses them to move a shared
 * configuration to another name, package or SDK. Construction fills the tables, either from
 * matching files in the data directory's configuration folder or from a given stream. parseXml
 * indexes the entries into two maps keyed by name, SDK and package. Both public methods look up
 * the board first and then the processor, trying the exact package key before a key with an empty
 * package. getTargetSdkVersion reports a target SDK, while checkAndFixMcuCompatibility replaces
 * the MCU identification; both can also rewrite board and SDK on a writable common config.
 */
package com.ralvelor.swtools.provider.configuration.legacy;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.kex.selector.IMcuSelectionWritable;
import com.ralvelor.swtools.kex.selector.McuSelectionFactory;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.Strategy;

public final class SharedConfigurationCompatibility {
    public static final String CONFIGURATION_DATA_SUBDIR = "configuration";
    private static final String COMPATIBILITY_XML = "compatibility.xml";
    /**
     * Matched against the bare file name, and String.matches needs the whole name to match, so
     * names such as compatibility.xml or compatibility_extra.xml qualify.
     */
    private static final String COMPATIBILITY_FILE_NAME_REGEX = "compatibility.*\\.xml";

    /**
     * Joins name, SDK and package into lookup keys, e.g. "chipA/2.0/pkg1".
     */
    private static final String KEY_SEPARATOR = "/";
    private static final String XML_FILE_EXTENSION = ".xml";


    /**
     * Every parse reads into this one shared object.
     */
    final CompatibilityEntries entries = new CompatibilityEntries();
    /**
     * Processor entries keyed by source name, SDK and package; rebuilt after each successful read,
     * with a later duplicate key overwriting an earlier one.
     */
    final Map<String, CompatibilityEntry> processorSet = new HashMap<>();
    /**
     * Board entries, keyed and rebuilt the same way as processorSet.
     */
    final Map<String, CompatibilityEntry> boardSet = new HashMap<>();

    private static final Logger LOGGER = LogManager.getLogger(SharedConfigurationCompatibility.class);

    /**
     * Creates a compatibility fix component that takes (by default) read compatibility data
     * from default location specified in the IDE.
     */
    public SharedConfigurationCompatibility() {
        // Load failures are logged, not thrown, so the instance may end up with empty maps, and
        // then every lookup misses.
        loadCompatibilityTable();
    }

    /**
     * Creates a compatibility fix component that takes (by default) read compatibility data
     * from given stream.
     * @param compatibilityStream non-null stream with compatibility data
     */
    public SharedConfigurationCompatibility(InputStream compatibilityStream) {
        // A failed parse is only logged and the maps stay empty, so both public methods leave the
        // configuration alone and getTargetSdkVersion returns null.
        try {
            parseXml(compatibilityStream);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Cannot deserialize compatibility.xml", e);
        }
    }

    private void loadCompatibilityTable() {
        String configurationDirectoryName = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools().getDataDir() + File.separator + CONFIGURATION_DATA_SUBDIR;

        List<String> configurationDirFiles = UtilsFile.findFilesByExtension(configurationDirectoryName, XML_FILE_EXTENSION, 0);
        boolean compatibilityFound = false;

        for (String fname : configurationDirFiles) {
            File file = new File(fname);
            final String baseName = file.getName();
            // only if it looks like: "compatibility.*\.xml"
            if (baseName.matches(COMPATIBILITY_FILE_NAME_REGEX)) {
                // Each matching file is parsed in turn; because parseXml rebuilds the maps from
                // the shared entries object, the maps reflect the state after the last successful
                // read.
                try (InputStream is = new FileInputStream(file)) {
                    parseXml(is);
                    // Set only after a successful parse, so a folder holding only broken files
                    // still falls back to the bundled table.
                    compatibilityFound = true;
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, MessageFormat.format("Cannot deserialize {0}", baseName), e);
                }
            }
        }

        if (!compatibilityFound) {
            // A relative resource name resolves against this class's package; a missing resource
            // gives null and is skipped without a log entry.
            try (InputStream is = SharedConfigurationCompatibility.class.getResourceAsStream(COMPATIBILITY_XML)) {
                if (is != null) {
                    parseXml(is);
                }
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, MessageFormat.format("Cannot deserialize {0}", COMPATIBILITY_XML), e);
            }
        }
    }

    /**
     * Reads into the shared entries object and only then rebuilds both maps, so if the read
     * throws, the maps keep their earlier contents.
     */
    private void parseXml(InputStream is) throws Exception {
        Strategy strategy = new AnnotationStrategy();
        Serializer serializer = new Persister(strategy);

        serializer.read(entries, is);

        processorSet.clear();
        boardSet.clear();

        // An entry whose package segment is empty gets a key such as "chipA/2.0/", which the
        // fallback lookups below match for any package.
        entries.getProcessors().forEach(e -> processorSet.put(e.getSourceName() + KEY_SEPARATOR + e.getSourceSdk() + KEY_SEPARATOR + UtilsText.safeString(e.getSourcePackage()), e));
        entries.getBoards().forEach(e -> boardSet.put(e.getSourceName() + KEY_SEPARATOR + e.getSourceSdk() + KEY_SEPARATOR + UtilsText.safeString(e.getSourcePackage()), e));
    }

    /**
     * From known MCU name, package and SDK version, gets target SDK version
     *
     * @param config existing MCU configuration
     * @return {@code null} if there is no need to change target SDK or new target SDK string
     */
    public @Nullable String getTargetSdkVersion(ISharedConfiguration config) {
        CompatibilityEntry entry;
        // Captured once, before the board step below may change the common config.
        IMcuIdentification mcuIdent = config.getCommonConfig().getMcuIdentification();

        // Tries the exact package first, then the empty package key; e.g. board boardX, SDK 2.0
        // and package pkg1 try "boardX/2.0/pkg1" and then "boardX/2.0/".
        entry = boardSet.get(mcuIdent.getBoard() + KEY_SEPARATOR + mcuIdent.getSdkVersion() + KEY_SEPARATOR + mcuIdent.getPackage());
        if (entry == null) {
            entry = boardSet.get(mcuIdent.getBoard() + KEY_SEPARATOR + mcuIdent.getSdkVersion() + KEY_SEPARATOR);
        }

        if (entry != null) {
            // Besides computing the result, this rewrites board and SDK, but only on a writable
            // common config; otherwise a board match has no effect.
            if (config.getCommonConfig() instanceof IMcuSelectionWritable) {
                IMcuSelectionWritable mcuSelection = (IMcuSelectionWritable) config.getCommonConfig();
                mcuSelection.setBoard( entry.getTargetName() );
                mcuSelection.setSdkVersion( entry.getTargetSdk() );
            }
        }

        // The SDK here is read from the common config after the board step may have called
        // setSdkVersion on it, whereas the board key used the SDK from mcuIdent.
        entry = processorSet.get(mcuIdent.getMcu() + KEY_SEPARATOR + config.getCommonConfig().getSdkVersion() + KEY_SEPARATOR + mcuIdent.getPackage());
        if (entry == null) {
            entry = processorSet.get(mcuIdent.getMcu() + KEY_SEPARATOR + config.getCommonConfig().getSdkVersion() + KEY_SEPARATOR);
        }

        if (entry != null) {
            // The first package mapping whose source matches while ignoring case wins; with no
            // match the package stays as it is.
            String checkedPackage = mcuIdent.getPackage();
            for (CompatibilityEntryPackage p : entry.getPackages()) {
                if (p.getSourceName().equalsIgnoreCase(checkedPackage)) {
                    checkedPackage = p.getTargetName();
                    break;
                }
            }

            // Example: entry chipA/2.0 to chipA/2.0 with mapping pkg1 to pkg1B and current package
            // pkg1 gives checkedPackage pkg1B, so the test fails and "2.0" is returned; with
            // current package pkg2 nothing changes and null is returned.
            if (Objects.equals(entry.getSourceName(), entry.getTargetName())
                && Objects.equals(entry.getSourceSdk(), entry.getTargetSdk())
                && Objects.equals(checkedPackage, mcuIdent.getPackage())
            ) {
                // no need for mapping.
                return null;
            }

            // Also returned when only the name or package differ, so the value can equal the
            // current SDK.
            return entry.getTargetSdk();
        }

        return null;
    }

    /**
     * If found entry for this processor/package, SDK pair, update to match current package name. Otherwise, keep same and return.
     *
     * @param config existing MCU configuration
     */
    public void checkAndFixMcuCompatibility(ISharedConfiguration config) {
        // Same board and processor lookup as getTargetSdkVersion, but a processor match replaces
        // the identification instead of returning a value.
        CompatibilityEntry entry;
        IMcuIdentification mcuIdent = config.getCommonConfig().getMcuIdentification();

        entry = boardSet.get(mcuIdent.getBoard() + KEY_SEPARATOR + mcuIdent.getSdkVersion() + KEY_SEPARATOR + mcuIdent.getPackage());
        if (entry == null) {
            entry = boardSet.get(mcuIdent.getBoard() + KEY_SEPARATOR + mcuIdent.getSdkVersion() + KEY_SEPARATOR);
        }

        if (entry != null) {
            if (config.getCommonConfig() instanceof IMcuSelectionWritable) {
                IMcuSelectionWritable mcuSelection = (IMcuSelectionWritable) config.getCommonConfig();
                mcuSelection.setBoard( entry.getTargetName() );
                mcuSelection.setSdkVersion( entry.getTargetSdk() );
            }
        }

        entry = processorSet.get(mcuIdent.getMcu() + KEY_SEPARATOR + config.getCommonConfig().getSdkVersion() + KEY_SEPARATOR + mcuIdent.getPackage());

        if (entry == null) {
            entry = processorSet.get(mcuIdent.getMcu() + KEY_SEPARATOR + config.getCommonConfig().getSdkVersion() + KEY_SEPARATOR);
        }

        if (entry != null) {
            String checkedPackage = mcuIdent.getPackage();
            for (CompatibilityEntryPackage p : entry.getPackages()) {
                if (p.getSourceName().equalsIgnoreCase(checkedPackage)) {
                    checkedPackage = p.getTargetName();
                    break;
                }
            }


            // Name, SDK and package all stay the same, so there is nothing to switch.
            if (Objects.equals(entry.getSourceName(), entry.getTargetName())
                    && Objects.equals(entry.getSourceSdk(), entry.getTargetSdk())
                    && Objects.equals(checkedPackage, mcuIdent.getPackage())) {
                // no need for mapping.
                return;
            }

            // Board, kit and variant are read from the common config at this point, so a board
            // rewritten above carries into the new identification; only name, package and SDK come
            // from the entry.
            config.setMcuIdentification(McuSelectionFactory.createMcuSelectionIdentification(
                entry.getTargetName(),
                checkedPackage,
                entry.getTargetSdk(),
                config.getCommonConfig().getBoard(),
                config.getCommonConfig().getKit(),
                config.getCommonConfig().getMexVariant()
            ));
            // Logs the old values from mcuIdent, which was captured before any change, next to the
            // new ones.
            LOGGER.info(MessageFormat.format("Switching processor from {0}/{1}/{2} to {3}/{4}/{5}", mcuIdent.getMcu(), mcuIdent.getPackage(), mcuIdent.getSdkVersion(), entry.getTargetName(), checkedPackage, entry.getTargetSdk()));
        }
    }
}
