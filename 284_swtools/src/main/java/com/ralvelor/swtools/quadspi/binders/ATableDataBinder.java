package com.ralvelor.swtools.quadspi.binders;

import com.ralvelor.swtools.quadspi.model.ATableDataModel;

import javafx.beans.property.SimpleStringProperty;

/**
 * 
 *  Binds the data of the model representing one row of a QuadSPI table with the data of the UI
 * 
 *
 */
public abstract class ATableDataBinder<T extends ATableDataModel>
{
	protected T model;

	protected ATableDataBinder(T model)
	{
		this.model = model;
	}

	public T getModel()
	{
		return model;
	}

	public String getName()
	{
		return model.getName();
	}

	public String getDescription()
	{
		return model.getDescription();
	}

	public String getValue()
	{
		return model.getValue();
	}

	public SimpleStringProperty getValueProperty()
	{
		return model.getValueProperty();
	}

	/**
	 * Sets the new value of the row. Subclasses also update what depends on the value; the old value
	 * tells them what changed.
	 * @param oldValue - value being replaced
	 * @param newValue - value to set
	 */
	public void setValue(String oldValue, String newValue)
	{
		model.setValue(newValue);
	}

	/**
	 * Checks if the new value cannot be written, e.g. because it changes read-only bits.
	 * @param newValue - new value to set.
	 * @return True if the new value is reserved. Otherwise false.
	 */
	public abstract boolean isValueReserved(String newValue);
}
