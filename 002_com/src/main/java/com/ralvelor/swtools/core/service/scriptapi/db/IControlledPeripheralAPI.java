package com.ralvelor.swtools.core.service.scriptapi.db;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.scriptapi.Topics;
import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

/**
 * Describes interface to controlled peripheral in the database
 * 
 * 
 */
@SubtopicOf(topicUUID = Topics.SUBTOPIC_MFACT_DATABASE)
@ClassDocumentation(
		description = "Peripheral contolled by clock gate",
		since = "MCUXPconf_V24.12",
		example = "<code>var peripherals = clkGate.getControlledPeripherals()</code>",
		visibility = Visibility.VISIBILITY_PUBLIC,
		keywords = {"RegistersDB","clock gate"})
@NonNullByDefault
public interface IControlledPeripheralAPI {
	
	/**
	 * Returns peripheral name.
	 * @return Name of the peripheral.
	 */
	@MethodDocumentation(
			description = "Name of the peripheral",
			since="MCUXPconf_V24.12",
			returnDescription = "Name of the peripheral.",
			example = "<code>var name = peripheral.getName();</code>",
			keywords = {},
			visibility = Visibility.VISIBILITY_PUBLIC)
	public String getName();
	
	/**
	 * Returns name of submodule.
	 * @return Name of the peripheral submodule or <code>null</code>.
	 */
	@Nullable
	@MethodDocumentation(
			description = "Name of the peripheral submodule",
			since="MCUXPconf_V24.12",
			returnDescription = "Name of the peripheral submodule.",
			example = "<code>var submodule = peripheral.getSubmoduleName();</code>",
			keywords = {},
			visibility = Visibility.VISIBILITY_PUBLIC)
	public String getSubmoduleName();
	

	/**
	 * Returns Index of submodule instance.
	 * @return Index of the peripheral submodule or <code>null</code>.
	 */
	@Nullable
	@MethodDocumentation(
			description = "Index of the peripheral submodule",
			since="MCUXPconf_V24.12",
			returnDescription = "Index of the peripheral submodule.",
			example = "<code>var index = peripheral.getSubmoduleName();</code>",
			keywords = {},
			visibility = Visibility.VISIBILITY_PUBLIC)
	public String getSubmoduleIndex();
	
	

	
}
