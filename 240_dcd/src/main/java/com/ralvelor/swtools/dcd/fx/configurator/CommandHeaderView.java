package com.ralvelor.swtools.dcd.fx.configurator;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.controller.binders.CommandBinder;

import java.math.BigInteger;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.StringBinding;
import javafx.geometry.HPos;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.text.TextAlignment;

/**
 * This is the static header control that displays the command type, the length
 * and a correctly formatted, minimized label of the command's arguments.
 *
 */
public class CommandHeaderView extends GridPane {

	private @Nullable CommandArgumentView argumentControl;
	private @Nullable CommandBinder<?> model;
	private @NonNull Label commandType;
	private @NonNull Label length;

	/**
	 * Constructor set up the columns of the header and create all components of
	 * the header.
	 * 
	 * @param commandModel
	 *            the data model that this view represents; not null
	 */
	public CommandHeaderView(
			@NonNull final CommandBinder<?> commandModel) {
		super();

		/**
		 * This style class is applied to all views that display a command (as
		 * opposed to a line comment)
		 */
		this.model = commandModel;
		this.getStyleClass().add("command"); //$NON-NLS-1$

		/**
		 * This style class designates background coloring based on the type of
		 * command
		 */
		final String typeClass = this.model.typeProperty().get().toString()
				.toLowerCase();
		// The lower-cased type name becomes a CSS class, so a stylesheet needs one rule per
		// command type to colour its header.
		this.getStyleClass().add(typeClass);

		/**
		 * This style class determines general display features of the header
		 * part of all command views
		 */
		this.getStyleClass().add("header"); //$NON-NLS-1$
		// This sets a minimum width of 0, letting the header shrink below its content's preferred
		// width.
		this.setMinWidth(BigInteger.ZERO.intValue());

		/**
		 * Create the control that displays command type and add it to the first
		 * column
		 */
		commandType = new Label();
		// The label has two lines: the caption, then the type name in upper case.
		commandType.setText(Messages.CommandHeaderControlType + ": \n" //$NON-NLS-1$
				+ this.model.typeProperty().get().toString().toUpperCase());
		commandType.setTextAlignment(TextAlignment.CENTER);
		commandType.applyCss();
		addColumn(0, commandType); // 0: column index

		/**
		 * Create control that displays command's length, and add it to the
		 * second column
		 */
		length = new Label();
		final StringBinding lengthProperty = this.model.lengthProperty()
				.asString();
		// The text is bound rather than set, so it follows later length changes. A length of 12
		// gives the length caption, a line break, then "12" and the bytes caption.
		length.textProperty().bind(Bindings.concat(
				Messages.CommandHeaderControlLength + ":\n", //$NON-NLS-1$
				lengthProperty,
				" " + Messages.CommandHeaderControlBytes //$NON-NLS-1$
		));

		length.setTextAlignment(TextAlignment.CENTER);
		addColumn(1 /* column index */, length);

		/**
		 * Create the control that displays arguments of a command and add it to
		 * the third column.
		 */
		argumentControl = new CommandArgumentView(
				this.model.argumentObservable());
		addColumn(2 /* column index */, argumentControl);

		/**
		 * Set style constraints on the columns
		 */
		final ColumnConstraints column0 = new ColumnConstraints();
		// The three percentages add up to 100 (20 + 30 + 50) and split the full header width.
		// Changing one means adjusting the others.
		column0.setPercentWidth(20);
		final ColumnConstraints column1 = new ColumnConstraints();
		column1.setPercentWidth(30);
		column1.setHalignment(HPos.CENTER);
		final ColumnConstraints column2 = new ColumnConstraints();
		column2.setPercentWidth(50);
		getColumnConstraints().addAll(column0, column1, column2);
	}

	/**
	 * Accessor.
	 * 
	 * @return the current model; could be null
	 */
	public @Nullable CommandBinder<?> getModel() {
		return model;
	}

	/**
	 * The header has a component that displays the argument value. Return this
	 * component
	 * 
	 * @return the current <code>CommandArgumentView</code>
	 */
	public @Nullable CommandArgumentView getCommandArgumentView() {
		return argumentControl;
	}

	/**
	 * When the control is removed from UI call dispose to clean the control.
	 * 
	 * @category disposable
	 */
	public void dispose() {
		// The argument view is disposed before its reference is dropped.
		if (argumentControl != null) {
			argumentControl.dispose();
		}
		argumentControl = null;
		model = null;
	}
}
