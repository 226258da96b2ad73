package com.ralvelor.swtools.core.service.scriptapi.db;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

/**
 * State of the Clock Gate configuration
 */
@SubtopicOf(topicUUID = "mFACT-DB")
@ClassDocumentation(
        description = "State for Clock Gate Configuration.",
        example = "<code>var state = clkGate.getState(\"enable\");</code>",
        since = "RT8",
        visibility = Visibility.VISIBILITY_PUBLIC,
        keywords = { "RegistersDB", "clock gate"}
)
@SuppressWarnings("unused")
public interface IRegClockGateConfigStateAPI {

    /**
     * Get clock gate configuration state name. This name might be used for the generated code.
     * @return Name of the Clock Gate Configuration State. It shall be identifier.
     */
    @MethodDocumentation(
            description = "Name of the state for clock gate configuration",
            returnDescription = "Name of the state for clock gate condiguration. It shall be identifier.",
            example = "<code>var name = clkGateState.getName();</code>",
            since = "RT8",
            visibility = Visibility.VISIBILITY_PUBLIC
    )
    @NonNull String getName();

    /**
     * Get value of the clock gate configuration state.
     * @return Numeric value of the clock gate configuration state.
     */
    @MethodDocumentation(
            description = "Value of the state for clock gate configuration",
            returnDescription = "Integer value, <code>>= 0</code>.",
            example = "<code>var value = clkGateState.getValue();</code>",
            since = "RT8",
            visibility = Visibility.VISIBILITY_PUBLIC
    )
    int getValue();

}
