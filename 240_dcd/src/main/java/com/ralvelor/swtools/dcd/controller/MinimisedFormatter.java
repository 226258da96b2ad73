package com.ralvelor.swtools.dcd.controller;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.controller.binders.CheckCommandBinder;
import com.ralvelor.swtools.dcd.controller.binders.CommandBinder;
import com.ralvelor.swtools.dcd.controller.binders.WriteCommandBinder;
import com.ralvelor.swtools.dcd.model.CheckRegister;
import com.ralvelor.swtools.dcd.model.WriteRegister;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ObservableList;

/**
 * @description Builds the short text shown for a command in its minimised form
 */
public class MinimisedFormatter {
	
	/**
	 * A single property reused for every format call; each visit overwrites it.
	 */
	@NonNull
	private StringProperty value = new SimpleStringProperty();
	
	
	/**
	 * A null binder leaves the previous text unchanged.
	 */
	public void format(@Nullable CommandBinder<?> binder) {
		if (binder != null) {
			binder.accept(this);
		}
	}
	
	public void visit(@NonNull WriteCommandBinder binder) {
		StringBuilder uiText = new StringBuilder();
		uiText.append(Messages.WriteCommandLabel).append(" "); ///$NON-NLS-1$
		
		// we want to show the first and the last registers
		ObservableList<WriteRegister> regList = binder.modelListObservable();
		// Up to two registers are all listed. More are shortened to first and last, e.g. five
		// registers give "label [r0] ... [r4]". An empty list gives only the label and a space.
		if (regList.size() <= 2) {
			for (WriteRegister reg : regList) {
				uiText.append("[").append(reg.getStateForUI()).append("]").append(" "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			}
		} else {
			uiText.append("[").append(regList.get(0).getStateForUI()).append("]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			uiText.append(" ").append(".").append(".").append(".").append(" ");  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			uiText.append("[").append(regList.get(regList.size()-1).getStateForUI()).append("]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		value.set(uiText.toString());
	}
	
	
	public void visit(@NonNull CheckCommandBinder binder) {
		StringBuilder uiText = new StringBuilder();
		uiText.append(Messages.CheckCommandLabel).append(" ").append("["); ///$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// Requires the register property to hold a non-null value.
		uiText.append(binder.registerProperty().getValue().getStateForUI());
		uiText.append("]"); //$NON-NLS-1$
		value.set(uiText.toString());
	}
	
	/**
	 * The no-argument visit shows only the NOP label.
	 */
	public void visit() {
		value.set(Messages.NopCommandLabel); 
	}

	/**
	 * @return the property holding the formatted text
	 */
	public @NonNull StringProperty valueProperty() {
		return value;
	}

}
