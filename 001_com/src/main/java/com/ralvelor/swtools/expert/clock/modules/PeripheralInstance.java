/*
 * Older data form of a peripheral, listing its inputs only by signal id under repeated input
 * elements. Simple XML fills the fields; all three attributes are required. Newer files use
 * peripheral components instead, and PeripheralComponentFile reports when this form is present.
 */
package com.ralvelor.swtools.expert.clock.modules;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Peripheral instance of peripheral component metadata elements. (old file structure)
 *
 */
@Root(name = "peripheral_instance")
@Deprecated
public class PeripheralInstance {

	@NonNull
	private static final String SEP = ", ";

	/**
	 * Holds a single required signal attribute; toString returns just that id.
	 */
	@Root(name = "input")
	public static class Input {

		@NonNull
		@Attribute(name = "signal")
		private String mSignal = "";

		public @NonNull String getSignal() {
			return mSignal;
		}

		@Override
		public String toString() {
			return getSignal();
		}
	}

	@Attribute(name = "component")
	@NonNull
	private String mComponent = "";

	@Attribute(name = "id")
	@NonNull
	private String mId = "";

	@Attribute(name = "name")
	@NonNull
	private String mName = "";

	/**
	 * Inline and without required set to false, unlike the lists of newer components.
	 */
	@ElementList(inline = true)
	@NonNull
	private List<@NonNull Input> mInputs = new ArrayList<>();

	public @NonNull List<@NonNull Input> getInputs() {
		return mInputs;
	}

	public @NonNull String getName() {
		return mName;
	}

	@Override
	public String toString() {
		// For id P, component C, name N and inputs a and b this yields "P(C, N), signals:[a, b]".
		String signals = mInputs.stream().map(Input::getSignal).collect(Collectors.joining(SEP));
		return mId + '(' + mComponent + SEP + mName + ')' + SEP + "signals:[" + signals + ']';
	}
}
