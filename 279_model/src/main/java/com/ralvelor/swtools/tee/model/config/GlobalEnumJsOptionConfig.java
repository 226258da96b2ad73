/*
 * Holds a script-defined global option whose choices are the enum members of its option model, and
 * tracks the selected member. The default and getValueFromName match members by name, while
 * setValue matches by value. getValueAsString falls back to the model's default text when no
 * member is selected.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.tee.model.data.trust_model.EnumMember;
import com.ralvelor.swtools.tee.model.data.trust_model.GlobalOptionJs;

public class GlobalEnumJsOptionConfig extends AGlobalJsOptionConfig {

    @Nullable
    private EnumMember selectedMember;

    protected GlobalEnumJsOptionConfig(final GlobalOptionJs optionModel, final int value, final String description,
        final boolean enabled) {
        super(optionModel, value, description, enabled);
        // Starts on the member whose name equals the model's default, or on null when
        // getDefaultMember finds none.
        this.selectedMember = getDefaultMember();
    }

    public @Nullable EnumMember getSelectedMember() {
        return this.selectedMember;
    }

    public String[] getItemNames() {
        return getOptionModel().getItems().stream().map(x -> x.getName()).toArray(String[]::new);
    }

    /**
     * @param name - name of the enum member
     * @return String value of the enum member
     */
    public @Nullable String getValueFromName(String name) {
        EnumMember enumMember =
            CollectionsUtils.findAny(getOptionModel().getItems(), (EnumMember item) -> item.getName().equals(name));
        if (enumMember != null) {
            return enumMember.getValue();
        }
        return null;
    }

    public @Nullable EnumMember getDefaultMember() {
        final GlobalOptionJs optionModel = getOptionModel();
        final String defaultName = optionModel.getDefault();
        return CollectionsUtils.findAny(optionModel.getItems(),
            (EnumMember item) -> item.getName().equals(defaultName));
    }

    @Override
    public String getValueAsString() {
        // With no selected member this returns the default's name, not a member value, for example
        // after setValue was given a value that no member has.
        return this.selectedMember != null ? this.selectedMember.getValue() : getOptionModel().getDefault();
    }

    @Override
    public void setValue(final String value) {
        // Matches on member value, not name; a value that matches no member leaves the selection
        // null instead of keeping the old one.
        this.selectedMember =
            CollectionsUtils.findAny(getOptionModel().getItems(), (EnumMember item) -> item.getValue().equals(value));
    }
}
