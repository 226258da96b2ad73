package com.ralvelor.swtools.core.service.runtime.classes;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.runtime.system.TObject;

import java.lang.reflect.Constructor;
import java.util.Hashtable;

/**
 * Maps Delphi class names to Java classes in three static tables that are always filled together
 * and cleared together. The tables are never removed from one entry at a time; only unregisterAll
 * empties them.
 */
public class ClassRegistration {

	private static Hashtable<String, String> registeredClassesNames = new Hashtable<String, String>(); //!< Names of registered classes. Key is DelphiClassName, value is JavaClassName.

	private static Hashtable<String, Class<?>> registeredClasses = new Hashtable<String, Class<?>>();
	/**
	 * Reverse table: Java class name to Delphi name. findDelphiClass reads it.
	 */
	private static Hashtable<String, String>  registeredClassesKeys = new Hashtable<String, String>();

	
	
	//------------------------------------------------------------------------------------------------
	/**
	 * Registers class
	 * @param delphiClassName name identifying new class
	 * @param javaClassName name of (java) class which will represent the delphi class.
	 */
	public static void registerClass(String delphiClassName, String javaClassName) {
		// A Delphi name registered a second time with the same Java class does nothing. A
		// different Java class throws instead of replacing the first mapping.
		if( !registeredClassesNames.containsKey(delphiClassName) ) {
			registeredClassesNames.put(delphiClassName, javaClassName);
			registeredClassesKeys.put(javaClassName, delphiClassName);

			@SuppressWarnings("unchecked")
			Class<TObject> cls = null;
			try {
				// The class is loaded and initialized here, so its static initializers run at
				// registration time, not at first use.
				cls = (Class<TObject>)Class.forName(javaClassName);
			} catch( ClassNotFoundException e ) {
				e.printStackTrace();
				throw new RuntimeException("ClassRegistraion.registerClass: Failed registering class '"+javaClassName+"': "+e.getMessage());
			}
			registeredClasses.put(delphiClassName, cls);
		} else {
			String javaClassToTest = findClass(delphiClassName);
			if( !javaClassName.equals(javaClassToTest) ) {
				throw new RuntimeException("ClassRegistraion.registerClass: Failed registering class '"+javaClassName+"': Class is already registred as "+javaClassToTest);
			}
		}
	}

	
	
	//------------------------------------------------------------------------------------------------
	/**
	* Finds java class assigned to delphi class.
	* @param delphiClassName name identifying class
	* @return name of (java) class which will represent the delphi class.
	*/
	public static String findClass(String delphiClassName) {
		return registeredClassesNames.get(delphiClassName);
	}
	
	
	//------------------------------------------------------------------------------------------------
	/**
	 * Unregisters all classes
	 */
	public static void unregisterAll() {
		registeredClasses.clear();
		registeredClassesKeys.clear();
		registeredClassesNames.clear();
	}
	
	
	//------------------------------------------------------------------------------------------------
	/**
	 * Finds a delphi class name for java class object.
	 * @param javaClass object to search
	 */
	public static String findDelphiClass(Object javaClass) {
		// Lookup is by the exact runtime class name. An unregistered subclass of a registered
		// class gives null.
		String javaClassName = javaClass.getClass().getName();
		
		return registeredClassesKeys.get(javaClassName);
	}

	
	//------------------------------------------------------------------------------------------------
	/**
	 * Creates a new instance of class identified with 'delphiClassName'
	 * 
	 * @return new object instance
	 * @throws RuntimeException if class instance cannot be created.
	 */
	public static <T> T createNewClass(String delphiClassName) {
		@SuppressWarnings("unchecked")
		Class<T> javaClass = (Class<T>)registeredClasses.get(delphiClassName);
		if( javaClass != null ) {
			try {
				// Needs a no-argument constructor the caller can access. Anything thrown is
				// wrapped below in a RuntimeException that keeps only the message.
				return javaClass.newInstance();
			} catch( Exception e ) {
				e.printStackTrace();
				throw new RuntimeException("ClassRegistraion.createNewClass: Failed creating class '"+registeredClassesNames.get(delphiClassName)+"': "+e.getMessage());
			}
		} else {
			throw new RuntimeException("ClassRegistraion.createNewClass: Java class name not found for '"+delphiClassName+"' delphi class.");
		}
	}
	

	//------------------------------------------------------------------------------------------------
	/**
	 * Creates a new instance of class TInnspItemList-based identified with 'delphiClassName'
	 * 
	 * @param list argument for constructor
	 * @return new object instance
	 * @throws RuntimeException if class instance cannot be created.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked"})
	public static <T extends TInspItem> @NonNull T createNewInspItemClass(String delphiClassName, TInspList list) {
		@SuppressWarnings("unchecked")
		Class javaClass = registeredClasses.get(delphiClassName);
		if( javaClass != null ) {
			try {
				// The class needs a public constructor whose single parameter is declared exactly
				// as TInspList.
				Constructor construct = javaClass.getConstructor(TInspList.class);
				T item = (T)construct.newInstance(list);
				// init runs before the item is returned, so callers always get an initialized
				// item.
				item.init();
				return item;
			} catch( Exception e ) {
				e.printStackTrace();
				throw new RuntimeException("ClassRegistraion.createNewInspItemClass: Failed creating class '"+registeredClassesNames.get(delphiClassName)+"': "+e.getMessage());
			}
		} else {
			throw new RuntimeException("ClassRegistraion.createNewInspItemClass: Java class name not found for '"+delphiClassName+"' delphi class.");
		}
	}
	
	
}
