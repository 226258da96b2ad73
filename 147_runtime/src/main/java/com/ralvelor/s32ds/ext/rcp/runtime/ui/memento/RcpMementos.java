package com.ralvelor.s32ds.ext.rcp.runtime.ui.memento;

import com.ralvelor.s32ds.ext.rcp.runtime.internal.ui.RuntimeUiActivator;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

/**
 * Persists a T as an XML string in a preference store under the key mementoPrefix + mementoId. For
 * example, "view." + "tree" gives "view.tree".
 */
public abstract class RcpMementos <T> {
	
	private final String mementoPrefix;
	private final String mementoId;
	
	public RcpMementos(String mementoPrefix, String mementoId) {
		this.mementoPrefix = mementoPrefix;
		this.mementoId = mementoId;
	}
	
	public void saveToMemento(T object) {
		XMLMemento memento = createMemento();
		saveToMemento(object, memento);
	}
	
	public void saveToMemento(T object, XMLMemento memento) {
		try {
			// The finally block stores the memento even if the subclass throws. Partially written
			// state is kept, and the exception still propagates.
			saveToMemento(memento, object);
		} finally {
			saveMemento(memento);
		}
	}
	
	/**
	 * Saves state of element and all it's childrens to memento.
	 * 
	 * @param memento - memento where state will be saved
	 * @param element - element whose state is saved
	 */
	protected abstract void saveToMemento(IMemento memento, T element);
	
	/**
	 * Restores the state of the given object from the stored memento.
	 * 
	 * @param object - object passed to the restore implementation
	 * @return the restored element
	 */
	public T restoreFromMemento(T object) {
		// loadMemento never returns null, so implementations always receive a memento, possibly an
		// empty one.
		IMemento memento = loadMemento();
		return restoreFromMemento(memento, object);
	}
	
	protected abstract T restoreFromMemento(IMemento memento, T delegate);
	
	protected abstract IPreferenceStore getPreferenceStore();
	
	protected XMLMemento createMemento() {
		// Every saved and fresh memento uses "root" as its root element.
		return XMLMemento.createWriteRoot("root");
	}

	
	/**
	 * Convert the memento to string and save it in the preference store
	 * 
	 * @param memento
	 */
	protected void saveMemento(XMLMemento memento) {
		IPreferenceStore store = getPreferenceStore();
		try (StringWriter writer = new StringWriter();) {
			memento.save(writer);
			store.setValue(mementoPrefix + mementoId, writer.toString());
		} catch (IOException e) {

		}
	}

	/**
	 * Load state from memento
	 *
	 * @return XMLMemento
	 */
	protected XMLMemento loadMemento() {
		IPreferenceStore store = getPreferenceStore();
		// get the saved xml state from preference store
		String path = store.getString(mementoPrefix + mementoId);
		// if the xml state is not empty then load it
		if (!path.isEmpty()) {
			// An unset key yields an empty string. That case and unreadable XML both fall through
			// to a new empty memento, and parse errors are logged.
			try (StringReader reader = new StringReader(path);) {
				return XMLMemento.createReadRoot(reader);

			} catch (WorkbenchException e) {
				RuntimeUiActivator.getInstance().log(e.getStatus());
			}
		}
		// create new empty state
		return createMemento();
	}
	
	
	public void removeMemento() {
		IPreferenceStore store = getPreferenceStore();
		// The store is reset only when it holds a non-default value for the key.
		if (!store.isDefault(mementoPrefix + mementoId)) {
			store.setToDefault(mementoPrefix + mementoId);
		}
	}

}
