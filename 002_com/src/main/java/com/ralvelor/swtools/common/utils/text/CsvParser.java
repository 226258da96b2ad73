package com.ralvelor.swtools.common.utils.text;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

@NonNullByDefault
public class CsvParser {
    public static final Character DEFAULT_SEPARATOR = ',';

    /**
     * Reads the whole stream as UTF-8. A leading "sep=" line only chooses the separator and is not
     * stored as a row. Cells that parse as numbers become number cells, and empty unquoted cells
     * become null cells.
     */
    public static CsvTable parseCsvTable(InputStream input, boolean addPaddingCells) throws IOException, CsvParseException {
        CsvTable table = new CsvTable();
        BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
        Character separator = detectSeparator(reader);
        while (true) {
            reader.mark(1);
            if (reader.read() < 0)
                break;
            reader.reset();
            String line = readCsvLine(reader);
            if (separator > ' ')
                line = line.trim();
            List<@Nullable String> lineCells = splitCsvLine(line, separator, true); //ignore separator if enclosed between quotes
            List<CsvTableCell> cells = lineCells.stream().map(CsvTableCell::fromString).collect(CollectorsUtils.toList());
            table.addRow(new CsvTableRow(cells));
        }
        // Pads the other rows to the length of the longest row when they differ in length from row
        // 0.
        if (addPaddingCells)
            table.addPaddingCells(0); //0 is the row where we know the number of signals
        return table;
    }

    public static CsvTable parseCsvTable(InputStream input) throws IOException, CsvParseException {
        return parseCsvTable(input, true);
    }

    /**
     * Joins physical lines while the count of quote characters is odd, so a quoted field holding a
     * newline stays in one row with its newline kept. Throws if the stream ends inside quotes. The
     * joined line is returned untrimmed.
     */
    private static String readCsvLine(BufferedReader reader) throws IOException, CsvParseException {
        StringBuilder csvLine = new StringBuilder();
        boolean evenQuotes = true;
        while (true) {
            String part = reader.readLine();
            if (part == null)
                break;
            //Test that we have a multiple of 2 " characters:
            for (int i = 0; i < part.length(); i++) {
                if (part.charAt(i) == '"') {
                    evenQuotes = !evenQuotes;
                }
            }
            csvLine.append(part);
            if (!evenQuotes) {
                csvLine.append("\n");
            }
            if (evenQuotes) //line complete
                break;
        }
        if (!evenQuotes) {
            throw new CsvParseException("Missing \" at the end of line!");
        }
        return csvLine.toString();
    }

    /**
     * Empty cells come back as "" rather than null, so the list holds only non-null strings.
     */
    public static List<String> splitCsvLine(@Nullable String line, Character separator) throws CsvParseException {
        List<@Nullable String> parts = splitCsvLine(line, separator, false);
        List<String> nonNullParts = new ArrayList<>();
        parts.forEach((e) -> nonNullParts.add(UtilsText.safeString(e)));
        return nonNullParts;
    }

    /**
     * A cell that starts with a quote loses its first character and the one before the separator,
     * and each doubled quote becomes one quote. An empty unquoted cell yields null or "", as
     * parseEmptyAsNull selects. A quoted empty cell always yields "".
     */
    public static List<@Nullable String> splitCsvLine(@Nullable String line, Character separator, boolean parseEmptyAsNull) throws CsvParseException {
        if (line == null) {
            throw new CsvParseException("Cannot tokenize null lines!");
        }
        ArrayList<@Nullable String> parts = new ArrayList<>();

        @Nullable
        String emptyString = parseEmptyAsNull ? null : "";
        int end = 0;
        int separatorsCount = 0;
        for (int start = 0; start < line.length(); start = end + 1) {
            int nextSeparator = findNextCsvSeparator(line, start, separator);
            boolean doesLineContainsQuotedString = false;
            if (nextSeparator < 0) {
                end = line.length();
            } else {
                end = nextSeparator;
                separatorsCount++;
            }
            int partStart = start;
            int partEnd = end;
            // The quote check looks only at the first character of the cell, so a quote later in
            // the cell is kept as text.
            if ('"' == line.charAt(partStart)) {
                partStart++;
                partEnd--;
                doesLineContainsQuotedString = true;
            }
            if (partStart > partEnd || partEnd > line.length()) {
                throw new CsvParseException(MessageFormat.format("Failed to parse line ''{0}'' from {1} to {2}", line, start, end));
            }
            String part = line.substring(partStart, partEnd).replace("\"\"", "\"");
            parts.add((part.isEmpty() && !doesLineContainsQuotedString) ? emptyString : part);
        }

        // A trailing separator adds a final empty cell: "a,b," gives two separators and two parts,
        // so a third empty part is added. An empty line gives one empty cell.
        if (parts.size() == separatorsCount) {
            parts.add(emptyString);
        }

        return parts;
    }

    /**
     * Returns the index of the next separator outside quotes, or -1 if there is none. A quote
     * still open at the last character throws, and quotePos names where that quote opened.
     */
    private static int findNextCsvSeparator(String line, int start, Character separator) throws CsvParseException {
        boolean evenQuotes = true;
        int pos = start;
        int quotePos = -1;
        while (pos < line.length()) {
            if (line.charAt(pos) == '"') {
                evenQuotes = !evenQuotes;
                quotePos = evenQuotes ? -1 : pos;
            }
            if (!evenQuotes) {
                if (pos == line.length() - 1)
                    throw new CsvParseException(UtilsText.safeString(String.format("Unterminated string at position %s!", String.valueOf(quotePos))));
                pos++;
                continue;
            }
            if (line.charAt(pos) == separator) {
                return pos;
            }
            pos++;
        }
        return -1;
    }

    /**
     * Detects if the file has an explicit specified separator using the "sep=<char>" marker.
     *
     * @param reader
     * @return This method will return the specified separator, otherwise if the file doesn't
     *         specify one it returns the default one {@link #DEFAULT_SEPARATOR defaultSeparator},
     *         which by default is ",".
     * @throws IOException
     */
    private static Character detectSeparator(BufferedReader reader) throws IOException {
        //Due to the fact that we don't know before hand if the file even has the "sep" marker,
        //we store the current position, and check for it. If it fails, we reset the reader to the start,
        //otherwise we return the specified separator
        reader.mark(8);

        String separatorTag = "sep=";
        String line = reader.readLine();
        if (line == null) {
            // An empty stream yields no rows, so any separator would do.
            return DEFAULT_SEPARATOR; // It doesn't matter what we return, the file is empty!
        }
        if (line.startsWith(separatorTag)) {
            // The separator is the single character right after "sep=", and that marker line is
            // consumed.
            return line.charAt(separatorTag.length());
        } else {
            // Without the marker, the first line is pushed back so that it is parsed as data.
            reader.reset();
            return DEFAULT_SEPARATOR;
        }
    }
}
