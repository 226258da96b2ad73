/*
 * Parses a name, such as a register or bit-field name, into alternating literal text and
 * expressions split on #. The original text is kept alongside the parts. Parsing happens once, in
 * the constructor, and getAllParts returns that same list.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.IResolvable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A simple implementation of {@link IDefinitionWithEmbeddedExpressions}
 *
 */
public class DefinitionWithEmbeddedExpressions implements IDefinitionWithEmbeddedExpressions {

	/**
	 * Package-visible so that BitFieldResolver.resolve(String) splits plain strings the same way.
	 * String.split treats it as a regex, where # has no special meaning.
	 */
	static final String DELIMITER = "#";

	private final List<IResolvable> parts;

	private final String originalDefinition;

	@SuppressWarnings("javadoc")
	public DefinitionWithEmbeddedExpressions(String definition) {
		this.originalDefinition = definition;
		this.parts = parse(definition);
	}

	private static List<IResolvable> parse(String stringWithExpressions) {
		List<IResolvable> parsedParts = new ArrayList<>();
		Expression expression;
		String[] split = stringWithExpressions.split(DELIMITER);
		for (int i = 0; i < split.length; i++) {
			String splitPart = split[i];
			// Empty pieces are dropped, but parity comes from the split index. For example, "A##B"
			// yields [A, , B], and B at index 2 stays literal text.
			if (!UtilsText.isEmpty(splitPart)) {
				// Even parts are plain text, odd parts (between delimiters) are expressions
				if ((i & 1) == 0) {
					expression = Expression.constant(splitPart);
				} else {
					expression = Expression.create(splitPart);
				}
				parsedParts.add(expression);
			}
		}

		return parsedParts;
	}

	@Override
	public List<IResolvable> getAllParts() {
		return parts;
	}

	@Override
	public boolean isEmpty() {
		return getAllParts().isEmpty();
	}

	@Override
	public String getOriginalDefinition() {
		return originalDefinition;
	}	

	@Override
	public int hashCode() {
		return Objects.hash(originalDefinition, parts);
	}

	@Override
	public boolean equals(final @Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		final DefinitionWithEmbeddedExpressions other = (DefinitionWithEmbeddedExpressions) obj;
		// Both the source text and the parsed parts must match.
		if (Objects.equals(originalDefinition, other.originalDefinition) && Objects.equals(parts, other.parts)) {
			return true;
		}
		return false;
	}

}
