/*
 * Shows the scripts attached to one parameter-variation cell. A read-only combo lists them through
 * a JFace ComboViewer, a button offers to open the chosen one in an editor, and a read-only styled
 * text area shows its content. The view holds no script logic itself. The caller installs the
 * content and label providers, registers the selection and button listeners, calls setInput with a
 * cell, and then pushes the chosen script's text back through setScriptContent.
 */
package com.ralvelor.swtools.mem.validation.ui;

import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ScrollBar;

public class CellScriptsView extends Composite {

	private Combo comScripts;
	private Button btnOpenInEditor;
	private StyledText txtScriptContent;
    private transient ComboViewer comScriptViewer;

	public CellScriptsView(final Composite parentView) {
		super(parentView, SWT.NONE);
		// Three columns: the label, the stretching combo and the button share the first row, and
		// the content area spans all three columns below them.
		setLayout(new GridLayout(3, false));

		Label lblScripts = new Label(this, SWT.NONE);
		lblScripts.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblScripts.setText(Messages.ScriptLabel);

		comScripts = new Combo(this, SWT.READ_ONLY);
		comScripts.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		btnOpenInEditor = new Button(this, SWT.NONE);
		btnOpenInEditor.setText(Messages.OpenInEditorLabel);

		txtScriptContent = new StyledText(this, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.READ_ONLY);
		Display current = Display.getCurrent();
		// The gray background is set only when the constructing thread has a current Display;
		// otherwise the widget keeps its default background.
		if (current!=null) {
			txtScriptContent.setBackground(current.getSystemColor(SWT.COLOR_GRAY));
		}
		txtScriptContent.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
		ScrollBar vbar = txtScriptContent.getVerticalBar();
		// Each arrow step on the vertical scrollbar moves ten units.
		vbar.setIncrement(10);

		// The viewer wraps the combo built above, so items reach the combo through the installed
		// providers rather than through Combo calls.
		comScriptViewer = new ComboViewer(comScripts);
	}
	
	/**
	 * The empty override turns off SWT's subclassing check for this widget.
	 */
	@Override
	protected void checkSubclass() {
	}

    /** 
     * gives the initial focus to this object 
     */
    public void defaultFocus() {
    	txtScriptContent.setFocus();
    }

	/**
     * sets default selection to the first element
     */
    public void makeDefaultSelection() {
        // getElementAt returns null when the combo holds no items, so an empty list leaves the
        // selection untouched.
        if (comScriptViewer.getElementAt(0) != null) {
            comScriptViewer.setSelection(new StructuredSelection(comScriptViewer.getElementAt(0)));
        }
    }
    
    /**
     * refresh viewers content
     */
	public void refreshViewers() {    
        comScriptViewer.refresh();
    }

	public void setInput(VParamVariation cell) {
		// Setting the input makes the viewer ask the installed content provider for items, so the
		// providers must be set before this call.
		comScriptViewer.setInput(cell);
		// check if an previous script was loaded, and select it
		VScriptConfig[] prevSelConfigs = cell.getParent().getPrevSelectedScriptConfigs(cell);
		// Only the first previously chosen configuration is restored, and an empty array leaves
		// nothing selected. The change reaches the listeners added through
		// setScriptsSelectionListener, and true scrolls the item into view.
		if (prevSelConfigs.length>0) {
			VScriptConfig selConfig = prevSelConfigs[0];
			comScriptViewer.setSelection(new StructuredSelection(selConfig), true);
		}
	}

	public void setOpenInEditorEnabled(boolean enabled) {
		btnOpenInEditor.setEnabled(enabled);
	}

	public void setOpenInEditorSelectionListener(SelectionListener selListener) {
		// Listeners accumulate: each call adds one more and none is removed.
		btnOpenInEditor.addSelectionListener(selListener);
	}

	public void setScriptComboContentProvider(IStructuredContentProvider contentProvider) {
		comScriptViewer.setContentProvider(contentProvider);
	}
	
	public void setScriptComboLabelProvider(ILabelProvider labelProvider) {
		comScriptViewer.setLabelProvider(labelProvider);
	}
	
	public void setScriptContent(String scriptContent) {
		txtScriptContent.setText(scriptContent);
		txtScriptContent.setFocus();
	}

	public void setScriptsComboEnabled(boolean enabled) {
		comScripts.setEnabled(enabled);
	}

	public void setScriptsSelectionListener(ISelectionChangedListener selChangedListener) {
		comScriptViewer.addSelectionChangedListener(selChangedListener);		
	}
}
