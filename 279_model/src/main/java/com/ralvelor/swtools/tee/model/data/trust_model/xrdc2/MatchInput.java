package com.ralvelor.swtools.tee.model.data.trust_model.xrdc2;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.data.XmlConstants;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithBitField;

import java.util.Objects;

import org.simpleframework.xml.Attribute;

/**
 * Specifies the bit that represents each MRC_INPUT. (Bit positions without an MRC_INPUT are ignored by software.)
 */
public class MatchInput extends ElementWithBitField {

    /**
     * Id of the bus transaction field the match input is compared with; empty when the XML names
     * none.
     */
    @Attribute(name = XmlConstants.TRANSACTION_FIELD_ID, required = false)
    private String transactionFieldId = "";

    /**
     * Public no-argument constructor. Bit contents come from ElementWithBitField.
     */
    public MatchInput() {
        // default
    }

    public String getTransactionFieldId() {
        return transactionFieldId;
    }

    @Override
    public int hashCode() {
        return super.hashCode() + transactionFieldId.hashCode();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!super.equals(obj))
            return false;
        assert obj != null;
        MatchInput other = (MatchInput) obj;
        return Objects.equals(transactionFieldId, other.transactionFieldId);
    }

}
