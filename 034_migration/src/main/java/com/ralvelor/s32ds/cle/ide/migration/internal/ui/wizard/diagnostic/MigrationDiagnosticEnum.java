/*
 * Gives the tree viewer of migration diagnostics its label text, icon, children and parent for
 * each diagnostic element type. doSwitch picks the constant that matches a diagnostic's type.
 * getChildren asks each child's constant for flatChildren, so BOOLEAN_VARIABLE nodes are replaced
 * by their flattened children while every other node appears as itself. getParent skips
 * BOOLEAN_VARIABLE ancestors the same way, so parent links agree with the flattened children.
 */
package com.ralvelor.s32ds.cle.ide.migration.internal.ui.wizard.diagnostic;

import com.ralvelor.s32ds.cle.ide.migration.internal.ui.Messages;
import com.ralvelor.s32ds.cle.ide.migration.internal.ui.MigrationUiActivator;
import com.ralvelor.s32ds.cle.runtime.migration.diagnostic.MigrationDiagnostic;
import com.ralvelor.s32ds.cle.runtime.migration.diagnostic.MigrationDiagnosticElementType;

import java.util.stream.Stream;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

public enum MigrationDiagnosticEnum {

    /**
     * ROOT hands both label and icon to the workbench label provider, applied to the wrapped value
     * rather than to the diagnostic itself.
     */
    ROOT {
        @Override
        public String getText(MigrationDiagnostic element) {
            return MigrationUiActivator.getWorkbenchLabelProvider().getText(element.getValue());
        }

        @Override
        public Image getImage(MigrationDiagnostic element) {
            return MigrationUiActivator.getWorkbenchLabelProvider().getImage(element.getValue());
        }
    },

    SEQUENCE {
        @Override
        public String getText(MigrationDiagnostic element) {
            return element.getName();
        }

        @Override
        public Image getImage(MigrationDiagnostic element) {
            return MigrationUiActivator.getInstance().getImage("icon_sequence");
        }
    },

    /**
     * ACTION and SUB_SEQUENCE_ACTION keep the default getImage, so they are shown without an icon.
     */
    ACTION {
        @Override
        public String getText(MigrationDiagnostic element) {
            return element.getName();
        }
    },

    SUB_SEQUENCE_ACTION {
        @Override
        public String getText(MigrationDiagnostic element) {
            return element.getName();
        }
    },

    CONDITION {
        @Override
        public String getText(MigrationDiagnostic element) {
            // An IStatus value is shown as a failed assertion with the status message. Any other
            // value is bound next to the name as a test, and String.valueOf turns a null value
            // into the text "null".
            Object value = element.getValue();
            if (value instanceof IStatus) {
                return NLS.bind(Messages.MigrationDiagnosticEnum_aassertion_failed_0, ((IStatus) value).getMessage());
            }
            return NLS.bind(Messages.MigrationDiagnosticEnum_test_0_1, element.getName(), String.valueOf(value));
        }

        @Override
        public Image getImage(MigrationDiagnostic element) {
            return MigrationUiActivator.getInstance().getImage("icon_condition");
        }
    },

    PROPERTY {
        @Override
        public String getText(MigrationDiagnostic element) {
            return NLS.bind(Messages.MigrationDiagnosticEnum_0_eq_1, element.getName(), element.getValue());
        }

        @Override
        public Image getImage(MigrationDiagnostic element) {
            return MigrationUiActivator.getInstance().getImage("icon_property");
        }
    },

    BOOLEAN_VARIABLE {
        @Override
        public String getText(MigrationDiagnostic element) {
            return NLS.bind(Messages.MigrationDiagnosticEnum_0_eq_1, element.getName(), element.getValue());
        }

        // A boolean variable is never shown itself: its children are expanded in its place,
        // recursively, so nested boolean variables dissolve too. Example: a parent with children
        // [V, C], where V is a boolean variable with children [A, B], yields [A, B, C].
        @Override
        protected Stream<MigrationDiagnostic> flatChildren(MigrationDiagnostic diagnostic) {
            return diagnostic.getChildren().stream().flatMap(d -> doSwitch(d).flatChildren(d));
        }
    },

    AND_EXPRESSION {
        @Override
        public String getText(MigrationDiagnostic element) {
            return NLS.bind(Messages.MigrationDiagnosticEnum_operator_and_0, element.getValue());
        }

        @Override
        public Image getImage(MigrationDiagnostic element) {
            return MigrationUiActivator.getInstance().getImage("icon_operator");
        }
    },

    OR_EXPRESSION {
        @Override
        public String getText(MigrationDiagnostic element) {
            return NLS.bind(Messages.MigrationDiagnosticEnum_operator_or_0, element.getValue());
        }

        @Override
        public Image getImage(MigrationDiagnostic element) {
            return MigrationUiActivator.getInstance().getImage("icon_operator");
        }
    },

    NOT_EXPRESSION {
        @Override
        public String getText(MigrationDiagnostic element) {
            return NLS.bind(Messages.MigrationDiagnosticEnum_operator_not_0, element.getValue());
        }

        @Override
        public Image getImage(MigrationDiagnostic element) {
            return MigrationUiActivator.getInstance().getImage("icon_operator");
        }
    };

    /**
     * Default is no icon; constants that have one override this.
     */
    public Image getImage(MigrationDiagnostic element) {
        return null;
    }

    public abstract String getText(MigrationDiagnostic element);

    /**
     * The result depends only on the argument, not on which constant receives the call. Each child
     * is routed through its own constant's flatChildren, so the list is already flattened.
     */
    public MigrationDiagnostic[] getChildren(MigrationDiagnostic parentElement) {
        return parentElement.getChildren().stream()
                .flatMap(d -> doSwitch(d).flatChildren(d))
                .toArray(MigrationDiagnostic[]::new);
    }

    /**
     * Default flattening: a node stands for itself.
     */
    protected Stream<MigrationDiagnostic> flatChildren(MigrationDiagnostic diagnostic) {
        return Stream.of(diagnostic);
    }

    public MigrationDiagnostic getParent(MigrationDiagnostic element) {
        MigrationDiagnostic parent = element.getParent();
        if (parent == null) {
            return null;
        }
        // Recursion climbs past any chain of BOOLEAN_VARIABLE ancestors, matching how getChildren
        // lifts their children. In the example above, A's parent is the outer parent, not V. The
        // result is null if no non-boolean ancestor is found before the top.
        switch (parent.getType()) {
        case BOOLEAN_VARIABLE:
            return getParent(parent);
        default:
            return parent;
        }
    }

    public boolean hasChildren(MigrationDiagnostic element) {
        // A BOOLEAN_VARIABLE reports no children even when it has some, because such nodes never
        // appear in the flattened tree. Other nodes count children after flattening, so a node
        // whose only children are childless boolean variables reports false.
        switch (element.getType()) {
        case BOOLEAN_VARIABLE:
            return false;
        default:
            if (getChildren(element).length > 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Maps the runtime type to the constant of the same name. A type not listed here falls through
     * to the exception.
     */
    public static MigrationDiagnosticEnum doSwitch(MigrationDiagnostic diagnostic) {
        MigrationDiagnosticElementType type = diagnostic.getType();
        switch (type) {
        case ROOT:
            return ROOT;
        case SEQUENCE:
            return SEQUENCE;
        case ACTION:
            return ACTION;
        case SUB_SEQUENCE_ACTION:
            return SUB_SEQUENCE_ACTION;
        case CONDITION:
            return CONDITION;
        case PROPERTY:
            return PROPERTY;
        case BOOLEAN_VARIABLE:
            return BOOLEAN_VARIABLE;
        case AND_EXPRESSION:
            return AND_EXPRESSION;
        case OR_EXPRESSION:
            return OR_EXPRESSION;
        case NOT_EXPRESSION:
            return NOT_EXPRESSION;
        }
        throw new IllegalStateException("Unknown type " + type); //$NON-NLS-1$
    }
}
