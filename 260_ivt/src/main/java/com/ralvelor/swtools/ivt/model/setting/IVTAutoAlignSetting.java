package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.ivt.utils.NumberFormatValidator;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "auto_align", strict = false)
public class IVTAutoAlignSetting extends ABaseComponentSetting  {

    /**
     * Required, so reading fails for an auto_align element without align_addr. The no-argument
     * constructor's placeholder is always replaced when reading succeeds.
     */
    @Element(name = "align_addr", required = true)
    @NonNull
    private IVTAlignAddress alignAddr;

    /**
     * Instantiates a new i V T auto align setting.
     *
     * @param id the id
     * @param label the label
     * @param description the description
     * @param alignAddr the align addr
     */
    public IVTAutoAlignSetting(@NonNull String id, @Nullable String label, @Nullable IVTDescription description, @NonNull IVTAlignAddress alignAddr) {
        super(id, label, description);
        this.alignAddr = alignAddr;
    }

    /**
     * Instantiates a new i V T auto align setting.
     */
    public IVTAutoAlignSetting() {
        super();
        this.alignAddr = new IVTAlignAddress();
    }

    /**
     * Gets the align addr.
     *
     * @return the align addr
     */
    @NonNull
    public IVTAlignAddress getAlignAddr() {
        return this.alignAddr;
    }

    public long getAlignAddressValue(){
        // Hex is tried first, then decimal. Unlike item values there is no binary branch, and text
        // fitting neither gives 0.
        long addressVal = 0;
        if (NumberFormatValidator.isValidXmlHexFormat(getAlignAddr().getInitValue())){
            addressVal = NumberFormatValidator.getXmlHexToDecLongValue(getAlignAddr().getInitValue());
        } else if (NumberFormatValidator.isValidDecimal(getAlignAddr().getInitValue())){
            addressVal = NumberFormatValidator.getLongFromDecimal(getAlignAddr().getInitValue());
        }
        return addressVal;
    }

    /**
     * Its value attribute is required. constraints_refs is optional and null when absent.
     */
    @Root(name = "align_addr", strict = false)
    public static class IVTAlignAddress extends ABaseComponentSetting {

        @Attribute(name = "value")
        @NonNull
        private String initValue;
        @Element(name = "constraints_refs", required = false)
        @Nullable
        private ConstraintsRefs constraintsRefs;

        /**
         * Instantiates a new i V T align address.
         *
         * @param id the id
         * @param label the label
         * @param description the description
         * @param initValue the init value
         * @param constraintsRefs the constraints refs
         */
        public IVTAlignAddress(@NonNull String id, @Nullable String label, @Nullable IVTDescription description, @NonNull String initValue, @Nullable ConstraintsRefs constraintsRefs) {
            super(id, label, description);
            this.initValue = initValue;
            this.constraintsRefs = constraintsRefs;
        }

        /**
         * Instantiates a new i V T align address.
         */
        public IVTAlignAddress() {
            // Sets the label to an empty string and gives a description with empty text, instead
            // of the base default nulls.
            super("", "", new IVTDescription(""));
            this.initValue = "";
            this.constraintsRefs = null;
        }

        /**
         * Gets the inits the value.
         *
         * @return the inits the value
         */
        @NonNull
        public String getInitValue() {
            return this.initValue;
        }

        /**
         * Gets the reserved values ref.
         *
         * @return the reserved values ref
         */
        @NonNull
        public List<ConstraintsRefs.@NonNull ReservedValuesRef> getReservedValuesRefList() {
            // With constraints present, the live list is returned. Otherwise a new empty list
            // comes back on each call, so anything added to it is lost.
            if (constraintsRefs != null) {
                return constraintsRefs.getReservedValuesRefList();
            }
            return new ArrayList<>();
        }

    }
}
