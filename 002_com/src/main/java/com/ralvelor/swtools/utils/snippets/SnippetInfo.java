package com.ralvelor.swtools.utils.snippets;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

/**
 * Snippet entry of the Procedures tree: a piece of code the user can copy or paste.
 * 
 */
public class SnippetInfo extends SnippetNode {
	/**
	 * code of the snippet
	 */
	private final String code;

	/**
	 * @param name  Snippet name
	 * @param description Snippet description
	 * @param code Snippet code
	 */
	public SnippetInfo(String name, String description, String code) {
		super(name, description);
		this.code = code;
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	@Override
	public int hashCode() {
		return (31 * super.hashCode()) + Objects.hashCode(code);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (!(obj instanceof SnippetInfo)) {
			return false;
		}
		return super.equals(obj) && code.equals(((SnippetInfo) obj).code);
	}
}
