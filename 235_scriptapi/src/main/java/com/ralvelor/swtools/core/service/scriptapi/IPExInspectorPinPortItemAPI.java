/*
 * Declares the read-only script accessors for a component inspector item whose drop-down selection
 * is a pin or port, adding pin-specific queries on top of the inherited drop-down item API. The
 * getters answer questions about the current selection: the pin's name and coordinates, its name
 * parts and package functions, the selected configuration, and the peripheral, signal and channel
 * it is routed to. The getters differ in how they report absence. Some return null, some an empty
 * string and some an empty array, and callers must follow each one's contract. Each member carries
 * its user-facing text in MethodDocumentation, which is kept beside any Javadoc.
 */
package com.ralvelor.swtools.core.service.scriptapi;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;

import static com.ralvelor.swtools.docannotations.documentation.Visibility.VISIBILITY_PUBLIC;

/**
 * The class-level annotations group this interface under the inspector-items topic, and their text
 * is separate from the declared methods.
 */
@SubtopicOf(topicUUID = "INSP-ITEMS")
@ClassDocumentation(
    description = "API to access any component inspector item for pin or port selection.",
    example = "Example how to retrieve instance of the item: <code>var item = PExComponent.findItemBySymbol(&quot;ItemName&quot;);</code>",
    since = "RT8",
    visibility = VISIBILITY_PUBLIC,
    keywords = { "component inspector" }
    )
public interface IPExInspectorPinPortItemAPI extends IPExInspectorDropDownItemAPI 
{
    // Both the array and each element carry the non-null type annotation, so a caller needs no
    // null check at either level; no matching property shows up only as a zero-length array.
    @MethodDocumentation(
        description = "Returns array of pin functional properties from the component, that are related to the selected pin.", 
        exceptionDescription = { }, 
        paramNames = { }, 
        paramDescriptions = { }, 
        example = "<code>var arr = item.getPinFunctionalPropertiesFromComponent();</code>",
        returnDescription = "Array of functional properties, empty array if no property found.",
        since = "RT8",
        visibility = VISIBILITY_PUBLIC,
        keywords = { "pin" }
        )
    public @NonNull IPExInspectorItemAPI @NonNull [] getPinFunctionalPropertiesFromComponent();
    
    // There are two absent cases and they behave differently. No selected pin gives null, but a
    // pin with no part name in the model gives its full name. A non-null result therefore does not
    // prove that a part name is defined; compare it with getSelectedPinName to tell the cases
    // apart.
    @MethodDocumentation(
        description = "Returns part of the pin name, that is related to routed function. If the part-name is not specified in the pins model, the function returns complete pin name.",
        exceptionDescription = { }, 
        paramNames = { }, 
        paramDescriptions = { }, 
        example = "<code>var name = item.getSelectedPinNamePart();</code>",
        returnDescription = "Pin name part; <code>null</code> if pin is not selected",
        since = "RT8",
        visibility = VISIBILITY_PUBLIC,
        keywords = { "pin" }
        )
    public @Nullable String getSelectedPinNamePart();
    
    /**
     * Returns Name Parts of the selected pin connections.
     * @return Name Parts of the selected pin. 
     * When no Name Parts are defined, empty array is returned. 
     */
    @MethodDocumentation(
        description = "Returns Name Parts of the selected pin connections. When no Name Parts are defined, empty array is returned.",
        exceptionDescription = { }, 
        paramNames = { }, 
        paramDescriptions = { },
        example = "<code>var namePart = item.getSelectedPinNameParts();</code>",
        returnDescription = "Name Parts of the selected pin connections. When no Name Parts are defined, empty array is returned.",
        since = "MCUXPconf_V13.0",
        visibility = VISIBILITY_PUBLIC,
        keywords = { "pin" }
        )
    public String @NonNull [] getSelectedPinNameParts();
    
    // Null covers both no selection and a selection with no package function, so null alone cannot
    // tell these apart. The plural getSelectedPinPackageFunctions reports absence as an empty
    // array instead.
    @MethodDocumentation(
        description = "Returns Package Function of the selected pin connections. When no Package Function is defined, null is returned.",
        exceptionDescription = { }, 
        paramNames = { }, 
        paramDescriptions = { },
        example = "<code>var packageFunction = item.getSelectedPackageFunction();</code>",
        returnDescription = "Package Function of the selected pin connections. When no Package Function is defined, null is returned.",
        since = "MCUXPconf_V13.0",
        visibility = VISIBILITY_PUBLIC,
        keywords = { "pin" }
        )
    public @Nullable String getSelectedPackageFunction();
    
    // The NonNull type annotation sits only on the array, so the array reference is never null,
    // but its elements have no declared nullness. Unlike the singular getter, absence here is an
    // empty array that callers can loop over without a guard.
    @MethodDocumentation(
        description = "Returns Name Parts of the selected pin connections. When no Name Parts are defined, empty array is returned.",
        exceptionDescription = { }, 
        paramNames = { }, 
        paramDescriptions = { },
        example = "<code>var namePart = item.getSelectedPinNameParts();</code>",
        returnDescription = "Name Parts of the selected pin connections. When no Name Parts are defined, empty array is returned.",
        since = "MCUXPconf_V13.0",
        visibility = VISIBILITY_PUBLIC,
        keywords = { "pin" }
        )
    public String @NonNull [] getSelectedPinPackageFunctions();

    // The return type has no nullness annotation, but the documented contract gives null when
    // nothing is selected. This null is the direct test for whether any pin is selected, and
    // callers must check it before use.
    @MethodDocumentation(
        description = "Returns name of the selected pin. When no pin is selected null is returned.",
        exceptionDescription = { }, 
        paramNames = { }, 
        paramDescriptions = { },
        example = "<code>var packageFunction = item.getSelectedPinName();</code>",
        returnDescription = "Name of the selected pin. Null is returned when no pin is selected.",
        since = "MCUXPconf_V13.0",
        visibility = VISIBILITY_PUBLIC,
        keywords = { "pin" }
        )
    public String getSelectedPinName();
    
    // Absence is an empty string and never null, and that one empty value covers two cases: no
    // selection, and a selected inter-peripheral signal. The format depends on the package, such
    // as a grid position on a ball-grid package versus a plain pin number, so do not parse it as a
    // number.
    @MethodDocumentation(
        description = "Returns coordinates of the selected pin; empty string if no pin is selected or if is selected inter-peripheral signal.",
        exceptionDescription = { }, 
        paramNames = { }, 
        paramDescriptions = { },
        example = "<code>var name = item.getSelectedPinCoordinates();</code>",
        returnDescription = "Pin coordinates, for example \"A16\" for BGA package, \"12\" for LWFP package. Empty string if no pin is selected or selected object is inter-peripehral signal.",
        since = "RT8",
        visibility = VISIBILITY_PUBLIC,
        keywords = { "pin" }
        )
    public @NonNull String getSelectedPinCoordinates();
    
    /**
     * Returns ID of the selected configuration.
     * @return ID of the selected configuration. When ID is not defined, null is returned.
     */
    @MethodDocumentation(
        description = "Returns ID of the selected configuration. When ID is not defined, null is returned.",
        exceptionDescription = { }, 
        paramNames = { }, 
        paramDescriptions = { },
        example = "<code>var id = item.getSelectedConfigurationId();</code>",
        returnDescription = "ID of the selected configuration. When ID is not defined, null is returned.",
        since = "MCUXPconf_V13.0",
        visibility = VISIBILITY_PUBLIC,
        keywords = { "pin" }
        )
    public @Nullable String getSelectedConfigurationId();
    
    /**
     * Returns Name of the selected configuration.
     * @return Name of the selected configuration. When Name is not defined, null is returned.
     */
    @MethodDocumentation(
        description = "Returns Name of the selected configuration. When Name is not defined, null is returned.",
        exceptionDescription = { }, 
        paramNames = { }, 
        paramDescriptions = { },
        example = "<code>var name = item.getSelectedConfigurationName();</code>",
        returnDescription = "Name of the selected configuration. When Name is not defined, null is returned.",
        since = "MCUXPconf_V13.0",
        visibility = VISIBILITY_PUBLIC,
        keywords = { "pin" }
        )
    public @Nullable String getSelectedConfigurationName();
    
    /**
     * Returns Description of the selected configuration.
     * @return Description of the selected configuration. When Description is not defined, null is returned.
     */
    @MethodDocumentation(
        description = "Returns Description of the selected configuration. When Description is not defined, null is returned.",
        exceptionDescription = { }, 
        paramNames = { }, 
        paramDescriptions = { },
        example = "<code>var Description = item.getSelectedConfigurationDescription();</code>",
        returnDescription = "Description of the selected configuration. When Description is not defined, null is returned.",
        since = "MCUXPconf_V13.0",
        visibility = VISIBILITY_PUBLIC,
        keywords = { "pin" }
        )
    public @Nullable String getSelectedConfigurationDescription();
        
    // The result is declared non-null, so a missing peripheral comes back as an empty string. Test
    // it with isEmpty() rather than a null comparison.
    @MethodDocumentation(
        description = "Returns name of the peripheral, where the pin shall be routed.",
        exceptionDescription = { }, 
        paramNames = { }, 
        paramDescriptions = { },
        example = "<code>var prph = item.getRoutingPeripheralName();</code>",
        returnDescription = "Name of the peripheral; empty string of no peripheral selected.",
        since = "RT8",
        visibility = VISIBILITY_PUBLIC,
        keywords = { "pin" }
        )
    public @NonNull String getRoutedPeripheralName();
    
    // This is read together with getRoutedPeripheralName, as the example pairs them. Like that
    // getter, it reports a missing signal as an empty string rather than null.
    @MethodDocumentation(
        description = "Returns name of the peripheral signal, where the pin shall be routed.",
        exceptionDescription = { }, 
        paramNames = { }, 
        paramDescriptions = { },
        example = "<code>var prph = item.getRoutingPeripheralName();<br/>var signal = item.getRoutingPeripheralSignal();</code>",
        returnDescription = "Name of the peripheral signal; empty string of no peripheral signal selected.",
        since = "RT8",
        visibility = VISIBILITY_PUBLIC,
        keywords = { "pin" }
        )
    public @NonNull String getRoutedPeripheralSignal();
    
    // Unlike the name and signal getters, this one is nullable, so a missing channel may come back
    // as null rather than an empty string. The documented return value does not cover the
    // no-routing case, so callers should handle both null and empty.
    @MethodDocumentation(
        description = "Returns peripheral signal channel ID which is used for the routing",
        exceptionDescription = { }, 
        paramNames = { }, 
        paramDescriptions = { },
        example = "<code>item.getRoutedPeripheralSignalChannel()</code>",
        returnDescription = "channel ID of the routed peripheral signal",
        since = "MCUXPconf_V13.0",
        visibility = VISIBILITY_PUBLIC,
        keywords = { "pin" }
        )
    public @Nullable String getRoutedPeripheralSignalChannel();
}
