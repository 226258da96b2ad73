/*
 * Reads a restrictions XML file into a list type (blacklist or whitelist) plus a list of processor
 * patterns, then decides whether a given processor name is allowed. loadFromFile returns null on
 * any load failure. isAllowed treats each list entry as a regular expression that must match the
 * whole processor name.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.io.File;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

/**
 * Represents the content of a .restrictions file.
 */
@Root(name = XMLConstants.PROCESSOR_RESTRICTIONS, strict = false)
@Namespace(prefix = "restrictions")
public class ProcessorRestrictions {
    public static final String FILE_EXTENSION = ".restrictions";
    private static final Logger LOGGER = LogManager.getLogger(ProcessorRestrictions.class);

    public enum RestrictionsType {
        blacklist,
        whitelist
    }

    /**
     * Required, so a file without a type attribute fails to load; the text must match an enum
     * constant name exactly.
     */
    @Attribute(name=XMLConstants.TYPE, required=true)
    private RestrictionsType type = RestrictionsType.blacklist;

    /**
     * Each processor element adds one string, and the elements sit directly under the root.
     */
    @ElementList(inline=true, required=false, entry=XMLConstants.PROCESSOR)
    private List<String> processors = new ArrayList<>();

    public RestrictionsType getType() {
        return this.type;
    }

    public List<String> getProcessors() {
        return this.processors;
    }

    /**
     * A blacklist allows names that match no entry, and a whitelist allows only names that match
     * one; with an empty list a blacklist allows everything and a whitelist allows nothing.
     */
    public boolean isAllowed(String processor) {
        switch (type) {
            case blacklist: return ! containsRestrictionFor(processor);
            case whitelist: return containsRestrictionFor(processor);
            default:
                LOGGER.severe(() -> MessageFormat.format("[DATA] Unknown type of processor restrictions: {0}", this.type));
                return false;
        }
    }

    private boolean containsRestrictionFor(String processor) {
        // processor::matches calls processor.matches(entry), so the entry is the regex and must
        // match the full name: entry "MK.*" matches "MK64", but entry "MK" does not.
        return getProcessors().stream().anyMatch(processor::matches);
    }

    public static @Nullable ProcessorRestrictions loadFromFile(File source) {
        ProcessorRestrictions restrictions;

        try (InputStream stream = UtilsDecryption.getFileInputStream(source)) {
            restrictions = new Persister().read(ProcessorRestrictions.class, stream);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, MessageFormat.format("[DATA] Error loading procesor restrictions file: {0}", source.getAbsolutePath()), ex);
            restrictions = null;
        }

        return restrictions;
    }

    @Override
    public String toString() {
        return MessageFormat.format("{0}[type={1}, processors={2}]", getClass().getSimpleName(), this.type, this.processors);
    }
}
