package com.ralvelor.swtools.mem.validation.ui;

import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.listeners.FileBoolParamListener;
import com.ralvelor.swtools.mem.validation.listeners.FilePathParamListener;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptFileParamValue;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptParam;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;

/**
 * Checkbox plus file path field and browse button editing a file parameter: the checkbox tells
 * whether the file is used, the path names it. The checkbox is a direct child of this view and the
 * path field sits in an inner panel; the listeners rely on this layout to find the view.
 */
public class FileParamView extends Composite {

	private Button enabledCheckbox;
	private Text filePath;
	private Button browseButton;

	/**
	 * Constructor
	 *
	 * @param param the file parameter
	 * @param parent the parent composite widget
	 */
	public FileParamView(VScriptParam param, Composite parent) {
		super(parent, SWT.NONE);

		// The view spans the 3 columns of a parameter row.
		setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
		setLayout(new GridLayout(2, false));
		setToolTipText(param.getDescription());

		enabledCheckbox = new Button(this, SWT.CHECK);
		enabledCheckbox.setText(param.getName());
		enabledCheckbox.setToolTipText(param.getDescription());

		Composite pannel = new Composite(this, SWT.NONE);
		pannel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		pannel.setLayout(new GridLayout(2, false));

		filePath = new Text(pannel, SWT.BORDER);
		filePath.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		filePath.setToolTipText(param.getDescription());

		// Starts hidden; the path listener reads it back under this key to report a wrong path.
		ControlDecoration ctrlDecorator = new ControlDecoration(filePath, SWT.TOP | SWT.LEFT, pannel);
		ctrlDecorator.setImage(FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_ERROR).getImage());
		ctrlDecorator.hide();
		filePath.setData("qcs.validation.ddr.widget.decorator", ctrlDecorator);

		browseButton = new Button(pannel, SWT.PUSH);
		browseButton.setText("..."); //$NON-NLS-1$
		browseButton.setToolTipText(Messages.BrowseInputTestFile);
		browseButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
				dialog.setText(Messages.BrowseInputTestFile);
				dialog.setFileName(filePath.getText());
				String selected = dialog.open();
				// Setting the text notifies the path listener, which updates the model.
				if (selected != null) {
					filePath.setText(selected);
				}
			}
		});

		// Only the path field and the browse button are disabled; the checkbox stays usable so the
		// user can turn the file on.
		setEnabled(false);
	}

	/**
	 * Method that displays the received value
	 *
	 * @param paramValue the value
	 */
	public void setValue(VScriptFileParamValue paramValue) {
		enabledCheckbox.setSelection(paramValue.isEnabled());
		filePath.setText(paramValue.getPath());
		setEnabled(paramValue.isEnabled());
	}

	@Override
	public void setEnabled(boolean enabledState) {
		filePath.setEnabled(enabledState);
		browseButton.setEnabled(enabledState);
	}

	/**
	 * Enables or disables the checkbox, so that the file cannot be chosen while another option
	 * excludes it.
	 *
	 * @param state the new enabled state of the checkbox
	 */
	public void setCheckboxState(boolean state) {
		enabledCheckbox.setEnabled(state);
	}

	/**
	 * Getter for the selection state of the check box component
	 *
	 * @return true if it is selected and false otherwise
	 */
	public boolean isCheckBoxSelected() {
		return enabledCheckbox.getSelection();
	}

	/**
	 * @return the file path field
	 */
	public Text getFilePath() {
		return filePath;
	}

	/**
	 * Adds the checkbox selection listener and the file path modify listener.
	 *
	 * @param boolListener listener of the checkbox
	 * @param pathListener listener of the file path
	 */
	public void addListeners(FileBoolParamListener boolListener, FilePathParamListener pathListener) {
		enabledCheckbox.addSelectionListener(boolListener);
		filePath.addModifyListener(pathListener);
	}
}
