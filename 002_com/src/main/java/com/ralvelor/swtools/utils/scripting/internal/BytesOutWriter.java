package com.ralvelor.swtools.utils.scripting.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.utils.scripting.api.IOutWriter;
import com.ralvelor.swtools.utils.scripting.api.IOutWriterFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class used for writing binary data.
 *
 */
public class BytesOutWriter implements IOutWriter {

    /**
     * The stream lives for the whole writer; close() does not reset it, so bytes stay readable
     * through getText() and getBytes() afterwards.
     */
    @SuppressWarnings("null")
    private ByteArrayOutputStream bytesStream = new ByteArrayOutputStream();

    /**
     * Logger.
     */
    @NonNull
    private static final Logger LOGGER = LogManager.getVerificationLogger(BytesOutWriter.class);

    /**
     * Method for setting default indent.
     *
     * @param level
     *            The indent level
     */
    @Override
    public void setIndent(final int level) {
        // Do nothing, there is no need to indent a raw data
    }

    /**
     * Method writing lines with default indent.
     *
     * @param lines
     *            The lines array to write
     */
    @Override
    public boolean writeIndented(@NonNull final String @NonNull [] lines) {
        // Text output is not supported here: every text overload writes nothing and returns false,
        // so callers must check the result instead of assuming the text was stored.
        return false;
    }

    /**
     * Method writing one string split by "\n" with default indent.
     *
     * @param text
     *            The text to write
     */
    @Override
    public boolean writeIndented(final String text) {
        return false;
    }

    /**
     * Method writing lines with sufficient indent.
     *
     * @param lines
     *            The lines array to write
     * @param level
     *            The indent level
     */
    @Override
    public boolean writeIndented(@NonNull final String @NonNull [] lines, final int level) {
        return false;
    }

    /**
     * Method writing one string split by "\n" without any indent.
     *
     * @param lines
     *            The text to write
     */
    @Override
    public boolean write(final String lines) {
        return false;
    }

    /**
     * Method writing one string split by "\n" with sufficient indent.
     *
     * @param lines
     *            The text to write
     * @param level
     *            The indent level
     */
    @Override
    public boolean writeIndented(final String lines, final int level) {
        return false;
    }

    /**
     * Method writing bytes without any indent.
     *
     * @param writeBytes
     *            The bytes to write
     */
    @Override
    public boolean write(final byte @NonNull [] writeBytes) {
        // OutputStream.write(byte[]) declares IOException, so the catch is needed to compile. A
        // failure is logged and reported as false rather than thrown to the script.
        try {
            bytesStream.write(writeBytes);
            return true;
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, "Could not write bytes to " + this.getClass().getSimpleName(), e);
        }
        return false;

    }

    /**
     * Method getting text content.
     *
     * @return The file content
     */
    @Override
    public String getText() {
        // Decodes the collected bytes with the platform default charset, so the text can differ
        // between machines for non-ASCII data.
        return bytesStream.toString();
    }

    /**
     * Method closing the outWriter.
     *
     * @return {@code true} if closed correctly
     */
    @Override
    public boolean close() {

        return true;
    }

    /**
     * Method for getting file type.
     *
     * @return The file type
     */
    @Override
    public IOutWriterFactory.FileType getType() {
        return IOutWriterFactory.FileType.BINARY;
    }

    /**
     * Method returning bytes content.
     *
     * @return Bytes content
     */
    @Override
    public byte @NonNull [] getBytes() {
        // toByteArray returns a new copy each call, so changing the returned array does not affect
        // the writer's content.
        return bytesStream.toByteArray();
    }

    /**
     * Method returning a text representation of the writer.
     *
     * @return The text representation
     */
    @Override
    @NonNull
    public String toString() {

        final StringBuilder sb = new StringBuilder();

        sb.append(getClass().getSimpleName());

        sb.append("[");
        sb.append("bytes=");
        // Embeds the whole content decoded as text, so the result grows with the amount of data
        // written.
        sb.append(getText());
        sb.append("]");

        return sb.toString();
    }
}
