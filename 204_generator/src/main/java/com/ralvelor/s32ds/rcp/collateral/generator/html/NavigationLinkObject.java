/*
 * Immutable label and href for one navigation link, with a parent reference so entries form a
 * chain upward.
 */
package com.ralvelor.s32ds.rcp.collateral.generator.html;

public class NavigationLinkObject {
	
	private String label;
	private String href;
	
	/**
	 * Stored unchecked, so null is accepted; getParent steps one level up.
	 */
	private NavigationLinkObject parent;
	
	
	public NavigationLinkObject(String label, String href, NavigationLinkObject parent) {
		super();
		this.label = label;
		this.href = href;
		this.parent = parent;
	}

	public String getLabel() {
		return label;
	}

	public String getHref() {
		return href;
	}

	public NavigationLinkObject getParent() {
		return parent;
	}
	
}
