/*
 * Limits which classes script code can load by checking each requested name against fixed
 * whitelists of exact names and name prefixes. Allowed names are first looked up in a static cache
 * that every instance shares, then loaded through the standard parent-first delegation. If that
 * yields null, getClass finds the class's own loader, reads its bytecode as a resource and defines
 * the class here. Each class that loads is cached. Rejected or unfound names return null and are
 * not cached, so they are checked again on every request.
 */
package com.ralvelor.swtools.core.service.macrolanguage;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.service.api.IfindItemBySymbol;
import com.ralvelor.swtools.core.service.scriptapi.IPExBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExComponentAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExInspectorDropDownValueWithModifiableStatus;
import com.ralvelor.swtools.core.service.scriptapi.IPExInspectorDropDownValueWithStatus;
import com.ralvelor.swtools.core.service.scriptapi.IPExInspectorEnumItemAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExInspectorGroupItemAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExInspectorInheritedLinkedItemAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExInspectorIntegerItemAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExInspectorItemAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExInspectorListItemAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExListInspectorItemsAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExProcessorAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExProjectAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExRegisterAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExScriptContextAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExScriptOutputAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExStringListItemAPI;
import com.ralvelor.swtools.utils.scripting.JSUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

public class JavaScriptClassLoader extends ClassLoader
{
    /**
     * Exact names of JDK and library classes the script engine may load; they are matched by
     * equality, so nested or related classes need their own entries.
     */
    private static final @NonNull String[] SYSTEM_CLASS_WHITE_LIST = new String[] {

	"java.lang.Object",

	"java.lang.Boolean", "java.lang.Byte", "java.lang.Character", 

	"java.lang.Double", "java.lang.Float", "java.lang.Integer", 

        "java.lang.Long", "java.lang.Math", "java.lang.Number", 

        "java.lang.Short", "java.lang.String", "java.math.BigInteger", 

        "java.util.ArrayList", "java.util.HashMap", "java.util.HashSet", 

        "javax.script.ScriptEngineManager",
        "com.sun.script.javascript.RhinoScriptEngineFactory",

        "org.apache.xerces.parsers.SAXParser",

	"com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl", "com.sun.org.apache.xerces.internal.parsers.XIncludeAwareParserConfiguration", 

	"com.sun.org.apache.xerces.internal.impl.dv.dtd.DTDDVFactoryImpl", 
	};

    /**
     * Any name beginning with one of these strings is allowed, which covers every class under a
     * package without listing each one.
     */
    private static final @NonNull String[] SYSTEM_CLASS_PREFIX_WHITE_LIST = new String[] {

		"jdk.internal.dynalink.support.messages", 

     };

    /**
     * Built from class literals, so the entries follow renames and moves of these script API
     * types.
     */
    private static final @NonNull String[] PEX_CLASS_WHITE_LIST = new String[] {

	    JavaScriptThread.class.getName(),

	    IfindItemBySymbol.class.getName(), IPExBitFieldAPI.class.getName(), IPExComponentAPI.class.getName(),

	    IPExProcessorAPI.class.getName(), IPExInspectorEnumItemAPI.class.getName(), IPExInspectorGroupItemAPI.class.getName(),

	    IPExInspectorInheritedLinkedItemAPI.class.getName(), IPExInspectorIntegerItemAPI.class.getName(), IPExInspectorItemAPI.class.getName(),

	    IPExInspectorListItemAPI.class.getName(), IPExListInspectorItemsAPI.class.getName(), IPExProjectAPI.class.getName(),

	    IPExRegisterAPI.class.getName(), IPExScriptContextAPI.class.getName(), IPExScriptOutputAPI.class.getName(),

	    IPExStringListItemAPI.class.getName(), IPExInspectorDropDownValueWithModifiableStatus.class.getName(), IPExInspectorDropDownValueWithStatus.class.getName(),
	    
	    JSUtils.class.getName(), 

	};

    /**
     * Built once at class initialisation for constant-time lookups in loadClass, and wrapped as
     * unmodifiable.
     */
    final static @NonNull Set<@NonNull String> SYSTEM_CLASS_WHITE_HASH = CollectionsUtils.unmodifiableSet(new HashSet<@NonNull String>(Arrays.asList(SYSTEM_CLASS_WHITE_LIST)));

    final static @NonNull Set<@NonNull String> PEX_CLASS_WHITE_HASH = CollectionsUtils.unmodifiableSet(new HashSet<@NonNull String>(Arrays.asList(PEX_CLASS_WHITE_LIST)));

    /**
     * Static, so one cache serves every loader instance; Hashtable synchronises each access, while
     * the synchronized loadClass locks only a single instance.
     */
    private static @NonNull Hashtable<String, Class<?>> classes = new Hashtable<String, Class<?>>();

    private boolean debugMode = false;

    private boolean securedMode;

    /**
     * securedMode is set true on every path through this constructor and debugMode only ever
     * receives false here, so the whitelist check is active from construction.
     */
    JavaScriptClassLoader(ClassLoader parent)
    {
	super(parent);
	securedMode = true;

	if (!PEDebug.isFSLdebug())
	{
	    debugMode = false;
	}

	if (!debugMode)
	{
	    securedMode = true;
	}
    }

    private @Nullable Class<?> getClass(@NonNull String className)
    {
	// Turns the binary name into a resource path; for example, com.x.Foo becomes com/x/Foo.class
	// where the separator is '/'.
	String classFile = className.replace('.', File.separatorChar) + ".class";

	byte raw[] = null;
	try
	{
	    raw = loadClassData(className, classFile);

	    if (raw != null)
	    {
		// defineClass makes this loader the defining loader of the class, and resolveClass links
		// it before loadClass caches and returns it.
		Class<?> c = defineClass(className, raw, 0, raw.length);
		resolveClass(c);
		return c;
	    }
	    else
	    {
		if (debugMode)
		{
		    System.out.println("<<<JavaScriptClassLoader>>> FAILED!!! - " + className + " (no data in resource)");
		}

		return null;
	    }
	}
	catch (IOException e)
	{
	    // IO failures are printed and reported as null, so loadClass treats them the same as a
	    // missing resource.
	    e.printStackTrace();

	    if (debugMode)
	    {
		System.out.println("<<<JavaScriptClassLoader>>> FAILED!!! - " + className + " (IO exception on resource)");
	    }

	    return null;
	}
    }

    private byte @Nullable [] loadClassData(@NonNull String className, @NonNull String fileName) throws IOException
    {
	byte[] buff = null;
	try
	{
	    // choose classLoader dedicated for exact class
	    ClassLoader classLoader = Class.forName(className).getClassLoader();
	    // A null loader means the bootstrap loader defined the class, so no bytes are read and
	    // null is returned.
	    if (classLoader == null)
	    {
		if (debugMode)
		{
		    System.out.println("<<<JavaScriptClassLoader>>> FAILED!!! - " + className + " - ClassLoader for resource not found: " + fileName);
		}
		return null;
	    }

	    try (InputStream stream = classLoader.getResourceAsStream(fileName))
	    {
		if (stream == null)
		{
		    if (debugMode)
		    {
			System.out.println("<<<JavaScriptClassLoader>>> FAILED!!! - " + className + " - resource not found: " + fileName);
		    }
		    return null;
		}
		// The buffer size comes from available(); readFully then fills exactly that many bytes or
		// throws EOFException, an IOException that getClass handles.
		int size = stream.available();
		buff = new byte[size];
		DataInputStream in = new DataInputStream(stream);
		in.readFully(buff);
	    }
	}
	catch (ClassNotFoundException e)
	{
	    // Class.forName could not find the class through this class's own loader, so there is no
	    // loader to read the bytes from.
	    if (debugMode)
	    {
		System.out.println("<<<JavaScriptClassLoader>>> FAILED!!! - " + className + " (class not found in resource)");
	    }
	    return null;
	}
	return buff;
    }

    private static boolean isWhitePrefixedClassName(@NonNull String className)
    {
	for (String prefixedName : SYSTEM_CLASS_PREFIX_WHITE_LIST)
	{
	    // This is a plain startsWith, so a prefix also matches names that just continue the same
	    // characters, not only subpackages.
	    if (className.startsWith(prefixedName))
		return true;
	}

	return false;
    }

    @Override
    public synchronized @Nullable Class<?> loadClass(@Nullable String className) throws ClassNotFoundException
    {
	// A null name yields null without consulting the cache or the parent.
	if (className == null)
	{
	    return null;
	}

	Class<?> result = null;

	if (debugMode)
	{
	    System.out.println("<<<JavaScriptClassLoader>>> Load class: " + className);
	}

	if (securedMode)
	{
	    // A name passes if it is in either exact set or starts with a whitelisted prefix;
	    // otherwise null is returned before the cache or the parent is consulted.
	    if (!SYSTEM_CLASS_WHITE_HASH.contains(className) && !PEX_CLASS_WHITE_HASH.contains(className) && !isWhitePrefixedClassName(className))
	    {
		if (debugMode)
		{
		    System.out.println("<<<JavaScriptClassLoader>>> FAILED!!! - " + className + " (not in whitelist)");
		}
		return result;
	    }
	}

	// Cached entries are returned without asking the parent again; the cache holds only names that
	// passed this check and loaded.
	if (classes.containsKey(className))
	{
	    if (debugMode)
	    {
		System.out.println("<<<JavaScriptClassLoader>>> OK - " + className + " loaded from local cache");
	    }
	    return classes.get(className);
	}

	// Uses the standard parent-first delegation; a ClassNotFoundException from it propagates to
	// the caller without reaching getClass.
	result = super.loadClass(className);
	if (result == null)
	{
	    result = getClass(className);
	    if (debugMode)
	    {
		if (result != null)
		{
		    System.out.println("<<<JavaScriptClassLoader>>> OK - " + className + " loaded from resource");
		}
		else
		{
		    System.out.println("<<<JavaScriptClassLoader>>> FAILED!!! - " + className);
		}
	    }
	}
	else
	{
	    if (debugMode)
	    {
		System.out.println("<<<JavaScriptClassLoader>>> OK - " + className + " loaded from parent");
	    }
	}

	if (result != null)
	{
	    classes.put(className, result);
	}

	return result;
    }
}
