package com.ralvelor.s32ds.cle.uct.ui.viewers;

import com.ralvelor.s32ds.cle.uct.core.Activator;
import com.ralvelor.s32ds.cle.uct.core.Messages;
import com.ralvelor.s32ds.cle.uct.manifest.xml.BoardType;
import com.ralvelor.s32ds.cle.uct.manifest.xml.CompilerType;
import com.ralvelor.s32ds.cle.uct.manifest.xml.ComponentType;
import com.ralvelor.s32ds.cle.uct.manifest.xml.ComponentTypeEnum;
import com.ralvelor.s32ds.cle.uct.manifest.xml.CoreType;
import com.ralvelor.s32ds.cle.uct.manifest.xml.DeviceType;
import com.ralvelor.s32ds.cle.uct.manifest.xml.ExampleType;
import com.ralvelor.s32ds.cle.uct.manifest.xml.IdentifiableType;
import com.ralvelor.s32ds.cle.uct.manifest.xml.Manifest.ExternalDefinitions;
import com.ralvelor.s32ds.cle.uct.manifest.xml.ToolchainType;
import com.ralvelor.s32ds.cle.uct.providers.ISDKManifest;
import com.ralvelor.s32ds.cle.uct.providers.SDKManifestProvider;
import com.ralvelor.s32ds.cle.uct.ui.types.Category;
import com.ralvelor.s32ds.cle.uct.ui.types.WrapperType;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ICheckStateProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.w3c.dom.Element;

/**
 * The viewer class for the display of Identifiable Types
 * (Components, Examples, Features, Peripherals, etc.)
 * Appearance depends on use mode, see build()
 * @see com.ralvelor.s32ds.cle.uct.manifest.xml.IdentifiableType
 */
public class IdentifiableViewer extends Composite implements ISelectionProvider {

	/**
	 * Hint shown on the tree decoration while an element the user just unchecked is still in the
	 * selected list.
	 */
	private static final String DECORATOR_TEXT = Messages.IdentifiableViewer_UnselOtherComp;
	/**
	 * Add-ons group ID string
	 */
	public static final String ADD_ONS = "add.ons";  //$NON-NLS-N$
	/**
	 * Standard toolbar tools group ID string
	 */
    public static final String STANDARD_TOOLS = "standard.tools";     //$NON-NLS-N$
    /**
     * These images and the colors below are read when the class loads; the colors use
     * Display.getCurrent(), which is null off the UI thread, so the class must first be loaded on
     * the UI thread.
     */
    private static Image IMG_CATEGORY = Activator.getDefault().getImage("img.examples.category");     //$NON-NLS-N$
	private static Image IMG_EXAMPLE = Activator.getDefault().getImage("img.examples.item");     //$NON-NLS-N$
	private static Image IMG_COMPONENT = Activator.getDefault().getImage("img.view.sdk.component");     //$NON-NLS-N$
	/**
	 * The viewer columns titles
	 */
	private String[] columnProperties = { 
		Messages.IdentifiableViewer_Name, 
		Messages.IdentifiableViewer_Version };
	/**
	 * The viewer columns width
	 */
	public int[] columnWeights = new int[] { 60, 30};
	
	private CheckboxTreeViewer fViewer;
	private DeviceFilter filter;
	private Object userSelected=null;
	private List<IdentifiableType> elements = new ArrayList<IdentifiableType>();
	private boolean mutualExclusive = false;
	/**
	 * The board
	 */
	public BoardType board;
	/**
	 * The manifest
	 */
	public ISDKManifest manifest;
	/**
	 * Color black
	 */
	public static Color COLOR_BLACK = Display.getCurrent()
		.getSystemColor(SWT.COLOR_BLACK);
	/**
	 * Color dark yellow - for linked items
	 */
	public static Color COLOR_LINKED = Display.getCurrent()
	.getSystemColor(SWT.COLOR_DARK_YELLOW);
	/**
	 * Color blue - for external items
	 */
	public static Color COLOR_EXTERNAL =  Display.getCurrent()
	.getSystemColor(SWT.COLOR_BLUE);
	/**
	 * Color red - for errors
	 */
	public static Color COLOR_ERROR = Display.getCurrent()
	.getSystemColor(SWT.COLOR_RED);
	/**
	 * Color gray - for dependencies
	 */
	public static Color COLOR_DEPENDENCY = Display.getCurrent()
	.getSystemColor(SWT.COLOR_GRAY);
	
	/**
	 * Components reported as dependencies of the selected ones; such a component is drawn gray
	 * while it is itself selected.
	 */
	private List<ComponentType>dependencies = new ArrayList<ComponentType>();

	/**
	 * Tree element is checked
	 */
	public static final int CHECKED_ALL=0;
	/**
	 * Tree element is not checked
	 */
	public static final int CHECKED_NONE=1;
	/**
	 * Tree element is partially checked
	 */
	public static final int CHECKED_SOME=2;
	/**
	 * Tree element can't be checked
	 */
	public static final int CHECKED_NULL=3;
	
    /**
	 * Logger
	 */
	protected static final Logger LOGGER = LogManager.getLogger(IdentifiableViewer.class);
	/**
	 * Key - manifest
	 */
	public static final String KEY_MANIFEST="manifest"; //$NON-NLS-1$
	/**
	 * Key - device
	 */
	public static final String KEY_DEVICE="device";     //$NON-NLS-N$
	/**
	 * Key - project components (Drivers, OS, etc.)
	 */
	public static final String KEY_PROJECT_CONTENT = "project.content"; //$NON-NLS-1$
	/**
	 * Key - imported examples
	 */
	public static final String KEY_EXAMPLES_IMPORTED = "wizard.examples.imported"; //$NON-NLS-1$
	/**
	 * Key - device core
	 */
	public static final String KEY_DEVICE_CORE = "device.core"; //$NON-NLS-1$
	/**
	 * Key - core role
	 */
	public static final String KEY_CORE_ROLE = "core.role"; //$NON-NLS-1$
    
	/**
	 * The content provider. The content is structured on two levels:
	 * Category -> [List of other categories], [List of IdentifiableType].
	 * Categories without visible children are not displayed
	 *
	 */
	private class TreeContentProvider implements ITreeContentProvider {

		private Object input;

		public void dispose() {
		}
		
		/**
		 * Stores the new input
		 */
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			input = newInput;
		}

		/**
		 * Builds a fresh category tree on every call, so categories are rebuilt on each refresh
		 * rather than kept between calls.
		 */
		@SuppressWarnings("unchecked")
		public Object[] getElements(Object inputElement) {        
	        // List form: the categories come back as top-level rows; items without a category are
	        // attached to the root but are not part of the result.
	        if (inputElement instanceof List<?>) {
	        	Category root = new Category();
	        	List<Category> categories = buildCategories(root, (List<WrapperType>)inputElement);
				addCategoryItem(categories, (List<WrapperType>)inputElement,Boolean.FALSE, root);
				return categories.toArray();
	        }
	        else if (inputElement instanceof Map<?,?>) {
	        	// Map form: the key tells whether its list is external to the manifest repository.
	        	// Every key shares one root, so equal category paths from both lists merge into
	        	// one branch.
	        	Map<Boolean, List<WrapperType>> map = (Map<Boolean, List<WrapperType>>)inputElement;
	        	Set<Boolean> keys = map.keySet();
	        	Iterator<Boolean> it = keys.iterator();
	        	List<Category>categories = new ArrayList<Category>();
	        	List<WrapperType> list;
	        	Category root = new Category();
	        	while (it.hasNext()) {
	        		Boolean key = it.next();
	        		list = map.get(key);
	        		List<Category> catList = buildCategories(root, list);
	    			addCategoryItem(catList, list, key,root);
	    			for (Category cat : catList) {
	    				// A category is listed once, and only when the device filter leaves it a
	    				// visible child.
	    				if (!categories.contains(cat) && hasChildren(cat)) {
	    					categories.add(cat);
	    				}
	    			}
	        	}
				// Categories come first, then the items that have no category and hang directly
				// under the root.
				List<Object> result = new ArrayList<Object>();
				result.addAll(categories);
				result.addAll(root.getItems());
				return result.toArray();
	        }

			return null;
		}


		/**
		 * The device filter is applied here as well as by the viewer, so a category emptied by it
		 * is dropped from the tree rather than shown empty.
		 */
		public Object[] getChildren(Object parentElement) {
			
			if (parentElement instanceof Category) {
				Category category = (Category)parentElement;
				List<Object> list = new ArrayList<Object>();
				for (Category cat : category.getChildren()) {
					if (hasChildren(cat)) {
						list.add(cat);
					}
				}
				for (WrapperType ex : category.getItems()) {
					if (filter.select(getViewer(),parentElement,ex))
						list.add(ex);				
				}
				return list.toArray();
			}
			return null;
		}

		public Object getParent(Object element) {
			
			if (element instanceof WrapperType) {
				WrapperType wrapper = (WrapperType)element;
				Category category = wrapper.getCategory();
				if (category != null) {
					return category.getParent();
				}
			}
			else if (element instanceof Category) {
				Category category = (Category)element;
				return category.getParent();
			}
			else if (element == null) {
				// A null element maps to the current viewer input.
				return input;
			}
			return null;
		}

		/**
		 * Uses the same visibility rule as getChildren, so the expand arrow appears only when
		 * there is a visible child.
		 */
		public boolean hasChildren(Object element) {
			
			if (element instanceof Category) {
				Category category = (Category)element;
				List<Object> list = new ArrayList<Object>();
				for (Category cat : category.getChildren()) {
					if (hasChildren(cat)) {
						list.add(cat);
					}
				}
				for (WrapperType ex : category.getItems()) {
					if (filter.select(getViewer(),element,ex))
						list.add(ex);				
				}
				return !list.isEmpty();
			}
			return false;
		}
	}
	
	/**
	 * Rebuilds the slash-separated path from the category up to the root, skipping unnamed
	 * categories such as the root. Example: root, then "Drivers", then "CAN" gives "Drivers/CAN".
	 */
	private static String getPath(Category category) {
		String string = new String();
		Category cat = category;
		while (cat != null) {
			if (cat.getName() != null)
				string = cat.getName() + (string.length() == 0?"":"/") + string;     //$NON-NLS-N$
			cat = cat.getParent();
		}
		return string;
	}

	/**
	 * Matching is exact string equality with the path from getPath, so an item's category string
	 * must have that form to land in a category. A duplicate item is taken once.
	 */
	private static List<WrapperType> getCategoryItem (String path, List<WrapperType>items) {
		List<WrapperType> catItem = new ArrayList<WrapperType>();
		for (WrapperType item : items) {
			if (item.getElement().getCategory() != null &&
				item.getElement().getCategory().equals(path)) {
				if (!catItem.contains(item))
					catItem.add(item);
			}
		}
		return catItem;
	}
	
	/**
	 * Sets the categoryID of the items.
	 * @param categories the categories
	 * @param items the items
	 * @param external true if the category is external to the Manifest Repo
	 * @param root the root category (the merge of all first level categories).
	 *        if the categoryID is not found the item is added to the root
	 */
	public static void addCategoryItem(List<Category> categories, 
			List<WrapperType>items,
			Boolean external,
			Category root) {
		// Every matching item gets this category as its parent, but only user-visible components
		// and examples are listed as its children.
		for (Category category : categories) {
			for (WrapperType item : getCategoryItem(getPath(category),items)) {
			    if (item.getElement() instanceof ComponentType && 
			    		((ComponentType)item.getElement()).isUserVisible()) {
					category.getItems().add(item);
			    }
				else if (item.getElement() instanceof ExampleType) {
					category.getItems().add(item);
				}
				item.setCategory(category);
			}
			// Recurses into subcategories with the same items, so each item is matched against
			// every level of the tree.
			addCategoryItem(category.getChildren(),items,external,root);	
		}
		// Items with no category go to the root; the contains check keeps a second pass over the
		// same root free of duplicates.
		for (WrapperType item : items) {
			if ((item.getElement().getCategory() == null &&
			    (!root.getItems().contains(item)))) {
				if (item.getElement() instanceof ComponentType && 
			    		((ComponentType)item.getElement()).isUserVisible()) {
					root.getItems().add(item);	
			    }
				else if (item.getElement() instanceof ExampleType) {
					root.getItems().add(item);
				}
				item.setCategory(root);
			}
		}
	}
	
	/**
	 * Creates the child categories along the category path
	 * @param parent the parent category
	 * @param tokens the array of strings containing the category paths
	 * @param i category index
	 */
	public static void addChildrenCategory(Category parent, String[]tokens, int i) {
			// Walks one token per recursion level. An existing child with the same name is reused,
			// so "Drivers/CAN" and "Drivers/LIN" share one "Drivers" node.
			if (i <= tokens.length-1) {
				Category category = null;
				String name = tokens[i];
				for (Category cat : parent.getChildren()) {
					if (cat.getName().equals(name)) {
						category = cat;
						break;
					}
				}
				if (category == null) {
					category = new Category();
					category.setName(name);
					category.setParent(parent);
					parent.getChildren().add(category);
				}
				addChildrenCategory(category, tokens, i+1);
			}
	}

	/**
	 * Set the category structure.
	 * @param root the root category (the merge of all first level categories)
	 * @param items list of items to for which children are created
	 * @return a list of categories
	 */
	public static List<Category> buildCategories(Category root, List<WrapperType> items) {
		// Items with a null category create no category and later end up under the root.
		for (WrapperType item : items) {
			String catString = item.getElement().getCategory();
			if (catString != null) {
				String[] tokens = catString.split("/");     //$NON-NLS-N$
				addChildrenCategory(root, tokens,0);
			}
		}
		// Returns the root's own child list, not a copy, so repeated calls with the same root see
		// every category created so far.
		return root.getChildren();
	}
	

	/**
	 * The label provider class for the Identifiable information
	 */
	private class IdentifiableLabelProvider extends StyledCellLabelProvider {

		/**
		 * The error marker is searched for in the label text to decide and place the red coloring.
		 */
		private final String ERROR_STR = Messages.IdentifiableViewer_Error;
		private int column;

		/**
		 * Constructor
		 * @param column the column number
		 */
		public IdentifiableLabelProvider(int column) {
			this.column = column;
		}
		
		@Override
		public String getToolTipText(Object element) {
			if (element instanceof IdentifiableType) {
				IdentifiableType type = (IdentifiableType)element;
				String tooltip = type.getBrief() != null?
					(type.getBrief()).trim():
					"";   //$NON-NLS-N$
				// Tooltip is brief, then "<br/>", then the description, plus any "html" metadata
				// text. An empty result returns null, so no tooltip is shown.
				tooltip = tooltip + (tooltip.length() == 0?"":"<br/>");  //$NON-NLS-N$
				tooltip = tooltip + 
					(type.getDescription() != null?
					type.getDescription().trim():
					"");
				Object htmlText = SDKManifestProvider.getMetadata(type,"html",true);     //$NON-NLS-N$
				if (htmlText instanceof Element) {
					String content = ((Element)htmlText).getTextContent();
					tooltip = tooltip + "<br/>" + content;                                //$NON-NLS-N$
				}	
				if (tooltip.length() != 0)
					return tooltip.trim();
			}
			else if (element instanceof WrapperType) {
				return getToolTipText(((WrapperType)element).getElement());		
			}
			else if (element instanceof Category) {
				Category category = (Category)element;
				if (category.isExternal() && 
					category.getFirstElement() != null &&
					category.getFirstElement().getXmlPath() != null)
					return Messages.IdentifiableViewer_ExLoadedFrom + category.getFirstElement().getXmlPath();
			}
			return null;
		}

		/**
		 * Column 0 of an example with linked projects is its name followed by each linked name and
		 * ";". If one linked definition cannot be resolved, the list is replaced by the error text
		 * and the loop stops.
		 */
		@SuppressWarnings({ "rawtypes", "unchecked" })
		public String getColumnText(Object element, int columnIndex) {
			if (element instanceof IdentifiableType) {
				IdentifiableType type = (IdentifiableType)element;
				switch (columnIndex) {
				case 0:
					if (type instanceof ExampleType) {
						ExampleType example = (ExampleType)type;
						StringBuffer buffer = new StringBuffer();
						if (!example.getLinkedProjects().isEmpty()) {
							buffer.append(Messages.IdentifiableViewer_AutomaticImport);
							for (Iterator iterator=example.getLinkedProjects().iterator(); iterator.hasNext();) {
								Object linked = iterator.next();
								if (linked instanceof ExampleType)
									buffer.append(((ExampleType)linked).getName() + ";"); //$NON-NLS-N$
								else if (linked instanceof ExternalDefinitions.Definition) {
									// A definition that findReference cannot resolve is looked up
									// among the external examples of the input. A hit is also
									// added to the imported-examples list of the page properties
									// when that list exists, so drawing a label can change that
									// list.
									ExampleType ex = manifest.findReference( //$NON-NLS-N$
											(ExternalDefinitions.Definition)linked,ExampleType.class);
									if (ex == null) {
										// Load if not already imported
										ex = findExternalExamples(((ExternalDefinitions.Definition)linked).getExtID());
										if (ex != null) {
											addImportedExample(ex);
										}
									}
									if (ex != null)					
										buffer.append(ex.getName() + ";");    //$NON-NLS-N$
									else {
										// Starts with the error marker, which update() later looks
										// for to color the cell red.
										buffer = new StringBuffer(" " + ERROR_STR +     //$NON-NLS-N$
												Messages.IdentifiableViewer_NotFoundLinkedPrj + 
												((ExternalDefinitions.Definition)linked).getExtID());
										break;
									}
								}
							}
						}
						return type.getName() + buffer.toString();
					}
					return type.getName();
				case 1:
					return type.getVersion();
				}
			}
			else if (element instanceof Category) {
				Category type = (Category)element;
				switch (columnIndex) {
				case 0:
					return type.getName();
				}
			}
			else if (element instanceof WrapperType) {
				WrapperType wrapper = (WrapperType)element;
				return getColumnText(wrapper.getElement(), columnIndex);
			}
			return null;
		} 

		public Image getColumnImage(Object element, int columnIndex) {
			if (element instanceof Category && columnIndex == 0) {
				return IMG_CATEGORY;
			}
			else if (element instanceof ComponentType && columnIndex == 0) {
				return IMG_COMPONENT;
			}
			else if (element instanceof ExampleType && columnIndex == 0) {
					return IMG_EXAMPLE;
			}
			else if (element instanceof WrapperType && columnIndex == 0) {
				WrapperType wrapper = (WrapperType)element;
				return getColumnImage(wrapper.getElement(), columnIndex);
			}					
			return null;
		}

		/**
		 * Later setStyleRanges calls replace earlier ones, so for an example both external and
		 * linked, the linked coloring wins.
		 */
		public void update(ViewerCell cell) {
			Object element = cell.getElement();
			String text = getColumnText(element, column);
			Image image = getColumnImage(element, column);
			if (text != null)
				cell.setText(text);
			if (image != null)
				cell.setImage(image);
			if (text != null &&
				element instanceof Category) {
				Category category = (Category)element;
				if (category.isExternal()) {
					markExternal(cell,text);
				}
			}
			else if (text != null && 
					element instanceof WrapperType &&
					((WrapperType)element).getElement() instanceof ComponentType) {
				WrapperType component = (WrapperType)element;
				// Gray only when the component is both a recorded dependency and currently
				// selected; otherwise it is reset to black.
				markDependency(cell, text, 
					isDependency((ComponentType)component.getElement()) && 
					elements.contains(component.getElement()));	
			}
			else if (text != null &&
				element instanceof WrapperType &&
				((WrapperType)element).getElement() instanceof ExampleType) {
				WrapperType example = (WrapperType)element;
				if (text.contains(ERROR_STR)) {
					markError(cell, text);
				}
				else {
					if (example.isExternal())
						markExternal(cell,text);
					if (example.getElement() instanceof ExampleType){
						ExampleType ex = (ExampleType)example.getElement();
						if (!ex.getLinkedProjects().isEmpty()) {
							markLinked(cell, text);
						}
					}
				}
				
			}		
		}

		/**
		 * Colors the cell text
		 * @param cell the cell to be colored
		 * @param text the text to be colored
		 * @param isDep if true the cell is a dependency
		 */
		public void markDependency(ViewerCell cell, String text, boolean isDep) {
			StyleRange myStyledRange = new StyleRange(0, text.length(),isDep?COLOR_DEPENDENCY:COLOR_BLACK, null);
		    StyleRange[] range = { myStyledRange };
		    cell.setStyleRanges(range);
		}

		/**
		 * Flags the cell as having an error
		 * @param cell the cell to be flagged
		 * @param text the text to be flagged
		 */
		public void markError(ViewerCell cell, String text) {
			// Coloring starts where the error marker begins, leaving the name before it uncolored.
			int start = text.indexOf(ERROR_STR);	// get the start of the error
			StyleRange myStyledRange = new StyleRange(start, text.length(), COLOR_ERROR, null);
		    StyleRange[] range = { myStyledRange };
		    cell.setStyleRanges(range);
		}
	}

	/**
	 * Colors the cell text
	 * @param cell the cell to be colored
	 * @param text the text to be colored
	 */
	public static void markExternal(ViewerCell cell, String text) {
		StyleRange myStyledRange = new StyleRange(0, text.length(), COLOR_EXTERNAL, null);
	    StyleRange[] range = { myStyledRange };
	    cell.setStyleRanges(range);    
	}
	
	/**
	 * Returns if element is present in a dependency list
	 * @param element the element to be verified
	 * @return true if the item is found
	 */
	public boolean isDependency(ComponentType element) {
		return dependencies.contains(element);
	}
	
	/**
	 * Flags the example as having linked projects
	 * @param cell the cell to be flagged
	 * @param text the text to be flagged
	 */
	public static void markLinked(ViewerCell cell, String text) {
		// Coloring starts at the first ": " in the text, which is expected to open the list of
		// linked projects.
		int start = text.indexOf(": ");	// get the start of the linked projects list
		StyleRange myStyledRange = new StyleRange(start, text.length(), COLOR_LINKED, null);
	    StyleRange[] range = { myStyledRange };
	    cell.setStyleRanges(range);
	}


	
	
	/**
	 * The filter for devices and architectures filtering
	 *
	 */
	private class DeviceFilter extends ViewerFilter {
		private DeviceType device;

		/**
		 * With no device set every element passes. Categories always pass here; empty ones are
		 * hidden by the content provider instead.
		 */
		public boolean select(Viewer viewer, Object parentElement, Object element) {		
			if (device != null) {
				if (element instanceof ComponentType) {
					ComponentType component = (ComponentType)element;
					if (SDKManifestProvider.isToolchainSupported(component.getToolchain()) &&
						SDKManifestProvider.isCompilerSupported(component.getCompiler()) && 
						component.isUserVisible()) {		
						// A component that lists no device is shown for any device; otherwise one
						// device id must equal the selected one.
						List<?> cDevice = component.getDevices();
						if (cDevice.size() != 0) {
							@SuppressWarnings("rawtypes")
							List list = cDevice;
							for (Iterator it=list.iterator();it.hasNext();) {
								DeviceType d = (DeviceType)it.next();
								// If the component supports the selected device return true.
								boolean visible = component.isUserVisible(); 
								if (d.getId().equals(device.getId()) && visible)  
									return true;
							}
							return false;
						}
						else
							return true; // no device specified
					}
					else {
						return false; 
					}
				}
				else if (element instanceof ExampleType){
					ExampleType example = (ExampleType)element;
					// Examples follow the same toolchain, compiler and device checks used when
					// they are checked.
					return isExampleSupported(example, this.device);
				}
				else if (element instanceof WrapperType){
					return select(viewer, parentElement, ((WrapperType)element).getElement());
				}
			}
			return true;
		}

		public void setDevice(DeviceType device) {
			this.device = device;
		}

	}
	
	/**
	 * The filter for name and path filtering
	 *
	 */
	private class NameFilter extends ViewerFilter {
		private String filterText="";   //$NON-NLS-N$

		/**
		 * Case-insensitive substring match. An empty filter passes everything; once text is
		 * entered, hidden components are always rejected.
		 */
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			if (filterText.length() != 0) {
				if (element instanceof IdentifiableType) {
					if (element instanceof ComponentType){
						ComponentType component = (ComponentType)element;
							if (!component.isUserVisible())
								return false;
					}
						IdentifiableType type = (IdentifiableType)element;
						// An item also passes when any ancestor category's name matches, so a
						// matching category shows its whole content.
						if (selectParent(parentElement) ||
							type.getName().toLowerCase().contains(filterText.toLowerCase()))
							return true;
						else
							return false;
				}
				else if (element instanceof WrapperType) {
					WrapperType type = (WrapperType)element;
					if (selectParent(parentElement) ||	
						select(viewer,parentElement,type.getElement()))
						return true;
					else
						return false;
				}
				else if (element instanceof Category) {
					Category type = (Category)element;
					if (selectParent(parentElement) ||
						type.getName().toLowerCase().contains(filterText.toLowerCase()))
						return true;
					else {
						// A category whose own name and ancestors do not match still passes when
						// any descendant item or subcategory matches.
						return selectChild(type.getChildren(),type.getItems()); 
					}
				}
			}
			return true;
		}

		/**
		 * Recursively selects the parent category
		 * @param parent the parent category
		 * @return true if the parent is selected
		 */
		private boolean selectParent(Object parent) {
			// True when this category or any ancestor has a name containing the filter text;
			// unnamed categories such as the root never match.
			if (parent instanceof Category) {
				Category type = (Category)parent;
				if (selectParent(type.getParent()) ||
					type.getName() != null &&
					type.getName().toLowerCase().contains(filterText.toLowerCase())) {
					return true;
				}
				else
					selectParent(type.getParent());
			}
			return false;
		}

		/**
		 * Select the child categories
		 * @param children
		 * @param examples
		 * @return true if a child is selected
		 */
		private boolean selectChild(List<Category> children,
				List<WrapperType> examples) {
			// Called with a null viewer and parent, which select() does not read.
			for (WrapperType example : examples) {
				if (selectParent(example.getCategory()) ||
					select(null,null,example))
					return true;
			}
			for (Category child : children) {
				if (selectParent(child.getParent()) ||
					select(null,null,child))
					return true;
			}
			return false;
		}

		public void setFilterText(String filterText) {
			this.filterText = filterText;
		}
	}
	// The name filter
	private NameFilter nameFilter = new NameFilter();
	private Text filterText;
	private Action selectAll;
	private Action deselectAll;
	private Action cleanFilter;
	private ISelectionChangedListener listener;
	private boolean border = true;
	private boolean initialized = false;
	private Action expandAll;
	private Action collapseAll;
	private ISDKPropertiesPage page;
	private String title;
	private ToolBarManager toolBarManager;
	private Section section;
	private Composite sectionClient;
	private ControlDecoration dec;
	/**
	 * The check state provider for each element of the viewer tree
	 */
	private ICheckStateProvider checkstateProvider = new ICheckStateProvider() {

		// Grayed only for a partially selected category, which isChecked also reports as checked.
		public boolean isGrayed(Object element) {
			if (element instanceof Category) {
				int result = checkCategorySelected((Category)element);
				if (result == CHECKED_SOME)
					return true;
				else return false;
			}
			else
				return false;
		}

		public boolean isChecked(Object element) {
			if (element instanceof Category) {
				int result = checkCategorySelected((Category)element);
				if (result == CHECKED_SOME || result == CHECKED_ALL)
					return true;
				else return false;
			}
			else if (element instanceof WrapperType) {
				// Selection is read from the selected list, not from the tree widget, so any
				// change to that list shows on the next refresh.
				boolean result = elements.contains(((WrapperType)element).getElement());
				// The decoration hint is shown while the element the user just unchecked is still
				// in the selected list; once it is gone, the marker is cleared and the hint
				// hidden.
				if (element.equals(userSelected)&& result) {   
					dec.show();
					dec.showHoverText(DECORATOR_TEXT);
				}
				else if (element.equals(userSelected) && !result) {
					userSelected = null;
					dec.hide();
					dec.hideHover();
				}
				return result;
			}
			return false;
		}
	};
	
	/**
	 * Constructs the viewer instance
	 * @param parent - The parent compositing
	 * @param cls - The ComponentType class or subclass
	 * @param title - Section title 
	 * @param toolkit - The toolkit
	 * @param mutualExclusive - If true only one item may be selected (single selection mode)
	 * @param page - The properties page which is embedding this viewer
	 * @param weights - Columns weights in percent of table width, it it is <code>null</code>
	 * a default value is adopted
	 */
	public IdentifiableViewer(Composite parent, Class<? extends IdentifiableType> cls, String title,
			FormToolkit toolkit, boolean mutualExclusive, ISDKPropertiesPage page, int[] weights) {
		// weights must hold at least one entry per column, since build() reads one weight for each
		// column.
		super(parent, SWT.NONE);
		this.page = page;
		this.title = title;
		this.mutualExclusive = mutualExclusive;
		if (weights != null)
			this.columnWeights = weights;
		build(cls, title, toolkit, mutualExclusive);
	}

	
	/**
	 * Refreshes the viewer, necessary when new categories are inserted
	 */
	private void refreshViewer() {
		// Redraw is switched off so the expansions and refresh below are painted once.
		fViewer.getControl().setRedraw(false);
		// Expanded paths are read before refresh(true), which rebuilds the categories, and each
		// segment is expanded again.
		TreePath[] paths = fViewer.getExpandedTreePaths();
		if (paths != null &&
				paths.length != 0)  {
			// Restore the expanded state of the previously expanded items
			for (TreePath path : paths) {
				for (int i=0; i<path.getSegmentCount(); i++) {
					expandElement(path.getSegment(i), true);
				}
			}
		}
		fViewer.refresh(true);	
		fViewer.getControl().setRedraw(true);
	}
	
	/**
	 * Returns true if the example is supported
	 * @param example the example
	 * @param device the selected device
	 * @return true if the example is supported
	 */
	@SuppressWarnings("unchecked")
	private boolean isExampleSupported(ExampleType example, DeviceType device) {
		// An example is supported when its resolved toolchains and compilers are supported and it
		// either lists no device or lists the given one. device must be non-null whenever the
		// example lists devices.
		List<?> toolchains = example.getToolchain();
		List<?> compilers = example.getCompiler();
		List<ToolchainType> listTC = new ArrayList<ToolchainType>();
		List<CompilerType> listComp = new ArrayList<CompilerType>();
		// The first toolchain entry decides how the whole list is read; references that
		// findReference cannot resolve are dropped.
		if (!toolchains.isEmpty() &&
				toolchains.get(0) instanceof ExternalDefinitions.Definition) {
			for (Object def : toolchains) {
				if (def instanceof ExternalDefinitions.Definition) {
					ToolchainType toolchain = manifest.findReference( //$NON-NLS-N$
							(ExternalDefinitions.Definition)def,ToolchainType.class);
					if (toolchain != null)
						listTC.add(toolchain);
				}
			}
		}
		else if (!toolchains.isEmpty() &&
				toolchains.get(0) instanceof ToolchainType) {
			listTC.addAll((List<ToolchainType>)toolchains);
		}
		// The first compiler entry decides how the whole list is read, so all entries must be of
		// the same kind.
		if (!compilers.isEmpty() && 
			compilers.get(0) instanceof ExternalDefinitions.Definition ) 
			for (Object def : compilers) {
				CompilerType compiler = manifest.findReference( //$NON-NLS-N$
						(ExternalDefinitions.Definition)def,CompilerType.class);
				if (compiler != null)
					listComp.add(compiler);
			}
		else if (!compilers.isEmpty() && 
				compilers.get(0) instanceof CompilerType )
				listComp.addAll((List<CompilerType>)compilers);
	    // proceed only if the toolchain and the compiler are supported
		if (SDKManifestProvider.isToolchainSupported(listTC) &&
				SDKManifestProvider.isCompilerSupported(listComp)) {
			// A device entry is either an external reference, compared by its external id, or a
			// direct device, compared by id.
			List<?> cDevice = example.getDevice();
			// in device description in the xml it could be either a direct declaration or an external reference
			for (Object d:cDevice) {
				// external device
				if (d instanceof ExternalDefinitions.Definition) {
					ExternalDefinitions.Definition def = (ExternalDefinitions.Definition)d;
					if (def.getExtID().equals(device.getId()))
						return true;
				}
				else if (d instanceof DeviceType) {
					DeviceType dev = (DeviceType)d;
					if (dev.getId().equals(device.getId()))
						return true;
				}
			}
			// no devices
			if (cDevice.isEmpty())
				return true;
		}
		return false;
	}


	/**
	 * The section title bar is added only when a title is given; the filter box and tree header
	 * appear only when border is set.
	 */
	private void build(final Class<? extends IdentifiableType> cls, String title, FormToolkit toolkit, boolean mutualExclusive) {	
		setMutualExclusive(mutualExclusive);
		// Zero margins, shared by the section and its client, so the viewer fills the host area.
		final GridLayout layout = new GridLayout(1,true);
		layout.marginBottom = 0;
		layout.marginHeight = 0;
		layout.marginLeft = 0;
		layout.marginRight = 0;
		layout.marginTop = 0;
		layout.marginWidth = 0;
		int style = Section.EXPANDED;
		if (title != null)
			style = style | Section.TITLE_BAR;     
		section =  toolkit.createSection(this, style); 
		section.setLayout(layout);
		section.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		if (title != null)
			section.setText(title);
		section.setExpanded(true);
		sectionClient = toolkit.createComposite(section);
		sectionClient.setLayout(layout);
		sectionClient.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
	    section.setClient(sectionClient);

		toolBarManager = new ToolBarManager(SWT.FLAT);
		ToolBar toolbar = toolBarManager.createControl(section);
		toolbar.setCursor((Display.getDefault()).getSystemCursor(SWT.CURSOR_HAND));
		// ADD_ONS is added before STANDARD_TOOLS, so contributed actions appear left of the
		// standard tools.
		toolBarManager.add(new GroupMarker(ADD_ONS));
		toolBarManager.add(new GroupMarker(STANDARD_TOOLS));
		addActions(toolBarManager);
		section.setTextClient(toolbar);
		
		// if a border is required create filter
		if (border) {
			filterText = new Text(sectionClient,SWT.BORDER);
			filterText.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));  //$NON-NLS-N$
			filterText.setMessage(Messages.IdentifiableViewer_TypeToFilter);   //$NON-NLS-N$
			// text changed
			filterText.addModifyListener(new ModifyListener() {

				public void modifyText(ModifyEvent e) {
					nameFilter.setFilterText(filterText.getText());
					// The filter text is stored before the refresh, since the filter reads it
					// while the tree is rebuilt.
					refreshViewer();// insert any changes due to category
					fViewer.refresh(true);  // refresh the viewer
				}
			});
		}
		Composite composite = toolkit.createComposite(sectionClient,SWT.NONE);	
		TreeColumnLayout treeLayout = new TreeColumnLayout();
		composite.setLayout(treeLayout);
		final GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true); 
		gridData.heightHint=300;
		composite.setLayoutData(gridData);
		// The tree is single selection; checking is handled by the check state listener and
		// provider below.
		final int c = (border?SWT.BORDER:0);
		fViewer = new CheckboxTreeViewer(composite,SWT.SINGLE|SWT.H_SCROLL|SWT.V_SCROLL|c|SWT.FULL_SELECTION);
		fViewer.setColumnProperties(columnProperties);
		fViewer.setComparator(new IdentifierSorter());
		dec = new ControlDecoration(fViewer.getControl(), SWT.RIGHT | SWT.BOTTOM);
		dec.setImage(Activator.getDefault().getImage("img.decorator.assistant")); 
		dec.setShowOnlyOnFocus(false);
		dec.setShowHover(true);
		dec.setDescriptionText(DECORATOR_TEXT);
		dec.hideHover();
		dec.hide();
		
		for (int i=0; i<columnProperties.length;i++){
			String columnProperty = columnProperties[i];
			final TreeViewerColumn tvc = new TreeViewerColumn(fViewer, SWT.NONE);
			tvc.setLabelProvider(new IdentifiableLabelProvider(i));
			final TreeColumn column = tvc.getColumn();
			final int c1 = i;
			column.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					// sort
					IdentifierSorter sorter = (IdentifierSorter)fViewer.getComparator();
					sorter.doSort(c1);
					
					// update the table
					int dir = sorter.getDirection();
					fViewer.getTree().setSortDirection(dir);
					fViewer.getTree().setSortColumn(column);
					fViewer.refresh();
				}
			});
			column.setText(columnProperty);
			column.setResizable(true);
			column.setMoveable(false);
			// One weight per column from columnWeights, default 60 and 30.
			treeLayout.setColumnData(column, new ColumnWeightData(columnWeights[i], true));
		}
		
		fViewer.setContentProvider(new TreeContentProvider());
		filter = new DeviceFilter();
		// The device filter runs before the name filter.
		fViewer.setFilters(new ViewerFilter[] { filter, nameFilter });
		fViewer.getTree().setHeaderVisible(border);    //$NON-NLS-N$
		
		// Add the check state listener
		fViewer.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent event) {
				Object element = event.getElement();				
				boolean checked = event.getChecked();
				if (isMutualExclusive()) {
					// In single-choice mode everything is cleared before the new state is applied.
					// checkAll also notifies the listener, so the listener first sees an empty
					// selection.
					checkAll(false,true); // first clear old state
					checked = subTreeChecked(element, checked, true); 
				} else {
					// Records the element the user unchecked, except in example viewers, for the
					// decoration hint in isChecked.
					userSelected = null;
					if (!checked && !ExampleType.class.equals(cls))
						userSelected = element;
					checked = subTreeChecked(element, checked, true); 
				}
				// The listener is told only when the result is checked; example viewers are always
				// told, so unchecking an example is reported too.
				if (checked || ExampleType.class.equals(cls)) {
					fireListener();
				}
			}
		});
				
        fViewer.setCheckStateProvider(checkstateProvider);
	}
	
	/**
	 * Returns the category selected state
	 * @param category the checked element
	 * @return 
	 * CHECKED_SOME, one or more items selected
	 * CHECKED_NONE, no items selected
	 * CHECKED_ALL, all items selected
	 * CHECKED_NULL, no children items
	 */
	private int checkCategorySelected(Category category) {
		// Counts child categories that are partly or fully selected plus selected visible items,
		// against child categories plus visible items. Example: one partly selected subcategory
		// and two visible items, one selected, give 2 of 3 and CHECKED_SOME. One partly selected
		// subcategory alone gives 1 of 1 and CHECKED_ALL.
		int result = CHECKED_SOME;
		int count=0;
		int size =0;
		for (Category child : category.getChildren()) {
			int res = checkCategorySelected(child);
			if (res == CHECKED_SOME || res == CHECKED_ALL)
				count++;
		}
		for (WrapperType child : category.getItems()) {
			if (child.getElement() instanceof ComponentType) {
				ComponentType component = (ComponentType) child.getElement();
				if (component.isUserVisible() &&
					elements.contains(child.getElement()))
					count++;
			}
			else 
				if (elements.contains(child.getElement()))		
						count++;	
		}
		// Hidden components count neither as selected nor in the total; the viewer filters are not
		// consulted.
		int itemsSize =0;
		for (WrapperType item : category.getItems()) {
			if (item.getElement() instanceof ComponentType) {
				ComponentType component = (ComponentType) item.getElement();
				if (component.isUserVisible())
					itemsSize++;		
			}
			else 
					itemsSize++;		
		}
		size = category.getChildren().size() + itemsSize;
		if (size == 0)
			result = CHECKED_NULL;
		else if (count >= size) {
			result = CHECKED_ALL;
		}
		else if (count == 0) {
			result = CHECKED_NONE;
		}
		else {
			result = CHECKED_SOME;
		}
		return result;
	}

	/**
	 * Sets or clears the children elements, if enabled
	 * @param element the parent item
	 * @param checked
	 * @param checkDependencies - If true check for dependencies
	 * @return the resulting check state. The value is returned by
	 * checkElement() to facilitate future checkStateChanged() decisions
	 */
	private boolean subTreeChecked(Object element, boolean checked, boolean checkDependencies) {
		// Elements hidden by the name filter are left unchanged, so select all under a filter
		// touches only the matching items.
		if (!isElementVisible(element))
			return checked;
		else if (element instanceof WrapperType) {
			// For a wrapper the requested state is returned even if checkElement refused it.
			checkElement(element,checked,checkDependencies);
		}
		else if (element instanceof IdentifiableType) {
			return checkElement(element,checked,checkDependencies);
		}
		else if (element instanceof Category) {
			Category cat = (Category)element;
			List<Object> items = new ArrayList<Object>();
			items.addAll(cat.getChildren());
			items.addAll(cat.getItems());
			// Checking a category expands it first, so its children exist in the tree when they
			// are checked.
			if (checked)
				fViewer.setExpandedState(element, true);
			for (Object item : items) {
				subTreeChecked(item,checked,checkDependencies);
			}
			// The category's own state is set after its children, then each ancestor is
			// recomputed.
			fViewer.setChecked(element, checked);
			checkParent(cat.getParent());
			return checked;
		}
		return checked;
	}

	/**
	 * Returns if the element is visible taking into account the filters
	 * @param element the element
	 * @return true if the element is visible 
	 */
	private boolean isElementVisible(Object element) {
		// Only the name filter is consulted here, not the device filter.
		if (element instanceof WrapperType) {
			return nameFilter.select(fViewer, ((WrapperType)element).getCategory(), element);
		}
		else if (element instanceof Category) {
			return nameFilter.select(fViewer, ((Category)element).getParent(), element);
		}
		else if (element instanceof IdentifiableType) {
			if (element instanceof ComponentType){
				ComponentType component = (ComponentType)element;
					if (!component.isUserVisible())
						return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Applies the computed state to the category and to each ancestor up to the root; a category
	 * with no visible content is shown unchecked.
	 */
	private void checkParent(Category category) {
		if (category == null)
			return;
		int result = checkCategorySelected(category);
		boolean grayed=false, checked=false;;
		switch (result) {
		case CHECKED_ALL:
			grayed = false;
			checked = true;
			break;
		case CHECKED_NONE:
			grayed = false;
			checked = false;
			break;
		case CHECKED_SOME:
			grayed = true;
			checked = true;
			break;
		case CHECKED_NULL:
			grayed = false;
			checked = false;
			break;
		}
		fViewer.setChecked(category, checked);
		fViewer.setGrayed(category, grayed);
		checkParent(category.getParent());
	}

	/**
	 * Set or clears the check/grayed status of the element
	 * If a component has/have deviceCore, check it the device core is supported 
	 * 
	 * @param element
	 * @param checked
	 * @param checkDependencies - If true check if dependencies are needed
	 * @return the resulting check state
	 */
	@SuppressWarnings("unchecked")
	private boolean checkElement(Object element, boolean checked, boolean checkDependencies) {
		// Turn on the "Busy" cursor:
        ((this).getParent()).setCursor((Display.getDefault()).getSystemCursor(SWT.CURSOR_WAIT));
		// Every return below restores the arrow cursor set against the busy cursor above.
		ComponentType component = null;
		List<?> listDevCore;
		// The core check runs only when a bare ComponentType is passed; a wrapped component skips
		// it.
		if (element instanceof ComponentType) { 	  
			component = (ComponentType)element;
			listDevCore = new ArrayList<CoreType>();
			// retrieve deviceCores of current component
			List<CoreType> cores = component.getDeviceCores();
			ISDKManifest pack = (ISDKManifest)page.getProps().get(IdentifiableViewer.KEY_MANIFEST);
			CoreType core = (CoreType)page.getProps().get(IdentifiableViewer.KEY_DEVICE_CORE);
			String role = (String) page.getProps().get(IdentifiableViewer.KEY_CORE_ROLE);
			// Builds the component's core list from its device cores against the manifest stored
			// in the page properties.
			SDKManifestProvider.buildCoresList(pack, (List<CoreType>)listDevCore, cores);
			if (! SDKManifestProvider.isCoreSupported(
					(List<CoreType>)listDevCore,
					core,
					role )
					) {  // selected component is not supported on the core
						// The message reads the selected core's type, so a core must be set in the
						// page properties on this path.
						String message = NLS.bind(Messages.IdentifiableViewer_SelItemNotAvail, 
								new Object[] { 
								component.getName(), 
								core.getType().value(),
								(role != null?" ('" + role + "')" : "")   //$NON-NLS-N$
						});
					MessageDialog.openWarning(this.getShell(), title, message);        
					// The refused component is unchecked and removed from the selected list before
					// returning false.
					fViewer.setChecked(element, false);   // reset
					addRemove(element,false,checkDependencies);
					((this).getParent()).setCursor((Display.getDefault()).getSystemCursor(SWT.CURSOR_ARROW));
					return false;
		    }
		}
		// Examples not supported on the device in the page properties cannot be checked, bare or
		// wrapped.
		if (element instanceof ExampleType &&
			!isExampleSupported((ExampleType)element, (DeviceType)page.getProps().get(IdentifiableViewer.KEY_DEVICE))) {
			((this).getParent()).setCursor((Display.getDefault()).getSystemCursor(SWT.CURSOR_ARROW));  
			return false;
		}
		else if (element instanceof WrapperType) {
			WrapperType wrapper = (WrapperType)element;
			if (wrapper.getElement() instanceof ComponentType)
				component = (ComponentType)wrapper.getElement();
			else
				component = null;
			if (wrapper.getElement() instanceof ExampleType &&
					!isExampleSupported((ExampleType)wrapper.getElement(),
					(DeviceType)page.getProps().get(IdentifiableViewer.KEY_DEVICE))) {
					((this).getParent()).setCursor((Display.getDefault()).getSystemCursor(SWT.CURSOR_ARROW));  
					return false;
				}
		}
		// In single-choice mode checking clears the others first; a hidden component does not
		// clear them.
		if ( this.isMutualExclusive()  )
			if (checked  &&
				!elements.isEmpty() ) { 
				if ( component == null || component.isUserVisible() )
					checkAll(false,checkDependencies);
			}
		// Set the changed element selection state
		fViewer.setChecked(element, checked);
		// The underlying element is stored, not the wrapper, and the wrapper's category chain is
		// updated so parent check marks follow.
		if (element instanceof WrapperType) {
			addRemove(((WrapperType)element).getElement(), checked, checkDependencies);
			// Propagate color to grand parent:
			Category category = ((WrapperType)element).getCategory();
			checkParent(category);
		}
		else {
			addRemove(element, checked, checkDependencies);
		}
		// add linked examples
		checkLinked(element,checked);
		// Turn the "busy" cursor off    
		((this).getParent()).setCursor((Display.getDefault()).getSystemCursor(SWT.CURSOR_ARROW));
		return checked;
	}

	/**
	 * Checks for a linked example
	 * @param element the check element
	 * @param checked selected or not
	 */
	@SuppressWarnings("unchecked")
	private void checkLinked(Object element, boolean checked) {
		// Linked examples follow the example's check state without dependency tracking.
		ExampleType example = null;
		if (element instanceof ExampleType)
			example = (ExampleType)element;
		else if (element instanceof WrapperType) {
			WrapperType wrapper = (WrapperType)element;
			if (wrapper.getElement() instanceof ExampleType)
				example = (ExampleType)wrapper.getElement();
		}
		if (example != null && 
			!example.getLinkedProjects().isEmpty()) {
			Iterator<Object> it = example.getLinkedProjects()
				.iterator();
			while (it.hasNext()) {
				Object linked = it.next();
				if (linked instanceof ExampleType)
					setChecked(new WrapperType((ExampleType)linked,null),checked,false);
				else if (linked instanceof ExternalDefinitions.Definition) {
					// A definition is resolved among the input's external examples only when
					// findReference returns null; processing of linked entries stops after such a
					// lookup.
					ExampleType ex = manifest.findReference( //$NON-NLS-N$
							(ExternalDefinitions.Definition)linked,ExampleType.class);
					if (ex == null) {
						// Load if not already imported
						ex = findExternalExamples(((ExternalDefinitions.Definition)linked).getExtID());
						if (ex != null) {
							addImportedExample(ex);
							setChecked(new WrapperType(ex,null),checked,false);
						}
						break;
					}
					else
						setChecked(new WrapperType(ex,null),checked,false);
				}
			}
		}
	}


	/**
	 * Adds the actions to the viewer controls
	 * 
	 * @param toolBarManager
	 */
	private void addActions(ToolBarManager toolBarManager) {
		cleanFilter = new Action("clean.filter") {
			public void run() {
				nameFilter.setFilterText("");     //$NON-NLS-N$
				refreshViewer();
				filterText.setText("");    //$NON-NLS-N$
			}
		};
		cleanFilter.setToolTipText(Messages.IdentifiableViewer_ClearFilter);
		cleanFilter.setImageDescriptor(Activator.getDefault().getImageDescriptor("img.clean.filter"));     //$NON-NLS-N$
		selectAll = new Action("select.all") {     //$NON-NLS-N$
			public void run() {
				checkAll(true,true);
			}
		};
		selectAll.setToolTipText(Messages.IdentifiableViewer_SelAll);
		selectAll.setImageDescriptor(Activator.getDefault().getImageDescriptor("img.select.all"));     //$NON-NLS-N$
		deselectAll = new Action("deselect.all") {     //$NON-NLS-N$
			public void run() {
				checkAll(false,false);
			}
		};
		deselectAll.setToolTipText(Messages.IdentifiableViewer_DeselAll);
		deselectAll.setImageDescriptor(Activator.getDefault().getImageDescriptor("img.select.none"));     //$NON-NLS-N$
		expandAll = new Action("expand.all") {     //$NON-NLS-N$
			public void run() {
				fViewer.expandAll();
			}
		};
		expandAll.setToolTipText(Messages.IdentifiableViewer_ExpandAll);
		expandAll.setImageDescriptor(Activator.getDefault().getImageDescriptor("img.expand.all"));     //$NON-NLS-N$
		collapseAll = new Action("collapse.all") {     //$NON-NLS-N$
			public void run() {
				fViewer.collapseAll();
			}
		};
		collapseAll.setToolTipText(Messages.IdentifiableViewer_CollapseAll);
		collapseAll.setImageDescriptor(Activator.getDefault().getImageDescriptor("img.collapse.all"));     //$NON-NLS-N$
		if (border)
			toolBarManager.appendToGroup(STANDARD_TOOLS, cleanFilter);
		// Select all and deselect all are offered only when several items may be selected.
		if (!isMutualExclusive()) {
			toolBarManager.appendToGroup(STANDARD_TOOLS, selectAll);
			toolBarManager.appendToGroup(STANDARD_TOOLS, deselectAll);
		}
		toolBarManager.appendToGroup(STANDARD_TOOLS, new Separator());
		toolBarManager.appendToGroup(STANDARD_TOOLS, expandAll);
		toolBarManager.appendToGroup(STANDARD_TOOLS, collapseAll);
		toolBarManager.update(true);
	}

	/**
	 * Selects/de-selects all the tree items
	 * 
	 * @param checked
	 * @param checkDependencies - If true check for dependencies
	 */
	@SuppressWarnings("unchecked")
	private void checkAll(boolean checked, boolean checkDependencies) {
		// Expands everything before checking so all rows exist; collapses when clearing.
		if (checked)
			fViewer.expandAll();
		else
			fViewer.collapseAll();
		// Accepts either input form; for a Map, each item of each list is visited.
		Object input = fViewer.getInput();
		if (input != null && input instanceof List) {
			List<Object>elements = (List<Object>)input;
			for (Object element : elements) {
				subTreeChecked(element, checked, checkDependencies);
			}
		}
		else if (input != null && input instanceof Map) {
			Map<?,?>elements = (Map<?, ?>)input;
			List<Object> list;
			for (Object element : elements.values()) {
				list = (List<Object>)element;
				for (Object item : list) {
					subTreeChecked(item, checked, checkDependencies);
				}
			}
		}
		// The listener is notified once after the whole tree is processed, not per item.
		fireListener();
	}


	/**
	 * Fires the selection change event
	 */
	private void fireListener() {
		// Only the listener passed last to addSelectionListener is notified; the event carries the
		// whole selected list.
		if (listener != null) 
			listener.selectionChanged(new SelectionChangedEvent(
					this, new StructuredSelection(getContent())));

	}

	/**
	 * Initialize the tree set selected items "true" and unselected items "false",
	 * and add the dependencies to the list
	 * must be called before showing
	 * 
	 * @param components - The list where to store the selected entry (first level)
	 * if null nothing is done
	 * @param dependencies - The list of current components
	 */
	public void initialize(List<? extends ComponentType> components, List<ComponentType>dependencies) {
		// dependencies must be non-null whenever components is non-null. Each component is checked
		// and flagged as a dependency if that list contains it.
		if (components != null) {
			for (ComponentType component : components) {
				setChecked(new WrapperType(component,null), true, dependencies.contains(component));
			}
			if (fViewer != null)
				fViewer.refresh(true);
			return;
		}
	}

	/**
	 * Setting input
	 * 
	 * If the board is different from the previous one or null, resets the tree
	 * with the new input.
	 * If the viewer has not been initialized yet, auto-checks the baremetal os item.
	 * If the manifest is null the viewer is cleared.
	 * @param pack - The component manifest
	 * @param list - The map of categories/elements
	 * @param device - The device or null
	 * @param board The board or null
	 */
	public void setInput(ISDKManifest pack, Map<Boolean, List<WrapperType>> list, DeviceType device, BoardType board) {
		// The manifest is stored before any check, since the filters and label provider use it.
		manifest = pack;
		// The board is compared by reference; a null board always resets the tree and the device
		// filter.
		if (pack != null) {
			// Changed device/board
			if (this.board != board ||
				board == null) {
				this.board = board;
				filter.setDevice(device);
				// Input is set before checks are applied, because setChecked ignores elements that
				// are not in the input.
				fViewer.setInput(list);	// input must be set first
				fViewer.refresh(true);
				// A reset allows the baremetal item to be auto-checked again for the new input.
				initialized = false;
			}
			if (!initialized &&
				list != null) {
				// Only non-external items are searched; the first OS component named "baremetal"
				// in any letter case is checked and the search stops.
				List<? extends WrapperType> li = list.get(Boolean.FALSE);	// only non-external items
				if (li != null) {
					for (WrapperType item : li) {
						if (item.getElement() instanceof ComponentType) {
							// update project content
							ComponentType component = (ComponentType) item.getElement();
							if (component.getType().equals(ComponentTypeEnum.OS) && 
									component.getName().equalsIgnoreCase("baremetal")) {
								setChecked(new WrapperType(component,null), true, false);
								// Also added directly to the selected list, in case setChecked
								// found no matching entry in the input; adding twice is prevented
								// by the id check in addRemove.
								addRemove(component, true, true);
								initialized = true;
								fViewer.refresh(true);
								return;
							}
						}
					}
				}
			}		
		} else {
			// A null manifest clears the selection and the input; the stored board is kept.
			elements.clear();
			filter.setDevice(null);
			fViewer.setInput(null);			
		}
	} // setInput()


	@Override
	public void setEnabled(boolean enabled) {
		// Expand all and collapse all stay enabled.
		cleanFilter.setEnabled(enabled);
		deselectAll.setEnabled(enabled);
		selectAll.setEnabled(enabled);
		fViewer.getTree().setEnabled(enabled);
		super.setEnabled(enabled);
	}

	/**
	 * Returns the list of selected elements
	 * @return The content list
	 */
	public List<? extends IdentifiableType> getContent() {
		// Returns the internal list, so callers see later changes and any change they make affects
		// the viewer.
		return elements;
	}

	/**
	 * Adds the selection listener
	 * @param listener the listener
	 */
	public void addSelectionListener(ISelectionChangedListener listener) {
		// Also registered for post selection events of the tree, so it hears both tree selection
		// and check changes.
		fViewer.addPostSelectionChangedListener(listener);
		this.listener = listener;
	}

	/**
	 * Returns if it is mutual exclusive
	 * @return true if the viewer is single choice
	 */
	public boolean isMutualExclusive() {
		return mutualExclusive;
	}

	/**
	 * sets the mutual exclusive flag
	 * @param mutualExclusive if true the viewer is mutual exclusive
	 */
	public void setMutualExclusive(boolean mutualExclusive) {
		this.mutualExclusive = mutualExclusive;
	}

	/**
	 * The Checkboxtreeviewer associated to the class
	 * @return the CheckboxTreeViewer
	 */
	public CheckboxTreeViewer getViewer() {
		return fViewer;
	}	

	/**
	 * Returns the board paramter set
	 * @return the board
	 */
	public BoardType getBoard() {
		return board;
	}	

	/**
	 * Returns the manifest parameter set
	 * @return the manifest
	 */
	public ISDKManifest getManifest() {
		return manifest;
	}	
	
	private ComponentTypeEnum componentType;

	/**
	 * Returns the component type of which this is an instance;
	 * is null if the viewer manages a generic IdentifiableType
	 * 
	 * @return the componentType
	 */
	public ComponentTypeEnum getComponentType() {
		return componentType;
	}

	/**
	 * Sets the component type
	 * @param componentType the componentType to set
	 */
	public void setComponentType(ComponentTypeEnum componentType) {
		this.componentType = componentType;
	}

	/**
	 * Adds or removes the element from the selected list and updates the dependencies
	 * @param element the element to be added or removed from the list
	 * @param checked if true the element is added to the list otherwise removed
	 * @param checkDependencies - If true check if dependencies are needed
	 */
	private void addRemove(Object element, boolean checked, boolean checkDependencies) {
		// Hidden components are never added or removed.
		if (element instanceof IdentifiableType) {
			IdentifiableType type = (IdentifiableType)element;
			if (type instanceof ComponentType){
				ComponentType component = (ComponentType)type;
				if (!component.isUserVisible())
					return;
			}
			if (checked) { // add item
				// Duplicates are detected by id, not by equality.
				boolean add = true;
				for (IdentifiableType item : elements) {
					if (item.getId().equals(type.getId())) {
						add = false;
						break;
					}
				}
				if (add) {
					elements.add(type);
					if(type instanceof ComponentType){
						
						try {
							// Dependencies of the new component are added to the shared dependency
							// list; a failure is logged and the component stays selected.
							manifest.getDependencies((ComponentType)type, this.dependencies);
						} 
						catch(Exception e) {
							LOGGER.log(Level.SEVERE, e.getMessage(), e);
						}
						// Refresh the viewer
						fViewer.refresh(true);

					}
				}
			}
			else { // remove item
				
				// Clear the dependencies
				this.dependencies.clear();
				// Removal uses equals, not the id check used for adding.
				elements.remove(element);
				// Dependencies are rebuilt from the remaining components; when checkDependencies
				// is false the list stays empty.
				if(checkDependencies){ // check the remaining elements for dependencies
					for (IdentifiableType item : elements) {
						if((item instanceof ComponentType) == false)
							continue;
						
						try {
							manifest.getDependencies((ComponentType)item, this.dependencies);
						} catch (Exception e) {
							LOGGER.log(Level.SEVERE, e.getMessage(), e);
						}
						
						// Refresh the viewer
						fViewer.refresh(true);
					}
				} 
			}
		} 
	}

	/**
	 * Adds the example to the imported-examples list of the page properties, when that list exists
	 * and does not hold it yet.
	 * @param ex the example
	 */
	@SuppressWarnings("unchecked")
	private void addImportedExample(ExampleType ex) {
		List<ExampleType> imported = (List<ExampleType>)page.getProps().get(KEY_EXAMPLES_IMPORTED);
		if (imported != null && !imported.contains(ex)) {
			imported.add(ex);
		}
	}

	/**
	 * Returns the external example given its fully qualified ID
	 * @param id the fully qualified ID
	 * @return the imported example
	 */
	@SuppressWarnings("unchecked")
	private ExampleType findExternalExamples(String id) {
		Object object = fViewer.getInput();
		if (object instanceof Map) {
			Map<Boolean, List<WrapperType>> map = (Map<Boolean,List<WrapperType>>)object;
			// Only the external list (key TRUE) is searched, by exact id.
			List<WrapperType> list = map.get(Boolean.TRUE);
			if (list != null) {
				for (WrapperType example : list) {
					if (example.getElement() != null &&
						example.getElement() instanceof ExampleType) {
						ExampleType ex = (ExampleType)example.getElement();
						if (ex.getId().equals(id))
							return ex;
					}
				}
			}
		}
		return null;
	}


	/**
	 * Selection is reported only through addSelectionListener; these provider methods do nothing
	 * and getSelection returns null.
	 */
	@Override
	public void addSelectionChangedListener(ISelectionChangedListener listener) {		
	}


	@Override
	public ISelection getSelection() {
		return null;
	}


	@Override
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {		
	}


	@Override
	public void setSelection(ISelection selection) {
	}
	
	@Override
	public boolean setFocus() {
		// Focus goes to the filter box when there is one.
		if (filterText != null) {
			return filterText.setFocus();
		}
		else {
			return super.setFocus();			
		}
	}



	/**
	 * Marks an element as checked
	 * @param element the element to be selected
	 * @param checked if true select the element
	 * @param isDependency if true the element is a dependency
	 */
	@SuppressWarnings("unchecked")
	public void setChecked(WrapperType element, boolean checked, boolean isDependency) {
		// The input must be the Map form set by setInput.
		if (fViewer.getInput() == null)
			return;
		// Check if the item is inserted in the viewer
		boolean canCheck = false;
		Map<Boolean,List<WrapperType>>input=(Map<Boolean,List<WrapperType>>)fViewer.getInput();
		Set<Boolean> keys=input.keySet();
		Iterator<Boolean> it=keys.iterator();
		while (it.hasNext()) {
			Boolean key=it.next();
			List<WrapperType>value=input.get(key);
			// Elements that are not in the input, as judged by the lists' contains, are ignored.
			if (value.contains(element)) {
				canCheck=true;
				break;
			}
		}
		if (!canCheck)
			return;
		// is the element at root level?
		if (element.getElement().getCategory() == null)
			checkElement(element, checked, true);
		else {
			// Builds a private category chain for this one wrapper, so it has a category for
			// checkParent to update.
			List<WrapperType> items = new ArrayList<WrapperType>();
			items.add(element);
			Category root = new Category();
			List<Category> categories = buildCategories(root, items);
			addCategoryItem(categories, items, Boolean.FALSE,root);
			checkElement(element,checked,true);
		}
		// element must wrap a ComponentType when isDependency is true.
		if (isDependency &&
				checked && 
				!dependencies.contains(element.getElement())) {
			dependencies.add((ComponentType)element.getElement());
		}
		expandElement(element, checked);
	}



	/**
	 * Expand, if checked, all the parent of the element
	 * @param element the element
	 * @param checked if true expand the parent 
	 */
	private void expandElement(Object element, boolean checked) {
		// Only expands; an unchecked element leaves the tree as it is.
		if (!checked)
			return;
		if (element instanceof WrapperType) {
			WrapperType wrapper = (WrapperType)element;
			// A wrapper is expanded only when its element is selected, then its categories up to
			// the root.
			if (elements.contains(wrapper.getElement())) {
				fViewer.setExpandedState(wrapper, true);
				if (wrapper.getCategory() != null) {
					Category parent = wrapper.getCategory();
					expandElement(parent, checked);
				}
			}
		}
		else if (element instanceof Category) {
			Category parent = (Category)element;	
			// Expands this category and every ancestor up to the root.
			while (parent != null) {
				fViewer.setExpandedState(parent, true);
				parent = parent.getParent();
			}
		}
	}


	public void refresh() {
		if (fViewer != null)
			refreshViewer();	
	}


}
