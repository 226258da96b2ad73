/*
 * A modeless, resizable JFace dialog that shows a settings table for one element id, with open
 * dialogs registered by id in a holder owned by the GuiController singleton. getFor reuses the
 * dialog registered for an id and constructs a new one only when none is found; the constructor
 * registers it and close removes it. createDialogArea fills the table from
 * guiController.createSettingsInput and subscribes two listeners: one rebuilds or refreshes the
 * table, the other closes the dialog. close unsubscribes both on the display thread.
 */
package com.ralvelor.swtools.clocks.ui;

import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.elements.ClockOutput;
import com.ralvelor.swtools.clocks.data.elements.IElement;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.ui.events.GuiController;
import com.ralvelor.swtools.clocks.ui.table.SettingValueChangeListener;
import com.ralvelor.swtools.clocks.ui.table.SettingsTable;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.events.ToolEvent;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * This class represents a model-less dialog to show the settings table.
 */
public class SettingsDialog extends Dialog {

    /**
     * Collects the listeners subscribed in createDialogArea so that close can unsubscribe each of
     * them.
     */
    @NonNull
    Collection<@NonNull IEventListener> listeners = new ArrayList<>();

    /**
     * May be null; getTitle then falls back to the MCU descriptor ID.
     */
    @Nullable
    final String id;

    @NonNull
    final GuiController guiController;

    /**
     * Read when building the table input and the title, and overwritten by every getFor call,
     * including calls that return an existing dialog.
     */
    boolean showConfigElementsMenuItem = false;

    /**
     * The default constructor for this class.
     *
     * @param parentShell the shell containing this dialog
     * @param id the ID of the modul to show settings for
     */
    private SettingsDialog(@NonNull Shell parentShell, @Nullable String id) {
        super(parentShell);
        this.guiController = GuiController.getInstance();
        this.id = id;
        // Registering here makes the dialog count in numOfOpened and be found by getFor before
        // open() is called.
        guiController.getSettingsDialogHolder().put(id, this);
    }

    public static @NonNull SettingsDialog getFor(@Nullable String id, @NonNull Shell parentShell, boolean showConfigElementsMenuItem) {
        // A dialog found here keeps its shell and title; only the flag below changes, and it
        // applies to later input rebuilds.
        SettingsDialog dialog = GuiController.getInstance().getSettingsDialogHolder().get(id);
        if (dialog == null) {
            dialog = new SettingsDialog(parentShell, id);
        }
        dialog.showConfigElementsMenuItem = showConfigElementsMenuItem;
        return dialog;
    }

    public static int numOfOpened() {
        return GuiController.getInstance().getSettingsDialogHolder().getCount();
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        final Composite container = (Composite)super.createDialogArea(parent);
        container.setLayout(new GridLayout(1, true));
        final SettingsTable table = new SettingsTable(container, "settings_dialog", // id for the memento file 
                true, // whether we want to use block coloring for settings
                true // whether we want to enable tooltips for settings
        );
        table.setValueChangeListener(new SettingValueChangeListener(table.getGrid()));
        table.setInput(guiController.createSettingsInput(id, showConfigElementsMenuItem));
        IEventListener listener = (ToolEvent e) -> {
            // Events can still arrive after the table is disposed, so the grid is checked before
            // any update.
            if (!table.getGrid().isDisposed()) {
                // Events whose type shares a bit with 0x22 rebuild the whole input; other events
                // only refresh, and are skipped when the table's own grid raised them.
                if ((e.type & 0x22) != 0) {
                    table.setInput(guiController.createSettingsInput(id, showConfigElementsMenuItem));
                } else if (e.originator != table.getGrid()) {
                    table.refresh();
                }
            }
        };
        int events = 50;
        guiController.addListener(events, listener);
        listeners.add(listener);
        listener = (ToolEvent e) -> {
            close();
        };
        // Any event matching mask 576 closes the dialog.
        guiController.addListener(576, listener);
        listeners.add(listener);
        return container;
    }

    private @NonNull String getTitle() {
        final String idLoc = id;
        final IMcu mcu = guiController.getProfile().getMcu();
        // A clock element is looked up first, then a clock component; if both are missing or id is
        // null, the title is the MCU descriptor ID.
        @Nullable IElement foundElement = idLoc == null ? null : mcu.getClockElement(idLoc);
        if (foundElement == null) {
            foundElement = idLoc == null ? null : mcu.getClockComponent(idLoc);
            if (foundElement == null) {
                return mcu.getMcuDescriptor().getID();
            }
        }
        String elementText = String.format("%s [%s]", foundElement.getName(), foundElement.getID()); //$NON-NLS-1$
        // ClockOutput names are wrapped in the SettingsDialog_PathTo message only when the flag is
        // false.
        if (foundElement instanceof ClockOutput && !showConfigElementsMenuItem) {
            elementText = MessageFormat.format(Messages.get().SettingsDialog_PathTo, elementText);
        }
        return UtilsText.safeString(elementText);
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(getTitle());
    }

    @Override
    protected boolean isResizable() {
        return true;
    }

    @Override
    protected void setShellStyle(int newShellStyle) {
        // The requested style is ignored; with setBlockOnOpen(false), open() returns at once so
        // other windows stay usable.
        super.setShellStyle(SWT.RESIZE | SWT.CLOSE | SWT.MODELESS | SWT.BORDER | SWT.TITLE);
        setBlockOnOpen(false);
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // no default buttons
    }

    @Override
    public boolean close() {

        // Removed before closing, so a later getFor for this id creates a fresh dialog.
        guiController.getSettingsDialogHolder().remove(id);
        final Display display = Display.getCurrent();
        if (!display.isDisposed()) {
            // The close listener calls close() while an event is being delivered; asyncExec moves
            // the unsubscribing to a later display cycle, after that delivery returns.
            display.asyncExec(() -> {
                for (IEventListener listener : listeners) {
                    guiController.removeModelListener(listener);
                }
            });
        }
        return super.close();
    }

}
