/*
 * Shows a modal dialog that lists the processor cores of the shared configuration as radio
 * buttons. On OK it stores the chosen core as the selected one and marks the configuration dirty
 * with a change description. The dialog keeps the user's choice in a field, and execute reads that
 * field after open returns.
 */
package com.ralvelor.swtools.framework.commands;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.framework.Messages;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.change.DefaultConfigChangeContextHelper;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

public class SelectCoreHandler extends AbstractHandler {

	/**
	 * Select core dialog
	 */
	static class SelectCoreDialog extends MessageDialog {

		/**
		 * Set only by clicks on the radio buttons. It stays null if the user changes nothing or
		 * picks the no-core entry.
		 */
		ProcessorCore selectedCore;

		SelectCoreDialog(@NonNull Shell parentShell) {
			// A confirm dialog with no message and OK and Cancel buttons, where OK is the default.
			// OK has button index 0, which is the same value as Window.OK that execute checks.
			super(parentShell, Messages.get().SelectCoreDlg_Title, null, null, MessageDialog.CONFIRM,
					new String[] { JFaceResources.getString("ok"), JFaceResources.getString("cancel") }, //$NON-NLS-1$
					0);
		}

		@Override
		public Image getImage() {
			// Returning null means no icon appears beside the empty message.
			return null;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.dialogs.MessageDialog#createCustomArea(org.eclipse.swt.widgets.Composite)
		 */
		@Override
		protected Control createCustomArea(Composite parent) {
			// get configuration
			ISharedConfiguration sharedCfg = SharedConfigurationFactory.getSharedConfigurationSingleton();
			final Group grp = new Group(parent, SWT.NONE);
			grp.setText(String.format(Messages.get().SelectCoreDlg_Label, sharedCfg.getCommonConfig().getPackage()));
			grp.setToolTipText(Messages.get().SelectCoreDlg_Tooltip);
			// Fills the area and spans two columns of the parent's grid.
			grp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
			final RowLayout layout = new RowLayout(SWT.VERTICAL);
			// Doubles the default top, bottom and left margins and the spacing, but leaves the
			// right margin as it is.
			layout.marginTop *= 2;
			layout.marginBottom *= 2;
			layout.spacing *= 2;
			layout.marginLeft *= 2;
			grp.setLayout(layout);

			ProcessorCore selCore = sharedCfg.getCommonConfig().getSelectedCore();
			// With no selected core the id is empty, and that also adds the extra no-core entry
			// further down.
			String selCoreId = selCore != null ? selCore.getID() : ""; //$NON-NLS-1$
			for (final ProcessorCore core : sharedCfg.getCommonConfig().getCores()) {
				Button radio = new Button(grp, SWT.RADIO);
				radio.setText(core.getName());
				// Pre-checking a button does not fire its listener, so selectedCore stays null
				// until the user clicks.
				radio.setSelection(selCoreId.equals(core.getID()));
				if (!UtilsText.isEmpty(core.getDescription())) {
					radio.setToolTipText(core.getName() + ": " + core.getDescription()); //$NON-NLS-1$
				}
				radio.addSelectionListener(new SelectionAdapter() {

					@Override
					public void widgetSelected(SelectionEvent e) {
						// In a radio group widgetSelected fires for both the button being
						// unchecked and the one being checked, and this test keeps only the newly
						// checked one.
						if (((Button) e.widget).getSelection()) {
							selectedCore = core;
						}
					}
				});
			}
			// This entry is pre-checked only when no core is selected. Choosing it sets
			// selectedCore to null, which execute treats as no change.
			if (selCoreId.isEmpty()) {
				Button radio = new Button(grp, SWT.RADIO);
				radio.setText(Messages.get().SelectCoreDlg_NoSelectedCore_Title);
				radio.setSelection(true);
				radio.setToolTipText(Messages.get().SelectCoreDlg_NoSelectedCore_Tooltip);
				radio.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						if (((Button) e.widget).getSelection()) {
							selectedCore = null;
						}
					}
				});
			}
			return grp;
		}

	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		Shell shell = Display.getDefault().getActiveShell();
		// The assert is checked only when assertions are enabled; otherwise a null shell goes on
		// to the dialog.
		assert shell != null;

		SelectCoreDialog dlg = new SelectCoreDialog(shell);

		if (dlg.open() == Window.OK)
		{
			ISharedConfiguration sharedCfg = SharedConfigurationFactory.getSharedConfigurationSingleton();
			// The cores are compared by reference. For example, pressing OK without clicking
			// anything leaves selectedCore null, so nothing changes.
			if (dlg.selectedCore != null && sharedCfg.getCommonConfig().getSelectedCore() != dlg.selectedCore) {
				sharedCfg.getCommonConfig().setSelectedCore(dlg.selectedCore);
				String changeDescr = String.format(Messages.get().SelectCoreDlg_Label, dlg.selectedCore.getName());
				// Marks the configuration dirty with a change context, using a description built
				// from the dialog label format filled with the new core's name.
				sharedCfg.setDirty(DefaultConfigChangeContextHelper.preferencesChangedCore(sharedCfg, changeDescr));
			}
		}

		return null;
	}

}
