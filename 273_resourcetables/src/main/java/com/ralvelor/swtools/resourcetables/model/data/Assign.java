package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Class which contains information that is set during calculation. It contains instances of both {@link Register} and {@link Setting}.
 * This object may or may not have a when condition assigned. If the when condition is missing all Register or Setting objects are
 * calculated unconditionally.
 */
@Root(name = "assign", strict = false)
public class Assign {

    /** Condition for assignments to be applied */
    @Attribute(name = "when", required = false)
    @Nullable
    private String whenCondition;

    /** List of registers to be assigned if the {@link #whenCondition} is true */
    @ElementList(type = Register.class, required = false, inline = true)
    private List<Register> registers;

    /** List of settings to be assigned if the {@link #whenCondition} is true */
    @ElementList(type = Setting.class, required = false, inline = true)
    private List<Setting> settings;

    /** parsed expression of {@link #whenCondition} */
    @Nullable
    private Expression whenConditionExpr;

    /**
     * Creates a new instance of an assignment to a list of registers or settings
     * 
     * @param registers
     *            List of registers that will be assigned if {@link #whenCondition} is true
     * @param whenCondition
     *            Optional when condition
     * @param settings
     *            List of settings that will be assigned if {@link #whenCondition} is true
     */
    public Assign(final List<Register> registers, final @Nullable String whenCondition, final List<Setting> settings) {
        this.whenCondition = whenCondition;

        // The lists are stored by reference, not copied. The getters hand out these same
        // instances.
        this.registers = registers;
        this.settings = settings;

        // The condition is parsed eagerly only when it is non-empty. Otherwise the expression
        // stays null and getWhenConditionExpr retries lazily.
        this.whenConditionExpr = !UtilsText.isEmpty(whenCondition) ? Expression.tryCreate(UtilsText.safeString(whenCondition))
                : null;
    }

    /**
     * Creates a new empty instance of an assignment to a list of registers or settings. no optional when condition is present
     */
    public Assign() {
        // Starts with empty mutable lists and no condition. A field filled in later is picked up
        // by the lazy parse in getWhenConditionExpr.
        this(new ArrayList<>(), null, new ArrayList<>());
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;

        final int registersHash = Objects.hashCode(this.registers);
        final int settingsHash = Objects.hashCode(this.settings);

        // A null condition hashes like an empty one, matching getWhenCondition, which is what
        // equals compares.
        result = prime * result + UtilsText.safeString(whenCondition).hashCode() + registersHash + settingsHash;
        return result;
    }

    /**
     * Gets the current when condition expression. It might be empty or null
     * 
     * @return when condition or empty string if no condition is assigned
     */
    public String getWhenCondition() {
        // Never returns null. A missing condition is reported as an empty string.
        return UtilsText.safeString(whenCondition);
    }

    /**
     * @return List of register values which form this assignment
     */
    public List<Register> getRegisters() {
        return this.registers;
    }

    /**
     * @return List of setting values which form this assignment
     */
    public List<Setting> getSettings() {
        return this.settings;
    }

    @Override
    public boolean equals(final @Nullable Object obj) {

        if (obj == null) {
            return false;
        }

        // super.equals is identity here. Otherwise only the exact same class is compared field by
        // field.
        if (super.equals(obj) || this.getClass() == obj.getClass()) {
            final Assign assign = (Assign) obj;

            final boolean registersCompare = Objects.equals(this.registers, assign.getRegisters());
            final boolean settingsCompare = Objects.equals(this.settings, assign.getSettings());

            if (registersCompare && settingsCompare
                    && this.getWhenCondition().equals(assign.getWhenCondition())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets when condition expression object. If it has not been parsed yet, it is parsed from the when condition.
     * 
     * @return ROOT {@link Expression} object of the when condition or <code>NULL</code> if none can be found.
     */
    public @Nullable Expression getWhenConditionExpr() {
        // Parses on first use when the condition was set without the constructor parsing it, for
        // example by XML field injection after the no-argument constructor.
        if (whenConditionExpr == null && !UtilsText.isEmpty(whenCondition)) {
            whenConditionExpr = Expression.tryCreate(UtilsText.safeString(whenCondition));
            return whenConditionExpr;
        } else {
            return whenConditionExpr;
        }
    }

    /**
     * @param registers
     *            list of registers to set
     */
    public void setRegisters(final List<Register> registers) {
        this.registers = registers;
    }

    /**
     * @param settings
     *            list of setting to set
     */
    public void setSettings(final List<Setting> settings) {
        this.settings = settings;
    }

    @Override
    public String toString() {
        final StringBuilder tmpBuilder = new StringBuilder(this.getClass().getSimpleName());
        tmpBuilder.append("[");
        tmpBuilder.append("Registers: ");
        tmpBuilder.append(registers.toString());
        tmpBuilder.append(", ");
        tmpBuilder.append("\n");
        tmpBuilder.append("Settings: ");
        tmpBuilder.append(settings.toString());
        tmpBuilder.append("]");
        return tmpBuilder.toString();
    }

}
