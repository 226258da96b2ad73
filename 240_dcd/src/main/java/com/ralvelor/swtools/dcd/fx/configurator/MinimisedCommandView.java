package com.ralvelor.swtools.dcd.fx.configurator;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.controller.MinimisedFormatter;
import com.ralvelor.swtools.dcd.controller.binders.CommandBinder;
import com.ralvelor.swtools.dcd.model.CommandType;

import java.math.BigInteger;

import javafx.beans.property.StringProperty;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;

/**
 * When a command will be collapsed, a minimize version of the command will be drawn instead.
 *
 */
public class MinimisedCommandView extends VBox{
	/**
	 * Collapsed form of a command: a single bold label whose text follows a MinimisedFormatter.
	 */
	@Nullable private CommandBinder<?> model;
	@Nullable private MinimisedFormatter formatter;
	@NonNull private Label innerData;
	
	
	/**
	 * Constructor.
	 * This must build the minimised version of the command in this method (by using a {@link MinimisedFormatter}) 
	 * Also it must be styled through css classes.
	 * @param model the command binder to show
	 */
	public MinimisedCommandView(@NonNull CommandBinder<?> model) {

		getStyleClass().add("command");
		// The lowercased command type becomes a CSS class, so each type can be styled separately.
		String typeClass = model.typeProperty().get().toString().toLowerCase();
		getStyleClass().add(typeClass);
		getStyleClass().add("header");


		//a trick in order to get an empty table cell where we drop the expanded version
		{
			
			// A zero minimum width lets the table cell shrink this view freely.
			this.setMinWidth(BigInteger.ZERO.intValue());
			this.model = model;
			formatter = new MinimisedFormatter();
			formatter.format(model);			
			
			innerData = new Label();
			innerData.setFont(Font.font(null, FontWeight.BOLD, 16));
			
			this.getChildren().add(innerData);
			
			//bind properties
			if(formatter == null)
				return;
			StringProperty prop =  this.formatter.valueProperty();
			// The binding keeps the label in step with the formatter's value after construction.
			innerData.textProperty().bind(prop);
		}
	}

	/**
	 * Drops the model and formatter references. The label stays bound to the formatter's property.
	 */
	public void dispose() {
		this.model = null;
		this.formatter = null;
	}

	public @Nullable CommandBinder<?> getModel() {
		return model;
	}
	
	public @Nullable MinimisedFormatter getMinimizedFormatter() {
		return formatter;
	}
}
