/*
 * Maps an input signal element of a peripheral component, which refers to another signal by its
 * id, to a data object filled by Simple XML.
 */
package com.ralvelor.swtools.expert.clock.modules;

import com.ralvelor.swtools.common.utils.NonNull;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Input signal of a peripheral component, referring to another signal.
 */
@Root(name = "input_signal")
public class InputSignal implements PeripheralComponentInput {

	@Attribute(name = "id")
	@NonNull
	private String id = "";

	/**
	 * Required, like id; holds the id of the signal this input refers to and is returned
	 * unchanged.
	 */
	@Attribute(name = "signal")
	@NonNull
	private String signal = "";

	/**
	 * Optional; stays empty when absent.
	 */
	@Attribute(name = "description", required = false)
	@NonNull
	private String description = "";

	public @NonNull String getSignal() {
		return signal;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		return "InputSignal [id=" + id + ", signal=" + signal + "]";
	}

}
