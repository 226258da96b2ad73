/*
 * Checks that ListItemEntryOperationDelegate enables the "move up" action when the selection is
 * the second of two entries of a list property whose owner is a Comp with a project. The list and
 * its entries are IPropertyView proxies from view(), which answers a few calls by method name. The
 * test only reads the action's enabled state after selectionChanged.
 */
package com.ralvelor.swtools.ui.inspector.menus;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.Test;

import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.service.client.ProjectPEclient;
import com.ralvelor.swtools.ui.inspector.IPropertyView;

/**
 * The component inspector's list entry actions (Delete Entry, Move Up, ...) on an entry of a
 * list property of a component in a project.
 */
public class ListItemEntryOperationDelegateTest {

	/**
	 * Any method not named in the switch returns null, which Proxy turns into a
	 * NullPointerException if that method returns a primitive.
	 */
	private static IPropertyView view(Object owner, IPropertyView parent, IPropertyView... children) {
		return (IPropertyView) Proxy.newProxyInstance(IPropertyView.class.getClassLoader(), new Class<?>[] { IPropertyView.class },
				(proxy, method, args) -> switch (method.getName()) {
					case "getOwner" -> owner;
					case "getParent" -> parent;
					case "getChildren" -> children;
					// Every proxy reports the same view type, list and entries alike.
					case "getPropertyViewType" -> 9;
					case "isItemsReorderingEnabled", "checkConstraints" -> true;
					// Identity-based equals and hashCode make each proxy equal only to itself, so
					// the two entries never match each other.
					case "equals" -> proxy == args[0];
					case "hashCode" -> System.identityHashCode(proxy);
					default -> null;
				});
	}

	@Test
	public void secondEntryOfAProjectsComponentMovesUp() {
		Comp comp = new Comp();
		comp.setProject(new ProjectPEclient());
		// The list is made before its entries because each entry takes it as parent; it captures
		// the array, so getChildren returns the entries filled in below.
		IPropertyView[] entries = new IPropertyView[2];
		IPropertyView list = view(comp, null, entries);
		entries[0] = view(comp, list);
		entries[1] = view(comp, list);

		Action moveUp = new Action() {
		};
		moveUp.setId("com.ralvelor.swtools.ui.inspector.actions.moveListItemEntryUp");
		// Starting disabled lets the assertion show that selectionChanged turned the action on.
		moveUp.setEnabled(false);
		new ListItemEntryOperationDelegate().selectionChanged(moveUp, new StructuredSelection(entries[1]));
		assertTrue(moveUp.isEnabled());
	}
}
