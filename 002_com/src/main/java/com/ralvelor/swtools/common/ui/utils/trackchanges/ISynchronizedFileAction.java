package com.ralvelor.swtools.common.ui.utils.trackchanges;

import com.ralvelor.swtools.common.ui.utils.Messages;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Interface for all synchronization actions: the source and target files, the action
 * to perform, a file status description (for display purposes) and whether the user
 * has modified the existing file if any
 *
 */
public interface ISynchronizedFileAction {
    /**
     * Returns the action instance describing what to do
     */
    @NonNull
    Action getAction();

    /**
     * Returns whether or not the action has been rejected 
     */
    boolean getActionRejected();

    /**
     * Sets the rejected status of the action
     */
    void setActionRejected(boolean rejected);

    /**
     * Returns the source file name or {@code null} if there is none
     */
    String getSourceFileName();

    /**
     * Returns the target file name or {@code null} if there is none
     */
    String getTargetFileName();

    /**
     * Returns whether the project file (existing file) has been modified by the user
     */
    @NonNull
    ProjectFileModified getPrjFileModifiedByTheUser();

    /**
     * Returns whether or not this object's description should be shown in the file
     * synchronization dialog
     */
    boolean isVisibleInUI();

    /**
     * Returns this object's file status description if any or {@code null} otherwise
     */
    @Nullable
    String getFileStatusDescription();

    // ///////////////////////////////////////////////////////////////////////////////////////////
    // INNER ENUM
    // ///////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Enum listing the possible interaction with the existing file if any
     */
    public enum ProjectFileModified {
        /**
         * Project file has been modified by the user or deleted
         */
        MODIFIED_OR_DELETED,
        /**
         * Project file has not been modified
         */
        NOT_MODIFIED,
        /**
         * File does not exist
         */
        NOT_EXISTS,
        /**
         * The information has not been made available
         */
        INFO_NOT_AVAILABLE
    }

    /**
     * Enum listing all possible actions
     */
    public enum Action {
        /**
         * Rejectable actions carry the label shown once rejected; CREATE's rejected label is the
         * same text as DO_NOT_CREATE's description.
         */
        @NonNull
        CREATE(Messages.get().ISynchronizedFileAction_ActionDescrCreate, true,
                Messages.get().ISynchronizedFileAction_ActionDescrDoNotCreate),
        @NonNull
        UPDATE(Messages.get().ISynchronizedFileAction_ActionDescrUpdate, true,
                Messages.get().ISynchronizedFileAction_ActionDoNotUpdate),
        @NonNull
        DELETE(Messages.get().ISynchronizedFileAction_ActionDescrDelete, true,
                Messages.get().ISynchronizedFileAction_ActionDoNotDelete),
        /**
         * Actions that cannot be rejected pass a null label, so getRejectedActionLabel returns
         * null for them.
         */
        @NonNull
        NO_UPDATE(Messages.get().ISynchronizedFileAction_ActionDescrNoAction, false, null),
        @NonNull
        DO_NOT_CREATE(Messages.get().ISynchronizedFileAction_ActionDescrDoNotCreate, false, null),
        @NonNull
        PRESERVE_NO_MORE_GENERATED(Messages.get().ISynchronizedFileAction_ActionDescrPreserve, false, null);

        /**
         * Texts are read from Messages once, when the enum class is initialised, and stay fixed
         * afterwards.
         */
        private String uiDescription;
        private String rejectedActionLabel;
        private boolean canBeRejected;

        /**
         * The assert only runs with assertions enabled; otherwise a null description is kept and
         * toString returns null.
         */
        Action(String uiDescription, boolean canBeRejected, String rejectedActionLabel) {
            assert uiDescription != null;
            this.uiDescription = uiDescription;
            this.canBeRejected = canBeRejected;
            this.rejectedActionLabel = rejectedActionLabel;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String toString() {
            // Returns localised UI text, so use name() rather than this for any stable identifier.
            return uiDescription;
        }

        /**
         * Indicates whether the action can be rejected
         * 
         * @return {@code true} if the action can be rejected, {@code false} otherwise
         */
        public boolean canBeRejected() {
            return canBeRejected;
        }
        /**
         * Returns the explanation associated with the action when it is rejected
         * <p>
         * Returns {@code null} if the action cannot be rejected
         */
        public String getRejectedActionLabel() {
            return rejectedActionLabel;
        }
    }

}
