/*
 * Maps an input_clock_signal XML element into a read-only holder through Simple XML annotations on
 * the fields, with getters and no setters. The id, name and description attributes are required,
 * while group is optional. strict = false lets the element carry attributes or children that have
 * no matching field without failing deserialization.
 */
package com.ralvelor.swtools.expert.clock.modules;

import com.ralvelor.swtools.common.utils.NonNull;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "input_clock_signal", strict = false)
@SuppressWarnings("NullableProblems")
public class ClockSignal {

    @NonNull
    public static final String  ATTRIBUTE_ID          = "id";
    @NonNull
    public static final String  ATTRIBUTE_DESCRIPTION = "description";
    @NonNull
    public static final String  ATTRIBUTE_NAME        = "name";
    @NonNull
    public static final String  ATTRIBUTE_GROUP       = "group";


    @Attribute(name = ATTRIBUTE_ID)
    @NonNull
    private String mId          = "";
    @Attribute(name = ATTRIBUTE_NAME)
    @NonNull
    private String mName        = "";
    @Attribute(name = ATTRIBUTE_DESCRIPTION)
    @NonNull
    private String mDescription = "";
    /**
     * Optional attribute, so when it is absent mGroup keeps its empty-string default rather than
     * becoming null.
     */
    @Attribute(name = ATTRIBUTE_GROUP, required = false)
    @NonNull
    private String mGroup       = "";

    @NonNull
    public String getName() {
        return mName;
    }

    /**
     * @return Signal identifier.
     */
    @NonNull
    public String getId() {
        return mId;
    }

    @NonNull
    public String getDescription() {
        return mDescription;
    }

    @NonNull
    @SuppressWarnings("unused")
    public String getGroup() {
        return mGroup;
    }

    @Override
    public String toString() {
        // Example: id "clk1", name "Core", group "" and description "main" give "ClockSignal:
        // clk1(Core, group: ), description: 'main'".
        return getClass().getSimpleName() + ": " +
                mId + '(' + mName + ", group: " + mGroup + ')' +
                ", description: '" + mDescription + '\'';
    }
}
