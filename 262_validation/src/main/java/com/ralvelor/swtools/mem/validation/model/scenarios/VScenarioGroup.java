/*
 * Represents a named group node in a scenario tree. Its children are other groups or scenarios,
 * and each node links upward through a parent reference. Deep copies go through the copy
 * constructor, which clones each child with the new group as its parent. Visibility is not stored:
 * it is derived by walking down to the scenarios beneath the group.
 */
package com.ralvelor.swtools.mem.validation.model.scenarios;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

public class VScenarioGroup implements IScenarioElement {

	protected @Nullable IScenarioElement parent;
	/**
	 * The constructor, getChildren and setChildren each copy this array, so callers cannot reorder
	 * the group's own array; the element objects themselves are shared.
	 */
	protected IScenarioElement children[];
	protected boolean selected;
	protected String id;
	protected String name;
	protected String description;

	public VScenarioGroup(String _id, String _name, @Nullable IScenarioElement _parent, IScenarioElement _children[]) {
		this.id = _id;
		this.name = _name;
		this.parent = _parent;
		this.children = _children.clone();
		this.description = "";
	}

	public VScenarioGroup(VScenarioGroup proto, @Nullable IScenarioElement _parent) {
		this.selected = proto.selected;
		this.id = proto.id;
		this.name = proto.name;
		this.description = proto.description;
		this.parent = _parent;
		this.children = new IScenarioElement[proto.children.length];
		for (int i = 0; i < children.length; i++) {
			// Passing this as the parent rebuilds the upward links, so the copied subtree points
			// into the copy rather than into the prototype.
			this.children[i] = proto.children[i].clone(this);
		}
	}

	@Override
	public IScenarioElement clone(IScenarioElement parent) {
		return new VScenarioGroup(this, parent);
	}

	@Override
	public IScenarioElement[] getChildren() {
		return this.children.clone();
	}

	@Override
	public String getDescription() {
		return this.description;
	}

	@Override
	public String getId() {
		return this.id;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public @Nullable IScenarioElement getParent() {
		return this.parent;
	}

	@Override
	public String getQualifiedName() {
		if (this.parent != null) {
			// Recurses up to the root, joining names with a comma and a space; a group named Read
			// under a root group named Memory yields Memory, Read.
			return this.parent.getQualifiedName() + ", " + this.name;
		} else
			return this.name;
	}

	public IScenarioElement[] getVisibleChildren() {
		List<IScenarioElement> visibleChildren = new ArrayList<>();
		
		for (IScenarioElement child : this.children) {
			// Only direct scenario children count here; nested groups are left out even when they
			// contain visible scenarios.
			if (child instanceof VScenario && ((VScenario) child).isVisible()) {
				visibleChildren.add(child);
			}
		}
		
		return visibleChildren.toArray(new IScenarioElement[visibleChildren.size()]);
	}


	/**
	 * Depth-first search that stops at the first visible scenario it finds. A null array yields
	 * false, and elements that are neither groups nor scenarios are ignored.
	 */
	private boolean hasVisibleScenarios(IScenarioElement root, IScenarioElement parent, IScenarioElement[] elems) {
		if (elems != null) for (IScenarioElement elem : elems) {
			if (elem instanceof VScenarioGroup) {
				if (hasVisibleScenarios(root, elem, elem.getChildren()))
					return true;
			} else if (elem instanceof VScenario) {
				if(((VScenario) elem).isVisible())
					return true;
			}
		} else if (parent.equals(root)){
			// asked if visible by the root element
			return false;
		}
		return false;
	}

	@Override
	public boolean isReadMargins() {
		return false;
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public boolean isVisible() {
		// A group with no scenarios below it, or with only hidden ones, reports itself invisible.
		return hasVisibleScenarios(this,this, this.children);
	}

	public void setChildren(IScenarioElement[] _children) {
		this.children = _children.clone();
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
