/*
 * Enumerates the known kinds of bus transaction field, each with an id as written in XML, a
 * display name and an optional description. fromString maps XML text back to a constant by id
 * through EnumUtils and may return null, which Field turns into its fallback values.
 */
package com.ralvelor.swtools.tee.model.data.trust_model.buses;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.EnumUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;

public enum FieldTypes implements EnumUtils.IEnumWithIdAndName {
    // @formatter:off

    ACCESS_REGION_ID("access_region_id", "Access Region ID", "Indicates IOMUX GPR region of the address"),
    ACCESS_REGION_MATCH("access_region_match", "Access Region Match",
        "Indicates if the address is defined in any of the IOMUX GPR regions"),
    AXI_ICID("axi_icid", "AXI Isolation Context ID"),
    AXI_USER("axi_user", "AXI User"),
    DMA_CHANNEL_ID("dma_channel_id", "DMA Channel ID"),
    DMA_MASTER_ID("dma_master_id", "DMA Master ID"),
    INSTR_FETCH_FLAG("instr_fetch_flag", "Instruction Fetch Flag", "Indicates if the access is an instruction fetch"),
    MCM_PROCESS_ID("mcm_process_id", "MCM Process ID"),
    RDC_DOMAIN_ID("rdc_domain_id", "RDC Domain ID"),

    RESERVED("reserved", "Reserved")

    ;

    // @formatter:on

    private final String id;
    private final String name;
    /**
     * Null for constants built with the two-argument constructor, such as AXI_USER.
     */
    private final @Nullable String description;

    private FieldTypes(String id, String name, @Nullable String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    /**
     * The two-argument form leaves description null, and getDescription passes it through
     * UtilsText.safeString before returning it.
     */
    private FieldTypes(String id, String name) {
        this(id, name, null);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getDescription() {
        return UtilsText.safeString(description);
    }

    @Override
    public String toString() {
        // Yields the lowercase id, for example dma_master_id for DMA_MASTER_ID, rather than the
        // constant name.
        return id;
    }

    public static @Nullable FieldTypes fromString(String text) {
        return EnumUtils.findById(values(), text);
    }

}
