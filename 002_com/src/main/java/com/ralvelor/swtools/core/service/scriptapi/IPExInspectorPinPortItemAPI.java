/*
 * Defines the script-visible contract for an inspector entry that selects a pin or port, extending
 * the drop-down item contract with read-only queries about the current selection. The getters fall
 * into three groups: the selected pin (name, name parts, package functions, coordinates), the
 * selected configuration (identifier, name, description) and the routing target (peripheral,
 * signal, channel). Nullability annotations and the documented return values tell apart queries
 * that yield null when nothing is selected from those that yield an empty string or empty array,
 * so scripts must test each result in the matching way.
 */
package com.ralvelor.swtools.core.service.scriptapi;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

/**
 * Scripts obtain instances by symbol lookup on the component rather than by constructing them, as
 * the class example documents.
 */
@ClassDocumentation(description = "API to access any component inspector item for pin or port selection.",
		example = "Example how to retrieve instance of the item: <code>var item = PExComponent.findItemBySymbol(&quot;ItemName&quot;);</code>", keywords = {"component inspector"}, since = "RT8", visibility = Visibility.VISIBILITY_PUBLIC)
@SubtopicOf(topicUUID = "INSP-ITEMS")
public interface IPExInspectorPinPortItemAPI extends IPExInspectorDropDownItemAPI {
	// Both the array and its reference are marked non-null, so having no related properties is
	// reported as a zero-length array and callers can iterate without a null check.
	@MethodDocumentation(description = "Returns array of pin functional properties from the component, that are related to the selected pin.",
			paramNames = {}, paramDescriptions = {}, exceptionDescription = {},
			example = "<code>var arr = item.getPinFunctionalPropertiesFromComponent();</code>", keywords = {"pin"}, since = "RT8",
			returnDescription = "Array of functional properties, empty array if no property found.", visibility = Visibility.VISIBILITY_PUBLIC)
	@NonNull
	IPExInspectorItemAPI @NonNull [] getPinFunctionalPropertiesFromComponent();

    // Falls back to the whole pin name when no part applies; a single part is returned only when
    // the name has slash-separated parts and the selected connection defines one, e.g. a name
    // "A/B" with part "B" defined yields "B". Null means no pin is selected.
    @MethodDocumentation(description = "Returns pin name or part name. When the pin name consists of multiple parts separated by slash ('/') and "
			+ "part name for the selected connection is defined, returns that specific part name.", paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, example = "<code>var name = item.getSelectedPinNamePart();</code>", keywords = {"pin"}, since = "RT8",
			returnDescription = "Pin name or part name; <code>null</code> if pin is not selected", visibility = Visibility.VISIBILITY_PUBLIC)
	@Nullable
	String getSelectedPinNamePart();

    // Unlike getSelectedPinNamePart, this never falls back to the whole pin name: it yields null
    // both when no part is defined and when no pin is selected.
    @MethodDocumentation(description = "Returns selected pin name part", paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, example = "<code>var name = item.getSelectedPinNamePartOnly();</code>", keywords = {"pin"}, since = "MCUXPconf_V13.0",
			returnDescription = "Pin name part; <code>null</code> when the name part is not defined or the pin is not selected", visibility = Visibility.VISIBILITY_PUBLIC)
	@Nullable
	String getSelectedPinNamePartOnly();

    // The array reference is non-null; a pin with no name parts gives a zero-length array rather
    // than null.
    @MethodDocumentation(description = "Returns Name Parts of the selected pin connections. "
			+ "When no Name Parts are defined, empty array is returned.", paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, example = "<code>var namePart = item.getSelectedPinNameParts();</code>", keywords = {"pin"}, since = "MCUXPconf_V13.0",
			returnDescription = "Name Parts of the selected pin connections. "
			+ "When no Name Parts are defined, empty array is returned.", visibility = Visibility.VISIBILITY_PUBLIC)
	public String @NonNull [] getSelectedPinNameParts();

    // Returns a single nullable value; getSelectedPinPackageFunctions gives the array form of the
    // same kind of data.
    @MethodDocumentation(description = "Returns Package Function of the selected pin connections. "
			+ "When no Package Function is defined, null is returned.", paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, example = "<code>var packageFunction = item.getSelectedPackageFunction();</code>", keywords = {"pin"}, since = "MCUXPconf_V13.0",
			returnDescription = "Package Function of the selected pin connections. "
					+ "When no Package Function is defined, null is returned.", visibility = Visibility.VISIBILITY_PUBLIC)
	@Nullable
	String getSelectedPackageFunction();

    // The array is annotated non-null, so callers can take its length directly without a null
    // test.
    @MethodDocumentation(description = "Returns Name Parts of the selected pin connections. "
			+ "When no Name Parts are defined, empty array is returned.", paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, example = "<code>var namePart = item.getSelectedPinNameParts();</code>", keywords = {"pin"}, since = "MCUXPconf_V13.0",
			returnDescription = "Name Parts of the selected pin connections. "
			+ "When no Name Parts are defined, empty array is returned.", visibility = Visibility.VISIBILITY_PUBLIC)
	public String @NonNull [] getSelectedPinPackageFunctions();

    // Documented to return null when no pin is selected, so scripts should test the result before
    // using it.
    @MethodDocumentation(description = "Returns name of the selected pin. "
			+ "When no pin is selected null is returned.", paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, example = "<code>var packageFunction = item.getSelectedPinName();</code>", keywords = {"pin"}, since = "MCUXPconf_V13.0",
			returnDescription = "Name of the selected pin. "
					+ "Null is returned when no pin is selected.", visibility = Visibility.VISIBILITY_PUBLIC)
	String getSelectedPinName();

    // The result is non-null: an empty string stands both for no selection and for a selected
    // inter-peripheral signal. The format depends on the package, e.g. a grid label for a
    // ball-grid package or a plain number for a leaded one.
    @MethodDocumentation(description = "Returns coordinates of the selected pin; empty string if no pin is selected or if is selected inter-peripheral signal.", paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, example = "<code>var name = item.getSelectedPinCoordinates();</code>", keywords = {"pin"}, since = "RT8",
			returnDescription = "Pin coordinates, for example \"A16\" for BGA package, \"12\" for LWFP package. Empty string if no pin is selected or selected object is inter-peripehral signal.", visibility = Visibility.VISIBILITY_PUBLIC)
	@NonNull
	String getSelectedPinCoordinates();

    // Nullable on its own, independent of whether a pin is selected; an undefined identifier gives
    // null.
    @MethodDocumentation(description = "Returns ID of the selected configuration. "
			+ "When ID is not defined, null is returned.", paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, example = "<code>var id = item.getSelectedConfigurationId();</code>", keywords = {"pin"}, since = "MCUXPconf_V13.0",
			returnDescription = "ID of the selected configuration. "
					+ "When ID is not defined, null is returned.", visibility = Visibility.VISIBILITY_PUBLIC)
	@Nullable
	String getSelectedConfigurationId();

    // Nullable like the identifier; a configuration can have an identifier while its name is still
    // null.
    @MethodDocumentation(description = "Returns Name of the selected configuration. "
			+ "When Name is not defined, null is returned.", paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, example = "<code>var name = item.getSelectedConfigurationName();</code>", keywords = {"pin"}, since = "MCUXPconf_V13.0",
			returnDescription = "Name of the selected configuration. "
					+ "When Name is not defined, null is returned.", visibility = Visibility.VISIBILITY_PUBLIC)
	@Nullable
	String getSelectedConfigurationName();

    // Nullable like the other configuration getters; each of the three is tested separately.
    @MethodDocumentation(description = "Returns Description of the selected configuration. "
			+ "When Description is not defined, null is returned.", paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, example = "<code>var Description = item.getSelectedConfigurationDescription();</code>", keywords = {"pin"}, since = "MCUXPconf_V13.0",
			returnDescription = "Description of the selected configuration. "
					+ "When Description is not defined, null is returned.", visibility = Visibility.VISIBILITY_PUBLIC)
	@Nullable
	String getSelectedConfigurationDescription();

    // The result is non-null: an empty string means no peripheral is selected, so test it for
    // emptiness rather than for null.
    @MethodDocumentation(description = "Returns name of the peripheral, where the pin shall be routed.", paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, example = "<code>var prph = item.getRoutingPeripheralName();</code>", keywords = {"pin"}, since = "RT8",
			returnDescription = "Name of the peripheral; empty string of no peripheral selected.", visibility = Visibility.VISIBILITY_PUBLIC)
	@NonNull
	String getRoutedPeripheralName();

    // Meant to be read together with the routed peripheral name; an empty string, not null, means
    // no signal is selected.
    @MethodDocumentation(description = "Returns name of the peripheral signal, where the pin shall be routed.", paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, example = "<code>var prph = item.getRoutingPeripheralName();<br/>"
			+ "var signal = item.getRoutingPeripheralSignal();</code>", keywords = {"pin"}, since = "RT8",
			returnDescription = "Name of the peripheral signal; empty string of no peripheral signal selected.", visibility = Visibility.VISIBILITY_PUBLIC)
	@NonNull
	String getRoutedPeripheralSignal();

	// Annotated nullable, unlike the routed peripheral name and signal getters, so a missing
	// channel shows up as null rather than as an empty string.
	@MethodDocumentation(description = "Returns peripheral signal channel ID which is used for the routing", paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, example = "<code>item.getRoutedPeripheralSignalChannel()</code>", keywords = {"pin"}, since = "MCUXPconf_V13.0", visibility = Visibility.VISIBILITY_PUBLIC,
			returnDescription = "channel ID of the routed peripheral signal")
	@Nullable
	String getRoutedPeripheralSignalChannel();


}
