package com.ralvelor.swtools.utils.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Arrays;
import java.util.StringJoiner;

/**
 * This class represents an entry in CSV file structured as follows:
 * 
 * <table style="display:inline-table" border="0">
 * <tr>
 * <td>peripheral-register</td>
 * <td>register-bitfield</td>
 * <td>value</td>
 * </tr>
 * <tr>
 * <td>0x400FC30->PCR6</td>
 * <td>SRE</td>
 * <td>0x01</td>
 * </tr>
 * <tr>
 * <td>0x400FC30->PCR6</td>
 * <td></td>
 * <td>0x0100</td>
 * </tr>
 * </table>
 * 
 * An empty bit-field column means that the value belongs to the whole register.
 */
public class RegCsvEntry implements Comparable<@NonNull RegCsvEntry> {

	/**
	 * The connector of the peripheral and register names.
	 */
	@NonNull
	private final static String PERIPHERAL_REGISTER_CONNECTOR = "->"; //$NON-NLS-1$

	/**
	 * The constant standing for invalid value.
	 */
	@NonNull
	public final static String INVALID_VALUE = "-1"; //$NON-NLS-1$

	/**
	 * Peripheral name.
	 */
	@NonNull
	private String peripheral;

	/**
	 * Register name.
	 */
	@NonNull
	private String register;

	/**
	 * Bit-field name. Empty string means that this entry is for the whole register value.
	 */
	@NonNull
	private String bitField;

	/**
	 * The value of register/bit-field.
	 */
	@NonNull
	private String value;

	/**
	 * Constructor.
	 * 
	 * @param peripheral
	 *            the name of parent peripheral
	 * @param register
	 *            the name of parent register
	 * @param bitField
	 *            the name of represented bit-field, empty string if representing register value itself
	 * @param value
	 *            the value of the register/bit-field
	 */
	public RegCsvEntry(@NonNull String peripheral, @NonNull String register, @NonNull String bitField,
			@NonNull String value) {
		this.peripheral = peripheral;
		this.register = register;
		this.bitField = bitField;
		this.value = value;
	}

	/**
	 * Method to obtain the name of parent peripheral
	 * 
	 * @return the name of parent peripheral
	 */
	@NonNull
	public String getPeripheral() {
		return peripheral;
	}

	/**
	 * Method to obtain the name of parent register
	 * 
	 * @return the name of parent register
	 */
	@NonNull
	public String getRegister() {
		return register;
	}

	/**
	 * Method to obtain the name of represented bit-field
	 * 
	 * @return the name of represented bit-field or empty string if the value is for register itself
	 */
	@NonNull
	public String getBitField() {
		return bitField;
	}

	/**
	 * Method to obtain the value of register/bit-field
	 * 
	 * @return the value of register/bit-field
	 */
	@NonNull
	public String getValue() {
		return value;
	}

	/**
	 * Method to get the sign if the value is for whole register
	 * 
	 * @return true if represents whole register value otherwise false
	 */
	boolean isRegister() {
		// An empty bit-field name is the only marker of a whole-register entry.
		return bitField.isEmpty();
	}

	/**
	 * Method to obtain this value in CSV format
	 * 
	 * @return the value of the row in CSV format
	 */
	@NonNull

	public String toCsvEntry() {
		// Fields are joined without quoting, so a peripheral, register, bit-field or value
		// containing a comma will not read back the same way through fromStringArray.
		final StringJoiner builder = new StringJoiner(",");  //$NON-NLS-1$
		// Produces e.g. "0x400FC30->PCR6,SRE,0x01" for a bit-field and "0x400FC30->PCR6,,0x0100"
		// for a whole register, where the middle column stays empty.
		builder.add(this.peripheral + PERIPHERAL_REGISTER_CONNECTOR + this.register)
				.add(this.isRegister() ? "" : this.bitField).add(this.value); //$NON-NLS-1$

		return UtilsText.safeToString(builder);
	}

	/**
	 * Method to obtain RegCsvEntry from array of three strings obtained by splitting a row from CSV file
	 * 
	 * @param array
	 *            the array of strings representing the row from CSV file: "peripheral->register" -
	 *            "bitfield.name" - "value"
	 * @return the newly created RegCsvEntry
	 * @throws IllegalArgumentException
	 *             is thrown when the array is of wrong format, i.e. it has too few entries or first entry does not
	 *             consist of the expected peripheral and register name
	 */
	@NonNull

	public static RegCsvEntry fromStringArray(@NonNull String @NonNull [] array) {

		String periph = null;
		String reg = null;
		String bf = null;
		String val = null;

		// Any missing column or missing register part surfaces as an index exception and is
		// rethrown as IllegalArgumentException. Columns after the third are ignored.
		try {
			// get register and peripheral name

			val = array[0];

			// "->" has no regex meta characters, so split matches it literally. A first column
			// without "->" gives one part and fails on registerParts[1]. Parts after the second
			// are ignored.
			final String[] registerParts = val.split(PERIPHERAL_REGISTER_CONNECTOR);
			periph = UtilsText.safeString(registerParts[0]);
			reg = UtilsText.safeString(registerParts[1]);

			bf = UtilsText.safeString(array[1]);
			val = UtilsText.safeString(array[2]);

		}
		catch (final IndexOutOfBoundsException e) {
			// insufficient amount of elements to get all data
			throw new IllegalArgumentException(
					"Failed to parse CSV entry. Expected format is 'peripheral->register', 'bit-field', value', but was: " //$NON-NLS-1$
							+ Arrays.toString(array));
		}

		return new RegCsvEntry(periph, reg, bf, val);
	}

	/**
	 * The string form is the CSV row, so log messages show entries in file format.
	 */
	@Override
	public String toString() {
		return this.toCsvEntry();
	}

	@Override
	public int hashCode() {
		// All four fields feed the hash, matching the fields compared in equals.
		final int prime = 31;
		int result = 1;
		result = prime * result + this.bitField.hashCode();
		result = prime * result + this.peripheral.hashCode();
		result = prime * result + this.register.hashCode();
		result = prime * result + this.value.hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		final RegCsvEntry other = (RegCsvEntry) obj;
		if (!this.bitField.equals(other.bitField)) {
			return false;
		}
		if (!this.peripheral.equals(other.peripheral)) {
			return false;
		}
		if (!this.register.equals(other.register)) {
			return false;
		}
		if (!this.value.equals(other.value)) {
			return false;
		}
		return true;
	}

	@Override
	public int compareTo(@NonNull RegCsvEntry o) {
		// Ordering is plain text order of the CSV row, so values compare as strings: "0x10" sorts
		// before "0x2".
		return this.toCsvEntry().compareTo(o.toCsvEntry());
	}

}
