package com.ralvelor.swtools.common.uct.utils;

import com.ralvelor.swtools.common.uct.controller.AUctController;
import com.ralvelor.swtools.common.uct.controls.IChildControl;
import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.events.ToolEvent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javafx.scene.Node;

import org.eclipse.swt.widgets.FileDialog;

/**
 * The listener registry is static, so it is shared by every controller and control in the process.
 */
public class UctLayoutUtils {

	/** Registered listeners, per each registered control */
	private static final Map<IChildControl, IEventListener> registeredListeners = new HashMap<>();

	/**
	 * Apply the layout state regarding the {@link ABaseUIComponentSetting}
	 * 
	 * @param node The JavaFX node
	 * @param setting The specific component settings
	 */
	public static void updateNodeState(Node node, ABaseUIComponentSetting setting) {
		node.setVisible(setting.isVisible());
		node.setDisable(setting.isDisabled());
	}

	/**
	 * Register a {@link IEventListener} instance for a specific {@link IChildControl} control in the given
	 * {@link AUctController}
	 * 
	 * @param controller The controller which will be used to add the {@link IEventListener} instance
	 * 
	 * @param control The control which will be linked with the {@link IEventListener} instance
	 * @param eventType The event type that the listener who notify
	 */
	public static void registerListenerForControl(AUctController controller, final IChildControl control, int eventType) {

		// The listener is added for a whole event type. It refreshes the control only for events
		// whose originator is this same control object.
		IEventListener settingListener = new IEventListener() {

			@Override
			public void handle(ToolEvent event) {
				if (event.originator == control) {
					control.refresh();
				}
			}
		};

		// Each control has one map entry. Registering the same control again replaces the stored
		// listener, but the earlier one stays on the controller.
		registeredListeners.put(control, settingListener);
		controller.addListener(eventType, settingListener);
	}

	/**
	 * Remove the registered {@link IEventListener} from the indicated {@link IChildControl} control, from the defined
	 * controller providing in the same time with {@link #registerListenerForControl(AUctController, IChildControl, int)}
	 * function
	 * 
	 * @param controller The controller which will be used to add the {@link IEventListener} instance
	 * @param control The control which will has the {@link IEventListener} instance added
	 */
	public static void removeListenerForControl(AUctController controller, final IChildControl control) {
		// Unregistered controls are a no-op. The controller must be the one used at registration,
		// or its listener is left in place.
		IEventListener eventListener = registeredListeners.remove(control);
		if(eventListener != null) {
			controller.removeListener(eventListener);
		}
	}

	/**
	 * Concatenate filter extension selected by user in a file dialog to the path of the file to be selected/saved
	 * 
	 * @param fileDialogChooser the dialog chooser from which the filter extension will be taken by calling
	 * {@link FileDialog#getFilterExtensions()}, moreover this will be used to call
	 * {@link FileDialog#getFilterIndex()} to get the selected filtered extension
	 * 
	 * @param filePath the file path to be completed with the chosen filter extension from the file dialog
	 * 
	 * @param defaultExtension the default extension to be used if no filter is selected
	 * 
	 * @return file path concatenated with the selected filter extension from the provided dialog chooser. If no
	 * extension was set the path will be returned as it is, "as user has written it"
	 */
	public static String concatExtensionToFile(FileDialog fileDialogChooser, String filePath, String defaultExtension) {
		int filterExtensionIndex = fileDialogChooser.getFilterIndex();
		String[] filterExtensions = fileDialogChooser.getFilterExtensions();
		String chosenExtensionByUser = "";
		if (filterExtensions != null) {
			// An index of -1 means no filter was picked. The default extension is used only if it
			// is one of the filters; otherwise none is chosen.
			if (filterExtensionIndex == -1) {
				final Optional<String> filteredExtension = Arrays.asList(filterExtensions).stream().filter(e -> defaultExtension.equals(e))
						.findFirst();
				if (filteredExtension.isPresent()) {
					chosenExtensionByUser = filteredExtension.get();
				}
			} else {
				chosenExtensionByUser = filterExtensions[filterExtensionIndex];
			}
		}

		String fileExtension = UtilsFile.getFileExtensionWithDot(filePath);
		String chosenFilterExtension = UtilsFile.getFileExtensionWithDot(chosenExtensionByUser);

		// The path keeps its own extension only when it matches the chosen filter, ignoring case.
		// A path ending in .BIN keeps it under the filter *.bin.
		if (!fileExtension.equalsIgnoreCase(chosenFilterExtension)) {
			fileExtension = ""; //$NON-NLS-1$
		}
		// Nothing is appended when the all-files filter is chosen.
		if (UtilsText.isEmpty(fileExtension) && !chosenExtensionByUser.equals(UctConstants.ALL_TYPES_EXTENSION)) {
			// Index just past the last dot, so ".bin" yields "bin". A trailing dot leaves nothing
			// to append, and the path is returned unchanged.
			int extensionStartIndex = chosenFilterExtension.lastIndexOf(".") + 1; //$NON-NLS-1$

			if ((extensionStartIndex == -1) || (extensionStartIndex >= chosenFilterExtension.length())) {
				return filePath;
			}
			chosenFilterExtension = chosenFilterExtension.substring(extensionStartIndex);

			filePath = UtilsFile.addFileExtension(filePath, chosenFilterExtension);
		}
		return filePath;
	}

}
