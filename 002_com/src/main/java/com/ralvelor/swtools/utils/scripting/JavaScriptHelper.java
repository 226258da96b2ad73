/*
 * Creates JavaScript script engines and uses them to evaluate, run or compile script files and
 * text. createJavascriptEngine prefers the standalone Nashorn engine built with a
 * JavaScriptClassLoader, so script lookups of Java classes pass through its whitelist, and falls
 * back to engines found by name. The static block probes it once to record which kind is present.
 * Every file method reads the script through UtilsDecryption as UTF-8.
 */
package com.ralvelor.swtools.utils.scripting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.script.Compilable;
import javax.script.CompiledScript;
import javax.script.Invocable;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineFactory;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

public class JavaScriptHelper {
    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(JavaScriptHelper.class);
    /**
     * True when createJavascriptEngine yields the standalone Nashorn, judged by its class name
     * starting with "org.openjdk."; set once during class initialization.
     */
    private static boolean newNashorn = false;

    static {
        // Because a throwaway engine is created here, initializing this class fails with
        // ExceptionInInitializerError (wrapping IllegalStateException) when no JavaScript engine
        // is available.
        ScriptEngine engine = createJavascriptEngine();
        newNashorn = engine.getClass().getName().startsWith("org.openjdk.");
    }

    public static boolean isNewNashorn() {
        return newNashorn;
    }

    @NonNull
    public static ScriptEngine createJavascriptEngine() {
        ScriptEngineManager scriptEngineManager = new ScriptEngineManager();
        ScriptEngine nashorn = null;
        try {
            ScriptEngineFactory factory = (ScriptEngineFactory) Class.forName("org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory").getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
            Method method = factory.getClass().getMethod("getScriptEngine", new Class[]{ClassLoader.class});
            nashorn = (ScriptEngine) method.invoke(factory, new Object[]{new JavaScriptClassLoader(Thread.currentThread().getContextClassLoader())});
        } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException | ClassNotFoundException exception) {
        }
        if (nashorn == null) {
            nashorn = scriptEngineManager.getEngineByName("nashorn");
        }
        if (nashorn == null) {
            nashorn = scriptEngineManager.getEngineByName("javascript");
        }
        if (nashorn == null) {
            LOGGER.warning("Unable to initialize Nashorn engine, trying to initialize another JavaScript engine");
            ScriptEngine javascript = scriptEngineManager.getEngineByName("JavaScript");
            if (javascript != null) {
                nashorn = javascript;
            } else {
                throw new IllegalStateException("Unable to obtain JavaScript engine");
            }
        }
        return nashorn;
    }

    @Nullable
    public static Object eval(@NonNull File file, @NonNull ScriptContext context, @NonNull ScriptEngine scriptEngine) throws ScriptException, IOException {
        try (InputStreamReader fileReader = new InputStreamReader(UtilsDecryption.getFileInputStream(file), "UTF-8")) {
            context.setAttribute("javax.script.filename", file.getName(), ScriptContext.ENGINE_SCOPE);
            return scriptEngine.eval(fileReader, context);
        } catch (ScriptException | IOException exception) {
            throw exception;
        }
    }

    @Nullable
    public static Object execFunction(@NonNull File file, @Nullable ScriptContext context, @NonNull String functionName, @Nullable ScriptEngine scriptEngine, Object... arguments) throws IOException {
        ScriptEngine engine = scriptEngine == null ? createJavascriptEngine() : scriptEngine;
        try (InputStreamReader fileReader = new InputStreamReader(UtilsDecryption.getFileInputStream(file), StandardCharsets.UTF_8)) {
            if (context != null) {
                engine.setContext(context);
            }
            engine.eval(fileReader);
        } catch (ScriptException exception3) {
            LOGGER.log(Level.SEVERE, "Script compilation failed: {0}", exception3.getLocalizedMessage());
            return null;
        }
        try {
            Invocable invocable = (Invocable) engine;
            return invocable.invokeFunction(functionName, arguments);
        } catch (NoSuchMethodException exception) {
            LOGGER.log(Level.SEVERE, MessageFormat.format("Invocation of function {0} failed: {1}", new Object[]{functionName, exception.getLocalizedMessage()}));
            return null;
        } catch (ScriptException exception2) {
            LOGGER.log(Level.SEVERE, MessageFormat.format("Problem occurred during invocation of function {0}: {1}", new Object[]{functionName, exception2.getLocalizedMessage()}));
            return null;
        }
    }

    @Nullable
    public static CompiledScript compile(@NonNull File file) {
        try (InputStreamReader fileReader = new InputStreamReader(UtilsDecryption.getFileInputStream(file), "UTF-8")) {
            return ((Compilable) createJavascriptEngine()).compile(fileReader);
        } catch (ScriptException | IOException exception) {
            LOGGER.log(Level.SEVERE, new StringBuilder().append("Unable to compile script: ").append(file.getAbsolutePath()).toString(), exception);
            return null;
        }
    }

    @Nullable
    public static CompiledScript compile(@NonNull String text) {
        try {
            return ((Compilable) createJavascriptEngine()).compile(text);
        } catch (ScriptException exception) {
            LOGGER.log(Level.SEVERE, new StringBuilder().append("Unable to compile script: ").append(text).toString(), exception);
            return null;
        }
    }
}
