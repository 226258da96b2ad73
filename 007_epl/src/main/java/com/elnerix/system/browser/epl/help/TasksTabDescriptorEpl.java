/*
 * Reads a task tab's settings from an extension configuration element: its title, its icon, the
 * built-in column options as raw strings, and its child column elements as custom Column entries.
 * createTabEx turns those strings into TasksSectionEpl.Options and returns a TabEpl holding a
 * single new TasksSectionEpl. addSectionDescriptor stores the data provider of a
 * SimpleTableDataDescriptorEpl, and only tabs created after that call receive it.
 */
package com.elnerix.system.browser.epl.help;

import com.elnerix.system.browser.epl.ISectionDescriptorEpl;
import com.elnerix.system.browser.epl.ISectionEpl;
import com.elnerix.system.browser.epl.TabDescriptorEpl;
import com.elnerix.system.browser.epl.TabEpl;
import com.elnerix.system.browser2.ISimpleTableDataProvider2;
import com.elnerix.system.browser2.Messages2;
import com.elnerix.system.browser2.SystemBrowserActivator2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class TasksTabDescriptorEpl extends TabDescriptorEpl {
	private static final String ELEM_COLUMN = "systemTabTasksColumn"; //$NON-NLS-1$
	private static final String ATT_TILE = "title"; //$NON-NLS-1$
	private static final String ATT_ICON = "icon"; //$NON-NLS-1$
	private static final String ATT_DATAID = "dataID"; //$NON-NLS-1$
	private static final String ATT_WIDTH = "width"; //$NON-NLS-1$
	private static final String ATT_IS_NUMERIC = "isNumeric"; //$NON-NLS-1$
	private static final String ATT_COLUMN_LABEL = "label"; //$NON-NLS-1$
	private static final String ATT_NAME_COL_SHOW = "columnNameShow"; //$NON-NLS-1$
	private static final String ATT_NAME_COL_WIDTH = "columnNameWidth"; //$NON-NLS-1$
	private static final String ATT_STATUS_COL_SHOW = "columnStatusShow"; //$NON-NLS-1$
	private static final String ATT_ID_COL_SHOW = "columnIDShow"; //$NON-NLS-1$
	private static final String ATT_ID_COL_HEX = "columnIDHex"; //$NON-NLS-1$
	/**
	 * Data ids of the three built-in columns that TasksSectionEpl adds in front of the custom
	 * ones.
	 */
	protected static final String BUILTIN_COLUMN_DATAID_NAME = "name"; //$NON-NLS-1$
	protected static final String BUILTIN_COLUMN_DATAID_ID = "id"; //$NON-NLS-1$
	protected static final String BUILTIN_COLUMN_DATAID_STATUS = "status"; //$NON-NLS-1$
	
	/**
	 * The four-argument constructor is used for custom columns from the extension (builtIn false).
	 * The three-argument one is used for built-in columns, which are always non-numeric.
	 */
	public static class Column {
		public final String label; /* Label to be used in GUI */
		public final String dataId; /* Data ID for content provider */
		public final int width;
		public final boolean builtIn;
		public final boolean isNumeric;

		public Column(String label, String dataId, int width, boolean isNumeric) {
			super();
			this.label = label;
			this.dataId = dataId;
			this.width = width;
			this.isNumeric = isNumeric;
			this.builtIn = false;
		}

		public Column(String label, String dataId, int width) {
			super();
			this.label = label;
			this.dataId = dataId;
			this.width = width;
			this.builtIn = true;
			this.isNumeric = false;
		}
	}
	private final List<Column> fCustomColumns = new LinkedList<Column>();
	/**
	 * Raw attribute values, null when absent; they are parsed again on each createTabEx call.
	 */
	private String fShowNameColumn;
	private String fWidthNameColumn;
	private String fShowStateColumn;
	private String fShowIdColumn;
	private String fHexIdColumn;
	private ISimpleTableDataProvider2 fTaskData;
	
	public TasksTabDescriptorEpl(IConfigurationElement configurationElement) {
		super(configurationElement);

		// A missing title falls back to the localized default label.
		fTitle = configurationElement.getAttribute(ATT_TILE);
		if (fTitle == null) {
			fTitle = Messages2.TasksTab_Default_Label;
		}
		
		String iconstr = configurationElement.getAttribute(ATT_ICON);
		if (iconstr != null) {
			// The icon path is resolved inside the bundle that declares the extension.
			fIcon = AbstractUIPlugin.imageDescriptorFromPlugin(
					configurationElement.getDeclaringExtension()
							.getNamespaceIdentifier(), iconstr);
		}

		fShowNameColumn = configurationElement.getAttribute(ATT_NAME_COL_SHOW);
		fWidthNameColumn = configurationElement.getAttribute(ATT_NAME_COL_WIDTH);
		fShowStateColumn = configurationElement.getAttribute(ATT_STATUS_COL_SHOW);
		fShowIdColumn = configurationElement.getAttribute(ATT_ID_COL_SHOW);
		fHexIdColumn = configurationElement.getAttribute(ATT_ID_COL_HEX);

		IConfigurationElement[] children = configurationElement
				.getChildren(ELEM_COLUMN);
		for (IConfigurationElement child : children) {
			String label = child.getAttribute(ATT_COLUMN_LABEL);
			String dataId = child.getAttribute(ATT_DATAID);
			// A missing width keeps 200; an unparsable width logs an error and also keeps 200.
			int width = 200; //TODO: table column user-configurable default width
			boolean isNumeric = false;
			String value = child.getAttribute(ATT_WIDTH);
			if (value != null) {
				try {
					width = Integer.parseInt(value);
				} catch (NumberFormatException e) {
                    SystemBrowserActivator2.log(IStatus.ERROR, "System Browser: invalid custom column width specification");
				}
			}
			value = child.getAttribute(ATT_IS_NUMERIC);
			if (value != null) {
				try {
					// Boolean.parseBoolean is true only for "true", ignoring case; any other value
					// gives false.
					isNumeric = Boolean.parseBoolean(value);
				} catch (NumberFormatException e) {
                    SystemBrowserActivator2.log(IStatus.ERROR, "System Browser: invalid custom column isNumeric specification");
				}
			}
			// Children missing a label or dataID are skipped without logging; the rest keep their
			// declaration order.
			if (label != null && dataId != null) {
				this.fCustomColumns.add(new Column(label, dataId, width, isNumeric));
			}
		}
	}

	@Override
	protected TabEpl createTabEx()
	{
		TasksSectionEpl.Options options = new TasksSectionEpl.Options();
		// An absent attribute leaves the column shown; a present value other than "true" (ignoring
		// case), such as "yes", hides it.
		if (fShowNameColumn != null) {
			options.hideNameColumn = ! Boolean.parseBoolean(fShowNameColumn);
		}
		if (fShowStateColumn != null) {
			options.hideStatusColumn = ! Boolean.parseBoolean(fShowStateColumn);
		}
		// An unparsable width is ignored, so the name column falls back to the section's default
		// width.
		if (fWidthNameColumn != null) {
			try {
				options.nameColumnWidth = Integer.parseInt(fWidthNameColumn);
			} catch (NumberFormatException e) {}
		}
		if (fShowIdColumn != null) {
			options.hideIdColumn = ! Boolean.parseBoolean(fShowIdColumn);
		}
		if (fHexIdColumn != null) {
			options.hexIdColumn = Boolean.parseBoolean(fHexIdColumn);
		}
		// This stays null unless addSectionDescriptor has received a SimpleTableDataDescriptorEpl.
		if (fTaskData != null)
			options.taskData = fTaskData;
		
		// Each call builds a new section from a fresh array of the current custom columns.
		TasksSectionEpl tasksSection = new TasksSectionEpl(
				fCustomColumns.toArray(new Column[fCustomColumns.size()]),options);
		
	    List<ISectionEpl> taskList = new ArrayList<ISectionEpl>();
	    taskList.add(tasksSection);
	    
        return new TabEpl(this, taskList);
	}

	@Override
	public String getId() {
		// The id comes from the class, so every instance returns the same id, e.g. "class
		// com.elnerix.system.browser.epl.help.TasksTabDescriptorEpl".
		return this.getClass().toString(); 
	}

	@Override
	protected void addSectionDescriptor(ISectionDescriptorEpl section) {
		
		// Other descriptor types are ignored, and a later data descriptor replaces the provider
		// from an earlier one.
		if (section instanceof SimpleTableDataDescriptorEpl)
			fTaskData = ((SimpleTableDataDescriptorEpl)section).createDataProvider();
	}

	/**
	 * Returns null until a data descriptor has been added.
	 */
	public final ISimpleTableDataProvider2 getTableDataObject() {
		return fTaskData;
	}
}
