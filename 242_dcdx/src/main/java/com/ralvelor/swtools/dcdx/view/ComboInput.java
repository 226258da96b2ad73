package com.ralvelor.swtools.dcdx.view;

/**
 * Class used in getInput() method for combo box input by subclasses. Contains
 * value, category and tooltip.
 *
 */
public class ComboInput {

    private String value;
    private String category;
    private String tooltip;

    /**
     * Plain holder: the fields are set only here and are not checked for null.
     */
    public ComboInput(String value, String category, String tooltip) {
        this.value = value;
        this.category = category;
        this.tooltip = tooltip;
    }

    /**
     * Returns the value of the input
     */
    public String getValue() {
        return value;
    }

    /**
     * Returns the category the value belongs to
     */
    public String getCategory() {
        return category;
    }

    public String getTooltip() {
        return tooltip;
    }
}
