package com.ralvelor.swtools.quadspi.model;

import javafx.beans.property.SimpleStringProperty;

/**
 * This class represents the data model of one row of a QuadSPI view table: the resource name, its
 * value and the description from the configuration file.
 */
public abstract class ATableDataModel {

    private final String name;
    private final SimpleStringProperty value;
    private String description;

    /**
     * Constructor for table data model.
     *
     * @param name        the resource name
     * @param value       the resource value
     * @param description the configuration file description for resource
     */
    protected ATableDataModel(String name, String value, String description) {
        this.name = name;
        this.value = new SimpleStringProperty(value);
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getValue() {
        return value.get();
    }

    public void setValue(String value) {
        this.value.set(value);
    }

    /**
     * @return the value property, which the view binds to its text field
     */
    public SimpleStringProperty getValueProperty() {
        return value;
    }
}
