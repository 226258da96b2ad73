package com.ralvelor.swtools.tee.model.linker;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <code>.map</code> file.
 */
public class LinkerMemMap {

    /**
     * States of parser.<br>
     * Parser FSM (finite state machine) should have only one state active at any given time. It should never reach
     * illegal state.
     * <p>
     * Actual iteration through <code>.map</code> file records is <i>not</i> based on this enumeration.
     */
    private enum ParserState {
        /** Ready to parse */
        READY,
        /** Archive member included to satisfy reference by file (symbol) */
        PARSING_ARCHIVE_MEMBERS,
        /** Allocating common symbols */
        PARSING_COMMON_SYMBOLS,
        /** Discarded input sections */
        PARSING_DISCARDED_SECTIONS,
        /** Memory Configuration */
        PARSING_MEM_CONFIG,
        /** Linker script and memory map */
        PARSING_SCRIPT_AND_MEMORY,
        /** Cross Reference Table */
        PARSING_XREF_TABLE,
    }

    private static final Logger LOGGER = LogManager.getLogger(LinkerMemMap.class);

    /**
     * Section headers are matched with equals, so a header line with extra spaces is read as
     * ordinary content.
     */
    private static final String SECTION_ARCHIVE_MEMBERS = "Archive member included to satisfy reference by file (symbol)";
    private static final String SECTION_COMMON_SYMBOLS = "Allocating common symbols";
    private static final String SECTION_DISCARDED_SECTIONS = "Discarded input sections";
    private static final String SECTION_MEM_CONFIG = "Memory Configuration";
    private static final String SECTION_SCRIPT_AND_MEMORY = "Linker script and memory map";
    private static final String SECTION_XREF_TABLE = "Cross Reference Table";

    /**
     * Used with String.matches, so only a whole header line matches; that line is then skipped.
     */
    private static final String TABLE_MEM_CONFIG = "Name\\s+Origin\\s+Length\\s+Attributes";
    /**
     * Four whitespace-separated columns; the attributes column keeps its '!' part (for example
     * "rw!x"), which LinkerMemAttrs reads as the attributes the region does not have.
     */
    private static final Pattern ROW_MEM_CONFIG = Pattern.compile("(\\w+)\\s+(\\w+)\\s+(\\w+)\\s+(\\S+)");

    /**
     * A HashSet of regions, so identical rows, even across duplicate sections, are kept once.
     */
    private final Set<LinkerMemRegion> regions = new HashSet<>();
    private String projectName = "";
    private ParserState parserState = ParserState.READY;

    public LinkerMemMap() {
    }

    /**
     * The parse result is discarded. After an I/O failure the map keeps the rows read so far, and
     * the project name stays empty.
     */
    public LinkerMemMap(String pathname) {
        parse(pathname);
    }

    /**
     * Find {@link LinkerMemRegion} in this .map file at supplied address
     *
     * @param address address to look up
     */
    public @Nullable LinkerMemRegion findMemRegionAt(BigInteger address) {
        // Returns the first containing region in HashSet order; with overlapping regions, which
        // one is returned is not fixed.
        for (LinkerMemRegion memRegion : regions) {
            if (memRegion.getRegion().contains(address)) {
                return memRegion;
            }
        }
        return null;
    }

    /**
     * Returns the live set; callers can change this map's contents through it.
     */
    public Set<LinkerMemRegion> getRegions() {
        return regions;
    }

    public Set<BigIntRegion> getBigIntRegions() {
        final Set<BigIntRegion> result = new HashSet<>();
        for (LinkerMemRegion region : getRegions()) {
            result.add(region.getRegion());
        }
        return result;
    }

    public String getProjectName() {
        return projectName;
    }

    /**
     * Returns false only on IOException. A malformed number throws NumberFormatException out of
     * this method. projectName is not cleared, so a failed reparse keeps the old name.
     */
    public boolean parse(String pathname) {
        regions.clear();

        final Set<ParserState> parsedStates = new HashSet<>();
        try (BufferedReader br = new BufferedReader(
                new InputStreamReader(new FileInputStream(pathname), StandardCharsets.UTF_8.name()))) {
            String line;
            while ((line = br.readLine()) != null) {
                // Header lines only switch state and are never parsed as rows. Only lines inside
                // Memory Configuration reach parseMemConfig.
                final boolean matched = updateParserState(line);
                if (matched) {
                    // A repeated header is logged, but parsing goes on and its rows are added as
                    // well.
                    if (!parsedStates.add(parserState)) {
                        LOGGER.log(Level.SEVERE,
                                "Map file `" + pathname + "` contains duplicate section `" + line + "`");
                    }
                } else if (parserState.equals(ParserState.PARSING_MEM_CONFIG)) {
                    parseMemConfig(line);
                }
            }
            // Set only once the whole file has been read without an I/O error.
            projectName = extractBaseName(pathname);
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            return false;
        } finally {
            // Resets even on failure, so the next parse never starts inside a section left over
            // from this one.
            parserState = ParserState.READY;
        }
        return true;
    }

    /**
     * Returns <code>true</code> iff supplied <code>line</code> indicates start of new section.
     * <p>
     * As a side effect, parser state is updated to correspond to supplied <code>line</code>.
     */
    private boolean updateParserState(final String line) {
        boolean stateUpdated = true;
        if (line.equals(SECTION_ARCHIVE_MEMBERS)) {
            parserState = ParserState.PARSING_ARCHIVE_MEMBERS;
        } else if (line.equals(SECTION_COMMON_SYMBOLS)) {
            parserState = ParserState.PARSING_COMMON_SYMBOLS;
        } else if (line.equals(SECTION_DISCARDED_SECTIONS)) {
            parserState = ParserState.PARSING_DISCARDED_SECTIONS;
        } else if (line.equals(SECTION_MEM_CONFIG)) {
            parserState = ParserState.PARSING_MEM_CONFIG;
        } else if (line.equals(SECTION_SCRIPT_AND_MEMORY)) {
            parserState = ParserState.PARSING_SCRIPT_AND_MEMORY;
        } else if (line.equals(SECTION_XREF_TABLE)) {
            parserState = ParserState.PARSING_XREF_TABLE;
        } else {
            stateUpdated = false;
        }
        return stateUpdated;
    }

    /**
     * Returns base filename (w/o path and file extension) of file at <code>pathname</code>; assumes that
     * <code>pathname</code> points to <code>.map</code> file
     */
    private static String extractBaseName(final String pathname) {
        return UtilsFile.getFileNameWithoutExtension(pathname);
    }

    private void parseMemConfig(final String line) {
        // Skips blank lines and the column header. Rows that do not yield four tokens are ignored
        // in parseMemConfigTableRow.
        if (!line.isEmpty() && !line.matches(TABLE_MEM_CONFIG)) {
            parseMemConfigTableRow(line);
        }
    }

    /**
     * One "memory config table" row resembles
     *
     * <pre>
     * text                 0x40000000        0x200000       xrw
     *       0                1                 2               3
     * </pre>
     *
     * and match groups correspond to consequent parts, ie. match group <code>n + 1</code> corresponds to part
     * <code>n</code>.
     */
    private void parseMemConfigTableRow(final String line) {
        // find() tolerates leading whitespace and trailing text. Long.decode reads 0x40000000 as
        // 1073741824 and 0x200000 as 2097152. A value above Long.MAX_VALUE, or not in decimal, 0x
        // or leading-0 form, throws.
        final Matcher matcher = ROW_MEM_CONFIG.matcher(line);
        if (matcher.find()) {
            final String name = UtilsText.safeString(matcher.group(1));
            final long origin = Long.decode(Objects.requireNonNull(matcher.group(2)));
            final long length = Long.decode(Objects.requireNonNull(matcher.group(3)));
            final String attrs = UtilsText.safeString(matcher.group(4));

            regions.add(new LinkerMemRegion(name, origin, length, attrs));
        }
    }
}
