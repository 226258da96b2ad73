/*
 * Binds a write command and manages its registers through an observable list. Each change to that
 * list updates the matching WriteRegisterBinder list and writes a fresh register list back to the
 * command. It then recomputes the command length, marks the binder modified and has the parent
 * image recompute its size. addRegister and deleteRegister act only on the observable list, so
 * they rely on this listener.
 */
package com.ralvelor.swtools.dcd.controller.binders;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.dcd.controller.CommandExpandedControlFactory;
import com.ralvelor.swtools.dcd.controller.MinimisedFormatter;
import com.ralvelor.swtools.dcd.model.WriteCommand;
import com.ralvelor.swtools.dcd.model.WriteRegister;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;

public class WriteCommandBinder extends CommandBinder<@NonNull WriteCommand> {

	@NonNull
	private ObservableList<@NonNull WriteRegister> modelList;

	@NonNull
	private ObservableList<@NonNull WriteRegisterBinder> registerBindersList;

	public WriteCommandBinder(@NonNull final WriteCommand arg, @NonNull final ImageBinder parent) {
		super(arg, parent);

		// observableArrayList copies the command's registers, so the model sees changes only when
		// the listener calls setRegisterList.
		final ObservableList<@NonNull WriteRegister> mList = FXCollections
				.observableArrayList(this.getModel().getRegisterList());
		assert mList != null;
		this.modelList = mList;

		final ObservableList<@NonNull WriteRegisterBinder> rbList = FXCollections.observableArrayList();
		assert rbList != null;
		this.registerBindersList = rbList;

		for (final WriteRegister r : this.modelList) {
			this.registerBindersList.add(new WriteRegisterBinder(r, this));
		}

		this.modelList.addListener((ListChangeListener<@NonNull WriteRegister>) e -> {
			while (e.next()) {
				if (e.wasAdded()) {
					final List<@NonNull ? extends WriteRegister> list = e.getAddedSubList();
					for (final WriteRegister wr : list) {
						// indexOf finds the first equal register, which puts the binder at the
						// register's list position. For equal registers, this is the first one's
						// position.
						final int index = modelList.indexOf(wr);
						registerBindersList.add(index, new WriteRegisterBinder(wr, this));
					}
				}
				if (e.wasRemoved()) {
					final List<@NonNull ? extends WriteRegister> list = e.getRemoved();
					for (final WriteRegister wr : list) {
						// Binders are matched to removed registers by identity.
						registerBindersList.removeIf(p -> {
							return p.getModel() == wr;
						});
					}
				}
			}
			/* push the register list to the model and recompute the command length */
			final List<@NonNull WriteRegister> newList = new ArrayList<>();
			// The length is the header size plus each register's address and mask sizes. For
			// example, a header of 4 plus two registers with address 4 and mask 4 gives 4 + 8 + 8
			// = 20.
			int newLength = this.getModel().getWriteCommandSetting().getHeader().getSize();
			for (final WriteRegister reg : this.modelList) {
				newList.add(reg);
				newLength += reg.getWriteCommandSetting().getWriteRegister().getAddress().getSize();
				newLength += reg.getWriteCommandSetting().getWriteRegister().getMask().getSize();
			}
			this.getModel().setRegisterList(newList);
			this.lengthProperty().set(newLength);
			this.modifiedProperty().set(true);

			// Runs after the length update, so the image size reflects the new length.
			parent.getModel().computeImageSize();

		});
	}

	public @NonNull ObservableList<@NonNull WriteRegisterBinder> registerBinderListObservable() {
		return this.registerBindersList;
	}

	public @NonNull ObservableList<@NonNull WriteRegister> modelListObservable() {
		return this.modelList;
	}

	@Override /* visitor pattern */
	public void accept(@NonNull final MinimisedFormatter formatter) {
		formatter.visit(this);
	}

	@Override /* visitor pattern */
	public void accept(@NonNull final CommandExpandedControlFactory factory) {
		factory.visit(this);
	}

	/* pass-thru methods */
	public void addRegister() {
		// New registers are appended at the end and take their sizes from the command's write
		// setting.
		this.modelList.add(new WriteRegister(this.getModel().getWriteCommandSetting()));
	}

	public void deleteRegister(final int index) {
		// Removes by position; an index outside 0..size-1 throws IndexOutOfBoundsException.
		this.modelList.remove(index);
	}

}
