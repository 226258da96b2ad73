package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.ivt.utils.NumberFormatValidator;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Representation of the IVT image setting object. This setting contains the information about the IVT image address of the image <br/>
 */
@Root(name="ivt_image", strict=false)
public class IVTImageSetting extends ABaseComponentSetting{

	/**
	 * This is boxed. It is TRUE from the no-arg constructor when the attribute is absent.
	 */
	@NonNull
	@Attribute(name = "read_only", required=false)
	private Boolean readOnly;

	@NonNull
	@Element(name = "image_addr", required = true)
	private IVTImageAddress imageAddr;

	/**
	 * This is optional. The no-arg constructor supplies a default instance, so it stays non-null
	 * when the element is absent.
	 */
	@NonNull
	@Element(name = "locked", required = false)
	private IVTAddressLocked locked;

	/**
	 * Constructor for creating instance of this class. Nothing else is initialised.
	 * @param id
	 * @param label
	 * @param description
	 * @param readOnly
	 * @param imageAddr
	 * @param locked
	 */
	public IVTImageSetting(@NonNull final String id, @Nullable final String label,
			@Nullable final IVTDescription description, @NonNull final Boolean readOnly, @NonNull final IVTImageAddress imageAddr,
			@NonNull final IVTAddressLocked locked) {
		super(id, label, description);
		this.readOnly = readOnly;
		this.imageAddr = imageAddr;
		this.locked = locked;
	}

	/**
	 * Constructor for creating default instance of this class.
	 */
	public IVTImageSetting() {
		this.readOnly = Boolean.TRUE;
		this.imageAddr = new IVTImageAddress();
		this.locked = new IVTAddressLocked();
	}

	public Boolean getReadOnly() {
		return readOnly;
	}

	public @NonNull IVTImageAddress getImageAddr() {
		return imageAddr;
	}

	public @NonNull IVTAddressLocked getAddrLocked() {
		return locked;
	}

	/**
	 * @return the IVT Image address.
	 */
	public long getIvtImageAddrInitValue() {
        // The hex form is tried first, then decimal, and anything else gives 0. Decimal goes
        // through an int parse, so only the hex form can exceed int range.
        long imageAddrValue = 0;
        if (NumberFormatValidator.isValidXmlHexFormat(this.getImageAddr().getInitValue())) {
            imageAddrValue = NumberFormatValidator.getXmlHexToDecLongValue(this.getImageAddr().getInitValue());
        } else if (NumberFormatValidator.isValidDecimal(this.getImageAddr().getInitValue())) {
            imageAddrValue = NumberFormatValidator.getIntFromDecimal(this.getImageAddr().getInitValue());
        }
        return imageAddrValue;
	}

    /**
     * This class holds the setting for the IVT image address. The address determines the address of the boot image within the binary image being generated.
     */
    @Root(name = "image_addr", strict = false)
    public static class IVTImageAddress extends ABaseComponentSetting {
        /**
         * The value attribute is required, so an image_addr without it fails to load.
         */
        @NonNull
        @Attribute(name = "value")
        private String initValue;

        @Nullable
        @Element(name="constraints_refs", required=false)
        private ConstraintsRefs constraintsRefs;

        /**
         * Constructor for creating instance of this class. Nothing else is initialised.
         * @param id
         * @param label
         * @param description
         * @param initValue
         * @param constraintsRefs
         */
        public IVTImageAddress(@NonNull final String id, @Nullable final String label,
                @Nullable final IVTDescription description,
                @NonNull final String initValue, @Nullable final ConstraintsRefs constraintsRefs) {
            super(id, label, description);
            this.initValue = initValue;
            this.constraintsRefs = constraintsRefs;
        }

        /**
         * Constructor for creating default instance of this class. Empty values to avoid nullpointerexceptions
         */
        public IVTImageAddress() {
            // Empty strings keep the non-null fields valid, and an empty init value makes
            // getIvtImageAddrInitValue return 0.
            super("", "", new IVTDescription(""));
            this.initValue = "";
            this.constraintsRefs = null;
        }

        public @NonNull String getInitValue() {
            return initValue;
        }

        /** see {@link ConstraintsRefs#getReservedValuesRefList()}. */
        public @NonNull List<ConstraintsRefs.@NonNull ReservedValuesRef> getReservedValuesRefList() {
            // Without constraints_refs this returns a fresh empty list, so additions to it are not
            // kept.
            if (this.constraintsRefs != null) {
                return this.constraintsRefs.getReservedValuesRefList();
            }
            return new ArrayList<>();
        }

        /** see {@link ConstraintsRefs#getAlignToValueRef()}. */
        public ConstraintsRefs.@Nullable AlignToValueRef getAlignToValueRef() {
            // This is null when constraints_refs is absent or holds no align value.
            if (this.constraintsRefs != null) {
                return this.constraintsRefs.getAlignToValueRef();
            }
            return null;
        }
    }
}
