package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.ConstraintsRefs;
import com.ralvelor.swtools.bootimage.settings.Description;
import com.ralvelor.swtools.bootimage.settings.MessagesSetting;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The auto_align element. Its only mapped content is the required align_addr child.
 */
@Root(name = "auto_align", strict = false)
public class IVTAutoAlignSetting extends ABaseComponentSetting {

	@Element(name = "align_addr", required = true)
	private IVTAlignAddress alignAddr;

	/**
	 * Constructor for the IVT auto align setting.
	 * @param id The id of the IVT auto align.
	 * @param label The label of the IVT auto align.
	 * @param description The description of the IVT auto align.
	 * @param alignAddr The align address of the IVT auto align.
	 * @param options The options of the IVT auto align
	 * @param messages The messages of the IVT auto align
	 */
	public IVTAutoAlignSetting(String id, String label, @Nullable Description description,
			IVTAlignAddress alignAddr, String options, @Nullable MessagesSetting messages) {

		super(id, label, description, "", options, messages, -1L, "");
		this.alignAddr = alignAddr;
	}

	/**
	 * Constructor for the class.
	 */
	public IVTAutoAlignSetting() {

		// Default for the XML reader. align_addr is required, so parsing always replaces this
		// object.
		this.alignAddr = new IVTAlignAddress();
	}

	/**
	 * Method that returns the align address.
	 * @return The align address.
	 */
	public IVTAlignAddress getAlignAddr() {

		return this.alignAddr;
	}

	/**
	 * The align_addr element. Its constraints_refs child is optional and may stay null.
	 */
	@Root(name = "align_addr", strict = false)
	public static class IVTAlignAddress extends ABaseComponentSetting {

		@Element(name = "constraints_refs", required = false)
		@Nullable
		private ConstraintsRefs constraintsRefs;

		// Constructors
		/**
		 * Constructor for the IVT align address.
		 * @param id The id of the IVT align address.
		 * @param label The label of the IVT align address.
		 * @param description The description of the IVT align address.
		 * @param initValue The init value of the IVT align address.
		 * @param constraintsRefs The constraints refs of the IVT align address.
		 * @param options The options of the IVT align address.
		 * @param messages The messages of the IVT align address.
		 */
		public IVTAlignAddress(String id, String label, @Nullable Description description, String initValue,
				@Nullable ConstraintsRefs constraintsRefs, String options,
				@Nullable MessagesSetting messages) {

			// Unlike the other settings in this package, this one passes its init value on to the
			// base.
			super(id, label, description, initValue, options, messages, -1L, "");
			this.constraintsRefs = constraintsRefs;
		}

		/**
		 * Constructor for the class.
		 */
		public IVTAlignAddress() {

			// Stays null when the XML has no constraints_refs. The getters below handle that case.
			this.constraintsRefs = null;
		}

		/**
		 * @return the reservedValuesRefList.
		 */
		public List<ConstraintsRefs.ReservedValuesRef> getReservedValuesRefList() {

			// Without constraints_refs, each of these getters returns a new empty list rather than
			// null. Adding to that list changes nothing stored.
			if (this.constraintsRefs != null) {
				return this.constraintsRefs.getReservedValuesRefList();
			}

			return new ArrayList<>();
		}

		/**
		 * 
		 * @return the DefaultValueRef list
		 */
		public List<ConstraintsRefs.DefaultValueRef> getDefaultValueRefs() {

			return this.constraintsRefs != null ? this.constraintsRefs.getDefaultValueRefList() : new ArrayList<>();
		}

		/**
		 * 
		 * @return the list of LimitValuesref.
		 */
		public List<ConstraintsRefs.LimitValuesRef> getLimitValuesRefs() {

			return this.constraintsRefs != null ? this.constraintsRefs.getLimitValuesRefList() : new ArrayList<>();
		}

	}
}
