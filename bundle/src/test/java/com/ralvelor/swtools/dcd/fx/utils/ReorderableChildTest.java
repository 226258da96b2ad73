package com.ralvelor.swtools.dcd.fx.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.input.DragEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.shape.Rectangle;

import org.junit.Test;

/**
 * The drag data format of a reorderable child, asked for again on each drag; the direction of a
 * drag hovering over it.
 */
public class ReorderableChildTest {

	/** A model class of this test alone, so no other code has registered its format. */
	private static class Model {
	}

	private static ReorderableChild<Model> child(Model model) {
		return new ReorderableChild<Model>() {
			@Override
			public Node getReorderableNode() {
				return null;
			}

			@Override
			public Model getReorderableModel() {
				return model;
			}

			@Override
			public ReorderableListContainer<Model> getReorderableListContainer() {
				return null;
			}
		};
	}

	@Test
	public void childrenOfOneModelClassShareOneDataFormat() {
		ReorderableChild<Model> first = child(new Model());

		assertEquals(first.getDataFormat(), first.getDataFormat());
		assertEquals(first.getDataFormat(), child(new Model()).getDataFormat());
	}

	@Test
	public void hoverInTheLowerHalfOfTheNodeGoesUpAndInTheUpperHalfDown() {
		Node node = new Rectangle(0, 100, 50, 20);
		List<String> directions = new ArrayList<>();
		ReorderableChild<Model> child = new ReorderableChild<Model>() {
			@Override
			public Node getReorderableNode() {
				return node;
			}

			@Override
			public Model getReorderableModel() {
				return null;
			}

			@Override
			public ReorderableListContainer<Model> getReorderableListContainer() {
				return null;
			}

			@Override
			public void dragHoverUp(DragEvent e) {
				directions.add("up"); //$NON-NLS-1$
			}

			@Override
			public void dragHoverDown(DragEvent e) {
				directions.add("down"); //$NON-NLS-1$
			}
		};

		child.dragHover(new DragEvent(DragEvent.DRAG_OVER, null, 10, 115, 10, 115, TransferMode.MOVE, null, null, null));
		child.dragHover(new DragEvent(DragEvent.DRAG_OVER, null, 10, 105, 10, 105, TransferMode.MOVE, null, null, null));

		assertEquals(List.of("up", "down"), directions); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
