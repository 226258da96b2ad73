/*
 * Binds a table entry to a hardware register field in XML. A peripheral, register name and
 * bitfield can each be given either as a literal attribute or as an expression attribute. The
 * entry also carries a value and optional mask, enable, unknown-bits, reverse-value and
 * reverse-value-enable expressions. Expression attributes are parsed into Expression objects by
 * annotated setter and getter pairs during loading and are formatted back when saving. The value
 * and unknown-bits mask stay as strings, are parsed on first request, and are cached once parsing
 * gives a result. After loading, verify logs severe messages for missing or doubly defined names
 * and for a value with no expression, tagged with the component being loaded; verify itself only
 * logs.
 */
package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Validate;

/**
 * POJO class representing single register on table's GUI.
 */
@Root(name = "register", strict = false)
public class Register
{

    // --------------------------------------------------------------------------
    // Error messages
    // --------------------------------------------------------------------------
    private static final String NO_VALUE_ERROR_MESSAGE
            = "[DATA] [REGISTER] [{0}] Value is not specified in register binding.";
    /**
     * {0} is the component being loaded and {1} is the kind of name, such as "bitfield".
     */
    private static final String NO_DEFINITION_ERROR_MESSAGE =
            "[DATA] [REGISTER] [{0}] There is no name of {1} specified in register binding.";
    private static final String TWO_DEFINITIONS_ERROR_MESSAGE =
            "[DATA] [REGISTER] [{0}] There are two definitions of {1} name specified in register binding.";

    // --------------------------------------------------------------------------
    // Loggers
    // --------------------------------------------------------------------------
    private static final Logger LOGGER = LogManager.getLogger(Register.class);

    // --------------------------------------------------------------------------
    // Constant strings
    // --------------------------------------------------------------------------
    private static final String NAME_STRING = "name";
    /**
     * REGISTER_STRING labels the register name in log messages, while NAME_STRING is the XML
     * attribute that holds it.
     */
    private static final String REGISTER_STRING = "register";
    private static final String BITFIELD_STRING = "bitfield";
    private static final String PERIPHERAL_STRING = "peripheral";

    // --------------------------------------------------------------------------
    // Fields
    // --------------------------------------------------------------------------
    @Attribute(name = PERIPHERAL_STRING, required = false)
    private @Nullable String peripheral;

    /**
     * Starts as "" from the no-arg constructor, so hashCode and equals can call methods on it even
     * when the attribute is absent.
     */
    @Attribute(name = NAME_STRING, required = false)
    private String name;

    @Attribute(name = BITFIELD_STRING, required = false)
    private String bitfield;

    /**
     * Raw value text, parsed on demand by getValueExpr.
     */
    @Attribute(name = "value", required = false)
    private String value;

    /**
     * Raw unknown-bits text. It is null when the attribute is absent, which makes
     * getUknownBitsMaskExpr return null.
     */
    @Attribute(name = "unknown_bits_expr", required = false)
    private @Nullable String unknownBitsMask;

    @Attribute(name = "reverse_value", required = false)
    public String getReverseValueExprString()
    {
        // Returns "" rather than null when no reverse value is set.
        return reverseValueExpr != null ? reverseValueExpr.formatOutput(FormatOptions.DEFAULT) : "";
    }

    @Attribute(name = "reverse_value", required = false)
    public void setReverseValueExprString(String newExpression)
    {
        // Text that UtilsText.isEmpty reports as empty leaves any earlier expression in place
        // instead of clearing it.
        if (!UtilsText.isEmpty(newExpression))
        {
            this.reverseValueExpr = Expression.create(newExpression);
        }
    }

    @Attribute(name = "reverse_value_enable", required = false)
    public String getReverseValueEnableExprString()
    {
        return reverseValueEnableExpr != null
                ? reverseValueEnableExpr.formatOutput(FormatOptions.DEFAULT)
                : "";
    }

    @Attribute(name = "reverse_value_enable", required = false)
    public void setReverseValueEnableExprString(String newExpression)
    {
        // Same rule as the reverse value: empty text keeps the current expression.
        if (!UtilsText.isEmpty(newExpression))
        {
            this.reverseValueEnableExpr = Expression.create(newExpression);
        }
    }

    @Attribute(name = "mask", required = false)
    public String getMaskExprString()
    {
        return maskExpr != null ? maskExpr.formatOutput(FormatOptions.DEFAULT) : "";
    }

    @Attribute(name = "mask", required = false)
    public void setMaskExprString(String newExpression)
    {
        // Same rule again: empty text keeps the current mask expression.
        if (!UtilsText.isEmpty(newExpression))
        {
            this.maskExpr = Expression.create(newExpression);
        }
    }

    // --------------------------------------------------------------------------
    // Additional fields
    // --------------------------------------------------------------------------
    private @Nullable Expression peripheralExpr;
    private @Nullable Expression nameExpr;
    private @Nullable Expression bitfieldExpr;
    /**
     * Parsed "enable" expression; it is not part of equals or hashCode.
     */
    private @Nullable Expression enableExpr;

    /** Dereferenced (calculated) register value expression */
    private @Nullable Expression valueExpr;
    /** Dereferenced (calculated) register unknownBitsMask expression */
    private @Nullable Expression unknownBitsMaskExpr;
    private @Nullable Expression reverseValueExpr;
    private @Nullable Expression reverseValueEnableExpr;
    /**
     * Parsed mask expression; like enableExpr and the unknown-bits mask, it is left out of equals
     * and hashCode.
     */
    private @Nullable Expression maskExpr;

    public Register(String name, String bitfield, String value)
    {
        this.name = name;
        this.bitfield = bitfield;
        this.value = value;
    }

    /**
     * Set expression for peripheral name.
     * 
     * @param expressionString
     *            Expression to be formatted and parsed.
     */
    @Attribute(name = "peripheral_expr", required = false)
    public void setPeripheralExprString(String expressionString)
    {
        // Passes the text straight to Expression.create with no emptiness check, unlike the
        // reverse-value and mask setters.
        peripheralExpr = Expression.create(expressionString);
    }

    @Attribute(name = "peripheral_expr", required = false)
    public @Nullable String getPeripheralExprString()
    {
        // Returns null rather than "" when no expression is set.
        return peripheralExpr != null ? peripheralExpr.formatOutput(FormatOptions.DEFAULT) : null;
    }

    /**
     * Set expression for register name.
     * 
     * @param expressionString
     *            Expression to be formatted and parsed.
     */
    @Attribute(name = "name_expr", required = false)
    public void setNameExprString(String expressionString)
    {
        nameExpr = Expression.create(expressionString);
    }

    @Attribute(name = "name_expr", required = false)
    public @Nullable String getNameExprString()
    {
        return nameExpr != null ? nameExpr.formatOutput(FormatOptions.DEFAULT) : null;
    }

    /**
     * Set expression for bitfield name.
     * 
     * @param expressionString
     *            Expression to be formatted and parsed.
     */
    @Attribute(name = "bitfield_expr", required = false)
    public void setBitfieldExprString(String expressionString)
    {
        bitfieldExpr = Expression.create(expressionString);
    }

    @Attribute(name = "bitfield_expr", required = false)
    public @Nullable String getBitfieldExprString()
    {
        return bitfieldExpr != null ? bitfieldExpr.formatOutput(FormatOptions.DEFAULT) : null;
    }

    @Attribute(name = "enable", required = false)
    public void setEnableExprString(String expressionString)
    {
        enableExpr = Expression.create(expressionString);
    }

    @Attribute(name = "enable", required = false)
    public @Nullable String getEnableExprString()
    {
        return enableExpr != null ? enableExpr.formatOutput(FormatOptions.DEFAULT) : null;
    }

    /**
     * Lower-cases the three literal strings with Locale.ROOT to pair with equalsIgnoreCase in
     * equals. Mask, enable and unknown-bits mask are left out of both methods, so registers that
     * differ only in those count as equal.
     */
    @Override
    public int hashCode()
    {
        // name, bitfield and value are compared ignoring case in equals
        return Objects.hash(name.toLowerCase(Locale.ROOT), bitfield.toLowerCase(Locale.ROOT),
                value.toLowerCase(Locale.ROOT), peripheral, peripheralExpr, nameExpr, bitfieldExpr,
                reverseValueExpr, reverseValueEnableExpr);
    }

    @Override
    public boolean equals(@Nullable Object obj)
    {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        Register register = (Register)obj;
        // Case is ignored for the literal strings, so name "ctrl" equals "CTRL". The other
        // register's fields are read through its getters.
        if (!this.name.equalsIgnoreCase(register.getName())) return false;
        if (!this.bitfield.equalsIgnoreCase(register.getBitfield())) return false;
        if (!this.value.equalsIgnoreCase(register.getValue())) return false;
        if (!Objects.equals(this.peripheral, register.peripheral)) return false;
        if (!Objects.equals(this.peripheralExpr, register.peripheralExpr)) return false;
        if (!Objects.equals(this.nameExpr, register.nameExpr)) return false;
        if (!Objects.equals(this.bitfieldExpr, register.bitfieldExpr)) return false;
        if (!Objects.equals(this.reverseValueExpr, register.reverseValueExpr)) return false;
        if (!Objects.equals(this.reverseValueEnableExpr, register.reverseValueEnableExpr)) return false;

        return true;
    }

    // --------------------------------------------------------------------------
    // Constructors
    // --------------------------------------------------------------------------
    public Register()
    {
        // Empty strings rather than null for name, bitfield and value.
        this("", "", "");
    }

    // --------------------------------------------------------------------------
    // Getters & Setters
    // --------------------------------------------------------------------------

    public @Nullable String getPeripheral()
    {
        return peripheral;
    }

    public String getName()
    {
        return name;
    }

    public String getBitfield()
    {
        return bitfield;
    }

    public String getValue()
    {
        return value;
    }

    public @Nullable Expression getPeripheralExpr()
    {
        return peripheralExpr;
    }

    public @Nullable Expression getNameExpr()
    {
        return nameExpr;
    }

    public @Nullable Expression getBitfieldExpr()
    {
        return bitfieldExpr;
    }

    public @Nullable Expression getValueExpr()
    {
        // Reads the cache into a local variable once. On a miss it parses value with
        // Expression.tryCreate. When tryCreate returns null nothing is cached, so the next call
        // parses again.
        Expression valueExpr = this.valueExpr;

        if (valueExpr != null)
        {
            return valueExpr;
        }

        this.valueExpr = valueExpr = Expression.tryCreate(value);

        return valueExpr;
    }

    public @Nullable Expression getUknownBitsMaskExpr()
    {
        Expression unknownBitsMaskExpr = this.unknownBitsMaskExpr;

        if (unknownBitsMaskExpr != null)
        {
            return unknownBitsMaskExpr;
        }

        String unknownBitsMaskLoc = this.unknownBitsMask;
        // With no unknown-bits attribute there is nothing to parse, and tryCreate is not called.
        if (unknownBitsMaskLoc == null)
        {
            return null;
        }

        this.unknownBitsMaskExpr = unknownBitsMaskExpr = Expression.tryCreate(unknownBitsMaskLoc);

        return unknownBitsMaskExpr;
    }

    public @Nullable Expression getReverseValueExpr()
    {
        return reverseValueExpr;
    }

    public @Nullable Expression getReverseValueEnableExpr()
    {
        return reverseValueEnableExpr;
    }

    public @Nullable Expression getMaskExpr()
    {
        return maskExpr;
    }

    @Validate
    public void verify()
    {
        // The peripheral is optional, so only a double definition is reported, never a missing
        // one.
        if (!UtilsText.isEmpty(peripheral) && (peripheralExpr != null))
        {
            LOGGER.log(Level.SEVERE, MessageFormat.format(TWO_DEFINITIONS_ERROR_MESSAGE,
                    ComponentLoadingStatus.getInstanceForCurrentThread().getCurrentlyLoadingComponent(),
                    PERIPHERAL_STRING));
        }
        // For example, name="CTRL" together with a name_expr attribute logs "There are two
        // definitions of register name ...".
        if (!UtilsText.isEmpty(name) && nameExpr != null)
        {
            LOGGER.log(Level.SEVERE, MessageFormat.format(TWO_DEFINITIONS_ERROR_MESSAGE,
                    ComponentLoadingStatus.getInstanceForCurrentThread().getCurrentlyLoadingComponent(),
                    REGISTER_STRING));
        }
        if (!UtilsText.isEmpty(bitfield) && bitfieldExpr != null)
        {
            LOGGER.log(Level.SEVERE, MessageFormat.format(TWO_DEFINITIONS_ERROR_MESSAGE,
                    ComponentLoadingStatus.getInstanceForCurrentThread().getCurrentlyLoadingComponent(),
                    BITFIELD_STRING));
        }
        // Reported when neither a literal nor an expression gives the register name. Each check
        // runs independently, so one register can log several messages.
        if (UtilsText.isEmpty(name) && nameExpr == null)
        {
            LOGGER.log(Level.SEVERE, MessageFormat.format(NO_DEFINITION_ERROR_MESSAGE,
                    ComponentLoadingStatus.getInstanceForCurrentThread().getCurrentlyLoadingComponent(),
                    REGISTER_STRING));
        }
        if (UtilsText.isEmpty(bitfield) && bitfieldExpr == null)
        {
            LOGGER.log(Level.SEVERE, MessageFormat.format(NO_DEFINITION_ERROR_MESSAGE,
                    ComponentLoadingStatus.getInstanceForCurrentThread().getCurrentlyLoadingComponent(),
                    BITFIELD_STRING));
        }
        // Goes through getValueExpr, so a successful parse here also fills the value cache for
        // later callers.
        if (getValueExpr() == null)
        {
            LOGGER.log(Level.SEVERE, MessageFormat.format(NO_VALUE_ERROR_MESSAGE,
                    ComponentLoadingStatus.getInstanceForCurrentThread().getCurrentlyLoadingComponent()));
        }
    }

    // --------------------------------------------------------------------------
    // Utility methods
    // --------------------------------------------------------------------------
    @Override
    public String toString()
    {
        String tmp = this.getClass().getSimpleName() + "[";

        // Peripheral and the three name expressions print "null" when unset, while the
        // reverse-value pair prints an empty string, following what their getters return.
        tmp += "peripheral=" + getPeripheral();
        tmp += ", peripheral_expr=" + getPeripheralExprString();
        tmp += ", name=" + getName();
        tmp += ", name_expr=" + getNameExprString();
        tmp += ", bitfield=" + getBitfield();
        tmp += ", bitfield_expr=" + getBitfieldExprString();
        tmp += ", value=" + getValue();
        tmp += ", reverse_value=" + getReverseValueExprString();
        tmp += ", reverse_value_enable=" + getReverseValueEnableExprString();
        tmp += "]";

        return tmp;
    }
}
