/*
 * Abstract base for global options that adds an optional description attribute to the id and
 * bit-field data inherited from ElementWithIdAndBitField. After Simple XML deserialization, commit
 * checks the bit field and logs a severe message if it carries a value expression. The flags
 * isSavable, isDisplayable and hasBitfield return true here and can be overridden. Equality and
 * hashing extend the parent's with the description.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Objects;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.core.Commit;

/**
 * Abstract for global action data class
 * 
 * Allows to simplify usage into UI
 */
public abstract class AGlobalOption extends ElementWithIdAndBitField {

    private static final Logger LOGGER = LogManager.getLogger(AGlobalOption.class);

    @Attribute(name = "description", required = false)
    @Nullable
    protected String description;

    /**
     * Empty constructor used for basic constructs
     */
    protected AGlobalOption() {
        super();
    }
    
    /**
     * The implicit super() runs first, and then the id and the three bit-field attribute strings
     * are set through the inherited setters.
     */
    protected AGlobalOption(String id, String peripheral, String register, String bitfield) {
        setId(id);
        setPeripheralAttribute(peripheral);
        setRegisterAttribute(register);
        setBitFieldAttribute(bitfield);
    }

    /**
     * Simple calls this after it has filled the object from XML. A value expression is only
     * logged, not cleared or rejected, so loading continues.
     */
    @Commit
    public void commit () {
        if (getBitField().getValueExpr() != null) {
            LOGGER.severe("Value expression cannot be defined in a bit field for a global option");
        }
    }
    
    /**
     * The inherited name field is passed through UtilsText.safeString before it is returned.
     */
    @Override
    public String getName() {
        return UtilsText.safeString(name);
    }

    /**
     * Get action description addendum
     * @return description, or null if not defined
     */
    @Nullable
    public String getDescription() {
        return description;
    }
    
    public boolean isSavable() {
        return true;
    }

    public boolean isDisplayable() {
        return true;
    }

    public boolean hasBitfield() {
        return true;
    }

    @Override
    public int hashCode() {
        // Equal descriptions give equal lengths, so adding the length keeps the hash consistent
        // with equals.
        return super.hashCode() + UtilsText.safeString(description).length();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!super.equals(other)) {
            return false;
        }
        assert other != null;
        var castOther = (AGlobalOption) other;
        return Objects.equals(this.description, castOther.description);
    }
    
}
