/*
 * Wraps an inline list of Option elements from an "options_expr" XML element. The list starts
 * empty and grows through addOption and addAllOptions.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.StringJoiner;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "options_expr", strict = false)
public class OptionsExpr {
	@ElementList(type = Option.class, required = false, inline = true)
	@NonNull
	private List<@NonNull Option> options = new ArrayList<>();

	/**
	 * Returns the backing list itself, so changes made through it alter this object's equality and
	 * hash code.
	 */
	@NonNull
	public List<@NonNull Option> getOptions() {
		return options;
	}

	public void addOption(@NonNull Option option) {
		this.options.add(option);
	}

	public void addAllOptions(@NonNull List<@NonNull Option> newOptions) {
		this.options.addAll(newOptions);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Objects.hashCode(options);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		OptionsExpr other = (OptionsExpr) obj;
		// Order matters: the same options in another order are not equal.
		if (!other.getOptions().equals(this.getOptions())) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		// Joins each option's toString with ", " inside brackets. Two options print as "[a, b]",
		// and an empty list prints as "[]".
		StringJoiner result = new StringJoiner(", ", "[", "]");
		options.forEach(x -> result.add(x.toString()));
		return result.toString();
	}
}
