package com.ralvelor.s32ds.cle.runtime.migration.diagnostic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IProject;

/**
 * Class that represents a migration diagnostic bound to an element.
 */
public class MigrationDiagnostic
{
	private final List<MigrationDiagnostic> children = new ArrayList<>();
	private final MigrationDiagnostic parent;
	private final MigrationDiagnosticElementType type;
	private final String id;
	private final String name;
	/**
	 * This is the only mutable field. For the root it holds the IProject passed to the
	 * constructor.
	 */
	private Object value;
	
	/**
	 * Construct a new diagnostic bound to the specified project.
	 * 
	 * @param project The project to bind this diagnostic to.
	 */
	public MigrationDiagnostic(IProject project)
	{
		// The root has no parent, id or name, and its value is the project. The null check can
		// only come after this(), because Java requires this() to be the first statement.
		this(null, MigrationDiagnosticElementType.ROOT, null, null);
		if(project == null)
		{
			throw new IllegalArgumentException("Project is null");
		}
		setValue(project);
	}

	/**
	 * Construct new diagnostic to attach to the specified parent.
	 *  
	 * @param parent The parent of this diagnostic.
	 * @param type The type of diagnostic (cannot be {@code null}).
	 * @param id The entity id (or {@code null} if irrelevant).
	 * @param name The name of the linked entity.
	 */
	protected MigrationDiagnostic(MigrationDiagnostic parent, MigrationDiagnosticElementType type, String id, String name)
	{
		this.parent = parent;
		
		if(type == null)
		{
			throw new IllegalArgumentException("Type is null");
		}
		this.type = type;
		this.id = id;
		this.name = name;
	}
	
	/**
	 * @return the parent of this diagnostic.
	 */
	public MigrationDiagnostic getParent()
	{
		return parent;
	}

	/**
	 * @return The type of diagnostic.
	 */
	public MigrationDiagnosticElementType getType()
	{
		return type;
	}

	/**
	 * @return The entity id (or {@code null} if irrelevant).
	 */
	public String getId()
	{
		return id;
	}

	/**
	 * @return The name of the linked entity.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @return the value bound to this diagnostic.
	 */
	public Object getValue()
	{
		return value;
	}

	/**
	 * Sets the value bound to this diagnostic.
	 * 
	 * @param value the value to set.
	 */
	public void setValue(Object value)
	{
		this.value = value;
	}

	/**
	 * @return the list of children diagnostic.
	 */
	public List<MigrationDiagnostic> getChildren()
	{
		// This is a read-only view. Children are added only through subDiagnostic, which also sets
		// their parent to this diagnostic.
		return Collections.unmodifiableList(children);
	}
	
	/**
	 * Creates a sub diagnostic bound to this diagnostic and linked to the specified migration entity.
	 * 
	 * @param type The diagnostic element type (cannot be {@code null}).
	 * @param id The entity id (or {@code null} if irrelevant).
	 * @param name The entity name (or {@code null} if irrelevant).
	 * 
	 * @return the created migration diagnostic.
	 */
	public MigrationDiagnostic subDiagnostic(MigrationDiagnosticElementType type, String id, String name)
	{
		// The type is checked in the constructor, so a null type throws before anything is added
		// to children.
		MigrationDiagnostic diagnostic = new MigrationDiagnostic(this, type, id, name);
		children.add(diagnostic);
		return diagnostic;
	}
}
