package com.ralvelor.swtools.core.internal;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.InspList;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.ralvelor.swtools.core.items.InspItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** Project propertyList cache
 *  
 */
public class InspListPropertyLookup {
	
	/**
	 * One step of a property path: the child's symbol plus its expected index among its siblings.
	 * An index of -1 means no index is known.
	 */
	static class NodeInfo {
		String symbol;
		int index;
		
		public NodeInfo(String symbol, int index) {
			super();
			this.symbol = symbol;
			this.index = index;
		}
		
	}
	
	private InspList list;
	
	/** Caching map for access to deep children identified by their symbol (Array elements are also children!). */ 
	private Map<String, NodeInfo[]> paths = new Hashtable<String, NodeInfo[]>();

	private static final boolean DEBUG = false; 
	
	/** Number of non-success lookups to allow building cache table */
	private static final long FAILED_LOOKUPS_FOR_BUILD_TABLE = 50;
	/** Minimal size of the cache table to allow building cache table */
	private static final long MIN_TABLE_SIZE_FOR_BUILD_TABLE = 45;
	/** Maximal number of cache table builds */
	private static final long MAX_BUILD = 5;
	/**
	 * The failed-lookup counter is updated and reset while holding the paths lock.
	 */
	private long failedLookup;
	private long buildNr;

	/** Create caching helper for update operations in list of children, in fact, specified list is context of all operations.
	 * @param list context for for operations specified for the object
	 */
	public InspListPropertyLookup(InspList list) {
		this.list = list;
	}

	/** Looks for property with a corresponding symbol using the registered property paths.
	 * @param symbol property symbol as its unique identification
	 * @return property or {@code null}
	 */
	@Nullable
	public InspItem lookupProperty(String symbol) {
		
		InspItem item = findPropertyInPath(symbol);
		if( item == null ) {
			// A rebuild needs more than 45 cached paths, fewer than 5 earlier builds and more than
			// 50 failed lookups. Even after a rebuild this call still returns null; only later
			// lookups use the new table.
			if( paths.size() > MIN_TABLE_SIZE_FOR_BUILD_TABLE ) {	// do not initiate lookup for too small trees
				if( buildNr < MAX_BUILD ) {  // limit number of table rebuilds
					synchronized (paths) {
						if( failedLookup > FAILED_LOOKUPS_FOR_BUILD_TABLE ){
							paths.clear(); // remove table with old items when table should be rebuilt
							buildLookupTable();
							failedLookup = 0;
						}
					}
				}
			}
		}
		return item;
	}

	/** Builds Lookup table which following searches will use 
	 */
	private void buildLookupTable() {
		++buildNr;
			
		// Every flattened child gets its path registered. registerPropertyPath returns early while
		// the code provider is not updated, so the rebuilt table may stay empty.
		Collection<InspItem> propertyList = getList().getChildrenFlat(null, false);
		for (final InspItem item : propertyList) {	
			registerPropertyPath(item);
		}
	}

	/** Special method specifies fast search in property path, which optimized case when bean is already loaded or active.
	 * It implements minimal access to model, so array element content matching is rare.
	 * @param symbol symbol of property to search for
	 * @return property or {@code null} if the path is not registered or not found
	 */
	@SuppressWarnings("null")
	private @Nullable InspItem findPropertyInPath(String symbol) {
		// Only a missing path counts as a failed lookup. A registered path that no longer resolves
		// returns null without being counted.
		NodeInfo path[] = paths.get(symbol);
		if( path != null ) {
			return findPropertyInPath(symbol, path);
		} else {
			synchronized (paths) {
				++failedLookup;		// increase number of failed lazy lookups to generate table
			}
		}
		return null;
	}

	
	/**
	 * The path is walked from the top-level list downward. At each depth the stored index is tried
	 * first, and the code falls back to a linear search by symbol when the index is stale.
	 */
	private @Nullable InspItem findPropertyInPath(String symbol, NodeInfo[] path) {
		InspItem parentItem = null;
		
		for( int i = 0; i < path.length; i++ ) {  
			// Note: i means tree depth and is used to manage parent access, so i==0 means parent is list
			List<InspItem> properties;
			if( i == 0 ) {
				properties = new ArrayList<InspItem>(Arrays.asList(getList().getChildren()));
				properties.removeIf(Objects::isNull); //remove parsing false warnings
			} else {
				if( parentItem == null )
					return parentItem; // no more possible items
				properties = parentItem.getChildrenCopy();
			}
			
			boolean found = false;
			// The indexed child is accepted only if its symbol still matches, so reordered
			// children fall back to the search below.
			if( path[i].index != -1 && path[i].index < properties.size() ) {
				InspItem itemAtIndex = properties.get(path[i].index);
				if (itemAtIndex != null && path[i].symbol.equals(itemAtIndex.getSymbol())) {
					parentItem = itemAtIndex;
					found = true;
				}
			}
			if( !found ) {
				// linear search in property children list of node
				for (final InspItem itm : properties) {
					if (itm == null) {
						assert false;
						continue;		// defensive code because of NPEs 
					}
					if (path[i].symbol.equals(itm.getSymbol())) {
						parentItem = itm;
						found = true;
						break;
					}
				}
			}

			if( !found ) {
				return null;
			}
		}
		
		return parentItem;
	}

	/**
	 * Searches for the record path at the bean and ensures its existence registered in
	 * the fast search table
	 * 
	 * @param item
	 *            TLD InspItem for search in the component tree
	 */
	public void registerPropertyPath(InspItem item) {
		Comp comp = (Comp) list.getOwner();
		IPEProject prj = comp != null ? comp.getProject() : null;
		// No path is registered until the owner component's project code provider reports that it
		// is updated.
		if (comp == null || prj == null || !prj.getCodeProvider().isUpdated())
			return; // rely on lazy loading by parsing
						// when not some very early requests
		ArrayList<NodeInfo> pathList = new ArrayList<NodeInfo>();
		InspItem parentItem = item;
		
		
		// Walking up from the item and inserting at the front leaves the path ordered from the
		// top-level node down to the item. A top-level item takes its index from the list.
		while (parentItem != null) {
			IPEInspectorGroupPredItem upperItem = parentItem.getParent(); 
			int index = -1;
			if (upperItem != null) {
				index = upperItem.getChildIndex(parentItem);
			}
			else {
				index = getList().getItemIndex(parentItem);
			}
			pathList.add(0, new NodeInfo(parentItem.getSymbol(), index));
			parentItem = (InspItem) parentItem.getParent();			
		}

		synchronized (paths) {
			// The key is the item's own symbol, so a later item with the same symbol replaces the
			// earlier path.
			paths.put(item.getSymbol(), pathList.toArray(new NodeInfo[0]));
		}
	}
	
	/**
	 * @return InspList related to this cache
	 */
	public InspList getList() {
		// When the list has a component owner, that component's current property list is used
		// instead of the list given to the constructor.
		final Comp comp = (Comp)list.getOwner();
		if(comp != null)
		{
			return comp.getProperties();
		}
		return list;
	}

}
