package mhc.runtime.pas;

import com.ralvelor.swtools.common.utils.NonNull;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Static helpers that give Pascal-style semantics for bit sets, 1-based string positions, rounding
 * toward zero or to even, and formatted numbers.
 */
public
class SYSTEM {
    /**
     * Set by initializeModule and only read there, so the module's setup runs at most once.
     */
    static boolean SYSTEM_loaded = false;

    public static boolean TestBit (byte[] BSet, int BitPos, int BitMax)
    {
        boolean Result = false;
        if (BitPos > BitMax)
            return false;
        // Bits are packed least-significant first within each byte, so BitPos 10 reads byte 1, bit
        // 2 (mask 4).
        int byteOffset = BitPos >>> 3;
        int bitOffset = BitPos & 7;
        byte byteBuff = BSet[byteOffset];
        if (( byteBuff & 1 << bitOffset)!=0)
            Result = true;
        return Result;
    }

    public static byte[] Set1 (byte[] bits, int bitPos) {
        // Uses the same layout as TestBit, for example bitPos 10 ORs 4 into bits[1]; the array is
        // changed in place and returned for chaining.
        bits[bitPos / 8] |= (byte) (1 << (bitPos % 8));

        return bits;
    }

    //Set1 使用这种实现方式
    public static byte[] Set2(byte[] bits, int fromPos, int toPos) {
        int bitLength = bits.length * 8; // 位长度
        // Sets the inclusive range fromPos..toPos, stopping at the array's last bit; when fromPos
        // is greater than toPos nothing changes.
        while (fromPos <= toPos && fromPos < bitLength) {
            bits[fromPos / 8] |= (1 << (fromPos % 8));
            fromPos++;
        }
        return bits;
    }

    public static boolean strToDouble(String str, SYSTEM_PDOUBLE num) {
        try{
            // A leading minus is stripped before parsing and applied afterwards, so "-2.5" parses
            // "2.5" and stores -2.5.
            int start =  (str.length() > 0 && str.charAt(0) == '-') ? 1 : 0;
            num.val = Double.valueOf(str.substring(start));
            if (start > 0)
                num.val = -num.val;
            return true;
        }catch (NumberFormatException e){
            return false;
        }catch (NullPointerException e){
            return false;
        }
    }

    public static double Frac(double r) {
        boolean negative = false;
        double Result;
        if (r<0) {
            negative = true;
            r = -r;
        }
        // Works on the absolute value so the fraction keeps the input's sign: -2.75 gives -0.75,
        // not the 0.25 that floor alone would give.
        Result = r - Math.floor(r);
        if (negative)
            return -Result;
        else
            return Result;
    }

    public static double Int(double r) {
        boolean negative = false;
        double Result;
        if (r < 0) {
            negative = true;
            r = -r;
        }
        // Truncates toward zero: -2.75 becomes 2.75, floors to 2.0, and returns -2.0.
        Result = Math.floor(r);
        if (negative)
            return -Result;
        else
            return Result;
    }

    public static long Round(double r) {
        // rint rounds halves to the even neighbour, so 2.5 gives 2 and 3.5 gives 4 before Trunc
        // converts the result.
        r = Math.rint(r);
        if ( r < -9223372036854775808.0 || (r > 9223372036854775808.0) )
            throw new SYSTEM_EInvalidOp();
        else
            return Trunc(r);
    }

    public static BigInteger round(double r) {
        if (r >= -9223372036854775808.0 && (r <= 9223372036854775808.0))
            return BigInteger.valueOf(Round(r));
        else
            return new BigDecimal(Double.toString(r)).toBigInteger();
    }

    public static long Trunc(double r) {
        r = Int(r);
        if ( r < -9223372036854775808.0 || (r > 9223372036854775808.0) )
            throw new SYSTEM_EInvalidOp();
        else
            return Math.round(r);
    }

    public static @NonNull String Copy(@NonNull String S, int start, int count)
    {
        // Positions are 1-based: Copy("Hello", 2, 3) gives "ell", Copy("Hello", 4, 10) is clipped
        // to "lo", and a start of 0 or past the end gives "".
        start--;
        int end = start + count;
        if(start < S.length() && start >= 0) {
            if (end >= S.length())
                return S.substring(start);
            else
                return S.substring(start, end);
        }
        else
            return "";
    }

    public static @NonNull String Copy(StringBuffer S, int start, int count)
    {
        start--;
        int end = start + count;
        if ((start < S.length()) && start >= 0) {
            if (end >= S.length()) {
                return S.substring(start);
            }
            return S.substring(start, end);
        }
        return "";
    }

    public static @NonNull String Copy(StringBuilder S, int start, int count)
    {
        start--;
        int end = start + count;
        if ((start < S.length()) && start >= 0) {
            if (end >= S.length()) {
                return S.substring(start);
            }
            return S.substring(start, end);
        }
        return "";
    }


    public static void Delete(StringBuffer str, int startIndex, int count) {
        assert (startIndex > 0);
        // 1-based like Copy: deleting 2 characters at 3 from "abcdef" leaves "abef", and a count
        // that runs past the end is clipped to the length.
        startIndex--;
        int endIndex = startIndex + count;
        if ((startIndex < str.length()) && (count != 0)) {
            if (endIndex > str.length())
                endIndex = str.length();
            str.delete(startIndex, endIndex);
        }
    }

    public static void Delete(StringBuilder str, int startIndex, int count) {
        assert (startIndex > 0);
        startIndex--;
        int endIndex = startIndex + count;
        if ((startIndex < str.length()) && (count != 0)) {
            if (endIndex > str.length())
                endIndex = str.length();
            str.delete(startIndex, endIndex);
        }
    }

    public static void Insert(String Source, StringBuffer Dest, int index)
    {
        try {
            // index is 1-based. Past the end, Source is appended; below 1, Dest is left as it was.
            Dest.insert(index - 1, Source);
        } catch (IndexOutOfBoundsException e) {
            if (index > 1) {
                Dest.append(Source);
            }
        }
    }

    public static @NonNull String doubleToStrWithPrecs(double r, int prec1, int prec2, boolean isLong) {
        StringBuffer formatPattern = new StringBuffer("");
        // prec1 is the minimum number of integer digits, padded with zeros; when it is 0 or less a
        // single "0" is used.
        if (prec1 > 0) {
            for (int i=0; i<prec1; i++)
                formatPattern.append("0");
        } else {
            formatPattern.setLength(0);
            formatPattern.append("0");
        }
        // prec2 fixes the number of decimals, so 3.14159 with prec1 3 and prec2 2 uses the pattern
        // "000.00" and gives "003.14".
        if (prec2 > 0) {
            formatPattern.append(".");
            for (int i=0; i<prec2; i++)
                formatPattern.append("0");
        }
        DecimalFormat decFormat = new DecimalFormat(
                formatPattern.toString());
        decFormat.setParseBigDecimal(isLong);
        DecimalFormatSymbols decimalFormatSymbols = decFormat.getDecimalFormatSymbols();
        // Forces '.' as the separator whatever the default locale is, so the result does not
        // depend on where it runs.
        decimalFormatSymbols.setDecimalSeparator('.');
        decFormat.setDecimalFormatSymbols(decimalFormatSymbols);

        // if the formatted string ends with ".0", then replace ".0" with ""
        String result = decFormat.format(r);
        if (result.endsWith(".0"))
            result = result.replace(".0", "");
        return result;
    }

    public static Object InitArray(Object array) {
        // The cast below needs an array of references, and nested sub-arrays must already exist,
        // because the recursion calls getClass on each element.
        Class<?> ComponentType = array.getClass().getComponentType();

        Object []elements = (Object[])array;
        int length = elements.length;
        for (int i=0; i<length; i++) {
            if (ComponentType.isArray())
                InitArray(elements[i]);
            else if (ComponentType.isEnum() && (ComponentType.getEnumConstants() != null)) {
                // Enum slots get the first declared constant instead of a new instance.
                Object values[] = ComponentType.getEnumConstants();
                elements[i] = values[0];
            }
            else {
                try {
                    // Any other element type needs an accessible no-argument constructor, and each
                    // failure is rethrown as a RuntimeException that carries the cause's message.
                    elements[i] = ComponentType.newInstance();
                } catch (InstantiationException e) {
                    throw new RuntimeException("Array component not created because of InstantiationException: " + e.getMessage());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("Array component not created because of IllegalAccessException: " + e.getMessage());
                }
            }
        }
        return array;
    }

    public static void initializeModule() {
        if (SYSTEM_loaded)
            return;
        SYSTEM_loaded = true;
    }
}
