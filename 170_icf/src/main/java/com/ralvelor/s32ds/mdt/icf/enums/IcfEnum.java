package com.ralvelor.s32ds.mdt.icf.enums;

import com.ralvelor.s32ds.ext.orbit.c.CParseException;
import com.ralvelor.s32ds.ext.orbit.c.enums.CEnums;
import com.ralvelor.s32ds.ext.rcp.variables.RcpVariable;
import com.ralvelor.s32ds.ext.rcp.variables.RcpVariables;
import com.ralvelor.s32ds.mdt.icf.internal.enums.IcfEnumsActivator;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.CoreException;

/**
 * Supports getting the names of generated constants.
 */
public class IcfEnum {

    private final RcpVariable variable;
    private final String      pathToHeader;
    private final String      enumName;

    private List<String>      lastNames;
    private Path              lastVariablePath;

    /**
     * Constructor.
     * 
     * @param variable
     *            variable to get the path for
     * @param pathToHeader
     *            path to header file with the enum definition relative to the variable path
     * @param enumName
     *            name of the enum in the header file
     */
    public IcfEnum(RcpVariable variable, String pathToHeader, String enumName) {
        super();
        if (variable == null) {
            throw new IllegalArgumentException("variable is null.");
        }
        if (pathToHeader == null) {
            throw new IllegalArgumentException("pathToHeader is null.");
        }
        if (enumName == null) {
            throw new IllegalArgumentException("enumName is null.");
        }
        this.variable = variable;
        this.pathToHeader = pathToHeader;
        this.enumName = enumName;
    }

    /**
     * Returns a list of the names. If the variable path is the same as in the last call an internally cached version
     * is returned. Otherwise the definitions are scanned and a new list is generated.
     * 
     * @return names, never {@code null}.
     */
    public List<String> getNames() {
        Path variablePath;
        try {
            variablePath = RcpVariables.INSTANCE.getPath(variable);
        } catch (CoreException e) {
            IcfEnumsActivator.getInstance().log(e.getStatus());
            // An unresolvable path returns empty without touching the cache.
            return Collections.emptyList();
        }

        // Cached only by variable path, so a header edited on disk under the same path keeps
        // returning the old list.
        if (variablePath.equals(lastVariablePath) && (lastNames != null)) { return lastNames; }

        // Structure is called the first time or values have changed => update
        lastVariablePath = variablePath;
        // Cleared first so that if scanning throws an unchecked exception, the next call with this
        // path scans again instead of returning a stale list.
        lastNames = null;

        Path realPathToHeader = variablePath.resolve(pathToHeader);
        try {
            // Callers share the cached instance, so it must not be modifiable.
            lastNames = Collections.unmodifiableList(scanNames(realPathToHeader));
        } catch (CoreException e) {
            IcfEnumsActivator.getInstance().log(e.getStatus());
            // A scan failure caches the empty list, so it is not retried until the variable path
            // changes.
            lastNames = Collections.emptyList();
        }

        return lastNames;
    }

    /**
     * Scans the definitions for the names
     * 
     * @param pathToHeader
     *            header file with the definition
     * @return names
     * @throws CoreException
     */
    protected List<String> scanNames(Path pathToHeader) throws CoreException {
        // Subclasses may override this, because getNames always goes through it.
        return scanNames(pathToHeader, enumName);
    }

    /**
     * Scans the definitions for the names with a given enum name
     * 
     * @param pathToHeader
     *            header file with the definition
     * @param enumName
     *            name of the enum
     * @return names
     * @throws CoreException
     */
    public static List<String> scanNames(Path pathToHeader, String enumName) throws CoreException {
        try {
            return CEnums.scanNames(pathToHeader, enumName);
        } catch (CParseException e) {
            // CParseException is rethrown as CoreException so callers handle a single exception
            // type.
            throw new CoreException(IcfEnumsActivator.getInstance().createError(e.getMessage(), e));
        }
    }

}
