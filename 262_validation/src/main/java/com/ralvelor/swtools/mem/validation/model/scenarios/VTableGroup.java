/*
 * Groups tables under one scenario, giving them a shared parent, a qualified name and margin
 * settings taken from that scenario. setChildren stores a private copy of the table array and
 * makes this group the parent of each table. The copy constructor and clone share the same table
 * objects without reparenting them. Margin flags and the qualified name are delegated to the
 * parent scenario, with defaults when there is none.
 */
package com.ralvelor.swtools.mem.validation.model.scenarios;

import com.ralvelor.swtools.common.utils.Nullable;

public class VTableGroup implements IScenarioElement {

	/**
	 * Null for a detached group; then both margin flags read as false and the qualified name is
	 * the group name alone.
	 */
	protected @Nullable VScenario parent;
	/**
	 * Never null: every constructor sets it to an array, empty by default.
	 */
	protected VTable children[];
	protected boolean selected;
	protected String id;
	protected String name;
	protected String description;

	/**
	 * @param _id
	 * @param _name
	 * @param _parent
	 */
	public VTableGroup(String _id, String _name, @Nullable VScenario _parent) {
		this.id = _id;
		this.name = _name;
		this.parent = _parent;
		this.children = new VTable[] {};
		this.description = "";
	}

	/**
	 * @param _id
	 * @param _name
	 * @param _parent
	 * @param _children
	 */
	public VTableGroup(String _id, String _name, @Nullable VScenario _parent, VTable _children[]) {
		this.id = _id;
		this.name = _name;
		this.parent = _parent;
		// Starts empty, then setChildren copies the given array and reparents its tables;
		// _children must not be null.
		this.children = new VTable[] {};
		this.setChildren(_children);
		this.description = "";
	}
	
	/**
	 * Copies the group; the tables themselves are shared, not cloned.
	 *
	 * @param proto
	 * @param _parent
	 */
	public VTableGroup(VTableGroup proto, @Nullable VScenario _parent) {
		this.selected = proto.selected;
		this.id = proto.id;
		this.name = proto.name;
		this.description = proto.description;
		this.parent = _parent;
		// Only the array is new; each table keeps its parent field pointing to whichever group
		// last called setChildren on it.
		this.children = new VTable[proto.children.length];
		for (int i = 0; i < children.length; i++) {
			this.children[i] = proto.children[i];
		}
	}

	/** 
	 *@see com.ralvelor.swtools.mem.validation.model.scenarios.IScenarioElement#clone(com.ralvelor.swtools.mem.validation.model.scenarios.IScenarioElement)
	 */
	@Override
	public IScenarioElement clone(IScenarioElement parent) {
		// A parent that is not a VScenario, including null, yields a detached copy.
		if (parent instanceof VScenario)
			return new VTableGroup(this, (VScenario) parent);
		else
			return new VTableGroup(this, null);
	}

	/** 
	 *@see com.ralvelor.swtools.mem.validation.model.scenarios.IScenarioElement#getChildren()
	 */
	@Override
	public IScenarioElement[] getChildren() {
		// Returns a copy of the array, so callers cannot replace this group's tables, though the
		// table objects themselves are shared.
		return this.children.clone();
	}

	/** 
	 *@see com.ralvelor.swtools.mem.validation.model.scenarios.IScenarioElement#getDescription()
	 */
	@Override
	public String getDescription() {
		return this.description;
	}

	/** 
	 *@see com.ralvelor.swtools.mem.validation.model.scenarios.IScenarioElement#getId()
	 */
	@Override
	public String getId() {
		return this.id;
	}

	/** 
	 *@see com.ralvelor.swtools.mem.validation.model.scenarios.IScenarioElement#getName()
	 */
	@Override
	public String getName() {
		return this.name;
	}

	/** 
	 *@see com.ralvelor.swtools.mem.validation.model.scenarios.IScenarioElement#getParent()
	 */
	@Override
	public @Nullable IScenarioElement getParent() {
		return this.parent;
	}
	
	/** 
	 *@see com.ralvelor.swtools.mem.validation.model.scenarios.IScenarioElement#getQualifiedName()
	 */
	@Override
	public String getQualifiedName() {
		if (this.parent != null) {
			// Joins names with a comma and space: group "G1" under a scenario whose qualified name
			// is "S1" gives "S1, G1".
			return this.parent.getQualifiedName() + ", " + this.name;
		} else
			return this.name;
	}
	
	public VTable[] getTables() {
		return this.children.clone();
	}

	/** 
	 *@see com.ralvelor.swtools.mem.validation.model.scenarios.IScenarioElement#isReadMargins()
	 */
	@Override
	public boolean isReadMargins() {
		if (this.parent != null)
			return this.parent.isReadMargins();
		else
			return false;
	}

	/** 
	 *@see com.ralvelor.swtools.mem.validation.model.scenarios.IScenarioElement#isSelected()
	 */
	@Override
	public boolean isSelected() {
		return this.selected;
	}

	/** 
	 *@see com.ralvelor.swtools.mem.validation.model.scenarios.IScenarioElement#isVisible()
	 */
	@Override
	public boolean isVisible() {
		// Reports visible in every case; the group has no visibility condition of its own.
		return true;
	}

	public boolean isWriteMargins() {
		if (this.parent != null)
			return this.parent.isWriteMargins();
		else
			return false;
	}

	/**
	 * Sets the tables of this group and makes this group their parent.
	 *
	 * @param _children
	 */
	public void setChildren(VTable[] _children) {
		// Because each table is reparented, a table placed in two groups points only to the group
		// that set it last.
		this.children = _children.clone();
		for(VTable child: this.children) {
			child.parent = this;
		}
	}

	/** 
	 *@see com.ralvelor.swtools.mem.validation.model.scenarios.IScenarioElement#setSelected(boolean)
	 */
	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
