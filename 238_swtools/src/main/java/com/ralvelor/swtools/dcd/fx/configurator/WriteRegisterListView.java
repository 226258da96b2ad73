/*
 * Shows one WriteRegisterView per register binder in a vertical box and keeps the children in step
 * with the observable binder list through a change listener. Added binders get a view at the
 * binder's position in the list; removed binders have their view disposed and dropped. dispose
 * releases every child view and detaches the listener.
 */
package com.ralvelor.swtools.dcd.fx.configurator;

import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.controller.binders.WriteRegisterBinder;

import java.util.Objects;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.layout.VBox;

public class WriteRegisterListView extends VBox {

	@Nullable
	private ObservableList<@NonNull WriteRegisterBinder> registerBindersList;
	@Nullable
	private ObservableList<Node> nodeList;

	private ListChangeListener<@NonNull WriteRegisterBinder> registerListener;

	public WriteRegisterListView(ObservableList<@NonNull WriteRegisterBinder> model,
			WriteCommandView parent) {
		registerBindersList = model;
		getStyleClass().add("list");
		nodeList = getChildren();
		for (WriteRegisterBinder w : model) {
			if (nodeList != null) {
				nodeList.add(new WriteRegisterView(w, parent));
			}
		}

		// Register listener.
		registerListener = new ListChangeListener<@NonNull WriteRegisterBinder>() {
			@Override
			public void onChanged(ListChangeListener.@Nullable Change<? extends WriteRegisterBinder> e) {
				Objects.requireNonNull(e);
				while (e.next()) {
					// Add views for added registers.
					if (e.wasAdded()) {
						for (WriteRegisterBinder wrb : e.getAddedSubList()) {
							if (nodeList != null && wrb != null) {
								// The view is inserted at the binder's index in the updated list.
								// For example, inserting x into [a, b, c] at position 2 gives
								// index 2, so the children keep the list order.
								int index = model.indexOf(wrb);
								assert nodeList != null;
								nodeList.add(index, new WriteRegisterView(wrb, parent));
							}
						}
					}

					// Remove and dispose views of removed registers.
					if (e.wasRemoved()) {
						for (WriteRegisterBinder wrb : e.getRemoved()) {
							if (nodeList != null) {
								// Because of short-circuiting, dispose runs only on the view whose
								// binder matches, and that view is removed only if dispose returns
								// true. Every child is cast to WriteRegisterView, so the box must
								// hold no other node type.
								nodeList.removeIf(p -> {
									return ((WriteRegisterView) p).getRegisterBinder() == wrb
											&& ((WriteRegisterView) p).dispose();
								});
							}
						}
					}
				}
			}
		};
		model.addListener(registerListener);
	}

	public @Nullable ObservableList<Node> getRegisters() {
		return nodeList;
	}

	public void dispose() {

		if (nodeList != null) {
			for (Node node : nodeList) {
				((WriteRegisterView) node).dispose();
			}
		}
		nodeList = null;

		if (registerBindersList != null) {
			registerBindersList.removeListener(registerListener);
		}
		registerBindersList = null;

		BootUtils.runAndWait(() -> getChildren().clear());
	}
}
