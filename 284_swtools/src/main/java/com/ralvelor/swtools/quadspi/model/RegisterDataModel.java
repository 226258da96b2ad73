package com.ralvelor.swtools.quadspi.model;

import com.ralvelor.swtools.quadspi.binders.BitfieldDataBinder;

import java.util.Objects;

import javafx.beans.Observable;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleLongProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * This class represents a data model for a register in a QuadSPI view table.
 * It contains fields for offset, size, resetValue and visible.
 */
public class RegisterDataModel extends ATableDataModel {

    private SimpleIntegerProperty offset;
    private SimpleIntegerProperty size;
    private SimpleBooleanProperty isVisible;
    private SimpleLongProperty resetValue;
    /**
     * Bit-field binders of this register, owned by this model.
     */
    private final ObservableList<BitfieldDataBinder> bitfields;

    /**
     * Constructor for register fields with register addresses data model.
     *
     * @param name        the register name
     * @param value       the register value
     * @param description the configuration file description for this resource
     * @param offset      the offset of the register address
     * @param size        the size of the register
     */
    public RegisterDataModel(String name, String value, String description, int offset, int size) {
        super(name, value, description);
        // Both properties are created before they are set, so the getters never return null.
        this.offset=new SimpleIntegerProperty();
        this.size=new SimpleIntegerProperty();
        this.offset.set(offset);
        this.size.set(size);
        // A new register is visible and has a reset value of 0 until set otherwise.
        isVisible = new SimpleBooleanProperty(true);
        this.resetValue=new SimpleLongProperty(0);
        // The extractor makes the list fire update events when any bit-field's value property
        // changes, not only when bit-fields are added or removed. Listeners can then recompute the
        // register from its fields.
        bitfields= Objects.requireNonNull(FXCollections.observableArrayList((BitfieldDataBinder bitfield) -> new Observable[]{bitfield.getValueProperty()}));

    }

    /**
     * Constructor for register fields without register addresses data model.
     *
     * @param name        the register name
     * @param value       the register value
     * @param description the configuration file description for this resource
     */
    public RegisterDataModel(String name, String value, String description) {
        // Without addresses, offset and size stay at the property default of 0 until setOffset and
        // setSize are called.
        super(name, value, description);
        this.offset=new SimpleIntegerProperty();
        this.size=new SimpleIntegerProperty();
        isVisible = new SimpleBooleanProperty(true);
        this.resetValue=new SimpleLongProperty(0);
        bitfields= Objects.requireNonNull(FXCollections.observableArrayList((BitfieldDataBinder bitfield) -> new Observable[]{bitfield.getValueProperty()}));
    }

    /**
     * Get the list of bitfields inside the register.
     *
     * @return the bitfields list property
     */
    public ObservableList<BitfieldDataBinder> getBitfieldsList() {
        return bitfields;
    }

    /**
     * Get the offset property observable inside the register.
     *
     * @return the offset property
     */
    public SimpleIntegerProperty getOffsetProperty() {
        // Returns the live property, so bindings on it follow later setOffset calls.
        return offset;
    }

    /**
     * Set the offset property observable inside the register.
     * @param offset the new offset value
     */
    public void setOffset(int offset) {
        this.offset.set(offset);
    }

    /**
     * Get the size property observable inside the register.
     * @return the size property
     */
    public SimpleIntegerProperty getSizeProperty() {
        return size;
    }

    /**
     * Set the size property observable inside the register.
     * @param size the new register size
     */
    public void setSize(int size) {
        this.size.set(size);
    }

    /**
     * The visibility status property observable inside the register.
     *
     * @return the visible property
     */
    public SimpleBooleanProperty isVisible() {
        return isVisible;
    }

    /**
     * Set the visibility status inside the register.
     *
     * @param visible the new visibility property
     */
    public void setVisible(boolean visible) {
        isVisible.set(visible);
    }

    /**
     * Get the reset value property observable inside the register.
     *
     * @return the reset value property
     */
    public SimpleLongProperty getResetValue() {
        return resetValue;
    }

    /**
     * Set the reset value property observable inside the register.
     * @param resetValue the new reset value
     */
    public void setResetValue(long resetValue) {
        this.resetValue.set(resetValue);
    }
}
