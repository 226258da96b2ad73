/*
 * Shows a read-only list of the packs currently installed through the registered pack aggregators,
 * one line per pack, and lets the user copy it to the system clipboard. createDialogArea builds
 * the text from the registry and selects all of it. okPressed copies whatever is selected at that
 * moment, so the text selection is the state the two methods share.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.internal;

import com.ralvelor.s32ds.rcp.modular.ModularPack;
import com.ralvelor.s32ds.rcp.modular.installer.core.MIPackAgregator;
import com.ralvelor.s32ds.rcp.modular.installer.core.internal.MIPackAgregatorRegistry;
import com.ralvelor.s32ds.rcp.modular.installer.ui.MIMessages;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.equinox.p2.metadata.Version;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class MICopyInfoDialog extends Dialog {

	private Text text;
	private static final int Y_SIZE = 500;
	private static final int X_SIZE = 500;

	public MICopyInfoDialog(Shell parentShell) {
		super(parentShell);
	}
	
	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(MIMessages.MICopyInfoDialog_CopyInfoLable);
	}

	@Override
	protected void initializeBounds() {
		super.initializeBounds();
		getShell().setSize(X_SIZE, Y_SIZE);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);

		Label infoLabel = new Label(container, SWT.CENTER);
		infoLabel.setText(MIMessages.MICopyInfoDialog_InstallationInfo);

		text = new Text(container, SWT.BORDER | SWT.V_SCROLL | SWT.WRAP | SWT.MULTI);
		text.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Aggregators with no installed pack are skipped. Collecting into a set drops duplicate
		// packs and gives no fixed line order.
		Set<ModularPack> list = MIPackAgregatorRegistry.getINSTANCE()
				.getPackAgregatorList().stream()
				.filter(op -> op.getInstalledPack() != null)
				.map(MIPackAgregator::getInstalledPack)
				.collect(Collectors.toSet());
		if (list != null) {
			StringBuilder builder = new StringBuilder();
			for (ModularPack pack : list) {
				Version parseVersion = Version.parseVersion(pack.getP2featureVersion());
				int segmentCount = parseVersion.getSegmentCount();
				int qualifierIndex = segmentCount -1;
				// With more than one version segment, the last segment is shown as the build id:
				// for "1.2.3.abc" the qualifier index is 3, and "abc" is passed to the message
				// with the name and version. A segment count of one gives index 0, so name and
				// version are joined with a single space instead.
				String packDescriptor = qualifierIndex > 0 ? MIMessages.bind(MIMessages.MICopyInfoDialog_InfoMessageWithBuildId, 
						new String[] { pack.getName(), pack.getVersion(), parseVersion.getSegment(qualifierIndex).toString()})
						: String.join(" ", pack.getName(), pack.getVersion());
						builder.append(packDescriptor);
						builder.append(System.lineSeparator());
			}
			text.setText(builder.toString());
		}
		text.setEditable(false);
		// Everything is preselected, so the copy button takes the whole list unless the user
		// narrows the selection.
		text.selectAll();
		return container;
	}

	@Override
	protected void okPressed() {
		//Copy to clip board
		String myString = text.getSelectionText();
		StringSelection stringSelection = new StringSelection(myString);
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		clipboard.setContents(stringSelection, null);
	}
	
	@Override
	protected void cancelPressed() {
		super.cancelPressed();
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, MIMessages.MICopyInfoDialog_CopyToClipboard,
				false);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CLOSE_LABEL, false);
	}

}
