/*
 * Static helpers over problems. A comparator sorts by descending problem level, and two lookups
 * use it to pick the highest-level problem from a stream. A builder turns grouped validation
 * problems into a dependencies message.
 */
package com.ralvelor.swtools.validation.engine;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

/**
 * Utilities for working with problems.
 */
public class ProblemUtils {

	/** Orders problems from the highest to the lowest level */
	@SuppressWarnings("null")
	public static final Comparator<@Nullable ? super IBaseProblem> COMPARE_PROBLEMS =
			(first, second) -> {
		assert first != null && second != null;
		// The arguments are swapped so higher levels sort first. For levels 3 and 1, compare(1, 3)
		// gives -1, which puts the level-3 problem ahead.
		return Integer.compare(second.getProblemLevel(), first.getProblemLevel());
	};

	/**
	 * Nulls are dropped before sorting, so the comparator's assertion never sees them. An empty or
	 * all-null stream yields null. For equal levels the first in encounter order wins, because
	 * sorted is stable for ordered streams.
	 */
	public static <T extends IBaseProblem> @Nullable T getHighestSeverityProblem(Stream<@Nullable T> problems) {
		return CollectionsUtils.nullableOptionalGet(problems.filter(Objects::nonNull).sorted(COMPARE_PROBLEMS)
				.findFirst());
	}

	/**
	 * Elements must be non-null, since nothing filters them before the comparator. An empty stream
	 * yields null.
	 */
	public static <T extends IBaseProblem> @Nullable T getHighestSeverityNonNullProblem(Stream<T> problems) {
		return CollectionsUtils.nullableOptionalGet(problems.sorted(COMPARE_PROBLEMS)
				.findFirst());
	}

	/** Builds the dependencies warning message from the distinct dependency descriptions of the problems */
	public static String getDependenciesWarningMessage(@SuppressWarnings("null") Map<@NonNull String, @NonNull List<@NonNull IValidationProblem>> dependencies) {

		// Begins with the localized dependencies heading and a CRLF line break.
		StringBuilder builder = new StringBuilder(new StringBuilder(String.valueOf(com.ralvelor.swtools.utils.Messages.get().HTMLReportGenerator_Dependencies))
				.append("\r\n").toString());

		// Map keys are not used; entries follow the map's own iteration order.
		for (Map.Entry<String, List<IValidationProblem>> entry : dependencies.entrySet()) {
			List<IValidationProblem> value = entry.getValue();
			// Within one entry, repeated dependency descriptions appear once, joined by CRLF, and
			// a CRLF closes each entry's block.
			String problemsDescription = value.stream()
					.map(problem -> problem.getDependency().getDescription())
					.distinct()
					.collect(CollectorsUtils.joining("\r\n"));
			builder.append(problemsDescription);
			builder.append("\r\n");
		}

		return builder.toString();
	}
}
