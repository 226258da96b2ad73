package com.ralvelor.swtools.dcd.fx.utils;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.input.DataFormat;
import javafx.scene.input.DragEvent;

/**
 * Interface which provides behavior for drag operations over elements in the same container.
 * 
 * 
 * @param <T> The model type of this child. This is very important at the implementation level and 
 * has to be handled accordingly to ensure the type in the insertable list is correct. 
 */
public interface ReorderableChild<T> {

	/**
	 * The node whose scene bounds decide the hover direction.
	 */
	@NonNull Node getReorderableNode();

	/**
	 * May be null; getDataFormat then falls back to a format with no identifier.
	 */
	@Nullable T getReorderableModel();

	@NonNull ReorderableListContainer<T> getReorderableListContainer();

	/**
	 * Method invoked while a drag operation hovers over a reorderable child.
	 * Delegates to {@link #dragHoverUp(DragEvent)} when the pointer is below the middle of the node,
	 * otherwise to {@link #dragHoverDown(DragEvent)}.
	 * @param e The drag event.
	 */
	default void dragHover(@NonNull DragEvent e) {
		double sceneY = e.getSceneY();
		Node node = getReorderableNode();
		Bounds nodeBounds = node.localToScene(node.getBoundsInLocal());
		// Pointer y minus the node's middle. For example, with minY 100 and height 20 the
		// middle is at 110: pointer 115 gives 5 (up), while 105 gives -5 (down). A value of exactly
		// 0 counts as down.
		double directionY = sceneY - nodeBounds.getMinY() - nodeBounds.getHeight() / 2;
		if(directionY > 0) {
			this.dragHoverUp(e);
		}
		else {
			this.dragHoverDown(e);
		}
	}

	/**
	 * Method called by {@link #dragHover(DragEvent)} when the pointer is below the middle of the node. 
	 * @param e The drag event.
	 */
	default void dragHoverUp(DragEvent e) {
		// do nothing
	}

	/**
	 * Method called by {@link #dragHover(DragEvent)} when the pointer is not below the middle of the node. 
	 * @param e The drag event.
	 */
	default void dragHoverDown(DragEvent e) {
		// do nothing
	}

	/** 
	 * Method used to retrieve a data format for this child. The data format is identified by the
	 * canonical class name of the model, or has no identifier if no model is available.
	 * @return The data format representation of this child.
	 */
	default @NonNull DataFormat getDataFormat() {
		T model = getReorderableModel();
		if (model != null) {
			// All models of the same class share one format, named after their canonical class
			// name.
			String id = model.getClass().getCanonicalName();
			DataFormat existing = DataFormat.lookupMimeType(id);
			return existing != null ? existing : new DataFormat(id);
		}
		return new DataFormat();
	}
}
