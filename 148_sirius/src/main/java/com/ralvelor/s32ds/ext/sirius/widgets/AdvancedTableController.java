/*
 * Evaluates interpreter expressions from a table description to produce a list, its column label
 * expressions and button visibility. It pushes the results to the view through callbacks
 * registered with onNewTableInfo and updateSelection. Those callbacks must be set before refresh
 * evaluates a value expression, because refresh calls both without a null check. Add, delete, up,
 * down and double-click run their model edits and expressions inside performModelChange. Each of
 * them records in lastSelection the element the next refresh should reselect.
 */
package com.ralvelor.s32ds.ext.sirius.widgets;

import com.ralvelor.s32ds.ext.eef.widgets.EEFTableDescription;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import org.eclipse.eef.core.api.EditingContextAdapter;
import org.eclipse.eef.core.api.controllers.AbstractEEFWidgetController;
import org.eclipse.eef.core.api.utils.EvalFactory;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.sirius.common.interpreter.api.IInterpreter;
import org.eclipse.sirius.common.interpreter.api.IVariableManager;

public class AdvancedTableController extends AbstractEEFWidgetController {

	private static final String LIST = "list";

	private EEFTableDescription description;

	private EditingContextAdapter contextAdapter;

	/**
	 * This is the element to reselect after the next refresh. Add, delete, up and down set it, and
	 * refresh passes it to updateSelectionConsumer.
	 */
	private Object lastSelection;

	private Consumer<TableInfo> newTableInfoConsumer;

	private Consumer<Object> updateSelectionConsumer;

	/**
	 * Used to get the value of the property {@link EEFTableDescription#getValueExpression()}.
	 */

	private final StateFullConsumer<Object> newValueConsumer = StateFullConsumer.createObjectConsumer();

	/**
	 * Receives the result of the columns-number expression and starts at 1 until one is evaluated.
	 */
	private final StateFullConsumer<Integer> tableColumnNumberConsumer = StateFullConsumer.createIntegerConsumer(1);
	/**
	 * Used to check what kind of value to set to the property showAddButton.
	 */
	private StateFullConsumer<Boolean> showAddButtonConsumer = StateFullConsumer.createBooleanConsumer(true);
	/**
	 * Used to check what kind of value to set to the property showDeleteButton.
	 */
	private StateFullConsumer<Boolean> showDeleteButtonConsumer = StateFullConsumer.createBooleanConsumer(true);

	public AdvancedTableController(EEFTableDescription description,
			IVariableManager variableManager, IInterpreter interpreter, 
			EditingContextAdapter contextAdapter) {

		super(variableManager, interpreter, contextAdapter);
		this.description = description;
		this.contextAdapter = contextAdapter;
	}

	@Override
	protected EEFTableDescription getDescription() {
		return this.description;
	}

	@Override
	public void refresh() {
		super.refresh();
		// Each description expression is optional. A null one is skipped, and its consumer keeps
		// whatever value it held before.
		Optional<String> customExpression = Optional.ofNullable(description.getColumnsNumber());
		if (customExpression.isPresent()) {
			this.newEval().call(customExpression.get(), this.tableColumnNumberConsumer);
		}

		customExpression = Optional.ofNullable(description.getColumnsLabels());
		List<String> labelExpressions = new ArrayList<>();
		if (customExpression.isPresent()) {
			// Splits on commas and drops the whitespace around them, so "name , type,size" gives
			// three column expressions: name, type and size.
			labelExpressions = Arrays.asList(customExpression.get().split("\\s*,\\s*"));
		}

		customExpression = Optional.ofNullable(description.getValueExpression());
		if (customExpression.isPresent()) {
			this.newEval().call(customExpression.get(), this.newValueConsumer);

			// Table info and selection are pushed only when a value expression exists. The
			// selection goes second, so the view already holds the new input when it looks up
			// lastSelection.
			TableInfo info = new TableInfo(this.newValueConsumer.getValue(), labelExpressions.toArray(new String[labelExpressions.size()]));
			newTableInfoConsumer.accept(info);
			updateSelectionConsumer.accept(lastSelection);
		}
	}

	public void handleClick(Object object, TableInfo tableInfo) {
		// Only the double-click expression is consulted. With none set, the click is ignored and
		// no model change starts.
		Optional<String> onClickExpression = Optional.ofNullable(description.getOnDoubleClickExpression());
		if(onClickExpression.isEmpty()) {
			return;
		}

		contextAdapter.performModelChange(() -> {
			// The expression sees the manager's variables plus the clicked element as selection
			// and the whole table input as list.
			Map<String, Object> variables = new HashMap<>();
			variables.putAll(variableManager.getVariables());
			variables.put("selection", object);
			variables.put("list", tableInfo.getInput());

			EvalFactory.of(interpreter, variables).call(onClickExpression.get());
		});
	}

	public void onAdd(EList input) {
		contextAdapter.performModelChange(() -> {
			Optional<String> expression = Optional.ofNullable(description.getOnAddButtonExpression());
			if (expression.isEmpty()) {
				return;
			}

			Map<String, Object> variables = new HashMap<>();
			variables.putAll(variableManager.getVariables());
			variables.put(LIST, input);

			// Only an EObject result is appended and remembered for reselection. Any other result,
			// including null, leaves the list unchanged.
			final Consumer<Object> consumer = newValue -> {
				if (newValue instanceof EObject) {
					input.add(newValue);
					lastSelection = newValue;
				}
			};

			EvalFactory.of(interpreter, variables).call(expression.get(), consumer);

		});
	}

	public void onDelete(Object selection, EList<?> input) {
		if (selection == null || input == null) {
			return;
		}

		// The neighbour to select is chosen from the index before the removal. For a, b, c:
		// deleting b (index 1) selects c, deleting c (index 2) selects b, and deleting the only
		// element selects nothing.
		final int index = input.indexOf(selection);
		if (index < input.size() - 1) {
			lastSelection = input.get(index + 1);
		} else if (input.size() > 1) {
			lastSelection = input.get(index - 1);
		} else {
			lastSelection = null;
		}

		contextAdapter.performModelChange(() -> {
			input.remove(selection);
		});
	}

	public void onUp(Object selection, EList<?> input) {
		if (selection == null || input == null) {
			return;
		}
		lastSelection = selection;
		contextAdapter.performModelChange(() -> {
			final int indexOf = input.indexOf(selection);
			// EList.move takes the new index first, so the element moves one place toward the
			// start. At index 0 nothing moves, but the update expression still runs.
			if (indexOf > 0) {
				((EList) input).move(indexOf - 1, indexOf);
			}
			newEval().call(description.getUpdateExpression());
		});
	}

	public void onDown(Object selection, EList<?> input) {
		if (selection == null || input == null) {
			return;
		}
		lastSelection = selection;
		contextAdapter.performModelChange(() -> {
			final int indexOf = input.indexOf(selection);
			// Moves the element one place toward the end unless it is already last. The update
			// expression runs in both cases.
			if (indexOf < input.size() - 1) {
				((EList) input).move(indexOf + 1, indexOf);
			}
			newEval().call(description.getUpdateExpression());
		});
	}

	public boolean checkIfShowAddButton() {
		final Optional<String> expression = Optional.ofNullable(description.getShowAddButtonExpression());
		if (expression.isEmpty()) {
			//this means that the attribut showAddButton is not set so its default value is true
			return true;
		}

		// The consumer keeps its previous value, which starts as true, when the expression yields
		// nothing usable.
		this.newEval().call(expression.get(), this.showAddButtonConsumer);
		return this.showAddButtonConsumer.getValue();
	}

	public boolean checkIfShowDeleteButton() {
		final Optional<String> expression = Optional.ofNullable(description.getShowDeleteButtonExpression());
		if (expression.isEmpty()) {
			//this means that the attribut showDeleteButton is not set so its default value is true
			return true;
		}

		this.newEval().call(expression.get(), this.showDeleteButtonConsumer);
		return this.showDeleteButtonConsumer.getValue();
	}

	public void onNewTableInfo(Consumer<TableInfo> consumer) {
		this.newTableInfoConsumer = consumer;
	}

	public void updateSelection(Consumer<Object> consumer) {
		this.updateSelectionConsumer = consumer;
	}

	/**
	 * Clears the view callbacks and the button-visibility consumers, so the controller drops its
	 * references to them.
	 */
	public void removeConsumers() {
		this.newTableInfoConsumer = null;
		this.updateSelectionConsumer = null;
		this.showAddButtonConsumer = null;
		this.showDeleteButtonConsumer = null;
	}
}
