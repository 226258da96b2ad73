package com.ralvelor.swtools.validation.engine;

/**
 * {@link IGenericProblem} Provides the relevant informations of a generic problem.
 * <p>
 * Any model with not tool dependent warning can be verified.
 * Each problem has a source that represents unit of source (or displayed source).
 * Typically it is plugin ID or functional (function id) source.
 * </p>
 */
public interface IGenericProblem extends IBaseProblem {

    /**
     * Gets the tool id where belongs the problem
     *
     * @return tool id
     */
    String getToolId();

    /**
     * Gets the problem source (parent gathering units in the problem tree).
     * Typical couples:
     * <ul>
     * <li>Package IO: belongs to the package IO conflict view, when multiple resources are selected to the same pin</li>
     * <li>Package: belongs to the package conflict view, when multiple pins are selected to the same signal or bump</li>
     * <li>More: de facto any uniq char sequence (more/less collection name.. as having additional data available for
     * FILTERING in problem tree)</li>
     * </ul>
     *
     * @return problem source
     */
    String getSource();

    /**
     * Gets the specific problem resource (like data).
     * <p>
     * Optional but if present will be used as tree item data (in multi resources elements tree).
     * </p>
     *
     * @return resource or null. In case of null an Integer index is used as tree item data.
     */
    String getResource();

    /**
     * Gets the tooltip problem string. When the tooltip is not empty, the tooltip issue label is split in two:
     * <p>
     * Error: Problem message <?> (i) as probable conflict... hover to have different conflict
     * </p>
     * The tooltip is used for more detailed description of the problem (conflicting resources for example).
     *
     * @return tooltip problem string or empty string
     */
    String getTooltip();

}
