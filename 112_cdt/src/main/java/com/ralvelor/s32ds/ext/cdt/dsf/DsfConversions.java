package com.ralvelor.s32ds.ext.cdt.dsf;

import java.math.BigInteger;

import org.eclipse.debug.core.model.MemoryByte;

/**
 * Conversion utilities for DSF.
 */
public class DsfConversions
{

    /**
     * Prefix put in front of every string built by toHexString; toByteArray strips only this exact
     * lowercase form.
     */
    public static final String _0X = "0x";

    /**
     * Removes new line characters and trims the string metadata.
     * 
     * @param string String to clean up
     * @return Clean up string
     */
    public static String cleanUp(final String string)
    {
        // Removes CR and LF anywhere in the string, not only at its ends, then trims: "a\r\nb "
        // becomes "ab". A null string throws NullPointerException.
        return string.replaceAll("(\\r|\\n)", "").trim();
    }

    /**
     * Extracts the value stored in bytes as an hex string. 
     *  
     * Bytes in array are ordered from MSB value to LSB value
     * 
     * @param bytes Bytes to pick values from
     * @return Hex letters
     * 
     * @see #toHexString(byte[])
     */
    public static String toHexString(final byte[] bytes)
    {
        if (bytes == null)
        {
            throw new IllegalArgumentException("Argument bytes is null");
        }

        // Bytes are written in array order with no reordering, two lowercase digits each; an empty
        // array yields just "0x".
        final StringBuilder builder = new StringBuilder(_0X);
        for (final byte b : bytes)
        {
            toString(builder, b);
        }
        return builder.toString();
    }

    /**
     * Converts array of {@link Byte} wrappers into string of hex symbols.
     * 
     * For each null value from array "??" string will be put into builder.
     * 
     * @param bytes
     *            Bytes to process
     * @return String with hex codes.
     */
    public static String toHexString(final Byte[] bytes)
    {
        if (bytes == null)
        {
            throw new IllegalArgumentException("Argument bytes is null");
        }
        final StringBuilder builder = new StringBuilder(_0X);
        for (final Byte b : bytes)
        {
            if (b == null)
            {
                // Keeps two characters per byte so positions in the string still line up with
                // array indices.
                builder.append("??");
            }
            else
            {
                toString(builder, b.byteValue());
            }
        }
        return builder.toString();
    }

    /**
     * Extracts the value stored in bytes as an hex string.
     * 
     * Bytes in array are ordered from LSB value to MSB value.
     * 
     * <p>
     * This method decides if byte order should be changed based on <code>ignoreEndianness</code> flag parameter and
     * <code>accessSize</code> parameter. The later one must have value of <code>1</code> for single byte access call.
     * 
     * @param bytes Bytes to pick values from
     * @param ignoreEndianness Flag to control byte ordering 
     * @param accessSize Single access byte count
     * 
     * @return Hex letters
     * 
     * @see #toHexString(byte[])
     */
    public static String toHexString(final byte[] bytes, final boolean ignoreEndianness, final int accessSize)
    {
        // When ignoreEndianness is true the array is used as given; otherwise every accessSize
        // group is reversed, so the length must be a multiple of accessSize, and an accessSize of
        // 1 leaves the order unchanged.
        byte[] bytesCopy = bytes;
        if (!ignoreEndianness) {
            bytesCopy = reorderToLittleEndian(bytes, accessSize);
        }
        return toHexString(bytesCopy);
    }

    private static void toString(final StringBuilder builder, final byte b)
    {
        // The mask drops the sign bits the shift copies in from a negative byte: (byte) 0xA5 is
        // -91, -91 >> 4 is -6, and -6 & 0xF is 0xA, giving "a5".
        builder.append(Character.forDigit(b >> 4 & 0xF, 16));
        builder.append(Character.forDigit(b & 0xF, 16));
    }

    /**
     * Converts the value into a byte array of the given length. 
     * 
     * Set of bytes limited to <code>bytes</code> parameter.
     * If value requires less bytes, this are filled with zeros in the most significant positions.
     *  
     * Bytes in array are ordered from MSB value to LSB value
     * 
     * @param value BigInteger to convert
     * @param bytes Number of bytes to most significant byte.
     * @return byte[] of the BigInteger value
     */
    public static byte[] toBytes(final BigInteger value, final int bytes)
    {
        if (value == null)
        {
            throw new IllegalArgumentException("Argument value is null");
        }
        if (bytes < 0)
        {
            throw new IllegalArgumentException("Argument bytes must be >= 0");
        }
        // toByteArray gives the minimal two's-complement form, which can carry a leading sign
        // byte: 255 becomes {0x00, 0xFF}.
        final byte[] valueArray = value.toByteArray();
        final int diff = bytes - valueArray.length;
        if (diff == 0)
        {
            return valueArray;
        }
        else
        {
            final byte[] array = new byte[bytes];
            // Too long: only the lowest bytes are kept. 255 with bytes = 1 gives diff = -1 and
            // copies from index 1, giving {0xFF}.
            if (diff < 0)
            {
                System.arraycopy(valueArray, -diff, array, 0, bytes);
                return array;
            }
            else
            {
                // Too short: the value is right-aligned and the leading bytes stay zero. 255 with
                // bytes = 4 gives {0x00, 0x00, 0x00, 0xFF}.
                System.arraycopy(valueArray, 0, array, diff, bytes - diff);
                return array;
            }
        }
    }

    /**
     * Converts <code>Byte[]</code> array into <code>MemoryByte[]</code> array with specified <code>flag</code> value.
     * 
     * <p>
     * <strong>Note:</strong> <code>null</code> values from the array will be replaced with <code>null</code> value in
     * the result array.
     * 
     * 
     * @param bytes Bytes to convert
     * @param flag Flag that will be set in <code>MemoryByte</code> object
     * @return Array of MemoryByte with flag set.
     */
    public static MemoryByte[] toMemoryBytes(final Byte[] bytes, final byte flag)
    {
        return toMemoryBytes(bytes, flag, null);
    }

    /**
     * Converts <code>Byte[]</code> array into <code>MemoryByte[]</code> array with specified <code>flag</code> value.
     * @param bytes Bytes to convert
     * @param flag Flag that will be set in <code>MemoryByte</code> object
     * @param nullValue <code>MemoryByte</code> value object for null <code>Byte</code> values, can be <code>null</code>.
     * @return Array of MemoryByte with flag set
     * @see #toMemoryBytes(Byte[], byte)
     */
    public static MemoryByte[] toMemoryBytes(final Byte[] bytes, final byte flag, final MemoryByte nullValue)
    {
        if (bytes == null)
        {
            throw new IllegalArgumentException("Argument bytes is null");
        }

        // The same nullValue instance is stored at every null position, not one object per
        // position.
        final int length = bytes.length;
        final MemoryByte[] mbytes = new MemoryByte[length];
        for (int i = 0; i < length; i++)
        {
            if (bytes[i] != null)
            {
                mbytes[i] = new MemoryByte(bytes[i], flag);
            }
            else
            {
                mbytes[i] = nullValue;
            }
        }
        return mbytes;
    }

    public static Byte[] toByteArray(final String string)
    {
        // Plain hex decoding with no reordering.
        return toByteArray(string, true, 1);
    }
    
    /**
     * Converts array of {@link Byte} wrappers into array of bytes.
     * <code>null</code> values are converted to <code>0</code>.
     */
    public static byte[] toBytes(final Byte[] source)
    {
        // A null source array throws NullPointerException here.
        byte[] bytes = new byte[source.length];
        
        for (int bytePos = 0; bytePos < source.length; bytePos++)
            if (source[bytePos] == null)
                bytes[bytePos] = 0;
            else
                bytes[bytePos] = source[bytePos].byteValue();
        
        return bytes;
    }

    public static Byte[] toByteArray(final String string, final boolean ignoreEndianness, final int targetSize)
    {
        if (string == null)
        {
            throw new IllegalArgumentException("Argument string is null");
        }

        String support = string;
        // Only the lowercase "0x" prefix is removed; the rest must hold two hex digits per byte.
        if (support.startsWith("0x"))
        {
            support = support.substring(2);
        }
        final int supportLenth = support.length();
        if (supportLenth % 2 != 0)
        {
            throw new IllegalArgumentException("String length must be even");
        }
        final Byte[] bytes = new Byte[supportLenth / 2];
        for (int i = 0; i < bytes.length; i++)
        {
            final String substring = support.substring(2 * i, 2 * i + 2);
            try
            {
                // The cast wraps values above 127: "ff" parses to 255 and is stored as -1.
                bytes[i] = (byte) Integer.parseInt(substring, 16);
            }
            catch (@SuppressWarnings("unused") final NumberFormatException e)
            {
                // Unparsable byte stays null
            }
        }
        // A targetSize of 1 would reverse single bytes, which changes nothing, so the reorder is
        // skipped.
        if (ignoreEndianness || targetSize == 1) {
            return bytes;
        }
        // Example: "0x11223344" with targetSize 4 gives {0x44, 0x33, 0x22, 0x11}; three bytes with
        // targetSize 4 would throw, since 3 is not a multiple of 4.
        return reorderToLittleEndian(bytes, targetSize);
    }

    /**
     * Re-orders bytes from BE into LE
     */
    public static Byte[] reorderToLittleEndian(Byte[] bytes, final int targetSize)
    {
        if (bytes == null)
            throw new IllegalArgumentException("Argument bytes is null");
        
        // Also guarantees the loop below sees only whole groups. A targetSize of 0 throws
        // ArithmeticException from the modulo.
        if (bytes.length % targetSize != 0)
            throw new IllegalArgumentException("Array length must be multiple of accessSize");
        
        Byte[] bytesTemp = new Byte[bytes.length];
        
        for (int j = 0; j < (bytes.length / targetSize); j++) 
        {
            for (int i = 0; i < targetSize; i++) 
            {
                // Reverses each group within its own slots: with targetSize 2, {a, b, c, d}
                // becomes {b, a, d, c}. Null entries move with their positions.
                bytesTemp[targetSize * j + (targetSize - 1 - i)] = bytes[targetSize * j + i];
            }
        }
        
        return bytesTemp;
    }
    
    /**
     * Re-orders bytes from BE into LE
     */
    public static byte[] reorderToLittleEndian(byte[] bytes, final int targetSize)
    {
        if (bytes == null)
            throw new IllegalArgumentException("Argument bytes is null");
        
        if (bytes.length % targetSize != 0)
            throw new IllegalArgumentException("Array length must be multiple of accessSize");
        
        // Same group reversal as the Byte[] overload; the input array is left unchanged and a new
        // array is returned.
        byte[] bytesTemp = new byte[bytes.length];
        
        for (int j = 0; j < (bytes.length / targetSize); j++) 
        {
            for (int i = 0; i < targetSize; i++) 
            {
                bytesTemp[targetSize * j + (targetSize - 1 - i)] = bytes[targetSize * j + i];
            }
        }
        
        return bytesTemp;
    }

}
