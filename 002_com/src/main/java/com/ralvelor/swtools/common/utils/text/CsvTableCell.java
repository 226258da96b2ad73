package com.ralvelor.swtools.common.utils.text;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.logging.Logger;

/**
 * A cell keeps the parsed value, its type, and the text it was created from. getString returns
 * that text, and setValue does not change it.
 */
@NonNullByDefault
public class CsvTableCell {

    public enum Type {
        NULL, STRING, NUMBER
    }

    private static final Logger LOGGER = LogManager.getLogger(CsvTableCell.class);
    @Nullable
    private Object value;
    @Nullable
    private String strValue;
    private Type type = Type.NULL;

    /**
     * Strings are parsed as Double after turning commas into dots, so "3,5" becomes 3.5. Text that
     * does not parse is stored as a string. Any other type throws.
     */
    public void setValue(@Nullable Object value) {
        if (value == null) {
            this.value = null;
            this.type = Type.NULL;
        } else if (value instanceof Number) {
            this.value = value;
            this.type = Type.NUMBER;
        } else if (value instanceof String) {
            String valueString = value.toString();
            try {
                this.value = Double.valueOf(valueString.replace(",", "."));
                this.type = Type.NUMBER;
            } catch (NumberFormatException e) {
                this.value = valueString;
                this.type = Type.STRING;
            }
        } else {
            throw new IllegalArgumentException("The cell value can only be a string or a number!");
        }
    }

    /**
     * Narrows the stored Number, so 2.7 gives 2. A string cell throws NumberFormatException and a
     * null cell throws IllegalStateException; the same applies to the other getters.
     */
    @SuppressWarnings("null")
    public int getInt() throws NumberFormatException, IllegalStateException {
        if (value != null) {
            if (this.type == Type.NUMBER) {
                return ((Number) value).intValue();
            } else {
                throw new NumberFormatException("Value of the cell is not a number!");
            }
        }
        throw new IllegalStateException("Value of the cell is null!");
    }

    @SuppressWarnings("null")
    public long getLong() throws NumberFormatException, IllegalStateException {
        if (value != null) {
            if (this.type == Type.NUMBER) {
                return ((Number) value).longValue();
            } else {
                throw new NumberFormatException("Value of the cell is not a number!");
            }
        }
        throw new IllegalStateException("Value of the cell is null!");
    }

    @SuppressWarnings("null")
    public float getFloat() throws NumberFormatException, IllegalStateException {
        if (value != null) {
            if (this.type == Type.NUMBER) {
                return ((Number) value).floatValue();
            } else {
                throw new NumberFormatException("Value of the cell is not a number!");
            }
        }
        throw new IllegalStateException("Value of the cell is null!");
    }

    @SuppressWarnings("null")
    public double getDouble() {
        if (value != null) {
            if (this.type == Type.NUMBER) {
                return ((Number) value).doubleValue();
            } else {
                throw new NumberFormatException("Value of the cell is not a number!");
            }
        }
        throw new IllegalStateException("Value of the cell is null!");
    }

    /**
     * Returns the string representation of the cell's value. Logs a warning if the cell is not a
     * string cell.
     *
     * @return the string representation of the cell's value
     * @throws IllegalStateException if the cell has no string representation
     */
    public @Nullable String getString() {
        // A number cell made by fromString returns its original text, so "1.50" stays "1.50", and
        // a warning is logged. Null cells throw.
        if (strValue != null) {
            if (type != Type.STRING)
                LOGGER.warning("Cell value is not a string!");
            return strValue;
        }
        throw new IllegalStateException("Value of the cell is null!");
    }

    /**
     * This method returns the string representation of the cell's value if not null, otherwise an empty string
     *
     * @return the cell's value as a string, or an empty string
     */
    public String getSafeValue() {
        // Formats the parsed value rather than the original text, so "1.50" gives "1.5" and "007"
        // gives "7".
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Warning: This method returns the Double or the Integer representation of the cell's value,
     * and not its String representation. Use {@link #getString()} to get the string representation
     * of the value, or make sure that you are dealing with a String if you already know it
     *
     * @return the cell's value
     */
    public @Nullable Object getValue() {
        return value;
    }

    public Type getType() {
        return type;
    }

    public boolean isNumber() {
        return (type == Type.NUMBER ? true : false);
    }

    public boolean isString() {
        return (type == Type.STRING ? true : false);
    }

    public boolean isNull() {
        return (value == null ? true : false);
    }

    /**
     * Creates a new {@link CsvTableCell} out of the value.
     * If attemptParse is true it will attempt to parse the string as a Number
     *
     * @param value
     * @param attemptParse
     * @return the new cell
     */
    public static CsvTableCell fromString(@Nullable String value, boolean attemptParse) {
        // A dot selects Double and any other text tries Integer. So "3,5", "1e3", "" and integers
        // beyond int range such as "3000000000" all stay string cells.
        if (value == null)
            return nullCell();
        CsvTableCell cell = new CsvTableCell();
        cell.strValue = value;
        if (attemptParse) {
            try {
                if (value.contains(".")) {
                    cell.value = Double.valueOf(value);
                } else {
                    cell.value = Integer.valueOf(value);
                }
                cell.type = Type.NUMBER;
            } catch (NumberFormatException e) {
                cell.value = value;
                cell.type = Type.STRING;
            }
        } else {
            cell.value = value;
            cell.type = Type.STRING;
        }
        return cell;
    }

    /**
     * @see #fromString(String, boolean) Assumes attemptParse = true
     * @param value
     * @return the new cell
     */
    public static CsvTableCell fromString(@Nullable String value) {
        return fromString(value, true);
    }

    /**
     * A null number gives a null-type cell whose string form is also null.
     */
    public static CsvTableCell fromNumber(@Nullable Number value) {
        CsvTableCell cell = new CsvTableCell();
        cell.value = value;
        cell.strValue = (value != null ? value.toString() : null);
        cell.type = (value != null ? Type.NUMBER : Type.NULL);
        return cell;
    }

    /**
     * strValue stays null, so getString throws for this cell.
     */
    public static CsvTableCell nullCell() {
        CsvTableCell cell = new CsvTableCell();
        cell.value = null;
        cell.type = Type.NULL;
        return cell;
    }

    /**
     * Prevent instantiation outside this class
     */
    private CsvTableCell() {
    }
}
