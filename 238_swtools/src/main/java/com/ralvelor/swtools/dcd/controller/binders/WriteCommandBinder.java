/*
 * Keeps a write command's register list and a parallel list of per-register binders in step, so
 * that editing either the model list or the model updates the other. The constructor copies the
 * command's registers into an observable list and builds one binder per register. Its listener
 * then mirrors each addition or removal into the binder list, writes the full list back to the
 * command, recomputes the command length, flags the command as modified and asks the parent image
 * to recompute its size. Callers should edit registers through modelListObservable() or
 * addRegister() so the listener runs.
 */
package com.ralvelor.swtools.dcd.controller.binders;

import com.ralvelor.swtools.dcd.controller.MinimizedFormatter;
import com.ralvelor.swtools.dcd.dcf.common.CommandExpandedControlFactory;
import com.ralvelor.swtools.dcd.model.WriteCommand;
import com.ralvelor.swtools.dcd.model.WriteRegister;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;

public class WriteCommandBinder extends ADCDCommandBinder<WriteCommand> {
	private ObservableList<WriteRegister> modelList;
	private ObservableList<WriteRegisterBinder> registerBindersList;

	public WriteCommandBinder(final WriteCommand model, final DCDImageBinder parent) {
		super(model, parent);

		// The observable list is a separate copy, so later changes reach the command only through
		// the listener's setRegisterList call.
		final ObservableList<WriteRegister> mList = FXCollections.observableArrayList(model.getRegisterList());		
		assert mList != null;
		modelList = mList;
		final ObservableList<WriteRegisterBinder> rbList = FXCollections.observableArrayList();
		assert rbList != null;
		registerBindersList = rbList;

		for (final WriteRegister r : modelList) {
			registerBindersList.add(new WriteRegisterBinder(r, this));
		}

		// Handles added and removed ranges in order, then rebuilds once per change notification.
		modelList.addListener((final ListChangeListener.Change<? extends WriteRegister> change) -> {
			while (change.next()) {
				if (change.wasAdded()) {
					final List<? extends WriteRegister> list = change.getAddedSubList();
					for (final WriteRegister wr : list) {
						// The binder goes in at the register's position in the model list, keeping
						// both lists aligned; indexOf matches by equals, so with duplicates the
						// first match wins.
						final int index = modelList.indexOf(wr);
						registerBindersList.add(index, new WriteRegisterBinder(wr, this));
					}
				}
				if (change.wasRemoved()) {

					final List<? extends WriteRegister> list = change.getRemoved();
					for (final WriteRegister wr : list) {										
						// Matches by identity, so only binders wrapping that exact register object
						// are dropped.
						registerBindersList.removeIf(p -> p.getModel() == wr);						
					}
				}
			}
			// Rebuild the model's register list and recompute the command length
			final List<WriteRegister> newList = new ArrayList<>();
			// Length is header size plus address and mask sizes for each register; for example a
			// header of 4 and two registers with address 4 and mask 4 gives 4 + 8 + 8 = 20.
			int newLength = getModel().getWriteCommandSetting().getHeader().getSize();
			for (final WriteRegister reg : modelList) {
				newList.add(reg);											
				newLength += reg.getWriteCommandSetting().getRegisterSetting().getAddress().getSize();
				newLength += reg.getWriteCommandSetting().getRegisterSetting().getMask().getSize();
			}
			getModel().setRegisterList(newList);
			getLengthProperty().set(newLength);
			getModifiedProperty().set(true);
			parent.getModel().computeImageSize();
		});
	}

	public ObservableList<WriteRegisterBinder> registerBinderListObservable() {
		return registerBindersList;
	}

	public ObservableList<WriteRegister> modelListObservable() {
		return modelList;
	}

	/**
	 * Adding to the model list fires the listener, which creates the matching binder and updates
	 * the length.
	 */
	public void addRegister() {
		modelList.add(new WriteRegister(getModel().getWriteCommandSetting()));		
	}

	@Override
	public void accept(final MinimizedFormatter formatter) {
		formatter.visit(this);
	}

	@Override
	public void accept(final CommandExpandedControlFactory factory) {
		factory.visit(this);
	}
}
