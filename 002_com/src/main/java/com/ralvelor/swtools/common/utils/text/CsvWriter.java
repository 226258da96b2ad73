/*
 * Writes delimited text rows to a buffered writer, either one passed in or one opened on a file
 * path as UTF-8. The lineStart flag is shared by all three writing methods and decides whether a
 * delimiter or newline must come before the next output, so single cells and whole entries can be
 * mixed.
 */
package com.ralvelor.swtools.common.utils.text;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

public class CsvWriter implements Closeable,ICsvWriter {
    private String delimiter;
    private BufferedWriter writer;
    /**
     * Stays true until something is written on the current line; it starts true so the first cell
     * gets no leading delimiter.
     */
    private boolean lineStart=true;

    public CsvWriter(BufferedWriter writer, String delimiter) {
        this.delimiter = delimiter;
        this.writer = writer;
    }
    public CsvWriter(String filePath, String delimiter) throws IOException {
        this.delimiter = delimiter;
        this.writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath), StandardCharsets.UTF_8));
    }

    @Override
    public ICsvWriter writeCell(String item) throws IOException {
        if(!lineStart)writer.write(delimiter);
        writer.write(item);
        lineStart = false;
        return this;
    }

    @Override
    public ICsvWriter newEntry() throws IOException {
        // Only ends a line that has content, so repeated calls never write blank lines.
        if(!lineStart){
            writeNewLine();
            lineStart = true;
        }
        return this;
    }

    @Override
    public ICsvWriter writeEntry(String... items) throws IOException {
        if(!lineStart) writeNewLine();
        writer.write(UtilsText.join(items, delimiter));
        lineStart = false;
        return this;
    }

    public void flush() throws IOException {
        this.writer.flush();
    }

    @Override
    public void close() throws IOException {
        writer.close();
    }

    protected void writeNewLine() throws IOException {
        writer.write("\n");
    }

}
