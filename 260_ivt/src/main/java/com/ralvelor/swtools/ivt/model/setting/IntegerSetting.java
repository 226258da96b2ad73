package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Class that collect settings for integer from xml
 * 
 * 
 */
@Root(name = "integer", strict = false)
public class IntegerSetting extends ABaseCustomComponentSetting {

	/**
	 * This element is optional, and the field stays null when it is absent.
	 */
	@Element(name = "constraints_refs", required = false)
	private @Nullable ConstraintsRefs constraintsRefs;

	/**
	 * Constructs new IntegerSetting object.
	 * 
	 * @param id
	 *            id of the setting
	 * @param label
	 *            label of the setting
	 * @param description
	 *            description of the setting
	 * @param offset
	 *            offset of the setting
	 * @param size
	 *            size of the setting
	 * @param initValue
	 *            initial value of the setting
	 * @param constraintsRefs
	 *            {@link #constraintsRefs}
	 */
	public IntegerSetting(@NonNull final String id, @NonNull final String label,
			@NonNull final IVTDescription description, @NonNull final String offset,
			@NonNull final String size, @NonNull final String initValue, @Nullable ConstraintsRefs constraintsRefs) {
		super(id, label, description, offset, size, initValue, -1L);
		this.constraintsRefs = constraintsRefs;
	}

	/**
	 * Constructs new IntegerSetting object used for serialisation
	 */
	public IntegerSetting() {
		// The serialiser fills the inherited fields and constraintsRefs after this constructor
		// runs.
		this.constraintsRefs = null;
	}

	public @Nullable ConstraintsRefs getConstraintsRefs() {
		return constraintsRefs;
	}

	/**
	 * This returns null when there is no constraints_refs element. Otherwise it passes on whatever
	 * constraintsRefs returns, which may also be null.
	 */
	public ConstraintsRefs.@Nullable AlignToValueRef getAlignToValueRef() {
		if (this.constraintsRefs != null) {
			return this.constraintsRefs.getAlignToValueRef();
		}
		return null;
	}

}
