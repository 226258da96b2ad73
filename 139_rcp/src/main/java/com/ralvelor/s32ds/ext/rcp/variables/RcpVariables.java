package com.ralvelor.s32ds.ext.rcp.variables;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.eclipse.core.runtime.CoreException;

/**
 * Adds functions over the VariableManager, to ease other plugins development.
 */
public class RcpVariables {

    /**
     * Shared instance built on VariableManager.INSTANCE.
     */
    public static final RcpVariables INSTANCE = new RcpVariables(VariableManager.INSTANCE);

    private final VariableManager manager;

    protected RcpVariables(VariableManager manager) {
        this.manager = manager;
    }

    protected VariableManager getManager() {
        return manager;
    }

    /**
     * Constructs a string representation of the path relative to the standard
     * variable. The path separators are replaced with '/' char. For instance:
     * the absolute S32DS_HOME/libs/runtime/includes/ejs would be mapped to
     * S32DS_HOME/libs/runtime/includes/ejs String, if the method called with
     * variable S32DS_HOME and the absolute path. If the path is relative, the
     * resulting String would be like: S32DS_HOME/relative/path.
     */
    public String relativize(RcpVariable variable, Path nioPath) throws CoreException {
        // A relative path is only prefixed, never resolved. For example, "libs/a" becomes the
        // variable text + "/libs/a".
        if (!nioPath.isAbsolute()) {
            return replaceFileSeparators(prependVariable(variable, nioPath));
        }

        Path variablePath = getPath(variable);
        Path variableRoot = variablePath.getRoot();
        // Path.relativize throws IllegalArgumentException when roots differ, e.g. another drive
        // letter. A variable that resolves to a relative path has no root either. In both cases
        // the path is returned as-is with '/' separators.
        if (variableRoot == null || !variableRoot.equals(nioPath.getRoot())) {
            return replaceFileSeparators(nioPath.toString());
        }

        // There is no check that the path lies under the variable. With the variable at /opt/s32
        // and the path /opt/other, the result is the variable text + "/../other".
        return replaceFileSeparators(prependVariable(variable, variablePath.relativize(nioPath)));
    }

    /**
     * Constructs a string representation of the path relative to the standard
     * variable. The path separators are replaced with '/' char. For instance:
     * the absolute S32DS_HOME/libs/runtime/includes/ejs would be mapped to
     * S32DS_HOME/libs/runtime/includes/ejs String. If the path is relative, the
     * resulting String would be like: S32DS_HOME/relative/path.
     */
    public String relativize(RcpVariable variable, String pathStr) throws CoreException {
        // normalize drops "." and "x/.." segments before comparing with the variable path.
        return relativize(variable, Paths.get(pathStr).normalize());
    }

    /**
     * @return the normalized path
     */
    public Path getPath(RcpVariable variable) throws CoreException {
        // Throws IllegalStateException while no resolver is set, and CoreException for an
        // undefined variable.
        String pathStr = manager.performSubstitution(variable.getText());
        return Paths.get(pathStr).normalize();
    }

    public String prependVariable(RcpVariable variable, String pathStr) {
        return replaceFileSeparators(prependVariable(variable, Paths.get(pathStr)));
    }

    private static String prependVariable(RcpVariable variable, Path nioPath) {
        // Uses the platform separator, and public callers then turn it into '/'.
        return variable.getText() + File.separatorChar + nioPath.toString();
    }

    /**
     * Replaces the Windows file separators of the given string with '/'. Use
     * this method, if you are sure the string represents a path, not a command
     * line.
     */
    private static String replaceFileSeparators(String string) {
        // Every backslash is replaced, including one inside a Unix file name.
        return string.replace('\\', '/');
    }

    public void addListener(RcpVariable variable, RcpVariableListener listener) {
        manager.addListener(variable, listener);
    }

    public void removeListener(RcpVariable variable, RcpVariableListener listener) {

        manager.removeListener(variable, listener);
    }
}
