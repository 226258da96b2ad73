package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The <code>&lt;user_functions&gt;</code> element: the user functions of a configuration component.
 * Function names are unique within it.
 */
@Root(name = XMLConstants.USER_FUNCTIONS, strict = false)
public class UserFunctions {

    @ElementList(type = FunctionDef.class, required = false, inline = true)
    private List<FunctionDef> functionDefs;

    /**
     * The list is stored as given, so later additions go into it.
     */
    public UserFunctions(List<FunctionDef> functionDefs) {
        this.functionDefs = functionDefs;
    }

    @Deprecated
    public UserFunctions() {
        // for SimpleXML
        this(new ArrayList<>());
    }

    /**
     * Returns the live list.
     */
    public List<FunctionDef> getFunctionDefs() {
        return functionDefs;
    }

    /**
     * Adds the function unless a function of the same name is already defined.
     *
     * @return {@code true} if the function was added
     */
    public boolean addFunctionDef(FunctionDef def) {
        if (functionDefs.stream().anyMatch(x -> x.getName().equals(def.getName()))) {
            return false;
        }
        return functionDefs.add(def);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(functionDefs);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return Objects.equals(functionDefs, ((UserFunctions) obj).functionDefs);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [functionDefs=" + functionDefs + "]";
    }
}
