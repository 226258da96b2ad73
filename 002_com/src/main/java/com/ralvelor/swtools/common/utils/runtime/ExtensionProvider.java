package com.ralvelor.swtools.common.utils.runtime;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * Utility class to access the content of an ECLIPSE extension point.
 * Direct access to an extension using the ${@link IExtensionRegistry}
 * does not give access to metadata (including the attribute defining
 * the class to be instantiated). This class assists working with extensions.
 */
public class ExtensionProvider<T>
{
	@NonNull
	private final String classNameAttribute;
	@NonNull
	private final String extensionPointId;
	@NonNull
	private String elementName;
	@Nullable
	private Predicate<String> filter;
	@Nullable
	private String filterAttribute;
	@Nullable
	private String sortingAttribute;
	
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(ExtensionProvider.class);
	
	/**
	 * Constructs an extension provider.
	 * 
	 * @param extensionPointId the extensionPointID we will look at
	 * @param elementName the name of the element contains the needed attributes (eg. "extension")
	 * @param classNameAttribute the attribute of the element specifying the class to instantiate
	 * @param filter predicate to select acceptable elements
	 * @param filterAttribute attribute to filter elements
	 * @param sortingAttribute integer attribute used to sort elements
	 */
	public ExtensionProvider(@NonNull String extensionPointId,@NonNull String elementName, @NonNull String classNameAttribute, @Nullable Predicate<@Nullable String> filter, @Nullable String filterAttribute,
		@Nullable String sortingAttribute) 
	{
		this.classNameAttribute = classNameAttribute;
		this.extensionPointId = extensionPointId;
		this.elementName = elementName;
		this.filter = filter;
		this.filterAttribute = filterAttribute;
		this.sortingAttribute = sortingAttribute;
	}

	/**
	 * Constructs an extension provider.
	 *
	 * @param extensionPointId the extensionPointID we will look at
	 * @param elementName the name of the element contains the needed attributes (eg. "extension")
	 * @param classNameAttribute the attribute of the element specifying the class to instantiate
	 */
	public ExtensionProvider(@NonNull String extensionPointId,@NonNull String elementName,@NonNull String classNameAttribute ) 
	{
		this(extensionPointId,elementName,classNameAttribute, null,null,null);
	}

	/**
	 * @param mappingAttribute attribute whose value is used as the map key, or null
	 * @return a map of extension objects indexed by the value of the mapping attribute, or by a string
	 * representing the order in which they were registered (first = "0") when it is null or missing
	 */
	@NonNull
	public Map<@NonNull String,@NonNull T> getExtensionsMap(@Nullable String mappingAttribute) 
	{
		// Insertion order matters: getExtensions returns the values in the order the elements are
		// processed here, which is the sorted order when sorting is configured.
		Map<@NonNull String,@NonNull T> result = new LinkedHashMap<>();
		
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		if (registry == null) {
			LOGGER.log(Level.SEVERE, "Eclipse platform is not running");
			// With assertions enabled this fails fast. Otherwise the caller gets an empty map and
			// only the log shows the cause.
			assert false;
			return result;
		}

		IConfigurationElement[] elements = registry.getConfigurationElementsFor(extensionPointId);
		
		if(sortingAttribute != null) {
			try {
				// Sorts ascending by the integer attribute. A value that is absent or not an
				// integer raises NumberFormatException, which is logged, and processing goes on
				// with the array as it then stands.
				Arrays.sort(elements, (a,b)->Integer.parseInt(a.getAttribute(sortingAttribute)) - Integer.parseInt(b.getAttribute(sortingAttribute)));
			} catch (NumberFormatException e) {
				LOGGER.log(Level.SEVERE,"cannot sort extensions for " + extensionPointId,e);
			}
		}
		
		if (elements!=null)
		{
		   for (int i=0; i<elements.length; i++) 
		   {
			  IConfigurationElement element = elements[i];
			  if (elementName.equals(element.getName())) 
			  {
				 // With no filter, every element named elementName is taken. The predicate
				 // receives the raw attribute value, which may be null.
				 if(filter == null || filter.test(element.getAttribute(filterAttribute))) {
					 try 
					 {
						@SuppressWarnings("unchecked")
						T cls = (T) element.createExecutableExtension(classNameAttribute);
	
						assert cls != null;
						 
						// The index counts every element in the array, including those skipped by
						// name or filter, so default keys can have gaps. For example, if element 1
						// is filtered out, the keys are "0" and "2".
						String mapKey = mappingAttribute == null ? Integer.toString(i) : element.getAttribute(mappingAttribute);
						if(mapKey == null) {
								LOGGER.severe("Attribute " + mappingAttribute + " not found in extension for " + extensionPointId);
								mapKey = Integer.toString(i);
								assert mapKey != null;
						}
						// A duplicate key replaces the earlier object, but the entry keeps its
						// original position in the map.
						result.put(mapKey, cls );
						
						
					 } 
					 catch (CoreException e) 
					 {
						// One extension that fails to instantiate is only logged. The remaining
						// extensions still load.
						LOGGER.log(Level.SEVERE,"Creating executable for class defined in "+classNameAttribute, e);
					 }
				 }
			  }
		   }
		} 
		else
		{
		   LOGGER.log(Level.WARNING,"No executable implementation");
		}
		
		return result;
	}

	/**
	 * @return a list of extension
	 */
	@NonNull
	public Collection<@NonNull T> getExtensions() 
	{
		// Keys are dropped. Only the objects are returned, in map order.
		return CollectionsUtils.safeCollection(getExtensionsMap(null).values());
	}

}
