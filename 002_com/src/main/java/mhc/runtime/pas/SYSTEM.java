/*
 * Static helpers for bit sets held in byte arrays, 1-based string slicing, deletion and insertion,
 * real-number splitting and rounding, fixed-pattern number formatting, and filling arrays with
 * default elements. The helpers share no state except the load flag used by initializeModule.
 * Round and round build on Trunc, which builds on Int.
 */
package mhc.runtime.pas;

import com.ralvelor.swtools.common.utils.NonNull;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Objects;

public class SYSTEM {
	/**
	 * Read and set only by initializeModule; once true, later calls return at once.
	 */
	static boolean SYSTEM_loaded = false;

	/**
	 * Bit BitPos lives in byte BitPos>>>3 under mask 1<<(BitPos&7), so position 10 tests byte 1
	 * with mask 4; positions above BitMax give false without reading the array.
	 */
	public static boolean TestBit(byte[] BSet, int BitPos, int BitMax) {
		if (BitPos > BitMax)  {
			return  false;
		} else {
			if ( (BSet[ BitPos >>> 3 ] & ( 1 << (BitPos & 7)) )  != 0 ) {
				return true;
			}
			else
			{
				return  false;
			}
		}
	}

	/**
	 * Sets the bit in place and returns the same array, with no bounds check.
	 */
	public static byte[] Set1(byte[] s, int i){
		s[i/8] |= 1<<(i % 8);
		return s ;
	}

	public static byte[] Set2(byte[] s, int i, int j){
		int k;
		k= s.length * 8;
		// Stops at the array's bit count, so the range is clipped: a 2-byte array with j=20 sets
		// bits i to 15; i>j sets nothing.
		while( i <= j && i < k ){
			s[i/8] |= 1 << (i % 8);
			i+=1;
		}
		return s;
	}

	public static boolean strToDouble(String str, SYSTEM_PDOUBLE n) {
		int j;
		try {
			// A leading minus is stripped before parsing and reapplied after, so "-2.5" parses
			// "2.5" and stores -2.5; on failure or null input n.val is left unchanged.
			j = (str.length() > 0 && str.charAt(0) == '-')? 1 : 0;
			n.val = Double.valueOf(str.substring(j));
			if (j > 0) {
				n.val = -n.val;
			}
			return true;
		} catch (NumberFormatException e) {
			return false;
		} catch (NullPointerException e) {
			return false;
		}
	}

	public static double Frac(double r) {
		boolean  neg = false;
		double result;
		if (r < 0) {
			neg = true;
			r = -r;
		}
		// The fraction is taken from the magnitude so it keeps the sign: -2.75 gives 0.75,
		// returned as -0.75.
		result = r - Math.floor(r);
		if (neg) {
			return -result;
		} else {
			return result;
		}
	}

	public static double Int(double r) {
		boolean  neg = false;
		double result;
		if (r < 0) {
			neg = true;
			r = -r;
		}
		// Truncates toward zero: -2.75 gives -2.0, not floor's -3.0.
		result = Math.floor(r);
		if (neg) {
			return -result;
		} else {
			return result;
		}
	}

	public static long Round(double r) {
		// rint rounds halves to even (2.5 to 2, 3.5 to 4) before the range check throws
		// SYSTEM_EInvalidOp.
		r = Math.rint(r);
		if ((r < Long.MIN_VALUE) || (r > Long.MAX_VALUE)) {
			throw new SYSTEM_EInvalidOp();
		}
		return Trunc(r);
	}

	public static java.math.BigInteger round(double r) {
		// In long range the value goes through Round; outside it, BigDecimal.toBigInteger drops
		// any fraction.
		if ((r >= Long.MIN_VALUE) && (r <= Long.MAX_VALUE)) {
			return BigInteger.valueOf(mhc.runtime.pas.SYSTEM.Round(r));
		} else {
			return new BigDecimal(Double.toString(r)).toBigInteger();
		}
	}

	public static long Trunc(double r) {
		r = Int(r);
		if ((r < Long.MIN_VALUE) || (r > Long.MAX_VALUE)) {
			throw new SYSTEM_EInvalidOp();
		}
		// r is already whole, so Math.round only converts it to long.
		return Math.round(r);
	}

	public static @NonNull String Copy(@NonNull String S, int i, int count) {
		// Start is 1-based: Copy("Hello",2,3) gives i=1, j=4 and returns "ell"; a start outside
		// the text gives "", and a count past the end is cut at the end.
		i--;
		int j = i + count;
		if ((i >= S.length()) || (i < 0)) {
			return "";
		} else {
			if (j >= S.length()) {
				return S.substring(i);
			} else {
				return S.substring(i,j);
			}
		}
	}

	/**
	 * Same 1-based slicing rules as the String version.
	 */
	public static @NonNull String Copy(StringBuffer str, int i, int count) {
		i--;
		int  j = i + count;
		if ((i >= str.length()) || (i < 0)) {
			return "";
		} else {
			if (j >=str.length()) {
				return str.substring(i);
			} else {
				return str.substring(i,j);
			}
		}
	}

	/**
	 * Same 1-based slicing rules as the String version.
	 */
	public static @NonNull String Copy(StringBuilder str, int i, int count) {
		i--;
		int  j = i + count;
		if ((i >= str.length()) || (i < 0)) {
			return "";
		} else {
			if (j >= str.length()) {
				return str.substring(i);
			} else {
				return str.substring(i,j);
			}
		}
	}

	public static void Delete(StringBuffer str, int startIndex, int count) {
		assert startIndex > 0;
		startIndex--;
		int j = startIndex + count;
		// A start past the end or a zero count deletes nothing; a count past the end is clipped,
		// so ("Hello",2,10) leaves "H".
		if ((startIndex >= str.length()) || (count == 0)) {
			return;
		}

		if (j > str.length()) {
			j = str.length();
		}
		str.delete(startIndex, j); 
	}

	public static void Delete(StringBuilder str, int startIndex, int count) {
		assert startIndex > 0;
		startIndex--;
		int j = startIndex + count;
		if ((startIndex >= str.length()) || (count == 0)) {
			return;
		}
		if (j > str.length()) {
			j = str.length();
		}
		str.delete(startIndex, j); 
	}

	public static void Insert(String source, StringBuffer dest, int i) {
		try {
			// If the 1-based position is out of range, a position above 1 appends at the end and
			// any other is ignored.
			dest.insert(i-1, source);
		} catch(java.lang.IndexOutOfBoundsException e) {
			if (i > 1) {
				dest.append(source);
			}
		}
	}

	public static @NonNull String doubleToStrWithPrecs(double r, int prec1, int prec2, boolean islong) {
		DecimalFormat     decFormat;
		DecimalFormatSymbols decimalFormatSymbols;
		String        result;
		int i;
		StringBuffer formatPattern = new StringBuffer("");
		// prec1 zeros set minimum integer digits and prec2 zeros the fraction digits: 3 and 2 give
		// "000.00", so 5.5 prints "005.50".
		if ( prec1 > 0) {
			for (i = 0; i < prec1; i++)
				formatPattern.append("0");            
		} else {
			formatPattern.setLength(0);
			formatPattern.append("0");
		}
		if (prec2 > 0) {
			formatPattern.append(".");
			for (i = 0; i < prec2; i++)
				formatPattern.append("0");            
		}
		decFormat = new DecimalFormat(formatPattern.toString());
		decFormat.setParseBigDecimal(islong);
		decimalFormatSymbols = decFormat.getDecimalFormatSymbols();
		// Forces '.' as separator whatever the default locale.
		decimalFormatSymbols.setDecimalSeparator('.');
		decFormat.setDecimalFormatSymbols(decimalFormatSymbols);
		result = decFormat.format(r);
		if (result.endsWith(".0")) {
			result = result.replace(".0", "");
		}
		return result;
	}

	/**
	 * Fills every slot: nested arrays are recursed into and must already exist, enums get their
	 * first constant, other types a no-argument instance, and creation failures are rethrown
	 * unchecked.
	 */
	public static Object InitArray(Object arrayref) {
		Class<?> ComponentType = Objects.requireNonNull(arrayref.getClass().getComponentType());
		Object []arrayobj = (Object [])arrayref;
		int j = arrayobj.length;
		for (int i = 0; i < j; i++) {
			if (ComponentType.isArray()) {
				InitArray( (arrayobj[i]) );
			} else {
				if (ComponentType.isEnum() && ComponentType.getEnumConstants() != null) {
					arrayobj[i] =Objects.requireNonNull(ComponentType.getEnumConstants())[0];
				} else {
					try {
						arrayobj[i] = ComponentType.newInstance();
					} catch(InstantiationException e) {
						throw new RuntimeException("Array component not created because of InstantiationException: "+e.getMessage());
					} catch(IllegalAccessException e) {
						throw new RuntimeException("Array component not created because of IllegalAccessException: "+e.getMessage());
					}
				}
			}
		}
		return arrayref;
	}

	public static void initializeModule() {
		if (SYSTEM_loaded) {
			return;
		}
		SYSTEM_loaded = true;
	} 
}
