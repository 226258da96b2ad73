package com.ralvelor.swtools.bootimage.settings;

import com.ralvelor.swtools.common.uct.validation.ValidatedSimpleBooleanProperty;
import com.ralvelor.swtools.common.utils.Nullable;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

@Root(name = "locked", strict = false)
public class ValueLockedSetting extends ABaseComponentSetting {

    /**
     * Not read from XML. It is only set in the constructors and by setCurrentState.
     */
    private ValidatedSimpleBooleanProperty currentState;

    public ValueLockedSetting(String id, String label, @Nullable Description description, String initValue, String options, @Nullable MessagesSetting messages) {
        super(id, label, description, initValue, options, messages, -1, "");
        this.currentState = new ValidatedSimpleBooleanProperty();
        this.currentState.set(this.getInitialState());
    }

    /**
     * Public default constructor required by SimpleXML xml deserialization.
     */
    public ValueLockedSetting() {
        // Runs before SimpleXML injects the init value, so currentState is set again in
        // commitInitialState once loading has finished.
        this.currentState = new ValidatedSimpleBooleanProperty();
        this.currentState.set(this.getInitialState());
    }

    /**
     * Called by SimpleXML after deserialization, once the init value has been loaded.
     */
    @Commit
    private void commitInitialState() {
        this.currentState.set(this.getInitialState());
    }

    public boolean getInitialState() {
        // Only a case-insensitive "true" gives true. "false", any other text and null all give
        // false.
        if ("false".equalsIgnoreCase(this.getInitValue())) {
            return false;
        }

        if ("true".equalsIgnoreCase(this.getInitValue())) {
            return true;
        }

        return false;
    }

    public ValidatedSimpleBooleanProperty getCurrentState() {
        return this.currentState;
    }

    public void setCurrentState(boolean newState) {
        this.currentState.set(newState);
    }
}
