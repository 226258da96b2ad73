package com.ralvelor.swtools.core.service.scriptapi.db;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

/**
 * Information about Clock Gate configuration for peripheral and registers
 */
@SubtopicOf(topicUUID = "mFACT-DB")
@ClassDocumentation(
        description = "Clock Gate Configuration - information what control fields must be used to enable clock gate for specified peripherals and registrers.",
        example = "<code>var clkGate = registersDB.getClockGate(peripheralAPI, registerAPI);</code>",
        since = "RT8",
        visibility = Visibility.VISIBILITY_PUBLIC,
        keywords = { "RegistersDB", "clock gate"}
)
@SuppressWarnings("unused")
public interface IRegClockGateConfigAPI {

    /**
     * Get clock gate configuration name. This name might be used for the generated code.
     * @return Name of the Clock Gate Configuration. It shall be identifier.
     */
    @MethodDocumentation(
            description = "Name of the clock gate configuration",
            returnDescription = "Name of the clock gate condiguration. It shall be identifier. Designed to display short name for the generated code.",
            example = "<code>var name = clkGate.getName();</code>",
            since = "RT8",
            visibility = Visibility.VISIBILITY_PUBLIC
    )
    @NonNull String getName();

    /**
     * Get name of the control peripheral for the clock gate configuration.
     * @return Name of the control peripheral.
     */
    @MethodDocumentation(
            description = "Name of the control peripheral for clock gate configuration",
            returnDescription = "Name of the control peripheral for clock gate configuration.",
            example = "<code>var name = clkGate.getControlPeripheralName();</code>",
            since = "RT8",
            visibility = Visibility.VISIBILITY_PUBLIC
    )
    @NonNull String getControlPeripheralName();

    /**
     * Get the control peripheral for the clock gate configuration.
     * @return Control peripheral.
     */
    @MethodDocumentation(
            description = "The control peripheral for clock gate configuration",
            returnDescription = "The control peripheral for clock gate configuration.",
            example = "<code>var peripheral = clkGate.getControlPeripheral();</code>",
            since = "RT8",
            visibility = Visibility.VISIBILITY_PUBLIC
    )
    @NonNull IRegParentPeripheralAPI getControlPeripheral();

    /**
     * Get name of the control register for the clock gate configuration.
     * @return Name of the control register for the clock gate configuration.
     */
    @MethodDocumentation(
            description = "Name of the control register for clock gate configuration",
            returnDescription = "Name of the control register for clock gate configuration.",
            example = "<code>var name = clkGate.getControlRegisterName();</code>",
            since = "RT8",
            visibility = Visibility.VISIBILITY_PUBLIC
    )
    @NonNull String getControlRegisterName();

    /**
     * Get control register for the clock gate configuration.
     * @return Control register for the clock gate configuration or <code>null</code> if register not found (invalid reference in XML).
     */
    @MethodDocumentation(
            description = "The control register for clock gate configuration",
            returnDescription = "The control register for clock gate configuration; <code>null</code> if register not found (invalid reference in XML database).",
            example = "<code>var register = clkGate.getControlRegister();</code>",
            since = "RT8",
            visibility = Visibility.VISIBILITY_PUBLIC
    )
    @Nullable IRegisterAPI getControlRegister();


    /**
     * Get name of the control bit-field for the clock gate configuration.
     * @return Name of the control bit-field clock gate configuration.
     */
    @MethodDocumentation(
            description = "Name of the control bit-field for clock gate configuration",
            returnDescription = "Name of the control bit-field for clock gate configuration.",
            example = "<code>var name = clkGate.getControlBitFieldName();</code>",
            since = "RT8",
            visibility = Visibility.VISIBILITY_PUBLIC
    )
    @NonNull String getControlBitFieldName();

    /**
     * Get control bit-field for the clock gate configuration.
     * @return Control bit-field for the clock gate configuration or <code>null</code> if bit-field not found (invalid reference in XML).
     */
    @MethodDocumentation(
            description = "Control bit-field for clock gate configuration",
            returnDescription = "The control bit-field for clock gate configuration; <code>null</code> if bit-field not found (invalid reference in XML database).",
            example = "<code>var field = clkGate.getControlBitField();</code>",
            since = "RT8",
            visibility = Visibility.VISIBILITY_PUBLIC
    )
    @Nullable IRegBitFieldAPI getControlBitField();

    /**
     * Get all supported configuration states.
     * @return Array of supported configuration states.
     */
    @MethodDocumentation(
            description = "List of all supported configuration states",
            returnDescription = "List of all supported configuration states.",
            example = "<code>var states = clkGate.getStates();</code>",
            since = "RT8",
            visibility = Visibility.VISIBILITY_PUBLIC
    )
    @NonNull IRegClockGateConfigStateAPI[] getStates();

    /**
     * Get supported configuration state by selected name.
     * @param name State name
     * @return Configuration state by selected name.
     */
    @MethodDocumentation(
            description = "Returns state by selected name",
            paramDescriptions = "Name of the state, recommended name is \"enable\"",
            paramNames = "name",
            returnDescription = "Configuration state by selected name, <code>null</code> if no state found with specified name.",
            example = "<code>var state = clkGate.getState(\"enable\");</code>",
            since = "RT8",
            visibility = Visibility.VISIBILITY_PUBLIC
    )
    @Nullable IRegClockGateConfigStateAPI getState(String name);

    /**
     * Get peripherals controlled by this clock gate.
     * @return Array of controlled peripherals.
     * @since MCUXPconf_V24.12
     */
    @MethodDocumentation(
            description = "Returns array of peripherals controlled by this clock gate.",
            returnDescription = "Array of peripherals controlled by this clock gate.",
            example = "<code>var peripherals = clkGate.getControlledPeripherals();</code>",
            since = "MCUXPconf_V24.12",
            visibility = Visibility.VISIBILITY_PUBLIC
    )
    @NonNull IControlledPeripheralAPI @NonNull [] getControlledPeripherals();

}
