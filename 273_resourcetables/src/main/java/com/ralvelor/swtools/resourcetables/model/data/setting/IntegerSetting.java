package com.ralvelor.swtools.resourcetables.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.resourcetables.model.data.Description;
import com.ralvelor.swtools.resourcetables.model.data.OptionsExpr;

import java.util.StringJoiner;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * The {@linkplain IntegerSetting} is an user accessible single value of an integrally type.
 */
@Root(name = "integer", strict = false)
@Order(attributes = {"id", "label", "label_expr", "available", "public", "enable", "options","min_expr","max_expr","type"})
public class IntegerSetting extends AMinMaxSetting
{
    /** Integer type enumeration **/
    public enum IntegerType
    {
        uint8_t,
        int8_t,
        uint16_t,
        int16_t,
        uint32_t,
        int32_t,
        uint64_t,
        int64_t
    }

    // Tokens of the comma-separated "restriction" attribute, one per allowed input radix.
    private static final String RESTRICTION_OCT = "oct";
    private static final String RESTRICTION_BIN = "bin";
    private static final String RESTRICTION_DEC = "dec";
    private static final String RESTRICTION_HEX = "hex";

    // Parses for example "hex, dec" by splitting on commas and trimming each token, which turns on
    // hex and dec input. Unknown tokens are ignored. Flags are only ever set, never cleared, so a
    // second call adds to the first.
    @Attribute(name = "restriction", required = false)
    public void setRestrictions(String restrictions)
    {
        String[] allowedTypes = restrictions.split(",");

        for (String allowedType : allowedTypes)
        {
            switch (allowedType.trim())
            {
                case RESTRICTION_OCT:
                    setOctInputAllowed(true);
                    break;
                case RESTRICTION_BIN:
                    setBinInputAllowed(true);
                    break;
                case RESTRICTION_DEC:
                    setDecInputAllowed(true);
                    break;
                case RESTRICTION_HEX:
                    setHexInputAllowed(true);
                    break;
                default:break;
            }
        }
    }

    // Writes the flags back in the fixed order hex, dec, oct, bin, for example "hex,bin". Input
    // order is not kept, so "bin,hex" is written back as "hex,bin". With no flag set, the result
    // is an empty string.
    @Attribute(name = "restriction", required = false)
    public String getRestrictions()
    {
        StringJoiner joiner = new StringJoiner(",");
        if(isHexInputAllowed())
        {
            joiner.add(RESTRICTION_HEX);
        }
        if(isDecInputAllowed())
        {
            joiner.add(RESTRICTION_DEC);
        }
        if(isOctInputAllowed())
        {
            joiner.add(RESTRICTION_OCT);
        }
        if(isBinInputAllowed())
        {
            joiner.add(RESTRICTION_BIN);
        }

        return joiner.toString();
    }

    // Every radix starts disallowed until setRestrictions or a setter turns it on.
    private boolean hexInputAllowed = false;
    private boolean decInputAllowed = false;
    private boolean binInputAllowed = false;
    private boolean octInputAllowed = false;

    /** The int bit-part of the integer value **/
    @Attribute(name = "type")
    private IntegerType integerType;

    /**
     * Constructor to create a integer {@code AbstractSetting}
     *
     * @param id           The settings identifier
     * @param uiName          The settings UI name
     * @param uiNameExpr      The settings UI name expression. An specified UI name has priority over the expression.
     * @param description A short description to depict the setting's intentions an hint to possible values.
     * @param integerType The used integer type bit-part
     * @param availableExpr  Boolean expression that determines the "Available" state for the related {@code ASetting}.
     *                       Use {@code null} if the setting is always available.
     * @param enableExpr     Boolean expression that determines the "Enabled" state for the related {@code ASetting}.
     *                       Use {@code null} if the setting is always enabled.
     * @param publicExpr     Boolean expression that determines the "Public" state for the related {@code ASetting}.
     *                       Use {@code null} if the setting is always public.
     * @param options        CSV list of options which are attached to the {@code ValueSetting}.
     * @param optionsExpr    The options values that are associated to the Options. Can also be an expression evaluating
     *                       to {@code options}.
     */
    public IntegerSetting(String id, @Nullable String uiName, @Nullable String uiNameExpr,
                          @Nullable Description description, IntegerType integerType,
                          @Nullable String availableExpr, @Nullable String enableExpr, @Nullable String publicExpr, @Nullable String options,
                          @Nullable OptionsExpr optionsExpr, @Nullable String minValue, @Nullable String maxValue)
    {
       super(id,uiName,uiNameExpr,description, availableExpr,enableExpr,publicExpr,options,optionsExpr,minValue,maxValue);
       this.integerType = integerType;
    }

    // Serializer-only constructor. The int16_t default is replaced on reading, because the "type"
    // attribute is required.
    @Deprecated
    // Needed by the serializer only.
    protected IntegerSetting()
    {
        this( "", null, null, null, IntegerType.int16_t, null, null, null, null, null, null, null);
    }

    /**
     * Returns the integer type bit part
     *
     * @return integer type bit part
     */
    public IntegerType getType()
    {
        return integerType;
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + " " +
                "[" + super.toString() + "," + " " + "type" + "=" + getType() + "]";
    }

    // Extends the parent hash with the integer type, in line with equals. Neither equals nor
    // hashCode includes the radix flags.
    @Override
    public int hashCode()
    {
        int result = super.hashCode();
        result = 31 * result + integerType.hashCode();
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        // The exact class match keeps a subclass instance from comparing equal to an
        // IntegerSetting.
        if (super.equals(obj) && (getClass() == obj.getClass()))
        {
            IntegerSetting other = (IntegerSetting) obj;
            return integerType == other.integerType;
        }
        else
        {
            return false;
        }
    }

    // Copy under the reference's id. The type and the min/max strings come from this setting only.
    // Conditions are joined with andConditions; options, validation and assigns are merged.
    @Override
    public IntegerSetting fromReference(ReferenceSetting referenceSetting)
    {

        IntegerSetting integerSetting = new IntegerSetting(referenceSetting.getId(),
                IUIName.getUiNames(referenceSetting,this).getFirst(),
                IUIName.getUiNames(referenceSetting,this).getSecond(),
                getDescription(referenceSetting.getDescription()),
                integerType,
                andConditions(referenceSetting.getAvailableExprString(),this.getAvailableExprString()),
                andConditions(referenceSetting.getEnableExprString(), this.getEnableExprString()),
                andConditions(referenceSetting.getPublicCondition(), this.getPublicCondition()),
                null,
                null,
                this.getMinValueString(),
                this.getMaxValueString()
        );

        integerSetting.setOptionsMap(createOptionsMap(this.getOptionsMap(),referenceSetting.getOptionsMap()));
        integerSetting.setValidation(mergeValidations(referenceSetting.getValidation(),getValidation()));
        integerSetting.setMigrations(referenceSetting.getMigrations());
        // Restrictions are copied through their string form, so the copy gets the same radix
        // flags.
        integerSetting.setRestrictions(getRestrictions());
        integerSetting.setAssigns(CollectionsUtils.mergeToList(referenceSetting.getAssigns(), this.getAssigns()));
        // verify runs last, after every property, including the merged assigns, is in place.
        integerSetting.verify();
        return integerSetting;
    }

    public boolean isHexInputAllowed()
    {
        return hexInputAllowed;
    }

    public void setHexInputAllowed(boolean hexInputAllowed)
    {
        this.hexInputAllowed = hexInputAllowed;
    }

    public boolean isDecInputAllowed()
    {
        return decInputAllowed;
    }

    public void setDecInputAllowed(boolean decInputAllowed)
    {
        this.decInputAllowed = decInputAllowed;
    }

    public boolean isBinInputAllowed()
    {
        return binInputAllowed;
    }

    public void setBinInputAllowed(boolean binInputAllowed)
    {
        this.binInputAllowed = binInputAllowed;
    }

    public boolean isOctInputAllowed()
    {
        return octInputAllowed;
    }

    public void setOctInputAllowed(boolean octInputAllowed)
    {
        this.octInputAllowed = octInputAllowed;
    }

  @Override
  public @NonNull String getTypeName()
  {
    return "integer";
  }
}
