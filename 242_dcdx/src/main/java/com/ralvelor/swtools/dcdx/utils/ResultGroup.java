/*
 * Holds the rows gathered during an import under the fixed name "Imported Commands". It also keeps
 * a list of string items and a list of (level, message) problems recorded while importing. Callers
 * add problems through addProblem and ask hasError whether any of them is an error. Equality
 * extends Group's name, comment and generator check with both lists.
 */
package com.ralvelor.swtools.dcdx.utils;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils.Pair;
import com.ralvelor.swtools.dcdx.model.config.IConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Special group of rows that acts as a temporary container for import results. Is used internally by the application.
 */
public class ResultGroup extends Group {
	List<String> items;

	private List<Pair<Integer,String>> problems = new ArrayList<>();

	private final static String RESULT_GROUP_NAME = "Imported Commands";

	public ResultGroup(IConfig config) {
		super(RESULT_GROUP_NAME, config);
		items = CollectionsUtils.emptyList();
	}

	public List<String> getArrayItems() {
		return items;
	}

	public void setArrayItems(List<String> items) {
		this.items = items;
	}

	public List<Pair<Integer, String>> getProblems() {
		return problems;
	}

	/**
	 * Only levels 0, 1 and 2 are stored. Any other level trips the assertion, and with assertions
	 * disabled it is dropped without notice.
	 */
	public void addProblem(int level, String message) {
		// levels: 2 = error, 1 = warning, 0 = info
		if (level == 2 || level == 1 || level == 0) {
			this.problems.add(new Pair<Integer, String>(level, message));
		} else {
			assert (false) : "Invalid problem level";
		}
	}

	public boolean hasError() {
		return problems.stream().anyMatch(p -> p.getFirst().intValue() == 2);
	}

	// equals / hashcode / to string

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + items.hashCode();
		result = prime * result + problems.hashCode();
		return result;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Group.equals already rejects a different runtime class, so the cast below cannot fail.
		if (!super.equals(obj)) {
			return false;
		}
		ResultGroup other = (ResultGroup) obj;
		if (!items.equals(other.items)) {
			return false;
		}
		if (!problems.equals(other.problems)) {
			return false;
		}
		return true;
	}
}
