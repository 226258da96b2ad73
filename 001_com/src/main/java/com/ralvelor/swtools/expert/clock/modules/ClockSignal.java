/*
 * Maps one clock signal entry of a component file's interface list to a plain data object filled
 * by Simple XML. Unknown attributes are ignored because the root is not strict.
 */
package com.ralvelor.swtools.expert.clock.modules;

import com.ralvelor.swtools.common.utils.NonNull;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Clock signal metadata from the 'interface' element of the component file.
 */
@Root(name = "input_clock_signal", strict = false)
public class ClockSignal {

	@NonNull
	public static final String ATTRIBUTE_ID = "id";

	@NonNull
	public static final String ATTRIBUTE_DESCRIPTION = "description";

	@NonNull
	public static final String ATTRIBUTE_NAME = "name";

	@NonNull
	public static final String ATTRIBUTE_GROUP = "group";

	/**
	 * Id, name and description are required attributes, so an entry missing any of them fails
	 * deserialization of the whole file.
	 */
	@Attribute(name = ATTRIBUTE_ID)
	@NonNull
	private String mId = "";

	@Attribute(name = ATTRIBUTE_NAME)
	@NonNull
	private String mName = "";

	@Attribute(name = ATTRIBUTE_DESCRIPTION)
	@NonNull
	private String mDescription = "";

	/**
	 * Optional; stays empty when absent.
	 */
	@Attribute(name = ATTRIBUTE_GROUP, required = false)
	@NonNull
	private String mGroup = "";

	public @NonNull String getName() {
		return mName;
	}

	public @NonNull String getId() {
		return mId;
	}

	public @NonNull String getDescription() {
		return mDescription;
	}

	public @NonNull String getGroup() {
		return mGroup;
	}

	@Override
	public String toString() {
		// For id a, name b, group c and description d this yields "ClockSignal: a(b, group: c),
		// description: 'd'".
		return getClass().getSimpleName() + ": " + mId + '(' + mName + ", group: " + mGroup + ')' + ", description: '"
				+ mDescription + '\'';
	}
}
