/*
 * Modeless dialog in which the user types a new value for one clock setting; the text is parsed
 * against the active configuration, and if parsing fails the dialog stays open with an error
 * decoration. A static map keyed by setting ID holds the dialog from construction until close, and
 * getDialogForSetting returns an existing entry, so each setting ID has at most one dialog at a
 * time. close also drops the ID from the controller's settings-dialog holder and unregisters the
 * listener that closes the dialog on controller event 576. Because open does not block, the parsed
 * value is available from getValue only after OK has succeeded.
 */
package com.ralvelor.swtools.clocks.ui;

import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.ui.events.GuiController;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * This class is responsible for {@link SettingValue} edit dialog functionality.
 */
public class SettingValueDialog extends Dialog {

    /**
     * The logger object of this class.
     */
    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(SettingValueDialog.class);

    /**
     * The setting currently edited by this dialog.
     */
    @NonNull
    private final ISetting setting;

    /**
     * A hint message to be displayed in the dialog.
     */
    @Nullable
    private final String message;

    /**
     * Description text of the error decoration, shown when the typed text cannot be parsed.
     */
    @NonNull
    private final String error;

    /**
     * Text box for the value.
     */
    @Nullable
    private Text text;

    /**
     * Validation error decoration.
     */
    @Nullable
    private ControlDecoration decorationError;

    /**
     * The edited new value after the dialog is closed.
     */
    @Nullable
    private SettingValue value;

    /**
     * Entries are added in the constructor and removed in close, so a dialog that is created but
     * never closed stays in the map.
     */
    private static Map<@Nullable String, @Nullable SettingValueDialog> dialogs = new HashMap<>();

    /**
     * Listeners added to the controller in createDialogArea and unregistered in close.
     */
    @NonNull
    Collection<@NonNull IEventListener> listeners = new ArrayList<>();

    @NonNull
    final GuiController guiController;

    /**
     * The default constructor for this class.
     *
     * @param parentShell the shell containing this dialog
     * @param setting the setting currently edited
     * @param message a hint message to be displayed
     * @param errorText an error text to be displayed
     */
    private SettingValueDialog(@NonNull Shell parentShell, @NonNull ISetting setting, @Nullable String message,
            @NonNull String errorText) {
        // The controller is cached so that close unregisters from the same instance the listener
        // was added to.
        super(parentShell);
        guiController = GuiController.getInstance();
        this.message = message;
        this.error = errorText;
        this.setting = setting;
        // Registration happens before open, so a second request for the same setting ID returns
        // this instance even before it is shown.
        dialogs.put(setting.getId(), this);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        final Composite container = (Composite)super.createDialogArea(parent);
        // The horizontal spacing grows by the decorator image width so the error image, drawn left
        // of the text box, fits between the name label and the box.
        final Image errorImage = ToolsImages.getStatusDecoratorImg(2);
        final GridLayout layout = new GridLayout(2, false);
        layout.horizontalSpacing += errorImage.getBounds().width;
        container.setLayout(layout);
        final String messageLoc = message;
        // The optional hint spans both grid columns and is followed by a separator; without a
        // message, the grid starts with the setting name.
        if (messageLoc != null) {
            Label label = new Label(container, SWT.WRAP);
            label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
            label.setText(messageLoc);
            label = new Label(container, SWT.SEPARATOR | SWT.HORIZONTAL);
            label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        }
        Label label = new Label(container, SWT.NONE);
        label.setText(setting.getName());
        label.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
        final Text textBox = new Text(container, SWT.BORDER);
        text = textBox;
        textBox.setTextLimit(20);
        textBox.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        // Any edit hides the error, so it is shown only for the text that OK last rejected.
        textBox.addModifyListener(e -> hideErrorDecoration());
        SWTFactoryProxy.INSTANCE.setTestId(textBox, "clocksSetValueTextField");
        final ControlDecoration decoration = new ControlDecoration(textBox, SWT.LEFT | SWT.TOP);
        decorationError = decoration;
        decoration.setImage(errorImage);
        decoration.setDescriptionText(error);
        decoration.hide();
        // Controller event 576 closes the dialog; close then unregisters this listener.
        IEventListener listener = e -> close();
        guiController.addListener(576, listener);
        listeners.add(listener);
        return container;
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        SWTFactoryProxy.INSTANCE.setTestId(newShell, "clocksSetValueShell");
        newShell.setText(Messages.get().SettingValueDialog_Title);
    }

    @Override
    protected boolean isResizable() {
        return true;
    }

    @Override
    protected void setShellStyle(int newShellStyle) {
        // The requested style is ignored in favour of a fixed modeless one, and
        // setBlockOnOpen(false) makes open return at once.
        super.setShellStyle(SWT.CLOSE | SWT.MODELESS | SWT.BORDER | SWT.TITLE);
        setBlockOnOpen(false);
    }

    @Override
    protected void okPressed() {
        final Text textBox = getTextBox();
        final String selectedText = textBox.getText();
        // If there is no active configuration, the error is logged and the dialog stays open. If
        // parseUiValue returns null, the decoration is shown and the dialog stays open. Only a
        // successful parse reaches super.okPressed, which closes with OK.
        if (selectedText != null) {

            final IClocksConfig activeConfig = GuiController.getInstance().getProfile().getActiveConfig();
            if (activeConfig != null) {
                value = setting.parseUiValue(selectedText, activeConfig);
                if (value == null) {
                    showErrorDecoration();
                } else {
                    super.okPressed();
                }
            } else {
                LOGGER.severe("Active configuration is null.");
            }
        }
    }

    /**
     * Show error decoration.
     */
    void showErrorDecoration() {
        getDecoration().show();
    }

    /**
     * Hide error decoration.
     */
    void hideErrorDecoration() {
        getDecoration().hide();
    }

    /**
     * Both getters throw IllegalStateException if called before createDialogArea has built the
     * widgets.
     */
    private @NonNull ControlDecoration getDecoration() {
        final ControlDecoration decoration = decorationError;
        if (decoration == null) {
            throw new IllegalStateException("Decoration has not been initialized yet."); //$NON-NLS-1$
        }
        return decoration;
    }

    private @NonNull Text getTextBox() {
        final Text textBox = text;
        if (textBox == null) {
            throw new IllegalStateException("Text box has not been initialized yet."); //$NON-NLS-1$
        }
        return textBox;
    }

    /**
     * Gets the new value selected by this dialog.
     *
     * @return a new value
     */
    public @Nullable SettingValue getValue() {
        // Null until OK has accepted a value; a failed parse also leaves it null because value is
        // overwritten on each attempt.
        return value;
    }

    public static @NonNull SettingValueDialog getDialogForSetting(@NonNull Shell parentShell, @NonNull ISetting setting,
            @Nullable String message, @NonNull String errorText) {
        // An existing dialog is returned unchanged; the shell, message and error text passed in
        // are ignored for it.
        String id = setting.getId();
        SettingValueDialog dialog = dialogs.get(id);
        if (dialog == null) {
            dialog = new SettingValueDialog(parentShell, setting, message, errorText);
        }
        return dialog;
    }

    @Override
    public boolean close() {
        // Removing the entry lets the next getDialogForSetting build a new dialog for this
        // setting.
        dialogs.remove(setting.getId());
        guiController.getSettingsDialogHolder().remove(setting.getId());
        for (IEventListener listener : listeners) {
            guiController.removeModelListener(listener);
        }
        return super.close();
    }

}
