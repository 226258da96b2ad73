package com.ralvelor.s32ds.tad.common.view.items;

import com.ralvelor.s32ds.tad.common.messages.Separator;
import com.ralvelor.s32ds.tad.common.view.column.ITadColumnId;

import java.text.DecimalFormat;
import java.util.List;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.themes.ITheme;
import org.eclipse.ui.themes.IThemeManager;

/**
 * This abstract class is the template for all items to be placed in the table
 * viewer. It has several methods that (if necessary) may be overridden to show
 * special information for that item. These are marked in the code as overridable
 * methods.
 */
public abstract class TadItem {

	/** Index in list to avoid jumping order when elements are replaced*/
	protected final int index;

	/**
	 * This method constructor sets the index in the list to the item; this member
	 * is final to avoid jumping order when elements are replaced
	 * @param index : index in the list to the item
	 */
	public TadItem(final int index) {
		// The index is fixed at construction, so an item keeps its position in the list when it is
		// replaced by a new instance with the same index.
		super();
		this.index = index;
	}

	/**
	 * Getter for field index.
	 * @return the index
	 */
	public int getIndex() {
		return this.index;
	}

	/**
	 * Implementable method that is called whenever a user clicks
	 * (left, middle or right button) in the corresponding column
	 * in the viewer.
	 * @param column : the column this event was created from.
	 */
	public void onClickEvent(final ITadColumnId column) {}

	/** Implementable method that returns the TadItem parent of the current instance */
	public TadItem getParent() {return null;}

	/**
	 * Implemented method that determines if the item is a top-level item
	 * @return <b>true</b> if the item has no parent, <b>false</b> otherwise
	 */
	public boolean isParent() {
		// The default getParent returns null, so every item counts as top-level unless a subclass
		// overrides getParent with a non-null parent.
		if (getParent() == null) {
			return true;
		} else {
			return false;
		}
	}

	/** Implementable method that returns a List containing childs that have to be shown in the provider */
	public List<? extends TadItem> getChildItems() {return null;}

	/**
	 * Implemented method that contains if a given TadItem must have child items or not
	 *
	 * @return <b>true</b> if it must show child items, <b>false</b> otherwise.
	 */
	public boolean hasChildItems() {
		// A null list and an empty list are treated the same: neither has children to show.
		if (getChildItems() == null || getChildItems().isEmpty()) {
			return false;
		} else {
			return true;
		}
	}

	/** Implementable method that returns a List containing children that have to be expanded in the provider. */
	public List<? extends TadItem> getTreeChildren() {return null;}

	/**
	 * Implemented method that determines if the item has a children
	 * @return <b>true</b> if the item has any treeChild, <b>false</b> otherwise
	 */
	public boolean hasTreeChildren() {
		if (getTreeChildren() == null || getTreeChildren().isEmpty()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Abstract method that determines which column will show the information of
	 * this item.
	 * @param columnId : indicates the column of the item whose text should be
	 *          returned.
	 * @return <b>String</b> : the value of the column, i.e. the text shown for that
	 *         item in the column.
	 */
	public abstract String getText(ITadColumnId columnId);

	/** Overridable method to get the image of a specific column in the viewer.
	 * @param column : the column me want to retrieve the image from.
	 * @return the column's Image, null if it is not used.
	 */
	public Image getImage(final ITadColumnId column) {
		return null;
	}

	/**
	 * Overridable method to get the numeric value of a specific column in the viewer.
	 * If it returns a number, the column will be sorted numerically, if it returns
	 * null, the column will be sorted alphabetically. Default null.
	 *
	 * @param column : the column which value we want to retrieve.
	 * @return Long numeric value, null if it is not used.
	 */
	public Long getNumValue(final ITadColumnId column) {
		return null;
	}

	/**
	 * Returns a string with the values of TadItem
	 * @param separator : the separator character that will separate the items.
	 * @return String containing the TadItem attributes concatenated and separated by this argument
	 */
	public abstract String toString(Separator separator);

	/**
	 * @param tadColumns : an array with all the items displayed in the columns of viewer.
	 * @param separator  : the separator character that will split the different columns.
	 * @return {@link String} : the values of all the columns concatenated in a string separated by splitCharacter.
	 */
	protected String toString(final ITadColumnId[] tadColumns, final Separator separator) {
		StringBuilder str = new StringBuilder();

		// A separator follows every column, including the last. For example, three columns give
		// "a;b;c;". A null text leaves an empty field, so later columns keep their positions.
		for (final ITadColumnId tadColumnId : tadColumns) {

			/* If getText returns a string we concatenate it to the line */
			String text = this.getText(tadColumnId);
			if (text != null) {
				str.append(text);
			}

			/* We always append the splitChar to the StringBuilder */
			str.append(separator.toString());
		}
		return str.toString();
	}

	/**
	 * Overridable method in case we need to tell the user that the
	 * information in this item might be incomplete or wasn't correctly
	 * loaded, the displayed information will be shown with a different style.
	 *
	 * @return boolean indicating whether the item is valid or not.
	 */
	public boolean isValid() {
		return true;
	}

	/**
	 * Overridable method in case a TadItem has to be displayed with a different
	 * text colour.
	 *
	 * @return {@link Color} Returns COLOR_BLACK by default.
	 */
	public Color getTextColour() {
		// The colour is looked up by key in the current theme on every call, so a running
		// workbench is required. plugin.xml registers the key (org.eclipse.ui.themes) as the system
		// colour black.
		IThemeManager themeManager = PlatformUI.getWorkbench().getThemeManager();
		ITheme currentTheme = themeManager.getCurrentTheme();
		ColorRegistry colorRegistry = currentTheme.getColorRegistry();
		return colorRegistry.get("COLOR_BLACK");
	}

	/**
	 * @param bytes : a long indicating a number of bytes that we want to format.
	 * @return a String formatting the number of bytes given.
	 */
	public final static String formatBytes(final long bytes) {
		// Each unit divides by 1024 until the value drops below 1024. For example, 1536 gives "1.5
		// kB", 5000000 gives "4.77 MB" and 1000 gives "1000 B". Negative values are printed in
		// bytes.
		final String[] units = new String[] { "B", "kB", "MB" };
		float number = bytes;
		for (final String unit : units) {
			if (number >= 1024f) {
				number /= 1024f;
			} else {
				// The pattern keeps at most two decimals and drops trailing zeros, so 1.50 prints
				// as "1.5".
				return new StringBuilder(new DecimalFormat("###0.##").format(number))
						.append(" ").append(unit).toString();
			}
		}
		// This is reached only for 1024 MB (1073741824 bytes) and above. The raw byte count is
		// then printed without scaling.
		return String.format("%d B", bytes);
	}
}
