/*
 * Shows and edits memory as single- or double-precision floating-point values in scientific
 * notation, building on MemorySpaceRendering. init picks the element type from the addressable
 * size. getString turns each column's bytes into text through sciNotationString, and getBytes
 * turns typed text back into bytes in the byte order the display uses. The element type and the
 * decimal count are mutable state that these paths share. The two context-menu actions change that
 * state and then refresh the view.
 */
package com.ralvelor.s32ds.cle.cdt.memory.spaces.internal.ui.data;

import com.ralvelor.s32ds.cle.cdt.memory.spaces.internal.ui.Messages;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.eclipse.cdt.debug.ui.memory.floatingpoint.FPMemoryByte;
import org.eclipse.cdt.debug.ui.memory.floatingpoint.FPutilities;
import org.eclipse.cdt.debug.ui.memory.floatingpoint.FPutilities.FPDataType;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.MemoryByte;
import org.eclipse.debug.ui.memory.IMemoryRenderingContainer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.osgi.util.NLS;

@SuppressWarnings({"restriction", "unchecked"})
public class S32DSFPRendering extends MemorySpaceRendering {
	
	// Set in init and replaced by SetTypeAction; it decides both the column width and whether
	// bytes decode as a float or a double.
	private FPutilities.FPDataType type;
	private static final String SCI_NOTATION_FORMAT = "%.{0}e";

	// Digits after the decimal point in the shown mantissa, so 3 gives four significant digits, as
	// in 1.500e+03; the context menu sets it to 3 or 7.
	private int numberOfDecimals = 3;
	
	public S32DSFPRendering(String id) {
		super(id);
	}
	 
	@Override
	public void init(IMemoryRenderingContainer container, IMemoryBlock block) {
		super.init(container, block);
		// Units wider than a float force double: an addressable size of 8 exceeds the float
		// length, so type becomes DOUBLE, while a size of 1 keeps FLOAT.
		this.type = getAddressableSize() > FPutilities.FPDataType.FLOAT.getByteLength() ? FPutilities.FPDataType.DOUBLE : FPutilities.FPDataType.FLOAT;
	}
	
	@Override  
	public String getString(String dataType, BigInteger address, MemoryByte[] data) {
		// Rewraps each byte's value and flags as an FPMemoryByte, the form the FPutilities helpers
		// take.
		FPMemoryByte[] fpdata = Arrays.stream(data).map(byt -> new FPMemoryByte(byt.getValue(), byt.getFlags())).toArray(FPMemoryByte[]::new);
		// 0 means little endian
		return sciNotationString(fpdata, this.type, getEndianess(data) == 0 ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
	}
	
	// Decodes the whole array as one value of dataType in the given byte order and formats it with
	// numberOfDecimals digits; the result is null if dataType is neither FLOAT nor DOUBLE.
	public String sciNotationString (FPMemoryByte[] data, FPutilities.FPDataType dataType, ByteOrder byteOrder) {
		String textString = null;

		// One unreadable byte makes the whole value unknown, so numberOfDecimals '?' characters
		// are shown instead of a number.
		boolean isNotReadable = Arrays.stream(data).anyMatch(dataByte -> !dataByte.isReadable());

		if (isNotReadable) {
			return FPutilities.fillString(numberOfDecimals, '?');
		}

		if (dataType == FPDataType.FLOAT) {

			// The byte order is set on the buffer before reading, so the same four bytes give
			// different floats for little- and big-endian layouts.
			float floatValue = ByteBuffer.wrap(FPutilities.memoryBytesToByteArray(data)).order(byteOrder).getFloat();
			floatValue = FPutilities.floatLimitCheck(floatValue);
			// NLS.bind fills the placeholder, so with 3 decimals the pattern becomes %.3e and
			// 1500.0f prints as 1.500e+03.
			textString = String.format(NLS.bind(SCI_NOTATION_FORMAT, numberOfDecimals), floatValue);

		}
		if (dataType == FPDataType.DOUBLE) {

			double doubleValue = ByteBuffer.wrap(FPutilities.memoryBytesToByteArray(data)).order(byteOrder).getDouble();
			doubleValue = FPutilities.doubleLimitCheck(doubleValue);
			textString = String.format(NLS.bind(SCI_NOTATION_FORMAT, numberOfDecimals), doubleValue);

		}

		return textString;
	}

	@Override
	public int getBytesPerColumn() {
		// Each column holds exactly one value of the current type, so switching type changes the
		// column width.
		return this.type.getByteLength();
	}
	
	 @Override
	 public String toString() {
		 return Messages.MemoryRendering_Floating_Point;
	 }
	 
	@Override
	public byte[] getBytes(String dataType, BigInteger address, MemoryByte[] currentValues, String data) {
		byte[] bigEndianessBytes = null;
		if (this.type == FPutilities.FPDataType.FLOAT) {
			// ByteBuffer writes big-endian by default, so the parsed value starts in big-endian
			// order; text that does not parse throws NumberFormatException to the caller.
			bigEndianessBytes = ByteBuffer.allocate(4).putFloat(Float.parseFloat(data)).array();
		} else if (this.type == FPutilities.FPDataType.DOUBLE) {
			bigEndianessBytes = ByteBuffer.allocate(8).putDouble(Double.parseDouble(data)).array();
		} else
			return new byte[0];
		// 1 means big endian; otherwise reverse the byte order
		if (getEndianess(currentValues) != 1) {
			// Any endianness other than big reverses the bytes: a big-endian 3F 80 00 00 (1.0f)
			// becomes 00 00 80 3F.
			byte[] littleEndianessBytes = new byte[type.getByteLength()];
			int index = type.getByteLength() - 1;
			for (byte value : bigEndianessBytes) {
				littleEndianessBytes[index--] = value;
			}
			bigEndianessBytes =  littleEndianessBytes;
		} 
		
		return bigEndianessBytes;
	} 
	 
	// Resolves the endianness code by asking the display setting first, and the bytes only when
	// the display defers to them.
	private int getEndianess(MemoryByte[] bytes) {
		int endianess = getDisplayEndianess();
		// 2 means the endianness is taken from the memory bytes themselves
		return endianess == 2 ? getBytesEndianess(bytes) : endianess;
	}

	@Override
	public int getNumCharsPerByte() {
		return -1;
	} 
	
	@Override
	protected void fillContextMenu(IMenuManager menu) {
		// Keeps the base rendering's menu entries and appends the two submenus after them.
		super.fillContextMenu(menu);

		MenuManager submenu = new MenuManager(Messages.MemoryRenderingFloatingPoint_Floating_Point_Type); 

		Action floatType = new SetTypeAction(FPDataType.FLOAT,
				Messages.MemoryRenderingFloatingPoint_32_bit_Single_Precision);
		floatType.setChecked(type.equals(FPDataType.FLOAT));
		// Float is offered only when one addressable unit fits in a float, matching the choice
		// made in init.
		floatType.setEnabled(getAddressableSize() <= FPutilities.FPDataType.FLOAT.getByteLength());
		submenu.add(floatType);

		Action doubleType = new SetTypeAction(FPDataType.DOUBLE,
				Messages.MemoryRenderingFloatingPoint_64_bit_Double_Precision);
		doubleType.setChecked(type.equals(FPDataType.DOUBLE));
		doubleType.setEnabled(getAddressableSize() <= FPutilities.FPDataType.DOUBLE.getByteLength());
		submenu.add(doubleType);

		MenuManager submenu2 = new MenuManager(Messages.MemoryRenderingFloatingPoint_Display_Precision); 

        // Three and seven decimals in scientific notation give four and eight significant digits,
        // which matches the labels.
        Action fourDecimal = new SetPrecisionAction(3, Messages.MemoryRenderingFloatingPoint_Four_significant_digits);
        fourDecimal.setChecked(numberOfDecimals == 3);
        submenu2.add(fourDecimal);

        Action eightDecimal = new SetPrecisionAction(7, Messages.MemoryRenderingFloatingPoint_Eight_significant_digits);
        eightDecimal.setChecked(numberOfDecimals == 7);
        submenu2.add(eightDecimal);

        menu.add(submenu);
        menu.add(submenu2);

        // Forces each submenu to update all its items so the checked and enabled states set above
        // are shown.
        submenu.updateAll(true);
        submenu2.updateAll(true);

	}
	
	// Switches between float and double, then reformats the columns to the new byte length before
	// refresh redraws the values.
	private class SetTypeAction extends Action {
		private FPutilities.FPDataType setType;
	
		public SetTypeAction(FPutilities.FPDataType toSetType, String name) {
			super(name);
			this.setType = toSetType;
		}
	
		@Override
		public void run() {
			type = setType;
			format(getBytesPerLine(), type.getByteLength());
			refresh();
		}
	} 
	
	// Changes only the decimal count; the column width stays the same, so a refresh alone is
	// enough.
	private class SetPrecisionAction extends Action {
        private int showPrecision;

        public SetPrecisionAction(int precision, String name) {
            super(name);
            this.showPrecision = precision;
        }

        @Override
        public void run() {
        	numberOfDecimals = this.showPrecision;
            refresh();
        }
    } 
	
}
