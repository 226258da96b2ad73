/*
 * Builds the columns of the DCDx grid tree table and defines how each one draws, explains and
 * edits Row and Group elements. createColumns puts one GridColumnLayout on the parent composite
 * and then adds eight columns in a fixed order, from group to comment. Each column's label
 * provider renders the cell, colours it by enablement and validation problem level through the
 * shared static helpers, and passes tooltips to createTooltip. Every column except step also gets
 * editing support, which parses typed or picked input and writes it back through the controller.
 * Column widths are loaded from storage, keyed by column title, and saved again on every resize.
 */
package com.ralvelor.swtools.dcdx.view;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.model.settings.ActionType;
import com.ralvelor.swtools.dcd.model.settings.Command;
import com.ralvelor.swtools.dcd.model.settings.CommandType;
import com.ralvelor.swtools.dcd.model.settings.HeaderParameters;
import com.ralvelor.swtools.dcd.model.settings.ICommand;
import com.ralvelor.swtools.dcd.model.settings.ICommandSettings;
import com.ralvelor.swtools.dcdx.Messages;
import com.ralvelor.swtools.dcdx.controller.Controller;
import com.ralvelor.swtools.dcdx.utils.CompositeValue;
import com.ralvelor.swtools.dcdx.utils.Group;
import com.ralvelor.swtools.dcdx.utils.Row;
import com.ralvelor.swtools.dcdx.utils.RowValue;
import com.ralvelor.swtools.dcdx.utils.Utils;
import com.ralvelor.swtools.dcdx.validation.DCDxProblem;
import com.ralvelor.swtools.utils.registers.RegisterData;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.storage.StorageHelper;
import com.ralvelor.swtools.utils.tooltip.IToolTipable;
import com.ralvelor.swtools.utils.tooltip.ToolTipableFormatter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.window.Window;
import org.eclipse.nebula.jface.gridviewer.GridColumnLabelProvider;
import org.eclipse.nebula.jface.gridviewer.GridColumnLayout;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;

/**
 * Holder for static column factories and shared cell helpers only; the private constructor
 * prevents instances.
 */
public class ColumnCreatorHelper {
	
	/**
	 * Relative widths given to ColumnWeightData when no saved pixel width exists; the eight
	 * weights add up to 100 (5+5+15+20+15+5+5+30).
	 */
	private static final int	GROUP_COLUMN_WEIGHT	= 5;
	private static final int	COMMAND_COLUMN_WEIGHT	= 15;
	private static final int	REGISTER_COLUMN_WEIGHT	= 20;
	private static final int	VALUE_COLUMN_WEIGHT	= 15;
	private static final int	SIZE_COLUMN_WEIGHT	= 5;
	private static final int	POLL_COLUMN_WEIGHT	= 5;
	private static final int	STEP_COLUMN_WEIGHT	= 5;
	private static final int	COMMENT_COLUMN_WEIGHT	= 30;
	/**
	 * Number of following columns a group's cell spans. Starting from the group column at index 0,
	 * it covers indexes 0 to 6, so only the comment column at index 7 stays separate and can show
	 * the group's own comment.
	 */
	private static final int	GROUP_COLUMN_SPAN	= 6;
	
	/**
	 * Suffix for storage keys, so a column titled "Size" would store its width under
	 * "Size_dcdTable".
	 */
	private static final String	DCD_MAIN_TABLE		= "dcdTable";                       //$NON-NLS-1$
	
	/**
	 * Key for viewer data holding the last group that passed the first step of the group column's
	 * two-click rename check.
	 */
	final static String			DCD_LAST_SELECTED_GROUP	= "dcdLastSelectedGroup";             //$NON-NLS-1$
	static final Logger			LOGGER	= LogManager.getLogger(ColumnCreatorHelper.class);
	/**
	 * Shared store that supplies saved widths when columns are created and receives new widths on
	 * each resize.
	 */
	private final static StorageHelper	STORAGE_HELPER	= new StorageHelper(6);

	private ColumnCreatorHelper() {/* avoid creation of class */
	}
	
	/**
	 * Creates all DCDx table columns.
	 * @param treeViewer instance of GridTreeViewer where will be created columns
	 * @param treeComposite instance of treeViewer parent Composite where root layout is set
	 */
	public static void createColumns(GridTreeViewer treeViewer, Composite treeComposite) {
		
		SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(treeViewer);
		
		// The layout must be installed before any column is created, because createColumn
		// registers each column's pixel or weight data against it.
		final GridColumnLayout layout = new GridColumnLayout();
		treeComposite.setLayout(layout);
		
		// Call order fixes the column indexes: group 0, step 1, command 2, address 3, value 4,
		// size 5, poll 6, comment 7. GROUP_COLUMN_SPAN depends on comment coming last.
		createGroupColumn(treeViewer, layout);
		createStepColumn(treeViewer, layout);
		createCommandColumn(treeViewer, layout);
		createAddressColumn(treeViewer, layout);
		createValueColumn(treeViewer, layout);
		createSizeColumn(treeViewer, layout);
		createPollColumn(treeViewer, layout);
		createCommentColumn(treeViewer, layout);
		
	}
	
	/**
	 * creates Comment column in DCDx table
	 * @param treeViewer instance of gridTreeViewer used in DCDx
	 * @param layout instance of GridColumnLayout where column should be added
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void createCommentColumn(GridTreeViewer treeViewer, GridColumnLayout layout) {
		final GridViewerColumn commentColumn = ColumnCreatorHelper.createColumn(treeViewer,
			Messages.get().DCDxWindow_CommentColumn, COMMENT_COLUMN_WEIGHT, layout);
		commentColumn.setLabelProvider(new GridColumnLabelProvider() {
			
			@Override
			public void update(@NonNull ViewerCell cell) {
				final Object element = cell.getElement();
				// A Row shows the comment of its value, a Group shows its own comment, and any
				// other element gets blank text. The foreground is set afterwards in every case.
				if (element instanceof Row) {
					final Row row = (Row) element;
					cell.setText(row.getValue().getComment());
				} else if (element instanceof Group) {
					cell.setText(((Group) element).getComment());
				} else {
					cell.setText(""); //$NON-NLS-1$
				}
				ColumnCreatorHelper.setForeground(cell);
			}
			
			@Override
			public @Nullable String getToolTipText(Object element) {
				return createTooltip(element);
			}
		});
		
		commentColumn.setEditingSupport(new TextColumnEditingSupport(treeViewer) {
			
			@Override
			protected void setValue(Object element, @Nullable Object value) {
				// Non-String editor values are ignored. Rows are written as a changed RowValue
				// through setRowValue, while groups use the controller's separate setGroupComment
				// call.
				if (value instanceof String) {
					if (element instanceof Row) {
						final Row row = (Row) element;
						final RowValue newValue = row.getValue().changeComment((String) value);
						controller.setRowValue(row, newValue);
					} else if (element instanceof Group) {
						controller.setGroupComment((Group) element, (String) value);
					}
				}
			}
			
			@Override
			public String getRowValue(Row row) {
				return row.getValue().getComment();
			}
			
			@Override
			public @NonNull String getGroupValue(@NonNull Group group) {
				return group.getComment();
			}
			
			@Override
			protected boolean canEdit(Object element) {
				// Comments can be edited on any enabled group, and on rows whose parent group is
				// enabled. They do not need isRowModifiable, unlike the address, value, size and
				// poll columns.
				if (element instanceof Group) {
					return ((Group) element).isEnabled();
				}
				return isRowEnabled(element);
			}
		});
	}
	
	/**
	 * creates Poll column in DCDx table
	 * @param treeViewer instance of gridTreeViewer used in DCDx
	 * @param layout instance of GridColumnLayout where column should be added
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void createPollColumn(GridTreeViewer treeViewer, GridColumnLayout layout) {
		final GridViewerColumn pollColumn = ColumnCreatorHelper.createColumn(treeViewer,
			Messages.get().DCDxWindow_PollColumn, POLL_COLUMN_WEIGHT, layout);
		pollColumn.setLabelProvider(new GridColumnLabelProvider() {
			
			@Override
			public void update(@NonNull ViewerCell cell) {
				final Object element = cell.getElement();
				if (element instanceof Row) {
					final Row row = (Row) element;
					cell.setText(row.getValue().getPoll().getUiValue());
					showPollProblems(cell, row);
				} else {
					cell.setText(""); //$NON-NLS-1$
					ColumnCreatorHelper.setForeground(cell);
				}
			}
			
			private void showPollProblems(ViewerCell cell, Row row) {
				// -1 falls into showProblem's default branch, which clears any decoration. The
				// poll problem's first element replaces it as the level only when the row has a
				// poll problem.
				int problemType = -1;
				final DCDxProblem problem = row.getProblem();
				if (problem != null) {
					final CollectionsUtils.Pair<Integer, String> pollProblem = problem.getPollProblem();
					if (pollProblem != null) {
						problemType = pollProblem.getFirst();
					}
				}
				ColumnCreatorHelper.showProblem(cell, problemType);
			}
			
			@Override
			public @Nullable String getToolTipText(Object element) {
				return createTooltip(element);
			}
		});
		pollColumn.setEditingSupport(new TextColumnEditingSupport(treeViewer) {
			
			@Override
			protected void setValue(@NonNull Object element, @Nullable Object value) {
				if (element instanceof Row && value instanceof String) {
					final Row row = (Row) element;
					// When the row's command allows no polls, whatever was typed is dropped and
					// the poll is reset to EMPTY.
					if (getMaxPollSize(row) == 0) // this command doesn't have any poll so set empty value.
					{
						controller.setRowValue(row, row.getValue().changePoll(CompositeValue.EMPTY));
					} else {
						final String uiValue = (String) value;
						final CompositeValue pollValue = Utils.parseNumberFromTextValue(uiValue);
						// Empty text is passed through to changePoll, so clearing the cell is
						// accepted. Non-empty text that parses to an empty value, such as "abc",
						// is only logged and the row keeps its old poll.
						if (!uiValue.isEmpty() && pollValue.isEmpty()) {
							LOGGER.warning(MessageFormat.format("''{0}'' s not valid number", value)); //$NON-NLS-1$
						} else {
							controller.setRowValue(row, row.getValue().changePoll(pollValue));
						}
					}
				}
			}
			
			@Override
			public String getRowValue(Row row) {
				return row.getValue().getPoll().getUiValue();
			}
			
			// Returns 0 for any non-row element. For rows it asks the command settings of the
			// current profile's processor how many polls the row's command has.
			private int getMaxPollSize(Object element) {
				if (element instanceof Row) {
					final ICommandSettings commandSettings = Controller.getInstance().getProfile()
						.getProcessor().getCommandSettings();
					final ICommand command = ((Row) element).getValue().getCommand();
					return commandSettings.getPolls(command);
				}
				return 0;
			}
			
			@Override
			protected boolean canEdit(Object element) {
				// Editing needs a modifiable row and a command with at least one poll.
				if (!isRowModifiable(element) || getMaxPollSize(element) == 0) {
					return false;
				}
				return true;
				
			}
			
		});
	}
	
	/**
	 * creates Size column in DCDx table
	 * @param treeViewer instance of gridTreeViewer used in DCDx
	 * @param layout instance of GridColumnLayout where column should be added
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void createSizeColumn(GridTreeViewer treeViewer, GridColumnLayout layout) {
		final GridViewerColumn sizeColumn = ColumnCreatorHelper.createColumn(treeViewer,
			Messages.get().DCDxWindow_SizeColumn, SIZE_COLUMN_WEIGHT, layout);
		sizeColumn.setLabelProvider(new GridColumnLabelProvider() {
			
			@Override
			public void update(@NonNull ViewerCell cell) {
				final Object element = cell.getElement();
				if (element instanceof Row) {
					final Row row = (Row) element;
					cell.setText(row.getValue().getSize().getUiValue());
					showSizeProblems(cell, row);
				} else {
					cell.setText("");
					ColumnCreatorHelper.setForeground(cell);
				}
			}
			
			private void showSizeProblems(ViewerCell cell, Row row) {
				// Uses the same -1 "no problem" default as the poll column, but reads the size
				// problem.
				int problemType = -1;
				final DCDxProblem problem = row.getProblem();
				if (problem != null) {
					final CollectionsUtils.Pair<Integer, String> sizeProblem = problem.getSizeProblem();
					if (sizeProblem != null) {
						problemType = sizeProblem.getFirst();
					}
				}
				ColumnCreatorHelper.showProblem(cell, problemType);
			}
			
			@Override
			public @Nullable String getToolTipText(Object element) {
				return createTooltip(element);
			}
		});
		sizeColumn.setEditingSupport(new ComboColumnEditingSupport(treeViewer) {
			
			@Override
			protected void setValue(Object element, @Nullable Object value) {
				if (element instanceof Row) {
					final Row row = (Row) element;
					// An Integer is the index of the picked combo entry. getInput builds its
					// entries in getSizes order, so picking the third entry gives 2 and maps to
					// getSizes(row).get(2).
					if (value instanceof Integer) { // selected new value from list
						final HeaderParameters.TargetWidth size = getSizes(row).get((Integer) value);
						controller.setRowValue(row, row.getValue().changeSize(new CompositeValue(size, size.getName())));
					} else if (value instanceof String) { // entered new value from keyboard
						final String uiValue = (String) value;
						final CompositeValue sizeValue = Utils.parseNumberFromTextValue(uiValue);
						// Typed text must parse and its model value must be one of the sizes the
						// command allows; otherwise a warning is logged and the row is left as it
						// was. An empty string skips both checks and is stored.
						if (!uiValue.isEmpty() && (sizeValue.isEmpty() || getSizes(row).indexOf(sizeValue.getModelValue()) == -1)) {
							LOGGER.warning(MessageFormat.format("''{0}'' is not valid size", value)); //$NON-NLS-1$
						} else {
							controller.setRowValue(row, row.getValue().changeSize(sizeValue));
						}
					}
				}
			}
			
			// The allowed sizes depend on the row's command, so the combo list can differ from row
			// to row.
			public List<HeaderParameters.TargetWidth> getSizes(Row row) {
				return controller.getProfile().getProcessor().getCommandSettings().getSizes(row.getValue().getCommand());
			}
			
			@Override
			public List<ComboInput> getInput(Object element) {
				if (element instanceof Row) {
					final List<ComboInput> result = new ArrayList<>();
					for (final HeaderParameters.TargetWidth targetWidth : getSizes((Row) element)) {
						// Each size entry gets an empty second field and the same shared tooltip
						// message.
						result.add(new ComboInput(targetWidth.getName(), "", Messages.get() //$NON-NLS-1$
							.ColumnCreatorHelper_ValueSizeTooltip));
					}
					return result;
				}
				return CollectionsUtils.emptyList();
			}
			
			@Override
			public String getRowValue(Row row) {
				return row.getValue().getSize().getUiValue();
			}
			
			@Override
			protected boolean canEdit(Object element) {
				return isRowModifiable(element);
			}
		});
	}
	
	/**
	 * creates Value column in DCDx table
	 * @param treeViewer instance of gridTreeViewer used in DCDx
	 * @param layout instance of GridColumnLayout where column should be added
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void createValueColumn(GridTreeViewer treeViewer, GridColumnLayout layout) {
		final GridViewerColumn valuesColumn = ColumnCreatorHelper.createColumn(treeViewer,
			Messages.get().DCDxWindow_ValueColumn, VALUE_COLUMN_WEIGHT, layout);
		valuesColumn.setLabelProvider(new GridColumnLabelProvider() {
			
			@Override
			public void update(@NonNull ViewerCell cell) {
				final Object element = cell.getElement();
				if (element instanceof Row) {
					final Row row = (Row) element;
					cell.setText(row.getValue().getValue().getUiValue());
					showValueProblems(cell, row);
				} else {
					cell.setText("");
					ColumnCreatorHelper.setForeground(cell);
				}
			}
			
			private void showValueProblems(ViewerCell cell, Row row) {
				// Same -1 "no problem" default as the other columns, using the value problem.
				int problemType = -1;
				final DCDxProblem problem = row.getProblem();
				if (problem != null) {
					final CollectionsUtils.Pair<Integer, String> valueProblem = problem.getValueProblem();
					if (valueProblem != null) {
						problemType = valueProblem.getFirst();
					}
				}
				ColumnCreatorHelper.showProblem(cell, problemType);
			}
			
			@Override
			public @Nullable String getToolTipText(Object element) {
				return createTooltip(element);
			}
		});
		valuesColumn.setEditingSupport(new TextColumnEditingSupport(treeViewer) {
			
			@Override
			protected void setValue(@NonNull Object element, @Nullable Object value) {
				if (element instanceof Row && value instanceof String) {
					final Row row = (Row) element;
					final String uiValue = UtilsText.safeToString(value);
					// The clr/set mask parser is chosen only when the row's command is
					// WRITE_CLEAR_AND_SET_BITS and the text contains "clr:" or "set:". Otherwise
					// the plain number parser is used, so "clr:0x1" with any other command goes to
					// the number parser.
					final CompositeValue newValue = ActionType.WRITE_CLEAR_AND_SET_BITS.equals(row.getValue().getCommand()
						.getActionType()) && (uiValue.contains("clr:") || uiValue.contains("set:")) ? Utils.parseClrSetMaskFromTextValue(uiValue) : Utils.parseNumberFromTextValue(uiValue); //$NON-NLS-1$//$NON-NLS-2$
					
					// Non-empty text that parses to nothing is logged with the command name and
					// not applied; empty text clears the value.
					if (!uiValue.isEmpty() && newValue.isEmpty()) {
						LOGGER.warning(MessageFormat.format("''{0}'' s not valid value for ''{1}'' command", value, //$NON-NLS-1$
							row.getValue().getCommand().getName()));
					} else {
						controller.setRowValue(row, row.getValue().changeValue(newValue));
					}
					
				}
			}
			
			@Override
			public String getRowValue(Row row) {
				return row.getValue().getValue().getUiValue();
			}
			
			@Override
			protected boolean canEdit(Object element) {
				// Instead of opening an inline editor, this opens the modal BitFieldsDialog and
				// then always returns false. The cell is therefore never edited in place, and the
				// dialog's result comes back only through setValue.
				if (element instanceof Row && isRowModifiable(element)) {
					final Row row = (Row) element;
					final RowValue rowValue = row.getValue();
					final RegisterData register = Utils.getRegisterFromRow(rowValue, controller.getProfile());
					
					final BitFieldsDialog dialog = new BitFieldsDialog(treeViewer.getGrid().getShell());
					// The register is resolved from the row's address and may be null; the dialog
					// is still opened, just without register data.
					if (register != null) {
						dialog.setRegister(register);
					}
					dialog.setRowValue(rowValue);
					if (dialog.open() == Window.OK) {
						// The dialog's text goes through the same parsing and rejection rules as
						// typed text.
						setValue(element, dialog.getRowUiValue());//this setValue is called on whole row
					}
				}
				return false;
			}
		});
	}
	
	/**
	 * creates Address column in DCDx table
	 * @param treeViewer instance of gridTreeViewer used in DCDx
	 * @param layout instance of GridColumnLayout where column should be added
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void createAddressColumn(GridTreeViewer treeViewer, GridColumnLayout layout) {
		final GridViewerColumn registerColumn = ColumnCreatorHelper.createColumn(treeViewer,
			Messages.get().DCDxWindow_AddressColumn, REGISTER_COLUMN_WEIGHT, layout);
		registerColumn.setLabelProvider(new GridColumnLabelProvider() {
			
			@Override
			public void update(@NonNull ViewerCell cell) {
				final Object element = cell.getElement();
				if (element instanceof Row) {
					final Row row = (Row) element;
					cell.setText(row.getValue().getAddress().getUiValue());
					showAdressProblems(cell, row);
				} else {
					cell.setText(""); //$NON-NLS-1$
					ColumnCreatorHelper.setForeground(cell);
				}
			}
			
			private void showAdressProblems(ViewerCell cell, Row row) {
				// Same -1 "no problem" default, using the address problem.
				int problemType = -1;
				final DCDxProblem problem = row.getProblem();
				if (problem != null) {
					final CollectionsUtils.Pair<Integer, String> addressProblem = problem.getAddressProblem();
					if (addressProblem != null) {
						problemType = addressProblem.getFirst();
					}
				}
				ColumnCreatorHelper.showProblem(cell, problemType);
			}
			
			@Override
			public @Nullable String getToolTipText(Object element) {
				return createTooltip(element);
			}
		});
		registerColumn.setEditingSupport(new ComboColumnEditingSupport(treeViewer) {
			
			@Override
			public String getRowValue(Row row) {
				return row.getValue().getAddress().getUiValue();
			}
			
			@Override
			protected void setValue(@NonNull Object element, @Nullable Object value) {
				if (element instanceof Row) {
					final Row row = (Row) element;
					CompositeValue addressValue;
					if (value instanceof Integer) { //selected new value from list
						// The Integer indexes the controller's register list, which is the same
						// list getInput walks, so the picked entry and the register match.
						final RegisterData registerValue = controller.getRegisters().getRegistersData().get(
							(Integer) value);
						addressValue = new CompositeValue(registerValue, registerValue.getFullName());
					} else if (value instanceof String) {//entered new value from keyboard
						final String uiValue = (String) value;
						addressValue = Utils.parseRegisterFromTextValue(uiValue, controller.getProfile());
						// Unparseable non-empty text becomes null, which later skips the write, so
						// the old address is kept.
						if (!uiValue.isEmpty() && addressValue.isEmpty()) { //invalid value is ignored
							addressValue = null;
						}
					} else {
						// Any other editor value, such as null, clears the address to EMPTY.
						addressValue = CompositeValue.EMPTY;
					}
					// Only a null addressValue skips the write; an empty one is stored and clears
					// the address.
					if (addressValue != null) {
						controller.setRowValue(row, row.getValue().changeAddress(addressValue));
					}
				}
			}
			
			@Override
			public List<ComboInput> getInput(Object element) {
				final List<ComboInput> result = new ArrayList<>();
				// The list is the same for every row: the full name of each register, its
				// peripheral name, and the register's description as tooltip text.
				final List<RegisterData> registers = controller.getRegisters().getRegistersData();
				for (final RegisterData register : registers) {
					result.add(new ComboInput(register.getFullName(), register.getPeripheralName(), register
						.getRegister().getDescription()));
				}
				return result;
			}
			
			@Override
			protected boolean canEdit(Object element) {
				return isRowModifiable(element);
			}
			
		});
	}
	
	/**
	 * creates Command column in DCDx table
	 * @param treeViewer instance of gridTreeViewer used in DCDx
	 * @param layout instance of GridColumnLayout where column should be added
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void createCommandColumn(GridTreeViewer treeViewer, GridColumnLayout layout) {
		final GridViewerColumn commandColumn = ColumnCreatorHelper.createColumn(treeViewer,
			Messages.get().DCDxWindow_CommandColumn, COMMAND_COLUMN_WEIGHT, layout);
		commandColumn.setLabelProvider(new GridColumnLabelProvider() {
			
			@Override
			public void update(@NonNull ViewerCell cell) {
				final Object element = cell.getElement();
				if (element instanceof Row) {
					final Row row = (Row) element;
					cell.setText(row.getValue().getCommand().getName());
				} else {
					cell.setText(""); //$NON-NLS-1$
				}
				ColumnCreatorHelper.setForeground(cell);
			}
			
			@Override
			public @Nullable String getToolTipText(Object element) {
				return createTooltip(element);
			}
		});
		commandColumn.setEditingSupport(new ComboColumnEditingSupport(treeViewer) {
			
			@Override
			protected void setValue(Object element, @Nullable Object value) {
				if (element instanceof Row) {
					final Row row = (Row) element;
					final ICommandSettings commandSettings = controller.getProfile().getProcessor().getCommandSettings();
					ICommand newCommand = null;
					if (value instanceof Integer) {
						// The Integer indexes getCommands(), the same list getInput iterates to
						// build the combo.
						newCommand = getCommands().get((Integer) value);
					} else if (value instanceof String) {
						final String uiValue = (String) value;
						newCommand = Utils.getCommandByIdName(uiValue, commandSettings);
						// The lookup returns Command.NA for unknown text. NA is kept only when the
						// user really entered an empty string or NA's own id or name; any other
						// unknown text becomes null and changes nothing.
						if (Command.NA.equals(newCommand) && !uiValue.isEmpty() && //
							!uiValue.equals(CommandType.NA.getId()) && !uiValue.equals(CommandType.NA.getName())) {
							newCommand = null;
						}
					}
					// The old action type is captured before any write, because the writes below
					// replace the row's value.
					final ActionType prevActionType = row.getValue().getCommand().getActionType();
					if (newCommand != null && !newCommand.equals(row.getValue().getCommand())) {
						// Leaving WRITE_CLEAR_AND_SET_BITS clears the value, since a clr/set value
						// has no meaning for other commands. Entering it converts the existing
						// value to clr/set form.
						if (ActionType.WRITE_CLEAR_AND_SET_BITS.equals(prevActionType)) {
							controller.setRowValue(row, row.getValue().changeValue(CompositeValue.EMPTY));
						} else if (ActionType.WRITE_CLEAR_AND_SET_BITS.equals(newCommand.getActionType())) {
							ColumnCreatorHelper.convertToClrSetValue(row);
						}
						// row.getValue() is read again here, after the value write above, so the
						// command change starts from the current row value. The modifiable flag of
						// the new command is stored with it.
						controller.setRowValue(row, row.getValue().changeCommand(newCommand,
							commandSettings.isModifiable(newCommand)));
						
					}
				}
			}
			
			public List<ICommand> getCommands() {
				return Controller.getInstance().getProfile().getProcessor().getCommandSettings().getCommands();
			}
			
			@Override
			public List<ComboInput> getInput(Object element) {
				final List<ComboInput> result = new ArrayList<>();
				for (final ICommand command : getCommands()) {
					result.add(new ComboInput(command.getName(), "", command.getActionType() //$NON-NLS-1$
						.getUiDescription()));
				}
				return result;
			}
			
			@Override
			public String getRowValue(Row row) {
				return row.getValue().getCommand().getName();
			}
			
			@Override
			protected boolean canEdit(Object element) {
				// Only parent-group enablement is checked, so a row whose current command is not
				// modifiable can still switch to another command.
				return isRowEnabled(element);
			}
		});
	}
	
	/**
	 * creates Step column in DCDx table
	 * @param treeViewer instance of gridTreeViewer used in DCDx
	 * @param layout instance of GridColumnLayout where column should be added
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void createStepColumn(GridTreeViewer treeViewer, GridColumnLayout layout) {
		final GridViewerColumn stepColumn = ColumnCreatorHelper.createColumn(treeViewer,
			Messages.get().DCDxWindow_StepColumn, STEP_COLUMN_WEIGHT, layout);
		stepColumn.setLabelProvider(new GridColumnLabelProvider() {
			
			@Override
			public void update(@NonNull ViewerCell cell) {
				final Object element = cell.getElement();
				if (element instanceof Row) {
					final Row row = (Row) element;
					// The step column has no editing support; it only shows the step's text form.
					cell.setText(row.getValue().getStep().toString());
				} else {
					cell.setText(""); //$NON-NLS-1$
				}
				ColumnCreatorHelper.setForeground(cell);
			}
			
			@Override
			public @Nullable String getToolTipText(Object element) {
				return createTooltip(element);
			}
		});
	}
	
	/**
	 * creates Group column in DCDx table
	 * @param treeViewer instance of gridTreeViewer used in DCDx
	 * @param layout instance of GridColumnLayout where column should be added
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void createGroupColumn(GridTreeViewer treeViewer, GridColumnLayout layout) {
		final GridViewerColumn groupColumn = ColumnCreatorHelper.createColumn(treeViewer,
			Messages.get().DCDxWindow_GroupColumn, GROUP_COLUMN_WEIGHT, layout);
		groupColumn.setLabelProvider(new GridColumnLabelProvider() {
			
			@Override
			public void update(@NonNull ViewerCell cell) {
				final Object element = cell.getElement();
				if (element instanceof Group) {
					final Group group = (Group) element;
					// The "generated by" suffix is added, with a leading space, only when the
					// group has a non-empty generator.
					final String generatedByText = (group.getGenerator().isEmpty()) ? "" : //$NON-NLS-1$
						(" " + MessageFormat.format(Messages.get().ColumnCreatorHelper_GeneratedBy, group.getGenerator())); //$NON-NLS-1$
					cell.setText(group.getUiName() + generatedByText);
					final GridItem gridItem = (GridItem) cell.getViewerRow().getItem();
					// Makes the group name span GROUP_COLUMN_SPAN following columns of this grid
					// item, leaving the comment column visible.
					gridItem.setColumnSpan(cell.getColumnIndex(), GROUP_COLUMN_SPAN);
				} else {
					cell.setText(""); //$NON-NLS-1$
				}
				ColumnCreatorHelper.setForeground(cell);
			}
			
			@Override
			public @Nullable String getToolTipText(Object element) {
				return createTooltip(element);
			}
		});
		groupColumn.setEditingSupport(new TextColumnEditingSupport(treeViewer) {
			
			@Override
			protected void setValue(@NonNull Object element, @Nullable Object value) {
				if (element instanceof Group && value != null) {
					// The group is located by its current UI name, and the new name is the editor
					// value as text.
					controller.renameGroup(((Group) element).getUiName(), UtilsText.safeToString(value));
				}
			}
			
			@Override
			public @NonNull String getGroupValue(@NonNull Group group) {
				return group.getUiName();
			}
			
			@Override
			protected boolean canEdit(Object element) {
				if (element instanceof Group) {
					// Renaming needs two calls on the same group. It must be the controller's
					// selected group with no row selected. The first qualifying call stores the
					// group in viewer data and returns false; a later one on the same group
					// returns its enabled state. For example, A then A allows editing, while A
					// then B only stores B.
					if (!element.equals(controller.getSelectedGroup())
						|| controller.getSelectedRow() != null) {
						return false;
					}
					final Object object = treeViewer.getData(DCD_LAST_SELECTED_GROUP);
					final Group lastSelectedGroup = object instanceof Group ? (Group) object : null;
					if (element.equals(lastSelectedGroup)) {
						return ((Group) element).isEnabled();
					} else {
						treeViewer.setData(DCD_LAST_SELECTED_GROUP, element);
					}
				}
				return false;
			}
		});
	}
	
	/** creates toolTip for grid element. Used for all columns.
	 * @param element instance of gridCell
	 * @return string with valid toolTip, or null when element is null or it can not generate valid  tooltip*/
	static @Nullable String createTooltip(Object element) {
		// Only IToolTipable elements get a tooltip; null and every other type return null, meaning
		// no tooltip.
		if (element instanceof IToolTipable) {
			return ToolTipableFormatter.getToolTipText((IToolTipable) element);
		}
		return null;
	}
	
	/**
	 * Method creates new Grid Column, sets title, sets layout data and returns viewer column.
	 * 
	 * @param viewer - parent viewer to create column for.
	 * @param text - Title of Column.
	 * @param columnWeight - weight of column used when no saved width exists
	 * @param layout - layout where column data are set
	 * @return Instance of GridViewerColumn registered to viewer.
	 */
	private static GridViewerColumn createColumn(GridTreeViewer viewer, String text, int columnWeight,
		GridColumnLayout layout) {
		
		final GridViewerColumn viewerColumn = new GridViewerColumn(viewer, 4);
		
		final GridColumn column = viewerColumn.getColumn();
		column.setText(text);
		// -1 marks "no saved width". A saved width such as 120 becomes fixed, resizable pixel
		// data. Otherwise the column is packed to its title, and that width becomes the minimum
		// for its weight.
		final int savedColumnWidth = getSavedColumnWidth(text, -1);
		if (savedColumnWidth != -1) {
			layout.setColumnData(column, new ColumnPixelData(savedColumnWidth, true));
		} else {
			column.pack();
			final int minimumColumnWidth = column.getWidth();
			layout.setColumnData(column, new ColumnWeightData(columnWeight, minimumColumnWidth, true));
		}
		
		// Every resize, including ones caused by the layout, stores the new width under the
		// column's title text. A changed title therefore starts again from its weight.
		column.addListener(SWT.Resize, event -> saveColumnWidth(text, column.getWidth()));
		return viewerColumn;
	}
	
	private static int getSavedColumnWidth(String columnId, int defaultWidth) {
		
		// The key joins the column title and the table suffix, matching the key built by
		// saveColumnWidth.
		final String id = columnId + "_" + DCD_MAIN_TABLE; //$NON-NLS-1$
		return STORAGE_HELPER.loadInt(id, defaultWidth);
	}
	
	static void saveColumnWidth(String columnId, int width) {
		
		final String id = columnId + "_" + DCD_MAIN_TABLE; //$NON-NLS-1$
		STORAGE_HELPER.saveInt(id, width);
	}
	
	/**
	 * Method sets specified problem level to viewerCell.<br />
	 * 
	 * @param cell - instance of ViewerCell, to which problem should be set.
	 * @param problemLevel - level of problem (0 to 3); any other value clears the decoration.
	 */
	static void showProblem(ViewerCell cell, int problemLevel) {
		// Levels 2 and 3 get the same error colours and image. Level 0 still sets decorator image
		// 0, while any other value, such as the -1 default, removes the image.
		switch (problemLevel) {
			case 0:
				cell.setBackground(null);
				setForeground(cell);
				cell.setImage(ToolsImages.getStatusDecoratorImg(0));
				break;
			case 1:
				cell.setBackground(null);
				// A warning only changes the foreground; the background is reset to the default.
				cell.setForeground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.warning_FG")); //$NON-NLS-1$
				cell.setImage(ToolsImages.getStatusDecoratorImg(1));
				break;
			case 2:
			case 3:
				cell.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG")); //$NON-NLS-1$
				cell.setForeground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_FG")); //$NON-NLS-1$
				cell.setImage(ToolsImages.getStatusDecoratorImg(2));
				break;
			default:
				cell.setBackground(null);
				setForeground(cell);
				cell.setImage(null);
				break;
		}
	}
	
	/** Returns if element is instance of Row and it's parent Group is Enabled.
	 * @param element instance of viewerCell on which user click.
	 * @return true only when it is instance of Row and parent Group is Enabled.*/
	static boolean isRowEnabled(@Nullable Object element) {
		// False for null, for groups and for rows whose parent group is disabled.
		return element instanceof Row && ((Row) element).getParentGroup().isEnabled();
	}
	
	/** Returns if element is instance of Row and it's parent Group is Enabled and it's command is modifiable.
	 * @param element instance of viewerCell on which user click.
	 * @return true only when it is instance of Row and parent Group is Enabled and command must be modifiable.*/
	static boolean isRowModifiable(@Nullable Object element) {
		if (element instanceof Row) {
			final ICommandSettings commandSettings = Controller.getInstance().getProfile().getProcessor()
				.getCommandSettings();
			final Row row = (Row) element;
			final ICommand command = row.getValue().getCommand();
			// Both checks must pass: the parent group is enabled and the profile's command
			// settings mark the row's command as modifiable.
			return isRowEnabled(element) && commandSettings.isModifiable(command);
		}
		return false;
	}
	
	/** Sets foreground for element depending if is ViewerCell is in group or row and if it is enabled or not.
	 * @param cell instance of ViewerCell which foreground will updated.*/
	static void setForeground(ViewerCell cell) {
		final Object element = cell.getElement();
		Color fgColor = null;
		if (element instanceof Group) {
			// A null colour restores the default foreground. Groups are dimmed when disabled;
			// every other element, including unknown ones, is dimmed unless it is a row in an
			// enabled group.
			fgColor = ((Group) element).isEnabled() ? null : ToolsColors.SwToolsColors
				.getColor("com.ralvelor.swtools.utils.disabled_FG"); //$NON-NLS-1$
		} else {
			fgColor = isRowEnabled(element) ? null : ToolsColors.SwToolsColors
				.getColor("com.ralvelor.swtools.utils.disabled_FG"); //$NON-NLS-1$
		}
		cell.setForeground(fgColor);
	}
	
	/**Method used as helper for conversion of Value column in row where previously another command was used to 
	 * WRITE_CLEAR_AND_SET_BITS and has non Clr/Set formatted value. <b>This method changes Row value.</b>
	 * @param row valid row which will be changed.
	 */
	static void convertToClrSetValue(Row row) {
		final String uiValue = row.getValue().getValue().getUiValue();
		// Existing text is parsed as a mask only when it contains both "clr:" and "set:".
		// Otherwise a new clr/set value is built from the text and the row. The value column's
		// parser needs just one of the two markers.
		final CompositeValue newValue = uiValue.contains("clr:") && uiValue.contains("set:") ? Utils.parseClrSetMaskFromTextValue(uiValue) : Utils.creteNewClrSetMaskCompositeValue(uiValue, row);//$NON-NLS-1$//$NON-NLS-2$
		// Writes through the Controller singleton, so the change reaches the row before the
		// command column applies its command change.
		Controller.getInstance().setRowValue(row, row.getValue().changeValue(newValue));
	}

}
