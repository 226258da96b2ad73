package com.ralvelor.swtools.core;

import com.ralvelor.swtools.common.utils.Nullable;

import java.lang.ref.WeakReference;
import java.util.Collection;

/** ProjectList class contains a list of projects (open projects).
 * <br/>
 * <ul> <li/>It allows to get reference to the projects.
 *      <li/>It keeps information about the currently active project (to which actions can be applied).
 *      <ul/>
 *
 */
public class ProjectList
{
    // - Public functions
    
    /** Get all project entries.
     * 
     * @return Collection containing all project entries.
     */
    public @Nullable Collection<ProjectPE> getProjects()
    {
        return projects;
    }

    /** Assign a reference to the existing project collection.
     * 
     * @param projects Collection of currently open projects.
     */
    public void setProjects(@Nullable Collection<ProjectPE> projects)
    {
        // The given collection is stored as is, so later add() and remove() calls change the
        // caller's collection too.
        this.projects = projects;
    }
    
    /** Get reference to the active project.
     * 
     * @return Active project or null.
     */
    public @Nullable ProjectPE getActiveProject()
    {
        // The field is read once into a local so that the null check and get() work on the same
        // reference, even if setActiveProject() runs in between.
        WeakReference<ProjectPE> activeProjectTmp = this.activeProject;
        // get() returns null once the project has been garbage collected, so a non-null
        // activeProject still does not guarantee an active project.
        if (activeProjectTmp != null) return activeProjectTmp.get();
        return null;
    }
    
    /** Assign reference to the active project.
     * 
     * @param project Active project to be assigned.
     */
    public void setActiveProject(ProjectPE project)
    {
        // Only a weak reference is stored, so the active project stays reachable only while
        // something else, such as the projects collection, still holds it.
        activeProject = (project == null) ? null : new WeakReference<ProjectPE>(project);
    }
    
    /** Add project to the collection.
     * @param project Project to be added.
     */
    public void add(final ProjectPE project)
    {
        // Until setProjects() supplies a collection, add() and remove() silently do nothing.
        if (projects != null)
        { 
            projects.add(project);
        }
    } // add
    
    /** Remove project from the collection.
    * @param project Project to be removed.
    */
    public void remove(final ProjectPE project)
    {
        if (projects != null)
        { 
            projects.remove(project);
        }
    } // remove()

    // - Class variables

    /** Active project. Only a weak reference to the 'Active' project is kept.
     */
    private @Nullable WeakReference<ProjectPE> activeProject = null; // NOSONAR

    /** Reference to the collection of all open projects.
     */
    private @Nullable Collection<ProjectPE> projects = null; // NOSONAR

} // class ProjectList
