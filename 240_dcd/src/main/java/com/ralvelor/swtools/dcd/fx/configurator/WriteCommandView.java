package com.ralvelor.swtools.dcd.fx.configurator;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.controller.binders.WriteCommandBinder;
import com.ralvelor.swtools.dcd.fx.utils.PeerInsertingChildListContainer;
import com.ralvelor.swtools.dcd.model.DCDImage;
import com.ralvelor.swtools.dcd.model.WriteRegister;
import com.ralvelor.swtools.dcd.model.data.settings.CustomRegisterSetting;
import com.ralvelor.swtools.dcd.perspective.DCDProblem;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.List;
import java.util.UUID;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;

/**
 * Represents the user interface of the write command and allows user interaction with it.
 * 
 */
public class WriteCommandView extends CommandView implements PeerInsertingChildListContainer<WriteRegister> {

	/** The associated model of the view.*/
	@Nullable WriteCommandBinder model;

	/** The view of the header of the command.*/
	@Nullable CommandHeaderView header;

	/** The view of the footer of the command.*/
	@Nullable CommandFooterView footer;

	/** The button for adding a new register to the model.*/
	@NonNull Button addRegister;

	/** The view/panel for containing the registers.*/
	@Nullable WriteRegisterListView writeRegisterControlList;

	/** The parent of the view. It is released on dispose to avoid memory leaks. */
	@Nullable
	private ExpandableCommandView parent;

	/** The listener used to manage the focus status of this command.*/
	@NonNull
	private ChangeListener<@NonNull Boolean> argumentFocusedListener;

	/** The image whose size is watched while an image size problem of this view is pending.*/
	@Nullable
	private DCDImage imageSizeListenerImage;

	/** The listener watching the image size while an image size problem of this view is pending.*/
	@Nullable
	private PropertyChangeListener imageSizeListener;

	/** 
	 * Creates a new {@link WriteCommandView} command with a given command binder model.
	 * @param model The given command binder model.
	 * @param parent The parent of this write command view. Each write command has an ExpandableCommandView
	 * associated with it. This {@link CommandView} must be an expandable one. 
	 */
	public WriteCommandView(@NonNull WriteCommandBinder model, @NonNull ExpandableCommandView parent) {
		super();
		addRegister = new Button(Messages.Label_AddRegister);


		getStyleClass().add("command");

		// add the command type in addition
		String typeClass = model.typeProperty().get().toString().toLowerCase();
		getStyleClass().add(typeClass);

		// set the parent
		setExpandableCommandView(parent);
		
		// set the command model
		setModel(model);

		// add the header anyway
		header = new CommandHeaderView(model);
		getChildren().add(header);

		// add the listview for write registers
		writeRegisterControlList = new WriteRegisterListView(model.registerBinderListObservable(), this);
		getChildren().add(writeRegisterControlList);

		// add the register button 
		addRegister.setId("addRegisterButton");
		addRegister.getStyleClass().add("grayButton");
		ImageView addImv = DCDUtils.getImageViewer("icons/add_circle.png");
		if(addImv != null) {
			addImv.setFitWidth(18);
			addImv.setFitHeight(18);
			addRegister.setGraphic(addImv);
		}

		// set the action of the button 
		addRegister.onActionProperty().set(e -> {
			// first compute the size of the register that we want to add and the size of the actual DCDImage
			// if we exceed the maximum size of the DCD image, we will add an issue to the view
			if (this.parent != null) {
				// The click does nothing once dispose has released the parent.
				final DCDImage dcdImage = this.parent.getContainer().getImageBinder().getModel();
				final CustomRegisterSetting wrRegSetting = model.getModel().getWriteCommandSetting().getWriteRegister();
				// Projected image size after adding one register: the address size plus the mask
				// size plus the current full image size. For example, 4 + 4 + 1000 gives 1008,
				// which is checked against the maximum.
				int imageLength = wrRegSetting.getAddress().getSize() + wrRegSetting.getMask().getSize() + dcdImage.getFullImageSize();
				final WriteCommandBinder currentModel  = getModel();
				if(currentModel != null) {
					// Only a size strictly above the maximum is refused; reaching the maximum
					// exactly is still allowed.
					if (imageLength > dcdImage.getDcdImageMaxSize()) {


						// add the issue to the problem view and to the image validation status
						final StringBuilder source = new StringBuilder();
						source.append(Messages.Label_CommandType).append(" ").append(Messages.AddRegisterToCommand_ProblemText);
						UUID id = UUID.randomUUID();
						assert id != null;
						final DCDProblem problem = new DCDProblem(2, UtilsText.safeString(MessageFormat.format(Messages.DcdImageSizeProblem, (short) dcdImage.getDcdImageMaxSize())),
								UtilsText.safeString(Messages.AddRegisterToCommand_ProblemText), UtilsText.safeString(source.toString()), UtilsText.safeString(Messages.DcdImageSizeProblem),
								DCDProblem.Type.IMAGE_SIZE, id, this);
						// Earlier problems of this view are cleared first, so it never holds more
						// than one image size problem.
						DCDController.getInstance().getProblemsManager().clearProblemsForObject(this);
						DCDController.getInstance().getProblemsManager().addProblem(problem);


						// The button stays disabled until the listener below sees the image size
						// fit again; that listener is the only place in this class that re-enables
						// it.
						addRegister.setDisable(true);
						addRegister.getStyleClass().add("problem-red-background");
						addRegister.setTooltip(new Tooltip(Messages.DcdImageSizeProblem));

						// install a listener for the dcd image size property change, so that we can revert some of the changes in this data
						final PropertyChangeListener sizeListener = new PropertyChangeListener() {

							@Override
							public void propertyChange(PropertyChangeEvent evt) {
								if ("imageSize".equalsIgnoreCase(evt.getPropertyName())) {
									// new image size value
									short newImageSizeValue = ((Integer) evt.getNewValue()).shortValue();

									// This compares the new image size alone with the maximum,
									// without the size of the register that was refused.
									if (dcdImage.getDcdImageMaxSize() >= newImageSizeValue) {
										// remove the listener  unhighlight the UI elements
										addRegister.getStyleClass().remove(addRegister.getStyleClass().indexOf("problem-red-background"));
										addRegister.setDisable(false);
										addRegister.setTooltip(null);

										// remove the problem associated to the view
										DCDController.getInstance().getProblemsManager().clearProblemsOfType(DCDProblem.Type.IMAGE_SIZE);

										dcdImage.removePropertyChangeListener(this);
									}
								}
							}
						};
						imageSizeListener = sizeListener;
						imageSizeListenerImage = dcdImage;
						dcdImage.addPropertyChangeListener(sizeListener);

					} else { 			// add a register if the size allows it
						currentModel.addRegister();
					}
				}

			}
		});

		// This uses the constructor's parent argument rather than the field, so nulling the field
		// in dispose does not affect it; dispose removes the listener instead.
		argumentFocusedListener = new ChangeListener<@NonNull Boolean>() {
			@Override
			public void changed(ObservableValue<? extends @NonNull Boolean> observable, @NonNull Boolean oldValue, @NonNull Boolean newValue) {
				if (newValue) {
					parent.focusItem();
				}
			}
		};
		// add a listener for the focused property
		if(header != null) {
			CommandArgumentView argView = header.getCommandArgumentView();
			if(argView != null) {
				argView.getFocusedProperty().addListener(argumentFocusedListener);
			}
		}

		// The empty label sits between the register list and the add button. Children are, in
		// order: header, registers, label, button, footer.
		getChildren().add(new Label());
		getChildren().add(addRegister);

		// add the footer
		footer = new CommandFooterView(model,parent);
		getChildren().add(footer);
	}

	@Override
	public List<WriteRegister> getImplementationList() {
		// Returns null after dispose, so the default insertNewAbove and delete methods do nothing
		// then.
		if(model != null) {
			return model.modelListObservable();
		}
		return null;
	}

	/**
	 * Getter for the command binder model used in the underlying view representation.  
	 * @return The command binder model used as implementation of the view. 
	 */
	public @Nullable WriteCommandBinder getModel() {
		return model;
	}
	
	@Override
	public @Nullable WriteRegister getNewItem() {
		// A new register is built from this command's write setting. Returns null after dispose.
		return model != null ? new WriteRegister(model.getModel().getWriteCommandSetting()) : null;
	}

	public @Nullable ExpandableCommandView getExpandableCommandView() {
		return parent;
	}

	public void setExpandableCommandView(@NonNull ExpandableCommandView parent) {
		this.parent = parent;
	}

	/** 
	 * Setter for the command binder model. 
	 * @param model The new command binder model to be used. 
	 */
	public void setModel(@NonNull WriteCommandBinder model) {
		this.model = model;
	}

	@Override
	public void dispose() {
		// The register views are disposed first, while the model they observe is still set.
		if(writeRegisterControlList != null) {
			writeRegisterControlList.dispose();
		}
		writeRegisterControlList = null;
		parent = null;
		if (header != null) {
			// remove the focused listener for the argument
			CommandArgumentView argView = header.getCommandArgumentView();
			if(argView != null) {
				// The focus listener is removed before the header is disposed, so a later focus
				// change cannot reach the parent item.
				argView.getFocusedProperty().removeListener(argumentFocusedListener);
			}
			assert header != null;
			header.dispose();
		}
		header = null;
		if (footer != null) { 
			footer.dispose();
		}
		footer = null;
		getChildren().clear();

		// remove the image size listener, if one is still installed
		final DCDImage listenedImage = imageSizeListenerImage;
		final PropertyChangeListener sizeListener = imageSizeListener;
		if (listenedImage != null && sizeListener != null) {
			listenedImage.removePropertyChangeListener(sizeListener);
		}
		imageSizeListenerImage = null;
		imageSizeListener = null;

		// remove all issues associated to this view
		DCDController.getInstance().getProblemsManager().clearProblemsForObject(this);

		// The model is released last; afterwards getModel, getImplementationList and getNewItem
		// return null.
		model = null;
	}

	/**
	 * Method used to revert registers fields to the last known value. 
	 * @see {@link WriteRegisterListView#revertRegistersFields()}
	 */
	public void revertRegistersFields() {
		if (writeRegisterControlList != null) {
			writeRegisterControlList.revertRegistersFields();
		}
	}

	@Override
	public @Nullable CommandFooterView getFooter() {
		return footer;
	}

	/**
	 * Getter for the {@link WriteRegisterListView} instance. The WriteRegisterListView is the graphic/GUI representation of the
	 * registers of the current write command. 
	 * @return The instance of the {@link WriteRegisterListView} or null if the view has been disposed.
	 */
	public @Nullable WriteRegisterListView getRegistersListView() {
		return writeRegisterControlList;
	}
}
