/*
 * Builds the grid columns that show and edit XRDC2 master domain assignments, with one row per
 * assignment node. setInput first gathers every domain assignment from the configuration's trust
 * model. createColumns then adds a column for a property only when at least one assignment defines
 * it, or always when there is no trust model. Each column pairs a label provider with editing
 * support: the provider reads the row's Xrdc2MasterDomainAssignmentConfig through
 * getMasterDomainAssignment, and the editing support writes changes through the TeeController
 * singleton. The match and mask columns show values in binary and explain the bus transaction
 * field layout in their tooltips.
 */
package com.ralvelor.swtools.tee.gui.security_config.xrdc2;

import com.ralvelor.swtools.common.ui.utils.editors.InstantSearchCellEditor;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.TeeImages;
import com.ralvelor.swtools.tee.gui.security_config.AGenericRdcMastersConfigTree;
import com.ralvelor.swtools.tee.model.config.AGenericRdcSecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.xrdc2.Xrdc2MasterDomainAssignmentConfig;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithLock;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.tee.model.data.trust_model.buses.Field;
import com.ralvelor.swtools.tee.model.data.trust_model.buses.TransactionField;
import com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc.MasterSecurityAssignment;
import com.ralvelor.swtools.tee.model.data.trust_model.xrdc2.MatchInput;
import com.ralvelor.swtools.tee.model.data.trust_model.xrdc2.Xrdc2DomainAssignment;
import com.ralvelor.swtools.tee.model.tooltip.TeeToolTipableFormatter;
import com.ralvelor.swtools.tee.model.tooltip.TeeToolTipableImpl;
import com.ralvelor.swtools.utils.resources.ToolsColors;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.logging.Logger;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.nebula.jface.gridviewer.GridColumnLabelProvider;
import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

@SuppressWarnings("null")
public class Xrdc2MastersConfigTree extends AGenericRdcMastersConfigTree {
	static final Logger LOGGER = LogManager.getLogger(Xrdc2MastersConfigTree.class);

	private static final String EXPAND_ID_PREFIX = "xrdc2_masters_table_"; //$NON-NLS-N$

	/**
	 * Flattened domain assignments of all XRDC2 masters in the current trust model; it starts
	 * empty and each setInput call replaces it rather than updating it.
	 */
	private Collection<Xrdc2DomainAssignment> domainAssignments = new ArrayList<>();

	public Xrdc2MastersConfigTree(Composite parentComposite) {
		super(parentComposite);
	}

	@Override
	protected void createColumns() {
		createNameColumn();
		if (isElementDefined(MasterSecurityAssignment::getEnable))
			createEnableColumn();
		if (isElementDefined(Xrdc2DomainAssignment::getMatchInput))
			createMatchInputColumn();
		if (isElementDefined(Xrdc2DomainAssignment::getMaskInput))
			createMaskInputColumn();
		if (isElementDefined(Xrdc2DomainAssignment::getDomainId))
			createDomainColumn();
		if (isElementDefined(Xrdc2DomainAssignment::getStreamId))
			createStreamIdColumn();
		if (isElementDefined(MasterSecurityAssignment::getSecureAttribute))
			createSecurityColumn();
		if (isElementDefined(MasterSecurityAssignment::getPrivilegedAttribute))
			createPrivilegedColumn();
		if (isElementDefined(ElementWithLock::getLock))
			createLockColumn();
		
	}
	
	/**
	 * Streams each XRDC2 master's assignments into one list; a null trust model gives an empty
	 * immutable list.
	 */
	private static Collection<Xrdc2DomainAssignment> getDomainAssignments(@Nullable TrustModel trustModel) {
		Collection<Xrdc2DomainAssignment> domainAssignmentsLoc = Collections.emptyList();
		if (trustModel != null)
			domainAssignmentsLoc = trustModel.getXrdc2Masters().stream().flatMap(m -> m.getDomainAssignments().stream()).collect(CollectorsUtils.toList());
		return domainAssignmentsLoc;
	}
	
	/**
	 * Returns true as soon as any cached assignment gives a non-null value for the getter. With no
	 * trust model it answers true, so every column is built; with a trust model but no assignments
	 * it answers false, and only the name column remains.
	 */
	private boolean isElementDefined(Function<Xrdc2DomainAssignment, ?> function) {
		if (trustModel != null) {
			if (CollectionsUtils.findAny(domainAssignments , domAssign -> function.apply(domAssign) != null) != null)
				return true;
			return false;
		}
		return true;
	}

	@Override
	public void setInput(AGenericRdcSecurityPeripheralConfig<?, ?, ?, ?, ?, ?> xrdc2Config) {
		// Refreshed before delegating, so anything the superclass does during setInput that
		// consults isElementDefined reads the assignments of the new model rather than the
		// previous one.
		domainAssignments = getDomainAssignments(xrdc2Config.getTrustModel()); 
		super.setInput(xrdc2Config);
	}

	/**
	 * Follows assignment, then match input, then transaction field id, then trust model lookup to
	 * reach the resolved bus fields. Any missing link (null assignment, no match input, empty id,
	 * no trust model or unknown id) yields an empty list, which createInputFormatTooltip treats as
	 * no tooltip.
	 */
	List<Field> getBusTransactionFields(@Nullable Xrdc2MasterDomainAssignmentConfig masterDomainAssignment) {
		if (masterDomainAssignment != null) {
			Xrdc2DomainAssignment domainAssignment = masterDomainAssignment.getDomainAssignment();
			MatchInput matchInput = domainAssignment.getMatchInput();
			if (matchInput != null) {
				String transactionFieldId = matchInput.getTransactionFieldId();
				if (!transactionFieldId.isEmpty() && trustModel != null) {
					// Copying the nullable field to a local keeps the null check valid for the
					// lookup that follows.
					TrustModel trustModel2 = trustModel;
					TransactionField transactionField = trustModel2.findTransactionField(transactionFieldId, null);
					if (transactionField != null)
						return transactionField.getResolvedFields();
				}
			}
		}
		return Collections.emptyList();
	}


	/**
	 * Builds an HTML tooltip whose description is the given purpose text and whose format section
	 * lists each resolved bus field; returns null when there are no fields, so the cell shows no
	 * tooltip.
	 */
	@Nullable String createInputFormatTooltip(Object element, String purpose) {
		Xrdc2MasterDomainAssignmentConfig masterDomainAssignment = getMasterDomainAssignment(element);
		List<Field> busTransactionFields = getBusTransactionFields(masterDomainAssignment);
		if (!busTransactionFields.isEmpty()) {
			// Fill Tooltip
			List<String> formatDescription = new ArrayList<>();
			for (Field f : busTransactionFields) {
				String typeDescr = f.getTypeDescription();
				// A field with getTo() 7, getFrom() 4, type name T and description D becomes the
				// list item "[7:4] T - D"; with an empty description the " - D" part is dropped.
				if (!typeDescr.isEmpty())
					formatDescription.add(UtilsText.htmlLi(String.format("[%s:%s] %s - %s", String.valueOf(f.getTo()), String.valueOf(f.getFrom()), f.getTypeName(), typeDescr)));
				else
					formatDescription.add(UtilsText.htmlLi(String.format("[%s:%s] %s", String.valueOf(f.getTo()), String.valueOf(f.getFrom()), f.getTypeName())));
			}
		
			TeeToolTipableImpl tooltipable = new TeeToolTipableImpl();
			tooltipable.setDescription(purpose);
			tooltipable.setFormatDescription(UtilsText.htmlUl(TeeToolTipableFormatter.joinStrings(formatDescription)));
			return TeeToolTipableFormatter.getTeeToolTipText(tooltipable);
		}
		return null;
	}

	/**
	 * Adds the mask input column, which is shown and edited as a binary number.
	 */
	private void createMaskInputColumn() {
		Grid grid = requireTreeViewer().getGrid();
		GridViewerColumn maskColumn = createColumn(Messages.get().Xrdc2MastersConfigGui_DomainAssignmentsTable_ColumnName_MaskInput,
				1,
				new GridColumnLabelProvider() {
					private int getHighestProblemLevel(Object element) {
						// TODO highest problem level
						return -1;
					}

					@Override
					public @Nullable Color getBackground(Object element) {
						// A status color takes precedence; when ToolsColors gives none for the
						// level, the row is colored by master availability, starting from the
						// default background.
						Color statusBg = ToolsColors.getTableStatusBg(getHighestProblemLevel(element));
						return statusBg != null ? statusBg : masterAvailabilityBackground(element, super.getBackground(element));
					}

					@Override
					public @Nullable Color getForeground(Object element) {
						Color statusFg = ToolsColors.getStatusFg(getHighestProblemLevel(element));
						return statusFg != null ? statusFg : masterAvailabilityForeground(element, super.getForeground(element));
					}

					@Override
					public @Nullable Image getImage(Object element) {
						return TeeImages.getDecoratorImage(getHighestProblemLevel(element));
					}

					@Override
					public @Nullable String getText(Object element) {
						// Rows that are not assignment nodes, or assignments without a mask, show
						// an empty cell.
						Xrdc2MasterDomainAssignmentConfig masterDomainAssignment = getMasterDomainAssignment(element);
						if (masterDomainAssignment != null) {
							Integer maskInput = masterDomainAssignment.getMaskInput();
							if (maskInput != null)
								return NumberFormatter.formatBinaryWithBinaryPrefix(BigInteger.valueOf(maskInput),1);
						}
						return null;
					}
					@Override
					public @Nullable String getToolTipText(Object element) {
						return createInputFormatTooltip(element, Messages.get().Xrdc2MastersConfigGui_DomainAssignmentsTable_Tooltip_MaskInput);
					}
				},
				new EditingSupport(requireTreeViewer()) {

					// One editor per column, created lazily on the first edit and then reused for
					// every row.
					@Nullable
					private CellEditor cellEditor;

					@Override
					protected void setValue(Object element, @Nullable Object value) {
						Xrdc2MasterDomainAssignmentConfig masterDomainAssignment = getMasterDomainAssignment(element);
						if (masterDomainAssignment != null) {
							if (value instanceof String) {
								try {
									// intValue keeps only the low 32 bits of the parsed number, so
									// an oversized entry is truncated rather than rejected.
									TeeController.getInstance().setDomainAssignmentMaskInput(masterDomainAssignment, NumberFormatter.getBigInteger((String) value).intValue());
								} catch (NumberFormatException e) {
									// invalid input so do nothing
								}
							}
						}
					}

					@Override
					protected @Nullable Object getValue(Object element) {
						Xrdc2MasterDomainAssignmentConfig masterDomainAssignment = getMasterDomainAssignment(element);
						if (masterDomainAssignment != null) {
							Integer maskInput = masterDomainAssignment.getMaskInput();
							if (maskInput != null)
								return NumberFormatter.formatBinaryWithBinaryPrefix(BigInteger.valueOf(maskInput),1);
						}
						// Editing a row with no mask value starts from zero in the same binary
						// format.
						return NumberFormatter.formatBinaryWithBinaryPrefix(BigInteger.ZERO, 1);
					}

					@Override
					protected @Nullable CellEditor getCellEditor(Object element) {
						Xrdc2MasterDomainAssignmentConfig masterDomainAssignment = getMasterDomainAssignment(element);
						if (masterDomainAssignment != null) {
							if (cellEditor == null) {
								cellEditor = new TextCellEditor(grid);
							}
							return cellEditor;
						}
						return null;
					}

					@Override
					protected boolean canEdit(Object element) {
						Xrdc2MasterDomainAssignmentConfig masterDomainAssignment = getMasterDomainAssignment(element);
						if (masterDomainAssignment != null) {
							// Editing requires hasMaskInput; other assignments and non-assignment
							// nodes stay read-only.
							if (masterDomainAssignment.hasMaskInput())
								return true;
						}
						return false;
					}
				});
		// getColumn may return null, in which case the header tooltip is skipped; html2Text turns
		// the HTML message into plain text for the header, and the match column uses the same
		// message.
		GridColumn column = maskColumn.getColumn();
		if (column != null)
			column.setHeaderTooltip(UtilsText.html2Text(Messages.get().Xrdc2MastersConfigGui_DomainAssignmentsTable_ColumnDescription_MaskMatchInput));
	}

	/**
	 * Same structure as the mask column, but reads and writes the match input through the match
	 * getters and the controller's match setter.
	 */
	private void createMatchInputColumn() {
		Grid grid = requireTreeViewer().getGrid();
		GridViewerColumn matchColumn = createColumn(Messages.get().Xrdc2MastersConfigGui_DomainAssignmentsTable_ColumnName_MatchInput,
			1,
				new GridColumnLabelProvider() {
					private int getHighestProblemLevel(Object element) {
						// TODO highest problem level
						return -1;
					}

					@Override
					public @Nullable Color getBackground(Object element) {
						Color statusBg = ToolsColors.getTableStatusBg(getHighestProblemLevel(element));
						return statusBg != null ? statusBg : masterAvailabilityBackground(element, super.getBackground(element));
					}

					@Override
					public @Nullable Color getForeground(Object element) {
						Color statusFg = ToolsColors.getStatusFg(getHighestProblemLevel(element));
						return statusFg != null ? statusFg : masterAvailabilityForeground(element, super.getForeground(element));
					}

					@Override
					public @Nullable Image getImage(Object element) {
						return TeeImages.getDecoratorImage(getHighestProblemLevel(element));
					}

					@Override
					public @Nullable String getText(Object element) {
						Xrdc2MasterDomainAssignmentConfig masterDomainAssignment = getMasterDomainAssignment(element);
						if (masterDomainAssignment != null) {
							Integer matchInput = masterDomainAssignment.getMatchInput();
							if (matchInput != null)
								return NumberFormatter.formatBinaryWithBinaryPrefix(BigInteger.valueOf(matchInput),1);
						}
						return null;
					}
					@Override
					public @Nullable String getToolTipText(Object element) {
						return createInputFormatTooltip(element, Messages.get().Xrdc2MastersConfigGui_DomainAssignmentsTable_Tooltip_MatchInput);
					}
				},
				new EditingSupport(requireTreeViewer()) {

					@Nullable
					private CellEditor cellEditor;

					@Override
					protected void setValue(Object element, @Nullable Object value) {
						Xrdc2MasterDomainAssignmentConfig masterDomainAssignment = getMasterDomainAssignment(element);
						if (masterDomainAssignment != null) {
							if (value instanceof String) {
								try {
									TeeController.getInstance().setDomainAssignmentMatchInput(masterDomainAssignment, NumberFormatter.getBigInteger((String) value).intValue());
								} catch (NumberFormatException e) {
									// invalid input so do nothing
								}
							}
						}
					}

					@Override
					protected @Nullable Object getValue(Object element) {
						Xrdc2MasterDomainAssignmentConfig masterDomainAssignment = getMasterDomainAssignment(element);
						if (masterDomainAssignment != null) {
							Integer matchInput = masterDomainAssignment.getMatchInput();
							if (matchInput != null)
								return NumberFormatter.formatBinaryWithBinaryPrefix(BigInteger.valueOf(matchInput),1);
						}
						return NumberFormatter.formatBinaryWithBinaryPrefix(BigInteger.ZERO, 1);
					}

					@Override
					protected @Nullable CellEditor getCellEditor(Object element) {
						Xrdc2MasterDomainAssignmentConfig masterDomainAssignment = getMasterDomainAssignment(element);
						if (masterDomainAssignment != null) {
							if (cellEditor == null) {
								cellEditor = new TextCellEditor(grid);
							}
							return cellEditor;
						}
						return null;
					}

					@Override
					protected boolean canEdit(Object element) {
						Xrdc2MasterDomainAssignmentConfig masterDomainAssignment = getMasterDomainAssignment(element);
						if (masterDomainAssignment != null) {
							if (masterDomainAssignment.hasMatchInput())
								return true;
						}
						return false;
					}
				});
		GridColumn column = matchColumn.getColumn();
		if (column != null)
			column.setHeaderTooltip(UtilsText.html2Text(Messages.get().Xrdc2MastersConfigGui_DomainAssignmentsTable_ColumnDescription_MaskMatchInput));
	}

	/**
	 * Adds the stream ID column. It shows plain decimal text, has no availability coloring and no
	 * tooltip, and is edited through an instant-search editor fed by listAvailableStreams.
	 */
	protected void createStreamIdColumn() {
		Grid grid = requireTreeViewer().getGrid();
		createColumn(Messages.get().Xrdc2MastersConfigGui_DomainAssignmentsTable_ColumnName_StreamId, 1,
				new GridColumnLabelProvider() {
					private int getHighestProblemLevel(Object element) {
						// TODO highest problem level
						return -1;
					}

					@Override
					public @Nullable Color getBackground(Object element) {
						Color statusBg = ToolsColors.getTableStatusBg(getHighestProblemLevel(element));
						return statusBg != null ? statusBg : super.getBackground(element);
					}

					@Override
					public @Nullable Color getForeground(Object element) {
						Color statusFg = ToolsColors.getStatusFg(getHighestProblemLevel(element));
						return statusFg != null ? statusFg : super.getForeground(element);
					}

					@Override
					public @Nullable Image getImage(Object element) {
						return TeeImages.getDecoratorImage(getHighestProblemLevel(element));
					}

					@Override
					public @Nullable String getText(Object element) {
						Xrdc2MasterDomainAssignmentConfig masterDomainAssignment = getMasterDomainAssignment(element);
						if (masterDomainAssignment != null) {
							Integer streamId = masterDomainAssignment.getStreamId();
							if (streamId != null)
								return streamId.toString();
						}
						return null;
					}
				},
				new EditingSupport(requireTreeViewer()) {

					@Nullable
					private CellEditor cellEditor;

					@Override
					protected void setValue(Object element, @Nullable Object value) {
						Xrdc2MasterDomainAssignmentConfig masterDomainAssignment = getMasterDomainAssignment(element);
						if (masterDomainAssignment != null) {
							// Only Integer values reach the controller; any other value from the
							// editor leaves the model unchanged.
							if (value instanceof Integer) {
								TeeController.getInstance().setDomainAssignmentStreamId(masterDomainAssignment, (Integer) value);
							}
						}
					}

					@Override
					protected @Nullable Object getValue(Object element) {
						Xrdc2MasterDomainAssignmentConfig masterDomainAssignment = getMasterDomainAssignment(element);
						if (masterDomainAssignment != null) {
							Integer streamId = masterDomainAssignment.getStreamId();
							if (streamId != null)
								return streamId.toString();
						}
						return -1;
					}

					@Override
					protected @Nullable CellEditor getCellEditor(Object element) {
						Xrdc2MasterDomainAssignmentConfig masterDomainAssignment = getMasterDomainAssignment(element);
						if (masterDomainAssignment != null) {
							if (cellEditor == null) {
								// The option list is read once, when the editor is first created,
								// so later changes to the available streams do not reach an
								// existing editor.
								cellEditor = new InstantSearchCellEditor(grid, listAvailableStreams(), 0);
							}
							return cellEditor;
						}
						return null;
					}

					@Override
					protected boolean canEdit(Object element) {
						Xrdc2MasterDomainAssignmentConfig masterDomainAssignment = getMasterDomainAssignment(element);
						if (masterDomainAssignment != null) {
							if (masterDomainAssignment.hasStreamId())
								return true;
						}
						return false;
					}
				});
	}

	@Override
	protected String getExpandIdPrefix() {
		return EXPAND_ID_PREFIX;
	}

	/**
	 * The loop labels each slot with its index as text, such as "0", "1", "2" for three slots;
	 * with a length of zero it returns an empty array.
	 */
	static String[] listAvailableStreams() {
		String[] streamIds =  new String[0]; // no streams are offered yet
		for (int i = 0; i < streamIds.length; i++) {
			streamIds[i] = Integer.toString(i);
		}
		return streamIds;
	}

	/**
	 * Maps a grid element to its assignment config. Only TreeNode elements whose value is an
	 * Xrdc2MasterDomainAssignmentConfig qualify; null and every other element give null, which
	 * every column treats as blank and not editable.
	 */
	static @Nullable Xrdc2MasterDomainAssignmentConfig getMasterDomainAssignment(@Nullable Object element) {
		if (element instanceof TreeNode) {
			Object nodeValue = ((TreeNode) element).getValue();
			if (nodeValue instanceof Xrdc2MasterDomainAssignmentConfig)
				return (Xrdc2MasterDomainAssignmentConfig) nodeValue;
		}
		return null;
	}
}
