/*
 * Builds an in-memory Sequence model from a migration XML source. It parses the source, then
 * converts the variables, the top-level assert and the actions, in that order, and checks each
 * element against the registries and a reflection check. Each conversion step runs inside wrap,
 * which pushes the XML element onto a stack and pops it only when the step returns normally. When
 * an exception escapes build, getTrace turns what is left on the stack into the element path.
 * Variables come first because ref attributes in conditions and properties are resolved against
 * the variables already added to the sequence.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model;

import com.ralvelor.s32ds.cle.runtime.migration.core.MigrationRegistries;
import com.ralvelor.s32ds.cle.runtime.migration.core.MigrationsAssert;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.MigrationCoreActivator;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model.ast.BooleanExpression;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model.ast.BooleanRecursiveDescentParser;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model.reflection.MigrationReflectionSupport;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml.MigrationSource;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml.MigrationXmlParser;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml.MigrationXmlToStrings;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml.XmlAction;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml.XmlActions;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml.XmlAssert;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml.XmlCondition;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml.XmlConditionalExpression;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml.XmlProperties;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml.XmlProperty;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml.XmlSequence;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml.XmlSubsequence;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml.XmlVariables;
import com.ralvelor.s32ds.cle.runtime.migration.property.MigrationProperty;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.osgi.util.NLS;

/**
 * Holds per-build state in fields (the source, the sequence under construction, the element
 * stack), which the private helpers read and change while build runs.
 */
@SuppressWarnings("synthetic-access")
public class SequenceBuilder {

	/**
	 * Read by build both for parsing and for the UID in the error message.
	 */
	private MigrationSource source;

	/**
	 * Model being filled by the current build; the helpers add variables, conditions and actions
	 * to it, so they are only meaningful after build has created it.
	 */
	private Sequence sequence;

	/**
	 * Elements currently being processed, outermost first; addLast and removeLast treat the tail
	 * as the innermost element.
	 */
	private final ArrayDeque<Object> stack = new ArrayDeque<>();

	protected SequenceBuilder() {

	}

	/**
	 * Returns this so that the call can be chained straight into build().
	 */
	public SequenceBuilder source(MigrationSource source) {
		this.source = source;
		return this;
	}

	/**
	 * The parse call sits outside the try, so its CoreException propagates unchanged; only
	 * failures while building the model get wrapped with the element trace.
	 */
	public Sequence build() throws CoreException {
		var xmlSequence = MigrationXmlParser.getInstance().parse(source);
		try {
			sequence = new Sequence(source);
			processVariables(xmlSequence.getVariables());
			sequence.setAssert(processAssert(xmlSequence.getAssert()));
			processActions(xmlSequence.getActions());
			return sequence;
		} catch (Exception e) {
			// Some exceptions carry no message (for example a bare NullPointerException), so
			// toString is used to still name the exception class.
			var message = e.getMessage();
			if (message == null) {
				message = e.toString();
			}
			// getTrace is given an empty prefix and pops the leftover stack, so the trace lists
			// the elements from outermost to innermost.
			throw new CoreException(MigrationCoreActivator.getInstance().createError(NLS.bind("Cannot build model for sequence {0} caused by: {1}{2}", new Object[] { source.getUID(), message, getTrace("") }), e));
		}
	}

	/**
	 * Entries are added to the sequence in document order, whether they are regular actions or
	 * subsequences.
	 */
	private void processActions(XmlActions actions) {
		wrap(actions, () -> {
			var objects = actions.getActionOrSubsequence();
			for (var object : objects) {
				if (object instanceof XmlAction) {
					sequence.addAction(processAction((XmlAction) object));
				} else if (object instanceof XmlSubsequence) {
					sequence.addAction(processSubsequenceAction((XmlSubsequence) object));
				} else {
					throw new IllegalStateException("Unknown object type " + object.getClass().getName());
				}
			}
		});
	}

	/**
	 * The assert is optional and stays null when absent. The action id must resolve in the action
	 * registry, and the properties must pass the reflection check against the action class. A
	 * reflection failure is rethrown with its message prefixed, so the trace still applies.
	 */
	private RegularAction processAction(XmlAction xmlAction) {
		return wrap(xmlAction, () -> {
			BooleanExpression assertExpression = null;
			var xmlAssert = xmlAction.getAssert();
			if (xmlAssert != null) {
				assertExpression = processAssert(xmlAssert);
			}
			var sourceId = xmlAction.getSourceId();
			var descriptor = MigrationRegistries.getActionDescriptorRegistry().getDescriptor(sourceId);
			if (descriptor == null) {
				throw new SequenceBuilderException(NLS.bind("Invalid action declaration. Migration action with id ''{0}'' not found.", sourceId));
			}
			var properties = processProperties(xmlAction.getProperties());
			try {
				MigrationReflectionSupport.initialize(descriptor.getActionClass(), descriptor.getDocumentation(), properties);
			} catch (MigrationReflectionSupport.MigrationReflectionException e) {
				throw new SequenceBuilderException(NLS.bind("Invalid action declaration. {0}", e.getMessage()), e);
			}
			return new RegularAction(assertExpression, descriptor, properties);
		});
	}

	/**
	 * A subsequence is resolved only by its id in the sequence registry; no properties or assert
	 * are read from it.
	 */
	private SequenceAction processSubsequenceAction(XmlSubsequence xmlSubsequence) {
		return wrap(xmlSubsequence, () -> {
			var sourceId = xmlSubsequence.getSourceId();
			var descriptor = MigrationRegistries.getSequenceDescriptorRegistry().getDescriptor(sourceId);
			if (descriptor == null) {
				throw new SequenceBuilderException(NLS.bind("Invalid subsequence declaration. Migration sequence with id ''{0}'' not found.", sourceId));
			}
			return new SubsequenceAction(descriptor);
		});
	}

	/**
	 * When both are present, condition takes precedence over conditionalExpression. Passing false
	 * forbids a name, since an assert is not a variable declaration.
	 */
	private BooleanExpression processAssert(XmlAssert xmlAssert) {
		return wrap(xmlAssert, () -> {
			var xmlCondition = xmlAssert.getCondition();
			if (xmlCondition != null) {
				return processCondition(xmlCondition, false);
			}
			var xmlConditionalExpression = xmlAssert.getConditionalExpression();
			if (xmlConditionalExpression != null) {
				return processConditionalExpression(xmlConditionalExpression, false);
			}
			throw new SequenceBuilderException("Invalid assert declaration. Either condition,  or conditionalExpression are required.");
		});
	}

	@SuppressWarnings("unchecked")
	private void processVariables(XmlVariables variables) {
		if (variables == null) {
			return;
		}
		wrap(variables, () -> {
			Set<String> names = new HashSet<>();
			var objects = variables.getPropertyOrConditionOrConditionalExpression();
			for (var object : objects) {
				String name;
				if (object instanceof XmlProperty) {
					name = createPropertyVariable((XmlProperty) object);
				} else if (object instanceof XmlCondition) {
					name = createConditionVariable((XmlCondition) object);
				} else if (object instanceof XmlConditionalExpression) {
					name = createConditionalExpressionVariable((XmlConditionalExpression) object);
				} else {
					throw new IllegalStateException("Unknown object type " + object.getClass().getName());
				}
				if (names.contains(name)) {
					throw new SequenceBuilderException(NLS.bind("Duplicated variable name ''{0}''.", name));
				}
				names.add(name);
			}
		});
	}

	/**
	 * Passes true because here the name is the variable's own name; nested operands are still
	 * checked with false.
	 */
	private String createConditionalExpressionVariable(XmlConditionalExpression xmlConditionalExpression) {
		var name = xmlConditionalExpression.getName();
		assertVariableName(name);
		// The variable wraps the whole parsed expression, so a later ref to it reuses this
		// expression.
		BooleanVariable variable = new BooleanVariable(name, processConditionalExpression(xmlConditionalExpression, true));
		sequence.getBooleanVariables().add(variable);
		return variable.getName();
	}

	private String createConditionVariable(XmlCondition xmlCondition) {
		var name = xmlCondition.getName();
		assertVariableName(name);
		var variable = new BooleanVariable(name, processCondition(xmlCondition, true));
		sequence.getBooleanVariables().add(variable);
		return variable.getName();
	}

	/**
	 * The parser calls back for each operand, and operands are always processed with nameAllowed
	 * false, so only a top-level variable declaration may carry a name.
	 */
	private BooleanExpression processConditionalExpression(XmlConditionalExpression xmlConditionalExpression, boolean nameAllowed) {
		return wrap(xmlConditionalExpression, () -> {
			if (!nameAllowed) {
				assertConditionName(xmlConditionalExpression.getName());
			}
			var parser = new BooleanRecursiveDescentParser(xmlConditionalExpression, o -> {
				if (o instanceof XmlCondition) {
					return processCondition((XmlCondition) o, false);
				} else {
					return processConditionalExpression((XmlConditionalExpression) o, false);
				}
			});
			return parser.build();
		});
	}

	/**
	 * Exactly one of ref and sourceId must be set: both set fails, a ref alone returns the
	 * referenced variable, and neither fails. A condition resolved by id is registered on the
	 * sequence, while a referencing one is not added again.
	 */
	private BooleanExpression processCondition(XmlCondition xmlCondition, boolean nameAllowed) {
		return wrap(xmlCondition, () -> {
			if (!nameAllowed) {
				assertConditionName(xmlCondition.getName());
			}
			var ref = xmlCondition.getRef();
			var sourceId = xmlCondition.getSourceId();
			if (!MigrationsAssert.isEmpty(ref) && !MigrationsAssert.isEmpty(sourceId)) {
				throw new SequenceBuilderException("Invalid condition declaration. Either source id, or reference are allowed.");
			}
			if (!MigrationsAssert.isEmpty(ref)) {
				return getReferencingExpression(xmlCondition);
			}
			if (MigrationsAssert.isEmpty(sourceId)) {
				throw new SequenceBuilderException("Invalid condition declaration. Either source id, or reference must be defined.");
			}
			var descriptor = MigrationRegistries.getConditionDescriptorRegistry().getDescriptor(sourceId);
			if (descriptor == null) {
				throw new SequenceBuilderException(NLS.bind("Invalid condition declaration. Migration condition with id ''{0}'' not found.", sourceId));
			}
			var properties = processProperties(xmlCondition.getProperties());
			try {
				MigrationReflectionSupport.initialize(descriptor.getConditionClass(), descriptor.getDocumentation(), properties);
			} catch (MigrationReflectionSupport.MigrationReflectionException e) {
				throw new SequenceBuilderException(NLS.bind("Invalid condition declaration. {0}", e.getMessage()), e);
			}
			var condition = new Condition(descriptor, properties);
			sequence.addCondition(condition);
			return condition;
		});
	}

	/**
	 * The BooleanVariable itself is returned as the expression, so every reference shares the
	 * variable's one expression.
	 */
	private BooleanExpression getReferencingExpression(XmlCondition xmlCondition) {
		if (!isEmptyProperties(xmlCondition.getProperties())) {
			throw new SequenceBuilderException("Invalid referencing condition declaration. Properties not allowed.");
		}
		var ref = xmlCondition.getRef();
		// Only variables declared earlier are present here; a forward reference fails as not
		// found.
		var variable = sequence.getBooleanVariables().get(ref);
		if (variable == null) {
			throw new SequenceBuilderException(NLS.bind("Invalid referencing condition declaration. Cannot find condition variable ''{0}''.", ref));
		}
		return variable;
	}

	private static boolean isEmptyProperties(XmlProperties properties) {
		// A null properties element and a null property list both count as empty.
		return MigrationsAssert.isEmpty(Optional.ofNullable(properties).map(s -> s.getProperty()).orElse(Collections.emptyList()));
	}

	/**
	 * Rejects a non-empty name; an empty or null name passes.
	 */
	private static void assertConditionName(String name) {
		if (!MigrationsAssert.isEmpty(name)) {
			throw new SequenceBuilderException("Invalid condition or conditionalExpression declaration. Name not allowed.");
		}
	}

	/**
	 * The returned name is the one the PropertyVariable reports, and it is what the duplicate
	 * check in processVariables compares.
	 */
	private String createPropertyVariable(XmlProperty xmlProperty) {
		assertVariableName(xmlProperty.getName());
		var variable = new PropertyVariable(processProperty(xmlProperty));
		sequence.getPropertyVariables().add(variable);
		return variable.getName();
	}

	/**
	 * At least one of value, subproperties or ref is required. A ref is handled first, and
	 * createReferencingProperty then rejects a value or subproperties next to it. Otherwise value
	 * and subproperties exclude each other: value "30" with no children gives a leaf property,
	 * while child elements give a nested property built recursively.
	 */
	private MigrationProperty processProperty(XmlProperty xmlProperty) {
		return wrap(xmlProperty, () -> {
			assertPropertyName(xmlProperty);
			String name = xmlProperty.getName();
			String value = xmlProperty.getValue();
			var xmlProperties = xmlProperty.getProperty();
			String ref = xmlProperty.getRef();
			if (MigrationsAssert.isEmpty(value) && MigrationsAssert.isEmpty(xmlProperties) && MigrationsAssert.isEmpty(ref)) {
				throw new SequenceBuilderException("Invalid property declaration. Either value, subproperties, or reference are required.");
			}
			if (!MigrationsAssert.isEmpty(ref)) {
				return createReferencingProperty(xmlProperty);
			}
			if (!MigrationsAssert.isEmpty(value) && !MigrationsAssert.isEmpty(xmlProperties)) {
				throw new SequenceBuilderException("Invalid property declaration. Either value, or subproperties are allowed.");
			}
			if (MigrationsAssert.isEmpty(xmlProperties)) {
				return new MigrationProperty(name, value);
			} else {
				return new MigrationProperty(name, createProperties(xmlProperties));
			}
		});
	}

	/**
	 * A null element gives an empty list without touching the stack.
	 */
	private List<MigrationProperty> processProperties(XmlProperties xmlProperties) {
		if (xmlProperties == null) {
			return Collections.emptyList();
		}
		return wrap(xmlProperties, () -> createProperties(xmlProperties.getProperty()));
	}

	/**
	 * Each child goes through processProperty, so it is wrapped and checked separately, and
	 * nesting recurses to any depth.
	 */
	private List<MigrationProperty> createProperties(List<XmlProperty> xmlProperties) {
		List<MigrationProperty> subProperties = new ArrayList<>();
		for (var subXmlProperty : xmlProperties) {
			subProperties.add(processProperty(subXmlProperty));
		}
		return subProperties;
	}

	/**
	 * Copies the value and the subproperties of the referenced variable's property under this
	 * element's own name. For example, a variable "timeout" with value "30" and a property
	 * name="delay" ref="timeout" yield a property "delay" with value "30".
	 */
	private MigrationProperty createReferencingProperty(XmlProperty xmlProperty) {
		assertPropertyName(xmlProperty);
		var name = xmlProperty.getName();
		var ref = xmlProperty.getRef();
		var value = xmlProperty.getValue();
		var properties = xmlProperty.getProperty();
		if (!MigrationsAssert.isEmpty(value)) {
			throw new SequenceBuilderException("Invalid referencing property declaration. Value is not allowed.");
		}
		if (!MigrationsAssert.isEmpty(properties)) {
			throw new SequenceBuilderException("Invalid referencing property declaration. Subproperties are not allowed.");
		}
		var variable = sequence.getPropertyVariables().get(ref);
		if (variable == null) {
			throw new SequenceBuilderException(NLS.bind("Invalid referencing property declaration. Cannot find property variable ''{0}''.", ref));
		}
		var property = variable.getUnderlying();
		return new MigrationProperty(name, property.getValue(), property.getProperties());
	}

	/**
	 * An empty or null name fails, and so does a property with only a ref and no name.
	 */
	private static void assertPropertyName(XmlProperty xmlProperty) {
		if (MigrationsAssert.isEmpty(xmlProperty.getName())) {
			throw new SequenceBuilderException("Invalid property declaration. Name is required.");
		}
	}

	private static void assertVariableName(String name) {
		if (MigrationsAssert.isEmpty(name)) {
			throw new SequenceBuilderException("Invalid variable declaration. Name is required.");
		}
	}

	@FunctionalInterface
	interface Exec {

		void exec();
	}

	// The element stays on the stack when processing fails, so getTrace can report where it happened.
	private void wrap(Object o, Exec e) {
		// If exec throws, removeLast is skipped, so the element is left on the stack for getTrace.
		stack.addLast(o);
		e.exec();
		stack.removeLast();
	}

	@FunctionalInterface
	interface TExec<T> {

		T exec();
	}

	/**
	 * Same push and pop rule as the void overload, but it passes the step's result through.
	 */
	private <T> T wrap(Object o, TExec<T> e) {
		stack.addLast(o);
		var r = e.exec();
		stack.removeLast();
		return r;
	}

	/**
	 * pop takes from the head, which holds the outermost element. Each recursion level indents by
	 * four more spaces, and the stack is empty once the call returns. For an actions element, then
	 * an action, then a property, the result is three "at:" lines, with the property line indented
	 * by eight spaces.
	 */
	private String getTrace(String prefix) {
		var size = stack.size();
		// Ends the recursion; with nothing left on the stack, no trace text is appended.
		if (size == 0) {
			return "";
		}
		var object = stack.pop();
		return "\nat: " + prefix + MigrationXmlToStrings.getFromAnnotation(object) + getTrace(prefix + "    ");
	}
}
