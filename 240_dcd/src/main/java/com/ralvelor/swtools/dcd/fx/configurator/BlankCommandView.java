/*
 * A placeholder row in a command list lets the user pick WRITE, CHECK or NOP from a combo box and
 * then press Set to swap itself for a real command of that type through the parent container's
 * morphEmptyToCommandType. Each selection adds the chosen command's encoded size to the image's
 * current full size. If the result exceeds the image maximum, the row turns red, Set stays
 * disabled and a DCDProblem owned by this view is registered. An image listener on "imageSize"
 * then calls removeErrors once the command would fit, and removeErrors detaches that listener
 * again.
 */
package com.ralvelor.swtools.dcd.fx.configurator;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.controller.binders.CommandBinder;
import com.ralvelor.swtools.dcd.controller.binders.ImageBinder;
import com.ralvelor.swtools.dcd.fx.utils.DCDComboBoxListViewSkin;
import com.ralvelor.swtools.dcd.model.CheckCommand;
import com.ralvelor.swtools.dcd.model.CommandType;
import com.ralvelor.swtools.dcd.model.DCDImage;
import com.ralvelor.swtools.dcd.model.NOPCommand;
import com.ralvelor.swtools.dcd.model.WriteCommand;
import com.ralvelor.swtools.dcd.model.data.settings.CheckCommandSetting;
import com.ralvelor.swtools.dcd.perspective.DCDProblem;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.UUID;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.GridPane;

import org.eclipse.core.resources.IMarker;

public class BlankCommandView extends CommandView {

	//layout
	@NonNull private GridPane container = new GridPane();
	@NonNull private Label title;
	@NonNull private Label selectorLabel;
	@NonNull ComboBox<@NonNull CommandType> selector;
	@NonNull Button setButton;

	@Nullable private ExpandableCommandView parent;

	/**
	 * These two fields are set together and read together, so removeImageSizeListener can detach
	 * exactly the listener that was registered; at most one is held at a time.
	 */
	@Nullable private DCDImage listenedImage;
	@Nullable private PropertyChangeListener imageSizeListener;

	public BlankCommandView(@NonNull ExpandableCommandView parent) {
		
		// Inside the anonymous handlers "this" is the handler, so this alias is passed to the
		// problems manager as the owner whose problems are later cleared.
		final BlankCommandView currentBlankCommandView = this;
		getStyleClass().add("command");
		this.parent = parent; 
		title = new Label(Messages.Label_NewCommand);
		title.labelForProperty().set(this);
		container.setHgap(5d);

		this.setPadding(new Insets(10,10,10,10));
		container.add(title, 0, 0, 3, 1);
		
		selectorLabel = new Label(Messages.Label_CommandType);
		container.add(selectorLabel, 0, 1); 
		
		ObservableList<@NonNull CommandType> list = FXCollections.observableArrayList(CommandType.values());
		// BLANK is dropped so the placeholder cannot select its own type; only WRITE, CHECK and
		// NOP reach the size check and the Set handler.
		list.remove(CommandType.BLANK);
		selector = new ComboBox<>(list);
		selectorLabel.labelForProperty().set(selector);
		selector.setSkin(new DCDComboBoxListViewSkin<@NonNull CommandType>(selector));
		selector.setId("blankCommandViewComboBox"); //$NON-NLS-1$
		container.add(selector, 1, 1);

		selector.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				CommandBinder<?> commandBinder = parent.getModel().get();
				if (commandBinder != null) {
					ImageBinder binder = commandBinder.getParent().get();
					if(binder != null) {
						
						// The estimate starts from the image's full size and adds only what the
						// selected command would encode. For CHECK with header, address and mask
						// sizes of 4 each, a full size of 100 becomes 112.
						int imageSize = binder.getModel().getFullImageSize();
						/*
						 * 
						 * Compute the total command size if the one selected will be added in the dcd
						 */
						switch (selector.getValue()) {
						case WRITE:
							imageSize += binder.getModel().getDcdModel().getDcdCommands().getWriteCommandSetting().getHeader().getSize();
							break;
						case CHECK:
							imageSize += binder.getModel().getDcdModel().getDcdCommands().getCheckCommandSetting().getHeader().getSize();
							CheckCommandSetting.CheckRegisterSetting checkRegisterSetting = binder.getModel().getDcdModel().getDcdCommands().getCheckCommandSetting().getCheckRegister();
							imageSize += checkRegisterSetting.getAddress().getSize();
							imageSize += checkRegisterSetting.getMask().getSize();
							break;
						case NOP:
							imageSize += binder.getModel().getDcdModel().getDcdCommands().getNopCommandSetting().getHeader().getSize();
							break;
						default:
							break;
						}
						
						/*
						 * If the total command size is greater than maximum value, mark the view
						 */
						if (imageSize > binder.getModel().getDcdImageMaxSize()) {
							
							//clear any previous markers
							DCDController.getInstance().getProblemsManager().clearProblemsForObject(currentBlankCommandView);
							final DCDImage image = binder.getModel();
							// The bytes this command adds, 112 - 100 = 12 in the CHECK example,
							// are kept so the listener can test later image sizes without
							// recomputing them.
							final int commandSize = imageSize - binder.getModel().getFullImageSize();
							
							// The class is checked before it is added, so repeated overflowing
							// selections leave a single entry in the style list.
							if (!BlankCommandView.this.getStyleClass().contains("problem-red-background")) {
								BlankCommandView.this.getStyleClass().add("problem-red-background");
							}
							final StringBuilder source = new StringBuilder();
							source.append(Messages.Label_CommandType).append(" ").append(selector.getValue());//$NON-NLS-1$
							UUID id = UUID.randomUUID();
							assert id != null;
							// The message is formatted with the image maximum cast to short; the
							// problem records the parent row, the selected type and this view as
							// owner.
							DCDProblem problem = new DCDProblem(IMarker.SEVERITY_ERROR, parent, selector.getValue(),parent.getRowIndex(), UtilsText.safeString(MessageFormat.format(Messages.DcdImageSizeProblem, (short) binder.getModel().getDcdImageMaxSize())),
									UtilsText.safeString(Messages.Label_NewCommand), UtilsText.safeString(source.toString()),
									UtilsText.safeString(Messages.DcdImageSizeProblem), DCDProblem.Type.IMAGE_SIZE, id, currentBlankCommandView);
							DCDController.getInstance().getProblemsManager().addProblem(problem);
							// Set stays disabled while the problem stands, so a command that would
							// overflow the image cannot be created.
							setButton.setDisable(true);
							selector.setTooltip(new Tooltip(Messages.DcdImageSizeProblem));
							
							/*
							 * Listen for image model size change in order to clear the errors
							 */
							removeImageSizeListener();
							// The listener registered by an earlier selection has already been
							// removed, so switching types never leaves two listeners on an image.
							PropertyChangeListener listener = new PropertyChangeListener() {

								@Override
								public void propertyChange(PropertyChangeEvent evt) {
									if ("imageSize".equalsIgnoreCase(evt.getPropertyName())) { //$NON-NLS-1$
										// The event value is unboxed as an Integer and narrowed to
										// short before being compared with commandSize against the
										// maximum.
										short value = (short)((int)evt.getNewValue());
										// Errors clear only once the image leaves room for the
										// selected command. removeErrors then unregisters this listener,
										// so it acts at most once.
										if (value + commandSize <= binder.getModel().getDcdImageMaxSize()) {
											removeErrors();
										}
										
									}
								}
								 
							};
							// Storing the image and listener lets removeErrors and dispose detach
							// them later.
							listenedImage = image;
							imageSizeListener = listener;
							image.addPropertyChangeListener(listener);
							
						} else {
							// When the selection fits, this enables Set and clears any red
							// background, tooltip or problem left by an earlier overflowing
							// selection.
							removeErrors();
						}

					}
				}
			}

		});

		setButton = new Button(Messages.Label_Set);
		setButton.setId("blankCommandViewButton");
		container.add(setButton, 2, 1);
		
		// Set starts disabled and only removeErrors enables it, so it stays off until a fitting
		// type has been selected.
		setButton.setDisable(true);
		
		setButton.setOnAction(new EventHandler<ActionEvent>() {
 
			@Override
			public void handle(ActionEvent event) {
				// Each case builds a fresh model command from the matching setting in the
				// container's DCD model and hands it, with this placeholder, to the container,
				// which performs the replacement.
				switch (selector.getValue()) {
				case WRITE:
					parent.getContainer().morphEmptyToCommandType(BlankCommandView.this, new WriteCommand(parent.getContainer().getImageBinder().getModel().getDcdModel().getDcdCommands().getWriteCommandSetting()));
					break;
				case CHECK:
					parent.getContainer().morphEmptyToCommandType(BlankCommandView.this, new CheckCommand(parent.getContainer().getImageBinder().getModel().getDcdModel().getDcdCommands().getCheckCommandSetting()));
					break;
				case NOP:
					parent.getContainer().morphEmptyToCommandType(BlankCommandView.this, new NOPCommand(parent.getContainer().getImageBinder().getModel().getDcdModel().getDcdCommands().getNopCommandSetting()));
					break;
				case BLANK:
				default:
					break;
				}

			}
		});

		getChildren().add(container);
	}

	public @NonNull CommandType getType() {
		return selector.getValue();
	}

	/**
	 * After dispose clears parent this returns null rather than the reorderable model.
	 */
	public @Nullable CommandBinder<?> getCommandBinder() {
		if (parent != null) {
			return parent.getReorderableModel();
		} else {
			return null;
		}

	}
	
	/**
	 * Removes the previously added markers :
	 * <ul>
	 * <li>The red background
	 * <li>Resets "Set" button
	 * <li>Clears the tooltip
	 * <li>Removes the marker from "Problems" view
	 * </ul>
	 */
	void removeErrors() {
		// The listener is detached first, so a call triggered from inside the listener cannot fire
		// again on later size changes.
		removeImageSizeListener();
		setButton.setDisable(false);
		selector.setTooltip(null);
		// Testing before removing keeps the call harmless when no error was shown.
		if (BlankCommandView.this.getStyleClass().contains("problem-red-background")) {
			BlankCommandView.this.getStyleClass().remove("problem-red-background");
		}
		DCDController.getInstance().getProblemsManager().clearProblemsForObject(BlankCommandView.this);
	}

	/**
	 * Copying the fields into locals lets both be checked for null before detaching; resetting
	 * them afterwards makes repeated calls do nothing.
	 */
	private void removeImageSizeListener() {
		DCDImage image = listenedImage;
		PropertyChangeListener listener = imageSizeListener;
		if (image != null && listener != null) {
			image.removePropertyChangeListener(listener);
		}
		listenedImage = null;
		imageSizeListener = null;
	}

	@Override
	public void dispose() {
		selector.setOnAction(null);
		setButton.setOnMouseClicked(null);
		removeImageSizeListener();
		// Once parent is cleared, getCommandBinder returns null and getExpandableCommandView trips
		// its assertion when assertions are enabled.
		parent = null;
		// Problems owned by this view are removed so none stay in the problems list after the row
		// is gone.
		DCDController.getInstance().getProblemsManager().clearProblemsForObject(this);
		getChildren().clear();
	}

	public @NonNull ExpandableCommandView getExpandableCommandView() {
		assert parent != null;
		return parent;
	}
	public @NonNull GridPane getContainer() {
		return container;
	}

	/**
	 * A placeholder row has no footer, so callers receive null here.
	 */
	@Override
	public @Nullable CommandFooterView getFooter() {
		return null;
	}
}
