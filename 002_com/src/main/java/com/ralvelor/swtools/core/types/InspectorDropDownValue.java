package com.ralvelor.swtools.core.types;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.StringPool;

/** Struct for DropDown item in Inspector. Struct keeps 3 String value (name): first value is value shown in combo
 * editor, second is identification (config descriptor), third is combo tooltip. */
public class InspectorDropDownValue implements IInspectorDropDownValueForCDE {

    /** value - shown in combo editor */
    @NonNull
    protected String value;
    /** Optional - identification (config descriptor) */
    @Nullable
    protected String identification;
    /** Optional - combo tooltip */
    @Nullable
    protected String description;

    /** Constructor
     *
     * @param value - combo editor shown value
     * @param identification - identification
     * @param description - combo tooltip */
    public InspectorDropDownValue(@NonNull String value, @Nullable String identification, @Nullable String description) {
        // All three strings are interned through StringPool, so repeated values share one
        // instance.
        assert value != null;
        this.value = StringPool.intern(value);
        setIdentification(identification);
        setDescription(description);
    }

    /**
     * Constructor, used for values without identification (just name)
     *
     * @param value - name
     */
    public InspectorDropDownValue(@NonNull String value) {
        // Identification and description stay null.
        assert value != null;
        this.value = StringPool.intern(value);
    }

    /**
     * Returns value used by combo editor.
     *
     * @return the value, must not be null
     */
    @Override
    public String getText() {
        return value;
    }

    /**
     * Unlike the constructors, this stores the text as given, without interning.
     */
    @Override
    public void setText(String text) {
        this.value = text;
    }

    @Override
    public String getIdentification() {
        return identification;
    }

    @Override
    public void setIdentification(String identification) {
        // Null stays null.
        this.identification =  StringPool.internOrNull(identification);
    }

    @Override
    public @Nullable String getDescription() {
        return description;
    }

    @Override
    public void setDescription(@Nullable String description) {
        this.description = StringPool.internOrNull(description);
    }

    @Override
    public String toString() {
        // Produces e.g. "value=A; id=B" when the description is null.
        return "value="+value
                + (identification!=null ? "; id="+identification : "")
                + (description!=null ? "; description="+description : "");
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) return true;
        if(obj == null) return false;
        // instanceof lets subclass instances equal this class when all three fields match.
        if(!(obj instanceof InspectorDropDownValue)) return false;
        final InspectorDropDownValue other = (InspectorDropDownValue) obj;

        if(!value.equals(other.value)) return false;

        // Two null identifications count as equal; one null and one set do not. The description
        // below follows the same rule.
        if(identification != null){
            if(!identification.equals(other.identification)) return false;
        } else
            if(other.identification != null) return false;

        if(description != null){
            if(!description.equals(other.description)) return false;
        } else
            if(other.description != null) return false;

        return true;
    }

    /**
     * Uses the same three fields as equals, with null contributing 0, so equal values hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + value.hashCode();
        result = prime * result + ((identification == null) ? 0 : identification.hashCode());
        result = prime * result + ((description == null) ? 0 : description.hashCode());
        return result;
    }

} // eof: InspectorDropDownValue
