package com.ralvelor.swtools.quadspi.model;

import com.ralvelor.swtools.bootimage.binders.ArrayDataBinder;
import com.ralvelor.swtools.bootimage.settings.ArraySetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.utils.BootUtils;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Objects;

/**
 * This is a class to manage the properties of a QuadSPI Sequence and the data of entity at specific index.
 */

public class QuadSPISequence {

    private StructSetting structSetting;

    /**
     * Constructor
     *
     * @param structSetting the struct setting bootimage data
     */
    public QuadSPISequence(StructSetting structSetting) {
        this.structSetting = structSetting;
    }

    /**
     * Get the struct setting bootimage data
     *
     * @return the struct setting bootimage data
     */
    public StructSetting getStructSetting() {
        return structSetting;
    }

    /**
     * Set the struct setting bootimage data
     *
     * @param structSetting the new struct setting bootimage data
     */
    public void setStructSetting(StructSetting structSetting) {
        this.structSetting = structSetting;
    }

    /**
     * Get the offset of sequence in the buffer
     *
     * @return offset
     */
    public int getOffset() {
        return structSetting.getOffsetValue();
    }

    /**
     * Get the corresponding size of sequence in the buffer
     *
     * @return size
     */
    public int getSize() {
        return structSetting.getSizeValueInBytes();
    }

    /**
     * Get the data buffer represents the current sequence
     *
     * @return the data buffer
     */
    public ByteBuffer getBufferToWrite() {

        // The buffer is sized to the whole sequence. Array items are written one after another
        // from position 0, so their total length must not exceed this size, or put() throws
        // BufferOverflowException.
        ByteBuffer bufferToWrite = ByteBuffer.allocate(structSetting.getSizeValueInBytes());

        // Narrowed to the low 8 bits, e.g. 0x1FF becomes (byte) 0xFF.
        byte defaultMemoryValue = (byte) (int) structSetting.getDefaultMemoryValue();

        // fill the buffer with initial value
        Arrays.fill(bufferToWrite.array(), defaultMemoryValue);

        // Items are packed in list order and then table order. Trailing bytes not covered by any
        // item keep the default fill.
        for (ArraySetting arraySetting : structSetting.getArraySettingList()) {
            for (ArrayDataBinder arrayItem : arraySetting.getTableData()) {
                byte[] arrayItemBuffer = BootUtils.getArrayItemBufferToWrite(arraySetting, arrayItem, defaultMemoryValue);
                Objects.requireNonNull(bufferToWrite).put(arrayItemBuffer);
            }
        }

        // The position is left after the last written byte. Readers must flip() or use array() to
        // see the content from the start.
        return Objects.requireNonNull(bufferToWrite);
    }
}
