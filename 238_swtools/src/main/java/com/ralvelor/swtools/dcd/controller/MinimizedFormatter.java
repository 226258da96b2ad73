/*
 * Builds a short one-line label for a command binder. format passes itself to the binder's accept,
 * and each visit overload, one per command kind, writes its text into a single shared
 * StringProperty. A UI element bound through valueProperty therefore shows the latest label. A
 * null binder leaves the previous text in place.
 */
package com.ralvelor.swtools.dcd.controller;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.controller.binders.CheckCommandBinder;
import com.ralvelor.swtools.dcd.controller.binders.WriteCommandBinder;
import com.ralvelor.swtools.dcd.dcf.common.ACommandBinder;
import com.ralvelor.swtools.dcd.model.CheckRegister;
import com.ralvelor.swtools.dcd.model.WriteRegister;
import com.ralvelor.swtools.dcf.controller.binders.DCFRecordBinder;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ObservableList;

public class MinimizedFormatter {

	@NonNull
	private StringProperty textValue;

	public MinimizedFormatter(){
		textValue = new SimpleStringProperty();
	}

	public void format(@Nullable final ACommandBinder<?> binder){
		if (binder != null){
			binder.accept(this);
		}
	}

	/**
	 * Two registers or fewer are listed in full, each followed by a space. With three or more,
	 * only the first and last are shown around an ellipsis: registers A, B, C, D give the label
	 * then "[A] ... [D]". An empty list yields only the label and a space.
	 */
	public void visit(@NonNull final WriteCommandBinder binder){
		// how is used:
		// Write Command [xxxx] ... [xxxx]
		final StringBuilder uiText = new StringBuilder();

		uiText.append(Messages.WriteCommandLabel).append(" ");

		final ObservableList<WriteRegister> regList = binder.modelListObservable();
		if (regList.size() <= 2){
			for(final WriteRegister reg : regList){
				uiText.append("[").append(reg.getStateForUI()).append("]").append(" ");
			}
		}
		else{
			uiText.append("[").append(regList.get(0).getStateForUI()).append("]");
			uiText.append(" ").append(".").append(".").append(".").append(" ");
			uiText.append("[").append(regList.get(regList.size()-1).getStateForUI()).append("]");
		}

		textValue.set(uiText.toString());
	}

	public void visit(@NonNull final CheckCommandBinder binder){
		// how is used:
		// Check Command [xxxx]
		final StringBuilder uiText = new StringBuilder();

		uiText.append(Messages.CheckCommandLabel).append(" ").append("[");
		// Requires registerProperty to hold a register, since its state is read without a null
		// check.
		uiText.append(binder.registerProperty().getValue().getStateForUI());
		uiText.append("]");

		textValue.set(uiText.toString());
	}
	
	public void visit(@NonNull final DCFRecordBinder binder){
		// how is used:
		// Record Command [xxxx]
		final StringBuilder uiText = new StringBuilder();

		uiText.append(Messages.RecordCommandLabel).append(" ").append("[");
		uiText.append(binder.registerObservable().getModel().getStateForUI());
		uiText.append("]");

		textValue.set(uiText.toString());
	}

	/**
	 * The nop label has no register, so no binder is needed and the text is set directly.
	 */
	public void visit(){
		// how is used:
		// Nop Command
		textValue.set(Messages.NopCommandLabel);
	}

	public @NonNull StringProperty valueProperty(){
		return textValue;
	}
}
