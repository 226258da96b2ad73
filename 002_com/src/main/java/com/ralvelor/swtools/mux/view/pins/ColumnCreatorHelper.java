/*
 * Builds the columns of the pins table views: each create method adds a TableViewerColumn to a
 * viewer, gives it a label provider derived from HighlightPinColumnLabelProvider that renders
 * text, tooltip, colors, font and image for ICpuPin rows, and registers a shared
 * InvertableTableSorter on that viewer and, when given, on a second viewer, so that both viewers
 * sort by the same column. Peripheral type columns get their cell content through
 * getPeriperalSignals, which selects and search-filters a pin's signals; getPeriperalSignalName
 * and getPinPeriperalTooltip then build text from the result. Peripheral type column widths are
 * recorded under COLUMN_WIDTH_DATA_KEY on resize, packCheckWidth reuses them, and
 * setTableColumnVisible hides a column by setting its width to zero. Most providers read the
 * selected component, project, configuration helper or core at paint time, so these must be
 * available whenever the table redraws.
 */
package com.ralvelor.swtools.mux.view.pins;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.HtmlStyledText;
import com.ralvelor.swtools.common.ui.utils.tables.InvertableSorter;
import com.ralvelor.swtools.common.ui.utils.tables.InvertableTableSorter;
import com.ralvelor.swtools.common.ui.utils.tables.TableSortSelectionListener;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.ComparatorHelpers;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICPUPeripheral;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.expansionboards.ConnectedExpansionBoard;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeader;
import com.ralvelor.swtools.core.expansionheaders.definition.ConnectorDefinition;
import com.ralvelor.swtools.core.expansionheaders.definition.ExpansionHeaderDefinition;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.HighlightingEventInfo;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsUtils;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PinsBGACoordsComparator;
import com.ralvelor.swtools.core.service.client.CpuDeviceAllocable;
import com.ralvelor.swtools.externalusersignals.ExternalUserSignal;
import com.ralvelor.swtools.externalusersignals.ExternalUserSignals;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.mux.view.searchbar.PinsSearchBar;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnector;
import com.ralvelor.swtools.ui.targetcpu.views.SelectedHeaderComboContribution;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Holds only static helpers; the private constructor below stops instances from being created.
 */
public class ColumnCreatorHelper 
{
	/**
	 * Default width of most created columns, the width a column gets when shown under RAP, and the
	 * cap applied after packing in packCheckWidth.
	 */
	public static final int MAX_COLUMN_WIDTH = 110;

	/**
	 * Floor applied by packCheckWidth after packing, so that a column with short content stays
	 * readable.
	 */
	public static final int MIN_COLUMN_WIDTH = 70;
	
	/**
	 * Column data key under which a peripheral type column stores its last positive width. The
	 * resize listener in createPrphTypeColumns writes it and packCheckWidth reads it back instead
	 * of packing.
	 */
	public static final String COLUMN_WIDTH_DATA_KEY = "columnWidthDataKey";

	/**
	 * Column data key holding the expansion header's full name on its column, so a TableColumn can
	 * be mapped back to its header.
	 */
	public static final String HEADER_NAME_KEY = "headerNameKey";
	
    private ColumnCreatorHelper() 
    {
    }

	/**
	 * Keeps the current sort direction in a field so that subclass compare methods can flip their
	 * result for rows with empty text. getInverseSorter marks this instance DOWN and sort marks it
	 * UP, and the compare methods of the peripheral, label, header and board sorters read that
	 * field.
	 */
	public static class PinsInvertableTableSorter extends InvertableTableSorter
	{
		protected int direction = SWT.UP;
		
		@Override
		public InvertableSorter getInverseSorter()
		{
			// The direction is set on this instance before the base class builds the inverse
			// sorter.
			direction = SWT.DOWN;
			return super.getInverseSorter();
		}
		
		@Override
		public void sort(Viewer viewer, Object[] elements)
		{
			// Reset to UP before every sort, so a sort run through this instance compares as
			// ascending.
			direction = SWT.UP;
			super.sort(viewer, elements);
		}
		
	}
	
	/**
	 * Adds the pin coordinates column to viewer and ties its header click to sorting by BGA
	 * coordinates. Sorting also applies to mainViewer when one is given. The label provider falls
	 * back to the base provider for rows that are not pins.
	 */
	static void createPinNumberColumn(final @NonNull TableViewer viewer, final @Nullable TableViewer mainViewer,
			final @NonNull Supplier<@NonNull HighlightingEventInfo> highlightProvider,
			final @NonNull Supplier<@NonNull String> selectedCoreSupplier)
	{
		// 2-nd column: pin number
		TableViewerColumn numberCol = new TableViewerColumn(viewer, SWT.NONE);
		// The header text comes from the utils Messages bundle, while the tooltip comes from the
		// core Messages bundle.
		numberCol.getColumn().setText(Messages.get().CommonMessage_Pin);
		numberCol.getColumn().setToolTipText(com.ralvelor.swtools.core.Messages.get().PinsItemsFactory_ItemToolTip_PinCoords);
		numberCol.getColumn().setWidth(100);
		numberCol.setLabelProvider(new HighlightPinColumnLabelProvider(highlightProvider)
		{
			@Override
			public String getText(Object element) 
			{
		        if(element instanceof ICpuPin)
		        {
		            ICpuPin pin = (ICpuPin)element;
		            return pin.getCoords();
		        }
		        else
		        {
		        	return super.getText(element);
		        }
			}
			
			@Override
			public Image getImage(Object element) 
			{
		        if(element instanceof ICPUDeviceWithImage)
		        {
		        	// The device icon depends on the configuration helper of the MUX view
		        	// singleton at paint time.
		        	return PeripheralsPinsUtils.getDeviceIcon((ICPUDeviceWithImage)element, FoldableMUXViewCreator.getInstance().getConfigurationHelper());
		        }
		        else
		        {
		        	return super.getImage(element);
		        }
			}

			@Override
			public String getToolTipText(Object element) 
			{
		        if(element instanceof ICpuPin)
		        {
		            ICpuPin pin = (ICpuPin)element;
		            // The tooltip shows the pin's extended hint, the same text the pin name column
		            // shows.
		            return pin.getExtendedHint();
		        }
		        else
		        {
		        	return super.getToolTipText(element);
		        }
			}

	        @Override
			public @Nullable Color getForeground(@NonNull Object element) 
	        {
	            if(element instanceof ICpuPin)
	            {
	            	// The supplier is queried on every paint, so changing the selected core
	            	// recolors the column on its next refresh without rebuilding it.
	            	return getPinFG((ICpuPin)element, selectedCoreSupplier.get());
	            }
	            else
	            {
	            	return super.getForeground(element);
	            }
	        }
	    });
		
		// One sorter instance serves both listeners, so clicking this header sorts both viewers
		// with the same comparator.
		InvertableTableSorter sorter = createPinNumberSorter();
		numberCol.getColumn().addSelectionListener(new TableSortSelectionListener(viewer, numberCol.getColumn(), sorter, SWT.UP));
		if (mainViewer != null)
		{
			numberCol.getColumn().addSelectionListener(new TableSortSelectionListener(mainViewer, numberCol.getColumn(), sorter, SWT.UP));
		}
	}

	private static @NonNull InvertableTableSorter createPinNumberSorter()
	{
		return new InvertableTableSorter() 
		{
			// The comparator is created once per sorter instance and reused for every comparison.
			private Comparator<@NonNull ICpuPin> pinsComparator = new PinsBGACoordsComparator();

			@Override
			public int compare(Viewer viewer, Object e1, Object e2) 
			{
				if ((e1 instanceof ICpuPin) && (e2 instanceof ICpuPin))
				{
					ICpuPin pin1 = (ICpuPin) e1;
					ICpuPin pin2 = (ICpuPin) e2;
					return pinsComparator.compare(pin1, pin2);
				}
				else
				{
					// Rows that are not pins compare as equal.
					return 0;
				}
			}
		};
	}
	
	/**
	 * Adds the pin name column, whose text depends on the selected component and whose colors
	 * reflect the allocation state and core ownership of the pin. Its sorter places allocated pins
	 * before unused ones.
	 */
	static void createPinNameColumn(final @NonNull TableViewer viewer, final @Nullable TableViewer mainViewer,
			final @NonNull Supplier<@NonNull HighlightingEventInfo> highlightProvider,
			final @NonNull Supplier<@NonNull String> selectedCoreSupplier)
	{
		// The table is captured so that getForeground can reach its Display for a system color.
		final Table table = viewer.getTable();
		
		// 3-rd column: pin name
		TableViewerColumn pinNameCol = new TableViewerColumn(viewer, SWT.NONE);
		pinNameCol.getColumn().setWidth(MAX_COLUMN_WIDTH);
		pinNameCol.getColumn().setText(com.ralvelor.swtools.mux.Messages.get().PinsView_SecondColumnName);
		pinNameCol.getColumn().setToolTipText(com.ralvelor.swtools.mux.Messages.get().PinsView_PinNameTooltip);
		pinNameCol.setLabelProvider(new HighlightPinColumnLabelProvider(highlightProvider)
		{
			@Override
			public String getText(Object element) 
			{
		        if(element instanceof ICpuPin)
		        {
		            ICpuPin pin = (ICpuPin)element;
		            FoldableMUXViewCreator muxView = FoldableMUXViewCreator.getInstance();
		    		IComponent pinConnect = muxView.getSelectedComponent();
		    		// With a component selected, the name is resolved for that component's id.
		    		// Otherwise the pin's plain name is shown.
		    		return (pinConnect != null)?pin.getName(pinConnect.getIDInt()):pin.getName();
		        }
		        else
		        {
		        	return super.getText(element);
		        }
			}

			@Override
			public String getToolTipText(Object element) 
			{
		        if(element instanceof ICpuPin)
		        {
		            ICpuPin pin = (ICpuPin)element;
		            return pin.getExtendedHint();
		        }
		        else
		        {
		        	return super.getToolTipText(element);
		        }
			}
			
			@Override 
			public Color getForeground(Object element)
			{
				// Starts from the base color, so rows that are neither unused nor foreign to the
				// core keep the default foreground.
				Color color = super.getForeground(element);
				if(element instanceof ICpuPin) 
				{
					ICpuPin pin = (ICpuPin) element;
					// Status is queried with -1, as in the other status checks of this class.
					// Statuses ordered at or below UNUSED are drawn dark gray.
					if(pin.getStatus(-1).compareTo(ICPUDeviceWithImage.IStatusForPinsTool.UNUSED)<=0) 
					{
						color = table.getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY);
					}
					// This check runs after the unused check, so a pin not configured by the
					// selected core shows the disabled color even when it is also unused.
					if(!pin.isConfiguredByCore(selectedCoreSupplier.get())) 
					{
						color = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_FG");
					}
				} 
				return color;
			}

			@Override
			public Color getBackground(Object element) {
				Color color = null;
				if(element instanceof ICpuPin) {
					ICpuPin pin = (ICpuPin) element;
					// The pin's own device color takes precedence. The highlight background of the
					// base class is used only when getDevicesColor returns null.
					color = PeripheralsPinsUtils.getDevicesColor(CollectionsUtils.asList(pin));
				} 
				return color != null ? color : super.getBackground(element);
			}
	    });

		InvertableTableSorter sorter = createPinNameSorter();
		pinNameCol.getColumn().addSelectionListener(new TableSortSelectionListener(viewer, pinNameCol.getColumn(), sorter, SWT.UP));
		if (mainViewer != null)
		{
			pinNameCol.getColumn().addSelectionListener(new TableSortSelectionListener(mainViewer, pinNameCol.getColumn(), sorter, SWT.UP));
		}
	}

	/**
	 * Orders pins so that allocated ones (status above UNUSED) come first, then by signal name
	 * inside each group. For example, an allocated pin against an unused pin returns -1 whatever
	 * their names are. This sorter does not read a direction field.
	 */
	private static @NonNull InvertableTableSorter createPinNameSorter()
	{
		return new InvertableTableSorter() 
		{
			@Override
			public int compare(Viewer viewer, Object e1, Object e2) 
			{
				if ((e1 instanceof ICpuPin) && (e2 instanceof ICpuPin))
				{
					String pin1Name = "";
					String pin2Name = "";
					
					ICpuPin pin1 = (ICpuPin) e1;
					ICpuPin pin2 = (ICpuPin) e2;
					
					boolean isPin1Allocated = pin1.getStatus(-1).compareTo(ICPUDeviceWithImage.IStatusForPinsTool.UNUSED) > 0;
					boolean isPin2Allocated = pin2.getStatus(-1).compareTo(ICPUDeviceWithImage.IStatusForPinsTool.UNUSED) > 0;
					
					// Names are fetched only when both pins fall in the same group, because a
					// mixed pair is decided by allocation alone. A missing selected component uses
					// id -1.
					if (isPin1Allocated == isPin2Allocated)
					{
						IComponent pinConnect = FoldableMUXViewCreator.getInstance().getSelectedComponent();
						int compId = pinConnect != null ? pinConnect.getIDInt() : -1;
						pin1Name = pin1.getName(compId);
						pin2Name = pin2.getName(compId);
					}
					 
					if (!isPin1Allocated && !isPin2Allocated)
					{
						// Both pins are unused - compare name
						return ComparatorHelpers.compareSignalNames(pin1Name, pin2Name);
					}
					else if (isPin1Allocated && !isPin2Allocated)
					{
						return -1;
					}
					else if (!isPin1Allocated && isPin2Allocated)
					{
						return 1;
					}
					else
					{
						return ComparatorHelpers.compareSignalNames(pin1Name, pin2Name);
					}
				}
				else
				{
					return 0;
				}
			}
		};
	}
	
	/**
	 * Adds the editable pin label column to mainViewer and returns it so the caller can keep a
	 * reference. Its sorter is also registered on fixedViewer when one is given.
	 */
	static @NonNull TableViewerColumn createPinLabelColumn(final @NonNull TableViewer mainViewer, final @Nullable TableViewer fixedViewer,
			final @NonNull Supplier<@NonNull HighlightingEventInfo> highlightProvider,
			final @NonNull Supplier<@NonNull String> selectedCoreSupplier)
	{
		// 4-th column: pin label
		TableViewerColumn pinLabelCol = new TableViewerColumn(mainViewer, SWT.NONE);
		pinLabelCol.getColumn().setText(com.ralvelor.swtools.mux.Messages.get().PinsView_PinLabel);
		pinLabelCol.getColumn().setWidth(MAX_COLUMN_WIDTH);
		// The header tooltip is formatted with the same arguments as the per-cell tooltip below,
		// so both show the same text.
		pinLabelCol.getColumn().setToolTipText(MessageFormat.format(com.ralvelor.swtools.mux.Messages.get().PinsView_PinLabelTooltip, Integer.toString(128)));
		pinLabelCol.setLabelProvider(new HighlightPinColumnLabelProvider(highlightProvider)
		{
			@Override
			public String getText(Object element) 
			{
		        if(element instanceof ICpuPin)
		        {
		            ICpuPin pin = (ICpuPin)element;
		            return pin.getLabel();
		        }
		        else
		        {
		        	return super.getText(element);
		        }
			}

			@Override
			public String getToolTipText(Object element) 
			{
		        if(element instanceof ICpuPin)
		        {
		        	return MessageFormat.format(com.ralvelor.swtools.mux.Messages.get().PinsView_PinLabelTooltip, Integer.toString(128));
		        }
		        else
		        {
		        	return super.getToolTipText(element);
		        }
			}
			
	        @Override
			public Color getForeground(Object element) 
	        {
	            if(element instanceof ICpuPin)
	            {
	            	return getPinFG((ICpuPin)element, selectedCoreSupplier.get());
	            }
	            else
	            {
	            	return super.getForeground(element);
	            }
	        }
	    });
		// The false flag makes this editing support work on the label. The identifier column
		// passes true.
		pinLabelCol.setEditingSupport(new PinLabelEditingSupport(mainViewer, false));
		
		// The flag true makes the sorter compare getLabel texts rather than identifiers.
		InvertableTableSorter labelSorter = createPinLabelIdentifierSorter(true);
		pinLabelCol.getColumn().addSelectionListener(new TableSortSelectionListener(mainViewer, pinLabelCol.getColumn(), labelSorter, SWT.UP));
		if (fixedViewer != null)
		{
			pinLabelCol.getColumn().addSelectionListener(new TableSortSelectionListener(fixedViewer, pinLabelCol.getColumn(), labelSorter, SWT.UP));
		}
		return pinLabelCol;
	}

	/**
	 * Adds the editable pin identifier column to mainViewer and returns it. It mirrors the label
	 * column but shows and sorts getLabelIdentifier.
	 */
	static @NonNull TableViewerColumn createPinIdentifierColumn(final @NonNull TableViewer mainViewer, final @Nullable TableViewer fixedViewer,
			final @NonNull Supplier<@NonNull HighlightingEventInfo> highlightProvider,
			final @NonNull Supplier<@NonNull String> selectedCoreSupplier)
	{
		// 5-th column: pin identifier
		TableViewerColumn pinIdentifierCol = new TableViewerColumn(mainViewer, SWT.NONE);
		pinIdentifierCol.getColumn().setText(com.ralvelor.swtools.mux.Messages.get().PinsView_PinIdentifier);
		pinIdentifierCol.getColumn().setToolTipText(MessageFormat.format(com.ralvelor.swtools.mux.Messages.get().PinsView_PinIdentifierTooltip, "#define", Integer.toString(128)));
		pinIdentifierCol.getColumn().setWidth(MAX_COLUMN_WIDTH);
		pinIdentifierCol.setLabelProvider(new HighlightPinColumnLabelProvider(highlightProvider)
		{
			@Override
			public String getText(Object element) 
			{
		        if(element instanceof ICpuPin)
		        {
		            ICpuPin pin = (ICpuPin)element;
		            return pin.getLabelIdentifier();
		        }
		        else
		        {
		        	return super.getText(element);
		        }
			}

			@Override
			public String getToolTipText(Object element) 
			{
		        // While a cell editor is active no tooltip is returned, so no tooltip pops up over
		        // the value being edited.
		        if(mainViewer.isCellEditorActive())
		        {
		        	return null;
		        }
		        else
		        {
		        	if(element instanceof ICpuPin)
		        	{
		        		return MessageFormat.format(com.ralvelor.swtools.mux.Messages.get().PinsView_PinIdentifierTooltip, "#define", Integer.toString(128));
		        	}
		        	else
		        	{
		        		return super.getToolTipText(element);
		        	}
		        }
			}
			
	        @Override
			public Color getForeground(Object element) 
	        {
	            if(element instanceof ICpuPin)
	            {
	            	return getPinFG((ICpuPin)element, selectedCoreSupplier.get());
	            }
	            else
	            {
	            	return super.getForeground(element);
	            }
	        }
	    });
		// The true flag makes this editing support work on the identifier rather than the label.
		pinIdentifierCol.setEditingSupport(new PinLabelEditingSupport(mainViewer, true));
		InvertableTableSorter identifierSorter = createPinLabelIdentifierSorter(false);
		pinIdentifierCol.getColumn().addSelectionListener(new TableSortSelectionListener(mainViewer, pinIdentifierCol.getColumn(), identifierSorter, SWT.UP));
		if (fixedViewer != null)
		{
			pinIdentifierCol.getColumn().addSelectionListener(new TableSortSelectionListener(fixedViewer, pinIdentifierCol.getColumn(), identifierSorter, SWT.UP));
		}
		return pinIdentifierCol;
	}

	/**
	 * Chooses the default or disabled foreground depending on whether the pin is configured by the
	 * given core. The pin number, label and identifier columns use it for their foreground.
	 */
	static Color getPinFG(@NonNull final ICpuPin pin, @NonNull final String core ) 
	{
		Color color;
    	if (pin.isConfiguredByCore(core))
		{
			color = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_FG");
		}
		else
		{
			color = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_FG");
		}
		return color;
	}
	
	/**
	 * Builds the sorter shared by the label and identifier columns. The flag selects which text is
	 * compared. Pins without text are ordered by BGA coordinates among themselves. A pair with
	 * exactly one empty text returns -1 or 1 by the direction field. Two non-empty texts are
	 * compared by signal-name rules.
	 */
	private static @NonNull InvertableTableSorter createPinLabelIdentifierSorter(final boolean isLabelColumnSorter)
	{
		return new PinsInvertableTableSorter() 
		{
			private Comparator<@NonNull ICpuPin> pinsComparator = new PinsBGACoordsComparator();

			@Override
			public int compare(Viewer viewer, Object e1, Object e2) 
			{
				if ((e1 instanceof ICpuPin) && (e2 instanceof ICpuPin))
				{
					ICpuPin pin1 = (ICpuPin) e1;
					ICpuPin pin2 = (ICpuPin) e2;
					
					// The texts are used with isEmpty directly, so getLabel and getLabelIdentifier
					// must return non-null strings here.
					String pin1Text = isLabelColumnSorter ? pin1.getLabel() : pin1.getLabelIdentifier();
					String pin2Text = isLabelColumnSorter ? pin2.getLabel() : pin2.getLabelIdentifier();
					boolean isPin1TextDefined = !pin1Text.isEmpty();
					boolean isPin2TextDefined = !pin2Text.isEmpty();
					
					if (!isPin1TextDefined && !isPin2TextDefined)
					{
						// Both pins are untagged - compare by BGA coords
						return pinsComparator.compare(pin1, pin2);
					}
					else if (isPin1TextDefined && !isPin2TextDefined)
					{
						// Example: with direction UP, pin1 "LED_RED" against an untagged pin2
						// returns -1, so pin1 comes first. With direction DOWN the sign flips.
						return direction == SWT.UP ? -1 : 1;
					}
					else if (!isPin1TextDefined && isPin2TextDefined)
					{
						return direction == SWT.UP ? 1 : -1;
					}
					else
					{
						return ComparatorHelpers.compareSignalNames(pin1Text, pin2Text);
					}
				}
				else
				{
					return 0;
				}
			}
		};
	}

	/**
	 * Creates a sortable and editable column for the given expansion header.
	 */
	static void createExpansionHeaderColumn(final @NonNull TableViewer mainViewer, final @Nullable TableViewer fixedViewer,
			final @NonNull ExpansionHeader expansionHeader,
			final @NonNull Supplier<@NonNull HighlightingEventInfo> highlightProvider)
	{
		// The full name is the lookup key for the pin text and is stored on the column. The UI
		// name is used only for the header text and tooltip.
		final String headerName = expansionHeader.getFullName();
		String headerUIName = SelectedHeaderComboContribution.getHeaderUIName(expansionHeader);
		
		// Expansion header column
		TableViewerColumn headerCol = new TableViewerColumn(mainViewer, SWT.NONE);
		headerCol.getColumn().setText(headerUIName);
		headerCol.getColumn().setToolTipText(MessageFormat.format(com.ralvelor.swtools.mux.Messages.get().ColumnCreatorHelper_ExpansionHeader, headerUIName));
		headerCol.getColumn().setWidth(MAX_COLUMN_WIDTH);
		// Lets code holding only the TableColumn find out which header it shows.
		headerCol.getColumn().setData(HEADER_NAME_KEY, headerName);
		headerCol.setLabelProvider(new HighlightPinColumnLabelProvider(highlightProvider)
		{
			@Override
			public String getText(Object element) 
			{
		        if(element instanceof ICpuPin)
		        {
		            ICpuPin pin = (ICpuPin)element;
		            return pin.getExpansionHeaderPinsText(headerName);
		        }
		        else
		        {
		        	return super.getText(element);
		        }
			}

			@Override
			public String getToolTipText(Object element)
			{
		        if(mainViewer.isCellEditorActive())
		        {
		        	return null;
		        }
		        else
		        {
		        	if (element instanceof ICpuPin)
		        	{
			        	// Every pin row of this column shows the same tooltip, built from the
			        	// header's connectors.
			        	return getExpansionHeaderPinTooltip(expansionHeader);
		        	}
		        	else
		        	{
			        	return super.getToolTipText(element);
		        	}
		        }
			}
	    });
		// The editing support is bound to this header, so edits in this column change only this
		// header's connection text.
		headerCol.setEditingSupport(new ExpansionHeaderEditingSupport(mainViewer, expansionHeader));
		InvertableTableSorter headerSorter = createExpansionHeaderSorter(headerName);
		headerCol.getColumn().addSelectionListener(new TableSortSelectionListener(mainViewer, headerCol.getColumn(), headerSorter, SWT.UP));
		if (fixedViewer != null)
		{
			headerCol.getColumn().addSelectionListener(new TableSortSelectionListener(fixedViewer, headerCol.getColumn(), headerSorter, SWT.UP));
		}
	}

	/**
	 * Adds a read-only column for a connected expansion board; no editing support is set. Pin text
	 * is looked up by the name of the header the board is connected to, not by the board name.
	 */
	static void createExpansionBoardColumn(final @NonNull TableViewer mainViewer, final @Nullable TableViewer fixedViewer,
			final @NonNull ConnectedExpansionBoard connectedBoard,
			final @NonNull Supplier<@NonNull HighlightingEventInfo> highlightProvider)
	{
		final String boardName = connectedBoard.getName();
		final String headerName = connectedBoard.getHeaderName();
		
		// Expansion board column
		TableViewerColumn boardCol = new TableViewerColumn(mainViewer, SWT.NONE);
		boardCol.getColumn().setText(boardName);
		boardCol.getColumn().setToolTipText(MessageFormat.format(com.ralvelor.swtools.mux.Messages.get().ColumnCreatorHelper_ExpansionBoardConnected, boardName, headerName));
		boardCol.getColumn().setWidth(MAX_COLUMN_WIDTH);
		boardCol.setLabelProvider(new HighlightPinColumnLabelProvider(highlightProvider)
		{
			@Override
			public String getText(Object element) 
			{
		        if(element instanceof ICpuPin)
		        {
		            ICpuPin pin = (ICpuPin)element;
		            // The lookup key is the header name, so the board column reads the pin data of
		            // the header it is connected to.
		            return pin.getExpansionBoardPinsText(headerName);
		        }
		        else
		        {
		        	return super.getText(element);
		        }
			}

			@Override
			public String getToolTipText(Object element) 
			{
		        if(element instanceof ICpuPin)
		        {
	            	return com.ralvelor.swtools.mux.Messages.get().ColumnCreatorHelper_ExpansionBoardTooltip;
		        }
		        else
		        {
		        	return super.getToolTipText(element);
		        }
			}
	    });
		InvertableTableSorter boardSorter = createExpansionBoardSorter(headerName);
		boardCol.getColumn().addSelectionListener(new TableSortSelectionListener(mainViewer, boardCol.getColumn(), boardSorter, SWT.UP));
		if (fixedViewer != null)
		{
			boardCol.getColumn().addSelectionListener(new TableSortSelectionListener(fixedViewer, boardCol.getColumn(), boardSorter, SWT.UP));
		}
	}
	
	/**
	 * Adds a read-only column that lists, for each pin, the ids of the external user signals
	 * connected to it. Sorting compares the rendered text.
	 */
	static void createExternalUserSignalsColumn(final @NonNull TableViewer mainViewer, final @Nullable TableViewer fixedViewer,
			final ExternalUserSignals signals, final @NonNull Supplier<@NonNull HighlightingEventInfo> highlightProvider) 
	{
		TableViewerColumn viewerColumn = new TableViewerColumn(mainViewer, SWT.NONE);
		TableColumn column = viewerColumn.getColumn();
		column.setText(com.ralvelor.swtools.mux.Messages.get().PinsView_ExternalUserSignalsColumnName);
		column.setToolTipText(com.ralvelor.swtools.mux.Messages.get().ColumnCreatorHelper_ExternalUserSignalsTooltip);
		column.setWidth(MAX_COLUMN_WIDTH);
		
		ColumnLabelProvider labelProvider = new HighlightPinColumnLabelProvider(highlightProvider)
		{
			@Override
			public String getText(Object element)
			{
				if (element instanceof ICpuPin)
				{
					// Example: a pin connected to signals with ids SW1 and LED2 shows "SW1, LED2",
					// in the order returned by getConnectedSignals. A pin with none shows an empty
					// string.
					return signals.getConnectedSignals((ICpuPin)element).stream().map(ExternalUserSignal::getId).collect(Collectors.joining(", "));
				}
				else
				{
					return super.getText(element);
				}
			}
		};
		viewerColumn.setLabelProvider(labelProvider);
		
		// The sorter compares the label provider's own output, so ordering matches what the cell
		// displays. String.compareTo is case-sensitive and compares character by character, and
		// this compare does not read the direction field.
		InvertableTableSorter sorter = new PinsInvertableTableSorter()
		{
			@SuppressWarnings("null")
			@Override
			public int compare(@Nullable Viewer viewer, @NonNull Object e1, @NonNull Object e2)
			{
				String label1 = labelProvider.getText(e1);
				String label2 = labelProvider.getText(e2);
				
				// Reference equality returns 0 when both texts are null. A null text sorts before
				// any non-null text.
				if (label1 == label2) return 0;
				if (label1 == null) return -1;
				if (label2 == null) return 1;
				return label1.compareTo(label2);
			}
		};
		column.addSelectionListener(new TableSortSelectionListener(mainViewer, column, sorter, SWT.UP));
		if (fixedViewer != null)
		{
			column.addSelectionListener(new TableSortSelectionListener(fixedViewer, column, sorter, SWT.UP));
		}
	}
	
	/**
	 * Builds the sorter for one expansion header column. Equal texts give 0. A pair with one empty
	 * text returns a sign chosen by the direction field, as the comments below state. Other pairs
	 * use compareAscendingNatural.
	 */
	private static @NonNull InvertableTableSorter createExpansionHeaderSorter(final @NonNull String headerName)
	{
		return new PinsInvertableTableSorter() 
		{
			@Override
			public int compare(Viewer viewer, Object e1, Object e2) 
			{
				if ((e1 instanceof ICpuPin) && (e2 instanceof ICpuPin))
				{
					ICpuPin e1Pin = (ICpuPin) e1;
					ICpuPin e2Pin = (ICpuPin) e2;
					String e1HeaderPin = e1Pin.getExpansionHeaderPinsText(headerName);
					String e2HeaderPin = e2Pin.getExpansionHeaderPinsText(headerName);
					
					if (e1HeaderPin.equals(e2HeaderPin))
					{
						// Signal names equals
						return 0;
					}
					else
					{
						if (e1HeaderPin.isEmpty())
						{
							// Empty expansion header text to the always at last place
							return direction == SWT.UP ? 1 : -1; 
						}
						else if (e2HeaderPin.isEmpty())
						{
							// Empty expansion header text to the always at last place
							return direction == SWT.UP ? -1 : 1; 
						}
						else
						{
							return ComparatorHelpers.compareAscendingNatural(e1HeaderPin, e2HeaderPin);
						}
					}
				}
				else
				{
					return 0;
				}
			}
		};
	}
	
	/**
	 * Same ordering scheme as the header sorter, applied to the board text that each pin has for
	 * the board's header.
	 */
	private static @NonNull InvertableTableSorter createExpansionBoardSorter(final @NonNull String headerName)
	{
		return new PinsInvertableTableSorter() 
		{
			@Override
			public int compare(Viewer viewer, Object e1, Object e2) 
			{
				if ((e1 instanceof ICpuPin) && (e2 instanceof ICpuPin))
				{
					ICpuPin e1Pin = (ICpuPin) e1;
					ICpuPin e2Pin = (ICpuPin) e2;
					String e1BoardPin = e1Pin.getExpansionBoardPinsText(headerName);
					String e2BoardPin = e2Pin.getExpansionBoardPinsText(headerName);
					
					if (e1BoardPin.equals(e2BoardPin))
					{
						// Signal names equals
						return 0;
					}
					else
					{
						if (e1BoardPin.isEmpty())
						{
							// Empty expansion board text to the always at last place
							return direction == SWT.UP ? 1 : -1; 
						}
						else if (e2BoardPin.isEmpty())
						{
							// Empty expansion board text to the always at last place
							return direction == SWT.UP ? -1 : 1; 
						}
						else
						{
							return ComparatorHelpers.compareAscendingNatural(e1BoardPin, e2BoardPin);
						}
					}
				}
				else
				{
					return 0;
				}
			}
		};
	}
	
	/**
	 * Builds the HTML tooltip of an expansion header cell: an explanation line, a format line, a
	 * blank line, then the examples block. Lines are separated by <br/> tags.
	 */
	static @NonNull String getExpansionHeaderPinTooltip(final ExpansionHeader expansionHeader)
	{
		StringBuilder result = new StringBuilder();
		result.append(com.ralvelor.swtools.mux.Messages.get().ColumnCreatorHelper_ValueDefinesConnection);
		result.append("<br/>");  //$NON-NLS-1$
		result.append(com.ralvelor.swtools.mux.Messages.get().ColumnCreatorHelper_FormatIs);
		result.append("<br/>").append("<br/>"); //$NON-NLS-1$ //$NON-NLS-2$ 
		result.append(getExpansionHeaderPinExamplesTooltip(expansionHeader));
		return result.toString();
	}
	
	/**
	 * Builds the examples block of the header tooltip. With connectors, sample entries use the
	 * first connector's name, followed by a name-sorted list of the header's connectors with their
	 * pin counts. Without connectors, a fixed sample is used.
	 */
	static String getExpansionHeaderPinExamplesTooltip(final ExpansionHeader expansionHeader)
	{
		StringBuilder result = new StringBuilder();
		result.append(UtilsText.htmlB(com.ralvelor.swtools.mux.Messages.get().ColumnCreatorHelper_Examples));
		result.append("<br/>");  //$NON-NLS-1$
		// Copying into an ArrayList allows sorting below without changing the header's own
		// connector collection.
		List<@NonNull StorageConnector> connectors = new ArrayList<>(expansionHeader.getConnectors()); 
		if (!connectors.isEmpty())
		{
			// The sample entries use the first connector in the header's own order, because the
			// sort happens only later. Example: a first connector named J1 gives "J1[1]", "J1[2]
			// (A0)" and "J1[4] (A1); J1[5] (A1)".
			StorageConnector connector = connectors.get(0);
			result.append(connector.getName()).append("[1]"); //$NON-NLS-1$
			result.append("<br/>");  //$NON-NLS-1$
			result.append(connector.getName()).append("[2] (A0)"); //$NON-NLS-1$
			result.append("<br/>");  //$NON-NLS-1$
			result.append(connector.getName()).append("[4] (A1)"); //$NON-NLS-1$
			result.append("; "); //$NON-NLS-1$
			result.append(connector.getName()).append("[5] (A1)"); //$NON-NLS-1$

			ExpansionHeaderDefinition headerDefinition = expansionHeader.getHeaderDefinition();
		
			result.append("<br/>").append("<br/>"); //$NON-NLS-1$ //$NON-NLS-2$
			result.append(UtilsText.htmlB(expansionHeader.getName() + " " + com.ralvelor.swtools.mux.Messages.get().ColumnCreatorHelper_connectors)); //$NON-NLS-1$

			// Sort connectors by name
			connectors.sort(Comparator.comparing(StorageConnector::getName));
			
			for (StorageConnector conn : connectors)
			{
				// Find corresponding connector definition
				final ConnectorDefinition connectorDef = CollectionsUtils.findAny(headerDefinition.getConnectors().stream(), c -> c.getId().equals(conn.getId()));
				if (connectorDef != null)
				{
					result.append("<br/>"); //$NON-NLS-1$
					result.append(MessageFormat.format(com.ralvelor.swtools.mux.Messages.get().ColumnCreatorHelper_ConnectorPins, conn.getName(), connectorDef.getNumOfPins()));
				}
			}
		}
		else
		{
			// Without connectors the sample text is fixed and does not depend on the header.
			result.append("P19[1]"); //$NON-NLS-1$
			result.append("<br/>");  //$NON-NLS-1$
			result.append("P19[2] (A0)"); //$NON-NLS-1$
		}
		return result.toString();
	}
	
	/**
	 * Creates one column per peripheral type in peripheralTypes, in list order; a null list
	 * creates none. The type "Other" is a combined column covering every type in
	 * mergedPeripheralTypes. Each column shows the pin's search-filtered signals for its type,
	 * colors them by core configuration and device colors, and italicizes default signals. It
	 * sorts by signal name and records its width on resize.
	 */
	static void createPrphTypeColumns(final @NonNull TableViewer mainViewer, final @Nullable TableViewer fixedViewer, final @Nullable PinsSearchBar searchBar, 
			final @Nullable Font italicStyleFont, final @Nullable List<@NonNull String> peripheralTypes,
			final @NonNull List<@NonNull String> mergedPeripheralTypes, final @NonNull Supplier<@NonNull HighlightingEventInfo> highlightProvider,
			final @NonNull Supplier<@NonNull String> selectedCoreSupplier)
	{
		if (peripheralTypes == null)
		{
			return;
		}
		// Computed once, before the loop, to mark which column carries the separator image in a
		// split table.
		String nextToLastColumnPrphType = getNextToLastColumnPrphType(peripheralTypes);
		for (@NonNull String prphType : peripheralTypes)
		{
			TableViewerColumn peripheralTypeCol = new TableViewerColumn(mainViewer, SWT.NONE);
			TableColumn prphTypeCol = peripheralTypeCol.getColumn();
			// The literal "Other" is a type id, so only its header text is localized.
			prphTypeCol.setText("Other".equals(prphType) ? com.ralvelor.swtools.mux.Messages.get().PinsView_Other : prphType); //$NON-NLS-1$
			prphTypeCol.setToolTipText(getPrphTypeHeaderTooltip(prphType, mergedPeripheralTypes));
			peripheralTypeCol.setLabelProvider(new HighlightPinColumnLabelProvider(highlightProvider)
			{
				@Override
				public String getText(Object element) 
				{
					if (element instanceof ICpuPin)
					{
						ICpuPin pin = (ICpuPin) element;
						return getPeriperalSignalName(pin, prphType, mergedPeripheralTypes, searchBar);
					}
					else
					{
						return super.getText(element);
					}
				}

				@Override
				public String getToolTipText(Object element) 
				{
					// Rows that are not pins get no tooltip here, rather than the base provider's
					// tooltip.
					if (element instanceof @NonNull ICpuPin)
					{
						final ICpuPin pin = (ICpuPin) element;
						return getPinPeriperalTooltip(pin, prphType, mergedPeripheralTypes, searchBar);
					}
					else
					{
						return null;
					}
				}

		        @Override
				public @Nullable Color getForeground(@NonNull Object element)
				{
					Color color = null;
					if (element instanceof @NonNull ICpuPin)
					{
						final ICpuPin pin = (ICpuPin) element;
						final String core = selectedCoreSupplier.get();
						// A cell gets the default foreground only when the pin is configured by
						// the selected core and at least one of the column's signals is as well.
						// In all other cases the cell is disabled-colored. The search bar filter
						// is not applied to this check.
						boolean configurable = false;
						if (pin.isConfiguredByCore(core))
						{
							Collection<@NonNull IProcessorRoutableDevice> signals;
							if ("Other".equals(prphType)) //$NON-NLS-1$
							{
								signals = new ArrayList<>();
								// The "Other" column checks the union of the signals of every
								// merged type.
								mergedPeripheralTypes.forEach(type -> {
									signals.addAll(pin.getPeriperalSignals(type));
								});
							}
							else
							{
								signals = pin.getPeriperalSignals(prphType);
							}
							for (IProcessorRoutableDevice signal : signals)
							{
								// The loop stops at the first configured signal, since one is
								// enough to decide the color.
								configurable = configurable || signal.isConfiguredByCore(core);
								if (configurable)
								{
									// One isConfiguredByCore() is sufficient - we need evaluate only configurable property for found signals
									break;
								}
							}
						}
						// Set pin signal color for that peripheral type
						if (configurable)
						{
							color = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_FG");
						}
						else
						{
							color = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_FG");
						}
					}
					return color;
				}

				@Override 
				public Color getBackground(Object element) 
				{
					Color color = null;
					if (element instanceof ICpuPin) 
					{
						ICpuPin pin = (ICpuPin) element;
						@NonNull List<@NonNull String> prphTypes = CollectionsUtils.asList(prphType);
						// The background uses the same filtered signal set as the text. When no
						// signal remains, getPeriperalSignals returns null and the base
						// background, including highlighting, is used.
						Collection<@NonNull IProcessorRoutableDevice> prphSignals = getPeriperalSignals(pin, prphTypes, mergedPeripheralTypes, searchBar);
						if (prphSignals != null) 
						{
							color = PeripheralsPinsUtils.getDevicesColor(prphSignals);
						}
					}
					return color != null ? color : super.getBackground(element);
				}

				@Override 
				public Font getFont(Object element) 
				{
					Font font = super.getFont(element);
					if (element instanceof ICpuPin) 
					{
						final ICpuPin pin = (ICpuPin) element;
						@NonNull List<@NonNull String> prphTypes = CollectionsUtils.asList(prphType);
						// The cell is italic when any shown signal is a default one. If
						// italicStyleFont is null, such cells get a null font.
						Collection<@NonNull IProcessorRoutableDevice> prphSignals = getPeriperalSignals(pin, prphTypes, mergedPeripheralTypes, searchBar);
						if (prphSignals != null 
								&& prphSignals.stream().anyMatch(IProcessorRoutableDevice::isDefault)) 
						{
							font = italicStyleFont;
						}
					}
					return font;
				}

				@Override
				public @Nullable Image getImage(@NonNull Object element)
				{
					// Only in a split table (fixedViewer present) does the chosen column return
					// this image, on every pin row of it, as a visual break between the two parts.
					if ((fixedViewer != null) && (prphType.equals(nextToLastColumnPrphType)))
					{
						// Create image to separate two splitted parts of the table
						return ToolsImages.getImage("icons/empty1x17p.png");
					}
					else 
					{
						return super.getImage(element);
					}
				}
			});

			// Each column gets its own sorter, bound to its type and to the merged types.
			InvertableTableSorter prphSorter = createPrphTypeSorter(mergedPeripheralTypes, prphType);
			prphTypeCol.addSelectionListener(new TableSortSelectionListener(mainViewer, prphTypeCol, prphSorter, SWT.UP));
			if (fixedViewer != null)
			{
				prphTypeCol.addSelectionListener(new TableSortSelectionListener(fixedViewer, prphTypeCol, prphSorter, SWT.UP));
			}
			// Only positive widths are stored, so hiding a column with width 0 through
			// setTableColumnVisible does not overwrite the width packCheckWidth later restores.
			prphTypeCol.addControlListener(new ControlAdapter()
			{
				@Override
				public void controlResized(ControlEvent e)
				{
					int width = prphTypeCol.getWidth();
					if (width > 0)
					{
						prphTypeCol.setData(COLUMN_WIDTH_DATA_KEY, width);
					}
				}
			});
		}
	}

	/**
	 * Disposes every column from firstColumnIndex to the end of the table; a negative index leaves
	 * the table unchanged. Iterating from the last index down keeps the remaining indices valid
	 * while columns are removed. Example: 8 columns and firstColumnIndex 5 disposes columns 7, 6
	 * and 5.
	 */
	static void removeVariantColumns(Table table, int firstColumnIndex) 
	{
		if (firstColumnIndex >= 0)
		{
			final int columnCount = table.getColumnCount();
			for (int index = columnCount - 1; index >= firstColumnIndex; --index) 
			{
				table.getColumn(index).dispose();
			}
		}
	}

	/**
	 * Builds the sorter for one peripheral type column. It compares the same signal name the cell
	 * shows, but without the search bar filter, so the order does not depend on the current
	 * filter. Empty names are handled through the direction field, and other names use
	 * compareSignalNames.
	 */
	private static @NonNull InvertableTableSorter createPrphTypeSorter(final @NonNull List<@NonNull String> mergedPeripheralTypes, final @NonNull String prphType)
	{
		return new PinsInvertableTableSorter()
		{
			@Override
			public int compare(Viewer viewer, Object e1, Object e2) 
			{
				if ((e1 instanceof ICpuPin) && (e2 instanceof ICpuPin))
				{
					ICpuPin e1Pin = (ICpuPin) e1;
					ICpuPin e2Pin = (ICpuPin) e2;
					// getPeriperalSignalName returns null for pins without signals. The names go
					// through UtilsText.safeString before equals and isEmpty are called on them.
					String e1SignalName = UtilsText.safeString(getPeriperalSignalName(e1Pin, prphType, mergedPeripheralTypes, null));
					String e2SignalName = UtilsText.safeString(getPeriperalSignalName(e2Pin, prphType, mergedPeripheralTypes, null));
					if (e1SignalName.equals(e2SignalName))
					{
						// Signal names equals
						return 0;
					}
					else
					{
						if (e1SignalName.isEmpty())
						{
							// Empty signal name to the always at last place
							return direction == SWT.UP ? 1 : -1; 
						}
						else if (e2SignalName.isEmpty())
						{
							// Empty signal name to the always at last place
							return direction == SWT.UP ? -1 : 1; 
						}
						else
						{
							return ComparatorHelpers.compareSignalNames(e1SignalName, e2SignalName);
						}
					}
				}
				else
				{
					return 0;
				}
			}
		};
	}

	/**
	 * Returns the last type, or the one before it when the last is "Other" and there are at least
	 * two types. Examples: [ADC, UART, Other] gives UART; [Other] gives Other; an empty list gives
	 * null.
	 */
	private static @Nullable String getNextToLastColumnPrphType(@NonNull final List<@NonNull String> peripheralTypes) 
	{
		String prphType = null;
		if (!peripheralTypes.isEmpty())
		{
			int size = peripheralTypes.size();
			prphType = peripheralTypes.get(size-1);
			if ("Other".equals(prphType) && size > 1) //$NON-NLS-1$
			{
				return peripheralTypes.get(size-2);
			}
		}
		return prphType;
	}

	/**
	 * For "Other", the tooltip is a common heading followed by one short line per merged type. Any
	 * other type gets the multi-line tooltip of that type alone.
	 */
	private static @NonNull String getPrphTypeHeaderTooltip(final @NonNull String prphTypeId, final @NonNull List<@NonNull String> mergedPeripheralTypes)
	{
		if ("Other".equals(prphTypeId)) //$NON-NLS-1$
		{
			List<String> tooltips = new ArrayList<>();
			for (String mergedPeripheralType : mergedPeripheralTypes) 
			{
				tooltips.add(getPrphTypeTooltip(mergedPeripheralType, true));
			}
			var result = new StringBuilder();
			result.append(com.ralvelor.swtools.mux.Messages.get().PinsView_CommonColumnTooltip);
			result.append("\n"); //$NON-NLS-1$
			result.append(String.join("\n", tooltips)); //$NON-NLS-1$
			return UtilsText.safeString(result.toString());
		}
		return getPrphTypeTooltip(prphTypeId, false);
	}

	/**
	 * Describes a peripheral type from the selected project's peripherals. The description comes
	 * from the first matching instance, and all instance ids of the type are listed sorted. With
	 * no matching instance, or a null peripheral collection, the text falls back to the type label
	 * followed by the type id.
	 */
	private static @NonNull String getPrphTypeTooltip(final @NonNull String prphTypeId, final boolean buildOneLine)
	{
		var result = new StringBuilder();
		ProjectPE selProject = FoldableMUXViewCreator.getInstance().getSelectedProject();
		// A selected project must be set on the MUX view singleton. The returned collection may be
		// null and is checked below.
		Collection<ICPUPeripheral> prphs = selProject.getHWProxy().getPeripheries(5); 
		if (prphs != null)
		{
			List<ICPUPeripheral> typeInstances = prphs.stream().filter(p -> p.getPeripheralTypeId().equals(prphTypeId)).collect(Collectors.toList());
			if (!typeInstances.isEmpty())
			{
				// Ids are sorted for display. For example, instances UART1 and UART0 are listed as
				// "UART0, UART1", while the description still comes from whichever instance the
				// stream met first.
				Collection<String> instanceIds = typeInstances.stream().map(ICPUDeviceWithImage::getId).sorted().collect(Collectors.toList());
				if (buildOneLine)
				{
					result.append(prphTypeId).append(":").append(" ").append(typeInstances.get(0).getDescription()).append(" ").append(MessageFormat.format(com.ralvelor.swtools.mux.Messages.get().PinsView_TextInBrackets, String.join(", ", instanceIds))); //$NON-NLS-1$ //$NON-NLS-2$
				}
				else
				{
					result.append(com.ralvelor.swtools.mux.Messages.get().PinsView_PeripheralType).append(" ").append(prphTypeId).append(":").append(" ").append(typeInstances.get(0).getDescription()).append("\n").append(com.ralvelor.swtools.mux.Messages.get().PinsView_Instances).append(String.join(", ", instanceIds)); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		// The result is still empty only when no instance of the type was found, so the fallback
		// applies exactly then.
		if (result.length() == 0)
		{
			result.append(com.ralvelor.swtools.mux.Messages.get().PinsView_PeripheralType);
			result.append(" "); //$NON-NLS-1$
			result.append(prphTypeId);
		}
		return UtilsText.safeString(result.toString());
	}

	/**
	 * Returns the text of a peripheral type cell. A single signal shows its name. Several signals
	 * show the names of those used by the selected component, deduplicated and joined with "/", or
	 * the first signal's name when none is used or no component is selected, in both cases
	 * followed by the "more signals" suffix. Returns null when no signal remains.
	 */
	static @Nullable String getPeriperalSignalName(final @NonNull ICpuPin pin, final @NonNull String prphType,
			final @NonNull List<@NonNull String> mergedPeripheralTypes, final @Nullable PinsSearchBar searchBar)
	{
		@NonNull List<@NonNull String> prphTypes = CollectionsUtils.asList(prphType);
		Collection<@NonNull IProcessorRoutableDevice> prphSignals = getPeriperalSignals(pin, prphTypes, mergedPeripheralTypes, searchBar);
		if (prphSignals != null && !prphSignals.isEmpty())
		{
			// "First" means first in the collection's iteration order.
			IProcessorRoutableDevice firstPrphSignal = CollectionsUtils.get(prphSignals, 0);
			String firstSignalName = firstPrphSignal.getNameWithPeripheralId();
			if (prphSignals.size() == 1)
			{
				return firstSignalName;
			}
			else
			{
				StringBuilder usedSignalsName = new StringBuilder();
				usedSignalsName.setLength(0);
				List<String> usedSignalsNames = new ArrayList<>();
		        FoldableMUXViewCreator muxView = FoldableMUXViewCreator.getInstance();
				IComponent pinConnect = muxView.getSelectedComponent();
				if (pinConnect != null)
				{
					for (IProcessorRoutableDevice device : prphSignals) 
					{
						ICPUDeviceWithImage.IStatusForPinsTool status = device.getStatus(pinConnect.getIDInt());
						// A signal counts as used when its status for the selected component is at
						// least USED_WITHOUT_PROBLEM.
						if(status.compareTo(ICPUDeviceWithImage.IStatusForPinsTool.USED_WITHOUT_PROBLEM)>=0) 
						{
							String signalName = device.getNameWithPeripheralId();
							// The check keeps the first occurrence of each name in its original
							// order. Example: used signals UART0_TX, LPUART0_TX and UART0_TX give
							// "UART0_TX/LPUART0_TX" plus the suffix.
							if (!usedSignalsNames.contains(signalName))
							{
								usedSignalsNames.add(signalName);
							}
						}
					}
					for (String usedSignalName : usedSignalsNames) 
					{
						if(usedSignalsName.length() != 0) 
						{
			                usedSignalsName.append("/"); //$NON-NLS-1$
			            }
			            usedSignalsName.append(usedSignalName);
					}
				}
				if (usedSignalsName.length() == 0)
				{
					return firstSignalName + com.ralvelor.swtools.mux.Messages.get().PinsView_MoreSignals; 
				}
				else
				{
					return usedSignalsName.toString() + com.ralvelor.swtools.mux.Messages.get().PinsView_MoreSignals;
				}
			}
		}
		else
		{
			return null;
		}
	}

	/**
	 * Return merged collection of peripheral signals based on prphTypes id, if prphType = Other then return merged list for handled peripheral types
	 * 
	 * @return Merged collection of peripheral signals
	 */
	static @Nullable Collection<@NonNull IProcessorRoutableDevice> getPeriperalSignals(final @NonNull ICpuPin pin,
			final @Nullable List<@NonNull String> peripheralTypes, final @NonNull List<@NonNull String> mergedPeripheralTypes,
			final @Nullable PinsSearchBar searchBar) {
		
		// prphType is set only when exactly one type is passed. A null list takes every routable
		// signal of the pin. A single "Other" takes the merged types, a single other type takes
		// only that type, and several types take the union of those types plus the merged types.
		// Example: ["ADC", "UART"] yields ADC, UART and all merged-type signals.
		String prphType = null;
		Collection<@NonNull IProcessorRoutableDevice> prphSignals;
		if (peripheralTypes == null)
		{
			prphSignals = pin.getRoutableSignals();
		}
		else
		{
			if (peripheralTypes.size() == 1)
			{
				prphType = peripheralTypes.get(0);
			}
			if ("Other".equals(prphType)) //$NON-NLS-1$ 
			{
				// Get merged signals from merged peripheral types
				prphSignals = new ArrayList<>();
				for (@NonNull String mergedPeripheralType : mergedPeripheralTypes)
				{
					prphSignals.addAll(pin.getPeriperalSignals(mergedPeripheralType));
				}
			}
			else if (prphType == null)
			{
				// Get merged prph signals from all for type for specific column
				prphSignals = new ArrayList<>();
				// Add prph signals for all prph types
				for (String periphType : peripheralTypes) 
				{
					// This assertion is checked only when the JVM runs with assertions enabled.
					assert periphType != null;
					prphSignals.addAll(pin.getPeriperalSignals(periphType));
				}
				// Add prph signals for merged prph types ( used for column "Other" )
				for (@NonNull String mergedPeripheralType : mergedPeripheralTypes)
				{
					prphSignals.addAll(pin.getPeriperalSignals(mergedPeripheralType));
				}
			}
			else
			{
				// Peripheral type for this column, get signals only for this peripheral type
				prphSignals = pin.getPeriperalSignals(prphType);
			}
		}
		// An empty result and a fully filtered-out result both give null, so callers need to check
		// only for null.
		if (!prphSignals.isEmpty()) 
		{
			if (searchBar != null && searchBar.isSignalFilterSet()) 
			{
				// Filtering produces a new list and leaves the pin's own signal collection
				// unchanged.
				List<@NonNull IProcessorRoutableDevice> filteredSignals = prphSignals.stream().filter(searchBar::signalMatches).collect(Collectors.toList());
				return !filteredSignals.isEmpty() ? filteredSignals : null;
			} 
			else 
			{
				return prphSignals;
			}
		}
		return null;
	}

	
	/**
	 * Sets the visibility of a table column.
	 * <p>The thread that calls this function must be the thread that created
	 * the receiver. If you fail to do this the visibility
	 * of various table elements will lead to undefined results.</p>
	 * @param column the column
	 * @param isVisible the visibility flag
	 */
	static void setTableColumnVisible(@NonNull final TableColumn column, boolean isVisible)
	{
		if (!isVisible)
		{
			// A hidden column is also made non-resizable, so it cannot be dragged open again until
			// it is shown.
			column.setWidth(0);
			column.setResizable(false);
		}
		else
		{
			column.setResizable(true);
			// Under RAP the column gets the fixed maximum width instead of packing or restoring a
			// stored width.
			if (Rap.isActive())
			{
				column.setWidth(MAX_COLUMN_WIDTH);
			}
			else
			{
				packCheckWidth(column);
			}
		}
	}

	/**
	 * Packs the column width (but with performance cost) or reloads saved column width.
	 * <p>The thread that calls this function must be the thread that created
	 * the receiver. If you fail to do this the visibility
	 * of various table elements will lead to undefined results.</p>
	 * @param column the column
	 */
	static void packCheckWidth(@NonNull final TableColumn column)
	{
		// A width stored by the resize listener takes precedence, and packing happens only when
		// none is stored. Packed widths are kept between MIN_COLUMN_WIDTH and MAX_COLUMN_WIDTH.
		// Example: a packed width of 150 becomes 151 and is capped at 110, while a packed width of
		// 40 becomes 41 and is raised to 70.
		Object widthObj = column.getData(COLUMN_WIDTH_DATA_KEY);
		if (widthObj instanceof Integer)
		{
			int width = (Integer) widthObj;
			column.setWidth(width);
		}
		else
		{
			column.pack();
			// One pixel is added after packing, and the clamp then uses the enlarged width.
			column.setWidth(column.getWidth() + 1);
			int colWidth = column.getWidth();
			if(colWidth > MAX_COLUMN_WIDTH) 
			{
				column.setWidth(MAX_COLUMN_WIDTH);
			}
			else if (colWidth < MIN_COLUMN_WIDTH)
			{
				column.setWidth(MIN_COLUMN_WIDTH);
			}
		}
	}
	
	/**
	 * Builds the HTML tooltip of a peripheral type cell. Sections appear in this order: the cores
	 * that can configure the signals, a heading with type and pin coordinates, default or
	 * dedicated signals, routed signals, unrouted non-default signals, allocated functions, then
	 * status messages. Returns null when no component is selected or no signal survives the search
	 * filter.
	 */
	static @Nullable String getPinPeriperalTooltip(final @NonNull ICpuPin pin, final @NonNull String prphType,
			final @NonNull List<@NonNull String> mergedPeripheralTypes, final @Nullable PinsSearchBar searchBar) 
	{
		FoldableMUXViewCreator muxView = FoldableMUXViewCreator.getInstance();
		IComponent selectedComp = muxView.getSelectedComponent();
		if (selectedComp == null) 
		{
			return null;
		}
        // Get signal for corresponding peripheral type
		@NonNull List<@NonNull String> prphTypes = CollectionsUtils.asList(prphType);
		Collection<@NonNull IProcessorRoutableDevice> prphSignals = getPeriperalSignals(pin, prphTypes, mergedPeripheralTypes, searchBar);
        if (prphSignals == null)
        {
			return null;
		}
        StringBuilder result = new StringBuilder();
		List<@NonNull String> routedSignalsNames = new ArrayList<>();
		List<@NonNull IProcessorRoutableDevice> dedicatedDefaultSignals = new ArrayList<>();
        List<@NonNull IProcessorRoutableDevice> unroutedSignals = new ArrayList<>();
        List<@NonNull String> errors = new ArrayList<>(); 
        List<@NonNull String> warnings = new ArrayList<>();
        List<@NonNull String> infos = new ArrayList<>();
        StringBuilder signalName = new StringBuilder();
        String lineSep = "<br/>";  //$NON-NLS-1$
        boolean isShortDedicatedDefaultSignalList;
        // append information about all cores this signal is available on
        Set<@NonNull String> cores = new HashSet<>();
        // The cores of all signals are merged. If any signal reports null cores, the set becomes
        // null and the core section is omitted entirely.
        for (IProcessorRoutableDevice signal : prphSignals) 
        {
			Set<@NonNull String> configuredByCore = signal.getConfiguredByCore();
			if (configuredByCore == null) 
			{
				cores = null; // not used cores
				break;
			}
			cores.addAll(configuredByCore);
		} 
        if (cores != null) 
        {
			// An empty set, meaning the signals report no cores at all, produces the "cannot be
			// configured by core" heading.
			if (cores.isEmpty()) 
			{
				result.append(UtilsText.htmlB(com.ralvelor.swtools.mux.Messages.get().PinsView_SignalsCannotConfigureByCore));
			} 
			else 
			{
				result.append(UtilsText.htmlB(com.ralvelor.swtools.mux.Messages.get().PinsView_SignalsConfiguredByCore));
				result.append(lineSep);
				result.append(String.join(", ", cores));
			}
			result.append(lineSep).append(lineSep);
		}
        for (IProcessorRoutableDevice signal : prphSignals) 
        {
        	// The builder is reused for each signal, so it is cleared before the next hint is
        	// appended.
        	signalName.setLength(0);
            signalName.append(UtilsText.safeString(signal.getHint()));
            ICPUDeviceWithImage.IStatusForPinsTool status = signal.getStatus(-1);
            boolean isDefaultDedicated = signal.isDedicated() || signal.isDefault();
            if(isDefaultDedicated) 
            {
            	dedicatedDefaultSignals.add(signal);
            }
        	// Signals at or above USED_WITHOUT_PROBLEM count as routed. Their error, warning and
        	// info messages are collected only from USED_WITH_INFO upward. A routed default signal
        	// appears in both the default list and the routed list.
        	if(status.compareTo(ICPUDeviceWithImage.IStatusForPinsTool.USED_WITHOUT_PROBLEM)>=0) 
        	{
        		routedSignalsNames.add(UtilsText.safeToString(signalName));
        		if(status.compareTo(ICPUDeviceWithImage.IStatusForPinsTool.USED_WITH_INFO)>=0) 
        		{
					errors.addAll(signal.getStatusMessages(ICPUDeviceWithImage.IStatusForPinsTool.USED_WITH_ERROR, -1));
					warnings.addAll(signal.getStatusMessages(ICPUDeviceWithImage.IStatusForPinsTool.USED_WITH_WARNING, -1));
					infos.addAll(signal.getStatusMessages(ICPUDeviceWithImage.IStatusForPinsTool.USED_WITH_INFO, -1));
        		}
        	} 
        	else 
        	{
        		// Unrouted default or dedicated signals are left out of the unrouted list because
        		// the default/dedicated section already lists them.
        		if(!isDefaultDedicated) 
        		{
        			unroutedSignals.add(signal);
        		}
        	}
        }
        result.append(UtilsText.htmlB(MessageFormat.format(com.ralvelor.swtools.mux.Messages.get().PinsView_PinPeripheralType, prphType, pin.getCoords())));
        result.append(lineSep);
        if(!dedicatedDefaultSignals.isEmpty()) 
        {
        	// Despite its name, the flag is true when there are more than five signals. Then the
        	// short device id parts are joined with commas on one line; otherwise full hints are
        	// listed one per line. Example: six default signals give one comma-separated line,
        	// three give three hint lines.
        	isShortDedicatedDefaultSignalList = dedicatedDefaultSignals.size() > 5;
        	List<@Nullable String> sigHints = 
        			dedicatedDefaultSignals.stream()
        			.map(s -> isShortDedicatedDefaultSignalList ? PeripheralsPinsUtils.getDeviceIdPartName(s) : s.getHint())
        			.collect(Collectors.toList());
        	result.append(lineSep);
        	result.append(UtilsText.htmlB(com.ralvelor.swtools.mux.Messages.get().PinsView_RoutedByDefaultDedicatedSignals));
        	result.append(lineSep).append(String.join(isShortDedicatedDefaultSignalList?", ":lineSep, sigHints)); //$NON-NLS-1$
        	result.append(lineSep);
        }
        if(!routedSignalsNames.isEmpty()) 
        {
        	Collections.sort(routedSignalsNames);
        	result.append(lineSep);
        	result.append(UtilsText.htmlB(com.ralvelor.swtools.mux.Messages.get().PinsView_RoutedSignals));
        	result.append(lineSep);
        	result.append(String.join(lineSep, routedSignalsNames));
        }
        if(!unroutedSignals.isEmpty())
        {
        	result.append(lineSep);
			result.append(UtilsText.htmlB(com.ralvelor.swtools.mux.Messages.get().PinsView_UnroutedSignals));
			result.append(lineSep);
			// Same rule as the default list: more than five unrouted signals switch to
			// comma-joined short names.
			boolean isShortUnrSignalsList = unroutedSignals.size() > 5;
			List<@Nullable String> unroutedSignalsNames = unroutedSignals.stream()
					.map(s -> isShortUnrSignalsList ? PeripheralsPinsUtils.getDeviceIdPartName(s) : s.getHint())
					.collect(Collectors.toList());
			Collections.sort(unroutedSignalsNames);
			result.append(String.join(isShortUnrSignalsList?", ":lineSep, unroutedSignalsNames));
        }
		// Get all allocated functions
		Set<@NonNull String> allocatedFuncNames = new HashSet<>();
		// Functions are gathered from every shown signal, routed or not. Since they go into a
		// HashSet, duplicates collapse and the join order is not fixed.
		prphSignals.forEach(s -> allocatedFuncNames.addAll(s.getAllocatedFunctions()));
        if (!allocatedFuncNames.isEmpty())
        {
			final String namesText = String.join("; ", allocatedFuncNames); //$NON-NLS-1$
        	result.append(lineSep);
        	// The plural heading is chosen by the number of routed signal names, not by the number
        	// of functions.
        	result.append(UtilsText.htmlB(routedSignalsNames.size()>1?com.ralvelor.swtools.mux.Messages.get().PinsView_SignalsAreRoutedInFunctions:com.ralvelor.swtools.mux.Messages.get().PinsView_SignalIsRoutedInFunctions));
        	result.append(lineSep).append(namesText);
        }
        result.append(CpuDeviceAllocable.buildStatusMessagesTooltip(errors, warnings, infos, com.ralvelor.swtools.core.service.Messages.get()));
        if(result.length()>0) 
        {
        	// Under RAP the HTML is converted to the format that HtmlStyledText expects there.
        	return Rap.isActive()?HtmlStyledText.convertToRapHtmlFormat(result.toString()):result.toString();
		}
        return null;
	}
	
	/**
	 * Base label provider of every column in this class. It paints the highlight background on
	 * rows that match the current highlighting event. Subclasses that override getBackground get
	 * this highlight only through their fallback to super.
	 */
	private static class HighlightPinColumnLabelProvider extends ColumnLabelProvider
	{

		@NonNull
		private Supplier<@NonNull HighlightingEventInfo> highlightProvider;

		public HighlightPinColumnLabelProvider(final @NonNull Supplier<@NonNull HighlightingEventInfo> highlightProvider)
		{
			this.highlightProvider = highlightProvider;
		}

		@Override
		public @Nullable Color getBackground(@NonNull Object element)
		{
			// The supplier is queried on every background request, so a new highlight event shows
			// on the next repaint.
			final HighlightingEventInfo highLight = highlightProvider.get();
			if (!highLight.isEmpty())
			{
				Collection<@NonNull ICPUDeviceWithImage> srcDev = highLight.getSourceDevices();
				PeripheralsPinsConfiguration pinsConfig = FoldableMUXViewCreator.getInstance().getConfigurationHelper();
				// Highlighted peripherals are expanded to the pins mapped to them by the
				// configuration helper, while other source devices are matched directly. A row is
				// highlighted when any of these equals the element.
				Stream<ICPUDeviceWithImage> highlightPins = srcDev.stream()
						.flatMap(d -> d instanceof ICPUPeripheral ? pinsConfig.getPinsToPeripheral((ICPUPeripheral)d).keySet().stream()
								: Stream.of(d));
				// The stream is lazy, so the expansion stops at the first match.
				if (highlightPins.anyMatch(element::equals))
				{
					return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.highlight_BG");
				}
			}
			return super.getBackground(element);
		}
	}

}
