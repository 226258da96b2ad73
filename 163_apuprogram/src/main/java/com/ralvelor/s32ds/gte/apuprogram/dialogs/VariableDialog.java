/*
 * Extends KeyValueDialog with a qualifier text field and a CPU type combo. Callers set the
 * qualifier, type and init flag before opening, so createDialogArea can prefill the widgets.
 * Listeners copy user edits back into the fields, and the getters read those fields after the
 * dialog closes.
 */
package com.ralvelor.s32ds.gte.apuprogram.dialogs;

import com.ralvelor.s32ds.ext.rcp.jface.DialogWidgetsUtil;
import com.ralvelor.s32ds.ext.rcp.jface.KeyValueDialog;
import com.ralvelor.s32ds.ext.rcp.jface.KeyValueValidator;
import com.ralvelor.s32ds.gte.apuprogram.ApuCpuType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class VariableDialog extends KeyValueDialog
{
	private Text qualifierField;
	private Combo comboType;
	
	private String qualifier;
	
	/**
	 * No widget edits this flag; it only travels between setInitHere and getInitHere.
	 */
	private boolean isInitHere; 
	private ApuCpuType type;

	public VariableDialog(Shell parent, String title, KeyValueValidator<String, String> defineValidator)
	{
		super(parent, title, defineValidator);
		setTitle(title);
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		// The new label and widget rows are added to the composite returned by KeyValueDialog, so
		// they follow whatever the base dialog already placed there.
		parent = (Composite) super.createDialogArea(parent);
		
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		
		parent.setLayoutData(gridData);
		
		
		gridData = new GridData();
		// 1 is the value of SWT.BEGINNING, which aligns the label to the start of its cell.
		gridData.horizontalAlignment = 1;

		DialogWidgetsUtil.createLabel(parent, "Qualifier:", gridData);
		
		qualifierField = new Text(parent, SWT.BORDER);
		qualifierField.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				setQualifier(qualifierField.getText());
		        
			}
		});

		// Prefills from setQualifier. setText also fires the modify listener above, which writes
		// the same value back.
		if (qualifier != null) {
			qualifierField.setText(qualifier);
		}

		gridData = new GridData();
		gridData.widthHint = 600;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		qualifierField.setLayoutData(gridData);
		
		gridData = new GridData();
		gridData.horizontalAlignment = 1;

		DialogWidgetsUtil.createLabel(parent, "CpuType:", gridData);
		
		comboType = new Combo(parent, SWT.DROP_DOWN|SWT.READ_ONLY);
		
		comboType.setItems(VariableDialogUtil.getStringCpuTypes());


		// The combo first shows the first CPU literal; a preset type, if there is one, then
		// replaces it.
		if (VariableDialogUtil.getStringCpuTypes().length > 0) {
			String defType = VariableDialogUtil.getStringCpuTypes()[0];
			if (defType != null) {
				comboType.setText(defType);
			}
		}
		
		// This only changes the combo text. The type field changes only when the user picks an
		// item, so an untouched combo leaves type as the caller set it, possibly null.
		if (type != null) 
		{
			comboType.setText(type.getLiteral());
		}
		
		comboType.addSelectionListener(new SelectionAdapter() {	
			@Override
			public void widgetSelected(SelectionEvent e) 
			{
				int idx = comboType.getSelectionIndex();
				
				// Maps the literal back to a constant by upper-casing it, which relies on each
				// constant name equalling its upper-cased literal. Otherwise valueOf throws
				// IllegalArgumentException.
				setApuCpuType(ApuCpuType.valueOf(comboType.getItem(idx).toUpperCase()));
			}
		});

		gridData = new GridData();
		gridData.widthHint = 600;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		comboType.setLayoutData(gridData);
		
		
		
		return parent;
	}

	public String getQualifier() {
		return qualifier;
	}

	public void setQualifier(String qualifier) {
		this.qualifier = qualifier;
	}
	
	
	public ApuCpuType getApuCpuType() {
		return type;
	}
	
	public void setApuCpuType(ApuCpuType type) {
		this.type = type;
	}
	
	public boolean getInitHere() {
		return isInitHere;
	}
	
	public void setInitHere (boolean initHere)
	{ 
		this.isInitHere = initHere;
	}
}
