/*
 * Limits which classes script code may load by acting as the class loader for a JavaScript engine.
 * When secured mode is on, loadClass first checks the requested name against fixed whitelists:
 * exact system class names, exact scripting API type names and a name-prefix list. It then serves
 * the class from a static cache or from the parent loader, or defines it locally from bytes read
 * through getClass and loadClassData. The whitelists are built once in the static initializer. The
 * UCT product both turns secured mode off and adds extra allowed system classes, and every
 * instance shares the same cache.
 */
package com.ralvelor.swtools.utils.scripting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.ArraysUtils;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.core.service.scriptapi.IGlobalOptionAPI;
import com.ralvelor.swtools.core.service.scriptapi.IGlobalOptionBoolAPI;
import com.ralvelor.swtools.core.service.scriptapi.IGlobalOptionEnumAPI;
import com.ralvelor.swtools.core.service.scriptapi.IGlobalOptionStringAPI;
import com.ralvelor.swtools.core.service.scriptapi.IGlobalOptionsAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExComponentAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExInspectorBoolItemAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExInspectorDropDownItemAPI;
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
import com.ralvelor.swtools.core.service.scriptapi.IPExRegisterConfigurationStepAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExRegisterModificationAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExScriptContextAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExScriptOutputAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExStringListItemAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IControlledPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldValueAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegClockGateConfigAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegClockGateConfigStateAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.utils.scripting.api.IOutWriterFactory;
import com.ralvelor.swtools.utils.scripting.api.ScriptUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class JavaScriptClassLoader extends ClassLoader {
    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(JavaScriptClassLoader.class);
    /**
     * Exact names of the product's scripting API types that are allowed in secured mode; this
     * array is kept only to build PEX_CLASS_WHITE_HASH.
     */
    @NonNull
    private static final String[] PEX_CLASS_WHITE_LIST;
    /**
     * Lookup set for the API whitelist, unmodifiable and package-visible, so other classes in this
     * package can test names against it too.
     */
    @NonNull
    static final Set<String> PEX_CLASS_WHITE_HASH;
    /**
     * Entries here are matched with startsWith rather than equality, so any class whose name
     * begins with this string passes, including nested resource classes under that package.
     */
    @NonNull
    private static final String[] SYSTEM_CLASS_PREFIX_WHITE_LIST = {"jdk.internal.dynalink.support.messages"};
    /**
     * Exact-match set of permitted system class names, holding the base list plus
     * SYSTEM_CLASS_WHITE_LIST_UCT when the product is UCT.
     */
    @NonNull
    static final Set<String> SYSTEM_CLASS_WHITE_HASH;
    @NonNull
    private static final String[] SYSTEM_CLASS_WHITE_LIST;
    /**
     * Extra system classes that are merged into SYSTEM_CLASS_WHITE_HASH only for the UCT product.
     */
    @NonNull
    private static final String[] SYSTEM_CLASS_WHITE_LIST_UCT = {"java.io.FileOutputStream", "java.io.DataOutputStream", "java.nio.charset.Charset", "java.nio.file.StandardCopyOption"};
    /**
     * Static, so a class loaded through one loader instance is returned by every other instance;
     * entries are added only after a successful load and never removed, and Hashtable synchronizes
     * each access while loadClass locks only its own instance.
     */
    @NonNull
    private static Hashtable<String, Class<?>> classes = new Hashtable<>();
    // In secured mode only whitelisted classes may be loaded
    private boolean securedMode;

    public JavaScriptClassLoader(ClassLoader parent) {
        super(parent);
        // Secured mode is fixed once per instance from the product type: the UCT product may load
        // any class, and every other product is held to the whitelists.
        this.securedMode = !SwToolsProduct.isUctProduct();
    }

    /**
     * Defines a class from its bytes in this loader instead of delegating, and returns null with a
     * logged reason when the bytes can't be found or read; for example "a.b.C" becomes the
     * resource "a/b/C.class" where the separator is '/'.
     */
    private Class<?> getClass(@NonNull String className) {
        String classFile = className.replace('.', File.separatorChar) + ".class";
        byte[] classData = null;
        try {
            classData = loadClassData(className, classFile);
            if (classData != null) {
                // defineClass makes this loader the defining loader of the new class, and
                // resolveClass links it before it is handed back.
                Class<?> cls = defineClass(className, classData, 0, classData.length);
                resolveClass(cls);
                return cls;
            }
            LOGGER.warning("<<<JavaScriptClassLoader>>> FAILED!!! - " + className + " (no data in resource)");
            return null;
        } catch (IOException e) {
            // IO failures are logged and swallowed, so callers only ever see null.
            e.printStackTrace();
            LOGGER.warning("<<<JavaScriptClassLoader>>> FAILED!!! - " + className + " (IO exception on resource)");
            return null;
        }
    }

    /**
     * Finds the class bytes by first loading the class normally with Class.forName, which uses the
     * loader of this class, then reading the ".class" resource from whichever loader defined it;
     * returns null when the class is unknown, was defined by the bootstrap loader, or has no such
     * resource.
     */
    private static byte[] loadClassData(@NonNull String className, @NonNull String fileName) throws IOException {
        byte[] buff = null;
        try {
            ClassLoader classLoader = Class.forName(className).getClassLoader();
            // A null loader means the bootstrap loader, which this lookup can't read resources
            // from, so core JDK classes yield no bytes here.
            if (classLoader == null) {
                LOGGER.warning("<<<JavaScriptClassLoader>>> FAILED!!! - " + className + " - ClassLoader for resource not found: " + fileName);
                return null;
            }
            // try-with-resources closes the resource stream whether reading returns normally or
            // throws.
            try (InputStream fis = classLoader.getResourceAsStream(fileName)) {
                if (fis == null) {
                    LOGGER.warning("<<<JavaScriptClassLoader>>> FAILED!!! - " + className + " - resource not found: " + fileName);
                    return null;
                }
                // The buffer is sized from available(), and readFully then expects exactly that
                // many bytes, throwing EOFException (an IOException) if the stream ends sooner.
                int size = fis.available();
                buff = new byte[size];
                new DataInputStream(fis).readFully(buff);
                return buff;
            }
        } catch (ClassNotFoundException e) {
            LOGGER.warning("<<<JavaScriptClassLoader>>> FAILED!!! - " + className + " (class not found in resource)");
            return null;
        }
    }

    /**
     * Linear scan that returns true on the first matching prefix and false when none match.
     */
    private static boolean isWhitePrefixedClassName(@NonNull String className) {
        for (String prefixedName : SYSTEM_CLASS_PREFIX_WHITE_LIST) {
            if (className.startsWith(prefixedName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The secured check runs before the cache lookup, so a name outside the whitelists is refused
     * even if an unsecured instance has already cached it; refused names and null names return
     * null rather than throwing ClassNotFoundException.
     */
    @Override // java.lang.ClassLoader
    public synchronized Class<?> loadClass(@Nullable String className) throws ClassNotFoundException {
        if (className == null) {
            return null;
        }
        Class<?> result = null;
        LOGGER.log(Level.FINE, "<<<JavaScriptClassLoader>>> Load class: {0}", className);
        // A name passes if it is in either exact set or matches a prefix; for example
        // "java.lang.String" passes, while "java.lang.Runtime" gets only a FINE log and a null
        // result.
        if (this.securedMode && !SYSTEM_CLASS_WHITE_HASH.contains(className) && !PEX_CLASS_WHITE_HASH.contains(className) && !isWhitePrefixedClassName(className)) {
            LOGGER.log(Level.FINE, "<<<JavaScriptClassLoader>>> FAILED!!! - {0} (not in whitelist)", className);
        } else if (classes.containsKey(className)) {
            LOGGER.log(Level.FINE, "<<<JavaScriptClassLoader>>> OK - {0} loaded from local cache", className);
            return classes.get(className);
        } else {
            // Normal parent delegation runs first; a ClassNotFoundException from it propagates out
            // of this method.
            result = super.loadClass(className);
            if (result == null) {
                // Falls back to defining the class locally from its resource bytes.
                result = getClass(className);
                if (result != null) {
                    LOGGER.log(Level.FINE, "<<<JavaScriptClassLoader>>> OK - {0} loaded from resource", className);
                } else {
                    LOGGER.log(Level.SEVERE, "<<<JavaScriptClassLoader>>> FAILED!!! - {0}", className);
                }
            } else {
                LOGGER.log(Level.FINE, "<<<JavaScriptClassLoader>>> OK - {0} loaded from parent", className);
            }
            // Only non-null results are cached, so a failed lookup is tried again on the next
            // call.
            if (result != null) {
                classes.put(className, result);
            }
        }
        return result;
    }

    static {
        // Base system classes allowed to scripts, which include file, process and thread classes
        // as well as XML parser and script engine classes.
        String[] strArr = {"java.lang.Object", "java.lang.Boolean", "java.lang.Byte", "java.lang.Character", "java.lang.Double", "java.lang.Float", "java.lang.Integer", "java.lang.Long", "java.lang.Math", "java.lang.Number", "java.lang.Short", "java.lang.String", "java.lang.StringBuilder", "java.math.BigInteger", "java.util.Map", "java.util.ArrayList", "java.util.HashMap", "java.util.HashSet", "java.util.stream.Collectors", "java.util.regex.Pattern", "java.util.stream.IntStream", "javax.script.ScriptEngineManager", "com.sun.script.javascript.RhinoScriptEngineFactory", "org.apache.xerces.parsers.SAXParser", "com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl", "com.sun.org.apache.xerces.internal.parsers.XIncludeAwareParserConfiguration", "com.sun.org.apache.xerces.internal.impl.dv.dtd.DTDDVFactoryImpl", "java.io.BufferedReader", "java.io.FileReader", "java.io.FileWriter", "java.io.File", "java.io.InputStreamReader", "java.lang.System", "java.lang.Thread", "java.lang.ProcessBuilder", "java.nio.file.Paths", "java.nio.file.Files", "java.nio.charset.StandardCharsets", "org.eclipse.core.runtime.Path", "com.ralvelor.swtools.common.utils.os.OSDetect", "com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory", "com.ralvelor.swtools.pbl.data.IJavascriptCommands", "com.ralvelor.swtools.common.utils.lang.ArraysUtils"};
        SYSTEM_CLASS_WHITE_LIST = strArr;
        // The set is chosen by product type during class initialization, so the product type must
        // already be known when this class is first used.
        SYSTEM_CLASS_WHITE_HASH = SwToolsProduct.isUctProduct() ? CollectionsUtils.unmodifiableSet(new HashSet<>(Arrays.asList(ArraysUtils.join(strArr, SYSTEM_CLASS_WHITE_LIST_UCT)))) : CollectionsUtils.unmodifiableSet(new HashSet<>(Arrays.asList(strArr)));
        // Most entries come from class literals, so the names follow the API types if they are
        // renamed; the first entry is a literal name for a type that isn't imported here.
        String[] strArr2 = {"com.ralvelor.swtools.core.service.api.IfindItemBySymbol", IGlobalOptionsAPI.class.getName(), IGlobalOptionAPI.class.getName(), IGlobalOptionBoolAPI.class.getName(), IGlobalOptionEnumAPI.class.getName(), IGlobalOptionStringAPI.class.getName(), IPExBitFieldAPI.class.getName(), IPExInspectorDropDownItemAPI.class.getName(), IPExInspectorDropDownValueWithStatus.class.getName(), IPExInspectorDropDownValueWithModifiableStatus.class.getName(), IPExComponentAPI.class.getName(), IPExInspectorBoolItemAPI.class.getName(), IPExInspectorEnumItemAPI.class.getName(), IPExInspectorGroupItemAPI.class.getName(), IPExInspectorInheritedLinkedItemAPI.class.getName(), IPExInspectorIntegerItemAPI.class.getName(), IPExInspectorItemAPI.class.getName(), IPExInspectorListItemAPI.class.getName(), IPExListInspectorItemsAPI.class.getName(), IPExProcessorAPI.class.getName(), IPExProjectAPI.class.getName(), IPExRegisterAPI.class.getName(), IPExRegisterConfigurationStepAPI.class.getName(), IPExRegisterModificationAPI.class.getName(), IPExScriptContextAPI.class.getName(), IPExScriptOutputAPI.class.getName(), IPExStringListItemAPI.class.getName(), IRegistersDatabaseAPI.class.getName(), IRegParentPeripheralAPI.class.getName(), IRegisterAPI.class.getName(), IRegBitFieldAPI.class.getName(), IRegBitFieldValueAPI.class.getName(), IRegClockGateConfigAPI.class.getName(), IRegClockGateConfigStateAPI.class.getName(), IControlledPeripheralAPI.class.getName(), IOutWriterFactory.FileType.class.getName(), ScriptUtils.class.getName(), JSUtils.class.getName()};
        PEX_CLASS_WHITE_LIST = strArr2;
        // Wrapped as unmodifiable because the set is package-visible and shared by every instance.
        PEX_CLASS_WHITE_HASH = CollectionsUtils.unmodifiableSet(new HashSet<>(Arrays.asList(strArr2)));
    }
}
