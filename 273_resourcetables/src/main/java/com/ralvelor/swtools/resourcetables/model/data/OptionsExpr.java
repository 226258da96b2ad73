/*
 * Wraps a mutable list of Option elements read inline from XML, and exposes the live list along
 * with methods that append to it; equality, hash and text form all follow the list's contents in
 * order.
 */
package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.StringJoiner;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The <code>&lt;options_expr&gt;</code> element: the option elements of a model item, each with its
 * own condition. If none are present, the initial empty list remains.
 */
@Root(name = "options_expr", strict = false)
public class OptionsExpr {
	@ElementList(type = Option.class, required = false, inline = true)
	private List<Option> options = new ArrayList<>();

	/**
	 * This returns the live list, so changes made through it show in equals, hashCode and
	 * toString.
	 */
	public List<Option> getOptions() {
		return options;
	}

	public void addOption(Option option) {
		this.options.add(option);
	}

	public void addAllOptions(List<Option> newOptions) {
		this.options.addAll(newOptions);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(options);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		return ((OptionsExpr) obj).options.equals(this.options);
	}

	@Override
	public String toString() {
		StringJoiner result = new StringJoiner(", ", "[", "]");
		// The options' own strings are joined, giving [a, b] for two options or [] when the list
		// is empty.
		options.forEach(x -> result.add(x.toString()));
		return result.toString();
	}
}
