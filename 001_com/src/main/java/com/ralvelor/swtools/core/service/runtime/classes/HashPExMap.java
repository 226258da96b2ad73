package com.ralvelor.swtools.core.service.runtime.classes;

import com.ralvelor.swtools.core.service.runtime.system.TObject;

import java.util.Collection;
import java.util.HashMap;

/**
 * Case-sensitive HashMap of named objects.<br>
 * A lower-case lookup table for case-insensitive name conversion is built on demand.
 *
 */
public class HashPExMap<T> extends TObject {

	private HashMap<String, T> hash;

	/**
	 * Maps lower-cased name to stored name. It is null until first needed and is reset to null by
	 * clear.
	 */
	private HashMap<String, String> caseInsensHash; //built on demand only

	/**
	 * Fixed at construction. When true, remove and clear call Destroy on TObject values.
	 */
	private boolean ownsObjects;

// -------------------------------------------------------------------------


	/**
	 * @param owns_Objects
	 * if ownsObjects == true, then all objects added by addObject will be destroyed when
	 * clear or remove is called or when the map is destroyed.
	 */
	public HashPExMap(boolean owns_Objects ) {
		super();
		ownsObjects= owns_Objects;
		hash = new HashMap<String, T>();
	}

// -------------------------------------------------------------------------


	@Override
	public void Destroy() {
		clear();

		hash=null;
	}

// -------------------------------------------------------------------------


	public synchronized void assign(HashPExMap<T> hm) {
		// clear sets caseInsensHash to null, so the lookup table is rebuilt from the copied keys
		// on next use.
		clear();
		if (hm==null) {
			return;
		}
		hash.putAll(hm.hash);
	}


// -------------------------------------------------------------------------


	@SuppressWarnings("boxing")
	public synchronized void addObject(String name, T value) {
		assert (name!=null);
		assert (value!=null);
		assert (name.equals("")==false);
		hash.put(name, value);
		// Kept current only once the table exists. Before that it is built lazily from all keys.
		if (caseInsensHash!=null) {
		caseInsensHash.put(name.toLowerCase(), name);
		}
	}

	/**
	 * Remove the key and its value from the hash
	 * @return if the parameter was in the hash
	 */
	public synchronized boolean remove(String name) {
		T obj = hash.remove(name);
		if (obj == null) {
			return false;
		} else {
			if (ownsObjects) {
				if (obj instanceof TObject) {
					TObject o = (TObject) obj;
					o.Destroy();
				}
			}
			if (caseInsensHash!=null) {
				// Two keys differing only in case share one lower-case entry, so the table is
				// rebuilt from the remaining keys on next use.
				caseInsensHash=null;
			}
			return true;
		}
	}

// -------------------------------------------------------------------------


	public synchronized void clear() {
		if (ownsObjects) {
			Collection<T> objs= hash.values();

			for (T obj : objs) {
				if (obj!=null) {
					if (obj instanceof TObject) {
						TObject o = (TObject)obj;
						o.Destroy();
					}
				}
			}
		}

		hash.clear();
		caseInsensHash=null;
	}

// -------------------------------------------------------------------------


	public synchronized T findObject(String name) {
		return hash.get(name);
	}
// -------------------------------------------------------------------------


	public synchronized String convertToCaseSensitiveName(String name) {
		// Built on first call from every current key. For keys "Abc" and "ABC", which original
		// wins depends on iteration order.
		if (caseInsensHash==null) {
			caseInsensHash= new HashMap<String, String>();
			for(String locname: hash.keySet()) {
				caseInsensHash.put(locname.toLowerCase(), locname);
			}
		}
		String retval= caseInsensHash.get(name.toLowerCase());
		if (retval==null) {
			// An unknown name gives "" rather than null.
			return "";
		}
		return retval;
	}

// -------------------------------------------------------------------------


	public synchronized int count() {
		return hash.size();
	}

// -------------------------------------------------------------------------
}
