package com.ralvelor.swtools.utils.scripting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.kex.selector.McuIdentification;

/**
 * Class to represent MCU profile information.
 *
 */
public class ProfileInfo {

    /**
     * The product name of the MCU.
     */
    @NonNull
    private String product = "";

    /**
     * Name of the processor.
     */
    @NonNull
    private String processor  = "";

    /**
     * The package ID of the MCU.
     */
    @NonNull
    private String package_id   = "";

    /**
     * The MCU data.
     */
    @NonNull
    private String mcu_data    = "";

    /**
     * The processor version
     */
    @NonNull
    private String processor_version = "";

    /**
     * Name of the board.
     */
    @Nullable
    private String board    = null;

    /**
     * Name of the kit.
     */
    @Nullable
    private String kit      = null;

    /**
     * The MEX variant
     */
    @Nullable
    private String mex_variant = null;

    /**
     * Get the Product.
     *
     * @return the Product.
     */
    public @NonNull String getProduct() {
        // The non-null fields start as empty strings, so a profile built without setters reports
        // "" rather than null.
        return product;
    }

    /**
     * Set the Product.
     */
    public final void setProduct(@NonNull String product) {
        // Setters store the argument as given; nothing here checks it against the annotation.
        this.product = product;
    }

    /**
     * Get the Processor.
     *
     * @return the Processor.
     */
    public @NonNull String getProcessor() {
        return processor;
    }

    /**
     * Set the Processor.
     */
    public final void setProcessor(@NonNull String processor) {
        this.processor = processor;
    }

    /**
     * Get the Package id.
     *
     * @return the Package id.
     */
    public @NonNull String getPackage_id() {
        return package_id;
    }

    /**
     * Set the Package id.
     */
    public final void setPackage_id(@NonNull String package_id) {
        this.package_id = package_id;
    }

    /**
     * Get the Mcu data.
     *
     * @return the Mcu data.
     */
    public @NonNull String getMcu_data() {
        return mcu_data;
    }

    /**
     * Set the Mcu data.
     */
    public final void setMcu_data(@NonNull String mcu_data) {
        this.mcu_data = mcu_data;
    }

    
    /**
     * Get the Processor version.
     *
     * @return the Processor version.
     */
    public @NonNull String getProcessor_version() {
        return processor_version;
    }

    /**
     * Set the Processor version.
     */
    public final void setProcessor_version(@NonNull String processor_version) {
        this.processor_version = processor_version;
    }
    
    
    /**
     * Get the MEX variant.
     *
     * @return the MEX variant.
     */
    public String getMex_variant() {
		// This getter has no nullness annotation, but it may return null because mex_variant
		// starts as null and its setter accepts any value.
		return mex_variant;
	}
    
    /**
     * Set the MEX variant.
     */
	public void setMex_variant(String mex_variant) {
		this.mex_variant = mex_variant;
	}

	/**
     * Get the Kit name.
     *
     * @return the Kit name.
     */
    public @Nullable String getKit() {
        return kit;
    }

    /**
     * Set the Kit name.
     */
    public final void setKit(@Nullable String kit) {
        this.kit = kit;
    }

    /**
     * Get the Board name.
     *
     * @return the Board name.
     */
    public @Nullable String getBoard() {
        // Board and kit start as null and stay null until set; getMcuIdentification passes them on
        // unchanged.
        return board;
    }

    /**
     * Set the Board name.
     */
    public final void setBoard(@Nullable String board) {
        this.board = board;
    }

    /**
     * Create MCU ID from this profile information.
     * 
     * @return this Profile as MCU Identification.
     */
    public @NonNull IMcuIdentification getMcuIdentification() {
        // Only processor, package_id, mcu_data, board, kit and mex_variant go into the
        // identification. Profiles that differ only in product or processor_version therefore
        // yield identical arguments.
        return new McuIdentification(this.processor, this.package_id, this.mcu_data, this.board, this.kit, this.mex_variant);
    }
    
}
