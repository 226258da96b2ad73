/*
 * Holds one extra file taking part in generation: its kind, its text lines, where it was stored as
 * a temporary file, the directory it was copied from and an optional link. The kind given to the
 * constructor decides whether a fresh TStringList is created for content, and Destroy releases
 * that list before the inherited cleanup runs.
 */
package com.ralvelor.swtools.core.service.macrolanguage;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.pe.PEtypes;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.TObject;

public class TExtraFile extends TObject {

    // uses definitions
    public enum TExtraFileType {
        extraGEN_INFO(PEtypes.TTempGeneratedFileType.tgftGEN_INFO),
        extraMANIFEST_CONSTS(PEtypes.TTempGeneratedFileType.tgftBEAN_MANIFEST),
        extraFILE(PEtypes.TTempGeneratedFileType.tgftOTHER),
        extraFILE_EXISTING(PEtypes.TTempGeneratedFileType.tgftOTHER),
        extraUSER_MODULE(PEtypes.TTempGeneratedFileType.tgftOTHER),
        extraGEN_USER_MODULE(PEtypes.TTempGeneratedFileType.tgftOTHER_USER_MODULE),
        extraLINKED_FILE(PEtypes.TTempGeneratedFileType.tgftOTHER),
        extraSYNCHONIZED_STATIC_FILE(null);

        private PEtypes.TTempGeneratedFileType tempGeneratedFileType;

        TExtraFileType(PEtypes.TTempGeneratedFileType tempGeneratedFileType) {
            this.tempGeneratedFileType = tempGeneratedFileType;
        }

        public PEtypes.TTempGeneratedFileType getTempGeneratedFileType() {
            return tempGeneratedFileType;
        }

        public String toString() {
            return super.toString();
        }

    }

    // public definitions
    public TExtraFileType extraFileType = null;
    public TStringList content;
    @NonNull
    public String tempFilePath = ""; // information about where the file was stored by Eclipse
    public String copiedFromDir;
    @Nullable
    public String linkOfFile = null;

    /**
     * Guarded by _init_called, so a repeated call returns without resetting copiedFromDir; both
     * constructors rely on it to set copiedFromDir to an empty string.
     */
    public void _init() {
        if (_init_called) return;
        super._init();
        copiedFromDir = "";
    }

    public TExtraFile() {
        _init();
    }

    public TExtraFile(TExtraFileType extraFileType) {
        _init();
        this.extraFileType = extraFileType;
        // Only extraFILE_EXISTING and extraGEN_INFO get no content list; every other kind, a null
        // kind included, gets an empty TStringList. The no-argument constructor leaves content
        // null.
        if (extraFileType != TExtraFileType.extraFILE_EXISTING && extraFileType != TExtraFileType.extraGEN_INFO) {
            content = new TStringList();
        } else {
            content = null;
        }
    }

    @Override
    public void Destroy() {
        // content can be null for the kinds above, hence DestroyNotNil; clearing the field
        // afterwards leaves no reference to the released list.
        SysUtils.DestroyNotNil(content);
        content = null;
        super.Destroy();
    }
}
