/*
 * Lists the three rules for choosing the resulting domain ID, each with a bitfield value, a short
 * storage ID, a display description and a tooltip. findById maps a stored ID back to a constant,
 * and calculateDomain applies the chosen rule to a domain ID and an input DID.
 */
package com.ralvelor.swtools.tee.model.config.generic_rdc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.logging.Logger;

public enum DomainIdSelect {
    USE_MDA(                0x0,
            "mda",
            "Use the Domain ID",
            "Use MDAm[3:0] as the domain identifier"),
    USE_DID(                0x1,
            "did",
            "Use the input DID",
            "Use the input DID as the domain identifier"),
    USE_BOTH(               0x2,
            "both",
            "Use combination of the Domain ID and the input DID",
            "Use MDAm[3:2] concatenated with the low-order 2 bits of the input DID (DID_in[1:0]) as the domain identifier");

    private static final Logger LOGGER = LogManager.getLogger(DomainIdSelect.class);

    private final int bitfieldValue;
    private final String descirption;
    private final String toolTipText;
    private final String id;


    private DomainIdSelect(final int bitfieldValue, final String id, final String description, final String toolTipText) {
        this.bitfieldValue = bitfieldValue;
        this.id = id;
        this.descirption = description;
        this.toolTipText = toolTipText;
    }

    /**
     * Returns null for both a null ID and an unknown one; only the unknown case is logged as
     * severe.
     */
    public static @Nullable DomainIdSelect findById(final @Nullable String id) {
        if (id != null) {
            for (DomainIdSelect sel : values()) {
                if (sel.id.equals(id)) {
                    return sel;
                }
            }
            LOGGER.severe(() -> "DomainIdSelect: unknown ID: " + id);
        }
        return null;
    }

    public static int calculateDomain(final @Nullable DomainIdSelect domainIdSelect, int inputDid, final int domainId) {
        int result = -1;
        // With no rule selected the domain ID is returned unchanged, the same result as USE_MDA.
        if (domainIdSelect == null) {
            return domainId;
        }
        switch (domainIdSelect) {
            case USE_MDA:
                result = domainId;
                break;
            case USE_DID:
                result = inputDid;
                break;
            // Keeps bits 3:2 of the domain ID and takes bits 1:0 from the input DID; for example
            // domain ID 10 (0b1010) and input DID 7 (0b0111) give 8 | 3 = 11 (0b1011).
            case USE_BOTH:
                result = domainId & 0xC;
                result |= inputDid & 3;
                break;
            default:
                // do nothing
        }
        return result;
    }

    public int getBitfieldValue() {
        return bitfieldValue;
    }

    public String getDescription() {
        return descirption;
    }

    public String getToolTipText() {
        return toolTipText;
    }

    public String getId() {
        return id;
    }

}
