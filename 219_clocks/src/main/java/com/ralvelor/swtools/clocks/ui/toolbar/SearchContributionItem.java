/*
 * A toolbar drop-down that lets the user find and select a diagram element by typing its name. Its
 * items come from the current profile's MCU: element keys, clock component keys, and the first
 * Text label of each diagram symbol with an element, where each label is mapped back to its symbol
 * ID. Picking an item sends the resolved ID to the shared GuiController. Two controller listeners
 * refill the list or mirror the controller's selection into the widget. Those listeners are kept
 * in a set so dispose can unregister them.
 */
package com.ralvelor.swtools.clocks.ui.toolbar;

import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.DiagramSymbol;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.Text;
import com.ralvelor.swtools.clocks.ui.events.GuiController;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.events.ToolEvent;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.eclipse.jface.action.ControlContribution;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SearchContributionItem extends ControlContribution {

	@NonNull
	GuiController controller = GuiController.getInstance();
	InstantSearchList searchList;

	@NonNull
	Set<@NonNull IEventListener> listeners = new HashSet<>();
	@NonNull
	Map<@NonNull String, @NonNull String> labelMap = new HashMap<>();

	/**
	 * @param id a unique identifier for this contribution, cannot be <code>null</code>
	 * @see ControlContribution#ControlContribution(String)
	 */
	public SearchContributionItem(@NonNull String id) {
		super(id);
	}

	@Override
	protected Control createControl(Composite parent) {
		searchList = new InstantSearchList(Objects.requireNonNull(parent), SWT.DROP_DOWN | SWT.BORDER,
				"diagramSearchToolbar_shell", "diagramSearchToolbar_tree");
		searchList.setToolTipText(Messages.get().SearchContributionItem_tooltip);

		// This must run after searchList is assigned, because fillSearchList dereferences it.
		fillSearchList();

		IEventListener profileSelectListener = createProfileChangeListener();
		listeners.add(profileSelectListener);
		// profile selection event
		controller.addListener(64, profileSelectListener);
		IEventListener changeListener = createSelectionChangeListener();
		listeners.add(changeListener);
		// element selection event
		controller.addListener(8, changeListener);

		searchList.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				String selectedItem = e.text;
				if (selectedItem != null) {
					String elementID = labelMap.get(selectedItem);
					// Items missing from labelMap, which are the element and clock component keys,
					// are already IDs and pass through unchanged.
					elementID = elementID == null ? selectedItem : elementID;
					controller.setSelectedElement(elementID, this);
				}
			}
		});
		return searchList;
	}

	private @NonNull IEventListener createProfileChangeListener() {
		return (event) -> fillSearchList();
	}

	private @NonNull IEventListener createSelectionChangeListener() {
		return new IEventListener() {
			@Override
			public void handle(@NonNull ToolEvent event) {
				String selectedElement = controller.getSelectedElement();
				// The controller can still fire this listener after the widget is disposed but
				// before dispose() unregisters it.
				if (searchList.isDisposed()) {
					return;
				}
				// The widget is cleared when nothing is selected or when the event came from this
				// listener itself; otherwise the controller's selection is shown.
				if (selectedElement == null || event.originator == this) {
					searchList.select("");
				} else {
					searchList.select(selectedElement);
				}
			}
		};
	}

	/**
	 * Returns null until createControl has run.
	 */
	public InstantSearchList getControl() {
		return searchList;
	}

	/**
	 * This may only be called once createControl has assigned searchList. It rebuilds labelMap and
	 * the items from scratch each time.
	 */
	@SuppressWarnings("null")
	void fillSearchList() {
		if (!searchList.isDisposed()) {
			IMcu mcu = controller.getProfile().getMcu();
			labelMap.clear();
			// Collecting into a set merges names that appear both as element keys and as clock
			// component keys or labels.
			Set<@NonNull String> elements = mcu.getAllElements().keySet().stream()
					.collect(CollectorsUtils.toSet());
			mcu.getClockComponents().keySet().forEach(elements::add);
			final Collection<DiagramSymbol> diagramSymbols = mcu.getDiagramDataCopy().getSymbolsWithElement();
			for (DiagramSymbol symbol : diagramSymbols) {
				List<Text> result = CollectionsUtils
						.getInstancesOf(symbol.getGraphElems(), Text.class).collect(CollectorsUtils.toList());
				Optional<Text> optText = result.stream().findFirst();
				if (optText.isPresent()) {
					labelMap.put(optText.get().getText(), symbol.getId());
					elements.add(optText.get().getText());
				}
			}
			// Natural String order is case-sensitive, so "B" sorts before "a".
			List<@NonNull String> elementsSorted = elements.stream().sorted().collect(CollectorsUtils.toList());
			String[] array = CollectionsUtils.toStringArr(elementsSorted);
			searchList.setItems(array);
			searchList.setMessage(UtilsText.safeString(Messages.get().SearchContributionItem_hintText));
		}
	}

	@Override
	public int computeWidth(Control control) {
		// The width is fixed at 200 whatever the control's content.
		return 200;
	}

	@Override
	public void dispose() {
		super.dispose();
		// This unregisters both controller listeners so they no longer refill or select in a
		// disposed widget.
		listeners.forEach(x -> controller.removeModelListener(x));
	}
}
