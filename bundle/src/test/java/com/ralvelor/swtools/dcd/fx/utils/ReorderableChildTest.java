package com.ralvelor.swtools.dcd.fx.utils;

import static org.junit.Assert.assertEquals;

import javafx.scene.Node;

import org.junit.Test;

/**
 * The drag data format of a reorderable child, asked for again on each drag.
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
}
