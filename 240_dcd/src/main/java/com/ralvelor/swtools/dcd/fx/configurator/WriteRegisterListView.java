package com.ralvelor.swtools.dcd.fx.configurator;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.controller.binders.WriteRegisterBinder;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.layout.VBox;

/** 
 * Class which provides a container for the write registers.
 * 
 */
public class WriteRegisterListView extends VBox {

	/** The observable model which is represented by this view.*/
	@Nullable 
	ObservableList<@NonNull WriteRegisterBinder> model;

	/** The observable list of registers.*/
	@Nullable ObservableList<Node> nodeList;

	/** The listener used to listen for modifications to this model.*/
	@NonNull
	ListChangeListener<@NonNull WriteRegisterBinder> listener;

	/** The parent of this view.*/
	@Nullable
	WriteCommandView parent;

	/** 
	 * Public constructor.
	 * @param model The initial list of registers to be set for this view. 
	 * @param parent The associated command parent of the list of command's registers.
	 */
	public WriteRegisterListView(@NonNull ObservableList<@NonNull WriteRegisterBinder> model, @NonNull WriteCommandView parent) {
		super();
		// save the model and register the listener
		this.model = model;
		this.parent = parent;

		// set the style class and the children list
		this.getStyleClass().add("list");
		// nodeList is this VBox's own children list, so changes to it appear in the view directly.
		nodeList = this.getChildren();

		// add the initial list 
		for (WriteRegisterBinder w : model) {
			if(nodeList != null) {
				nodeList.add(new WriteRegisterView(w,parent));
			}
		}

		// create the listener
		listener = new ListChangeListener<@NonNull WriteRegisterBinder>() {

			@Override
			public void onChanged(ListChangeListener.Change<? extends WriteRegisterBinder> change) {
				// A single change can carry several sub-changes; each one is handled in turn.
				while (change.next()) {
					if (change.wasAdded()) {
						// add new nodes from the lister list onto the view list
						for (WriteRegisterBinder wrb : change.getAddedSubList()) {
							if(nodeList != null && wrb != null) {
								// The position is taken from the model, so the view order mirrors
								// it. indexOf finds only the first equal binder.
								int index = model.indexOf(wrb);
								assert nodeList != null;
								nodeList.add(index, new WriteRegisterView(wrb, parent));
							}
						}
					}
					if (change.wasRemoved()) {
						for (WriteRegisterBinder wrb : change.getRemoved()) {
							if(nodeList != null) {
								// Views are matched to the removed binder by identity. A view is
								// removed only when its dispose returns true.
								nodeList.removeIf((n) -> {
									return ((WriteRegisterView) n).getBinder() == wrb ? 
											((WriteRegisterView) n).dispose() : false;
								});
							}
						}
					}
				}
			}
		};
		// install the lister for the model
		model.addListener(listener);
	}

	/**
	 * Method used to revert registers fields to the last known value. 
	 * @see {@link WriteRegisterView#revertFields()}
	 */
	public void revertRegistersFields() {
		if(nodeList != null) {
			// This assumes every child is a WriteRegisterView; any other node type causes a
			// ClassCastException.
			for(Node node : nodeList) {
				((WriteRegisterView) node).revertFields();
			}
		}
	}

	/** 
	 * Getter for the list of registers.
	 * @return A list of register nodes. 
	 */
	public @Nullable ObservableList<Node> getRegisters() {
		return nodeList;
	}

	/**
	 * Disposes the child register views ({@link WriteRegisterView#dispose()}), removes the listener from the model
	 * and releases all references held by this view.
	 */
	public void dispose() {

		// The register views are disposed before the list is cleared.
		if (nodeList != null) {
			for(Node node: nodeList) {
				((WriteRegisterView) node).dispose();
			}
			assert nodeList != null;
			nodeList.clear();
		}

		nodeList = null;

		if(model != null) {
			// The listener is removed so later model changes cannot add views to this released
			// container.
			model.removeListener(listener);
		}
		model = null;
		parent = null;

		this.getChildren().clear();
	}
}
