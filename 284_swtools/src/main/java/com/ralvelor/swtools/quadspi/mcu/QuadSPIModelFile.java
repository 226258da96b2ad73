package com.ralvelor.swtools.quadspi.mcu;

import com.ralvelor.swtools.common.uct.mcu.UctToolModelFile;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * This class declares the structure and supported resources of the QuadSPI tool.
 */
@Root(name = "qspi_model",strict = false)
public class QuadSPIModelFile {


    /**
     * Inline list: each file entry sits directly under qspi_model with no wrapper element. With
     * strict=false, unknown elements and attributes are skipped when parsing.
     */
    @ElementList(inline = true)
    private List<UctToolModelFile> files = new ArrayList<UctToolModelFile>();

    /**
     * Constructor for xml parser.
     */
    protected QuadSPIModelFile() {
        //allowed by: Serialization API for java.
    }

    /**
     * Returns the QuadSPI functionality model resources.
     * @return files
     */
    public List<UctToolModelFile> getFiles() {
        return files;
    }

    /**
     * Set the new functionality resources to QuadSPI tool.
     * @param files the new model resources
     */
    public void setFiles(List<UctToolModelFile> files) {
        // The list is stored as given, not copied, so later changes by the caller show through
        // getFiles().
        this.files = files;
    }


    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + Objects.hash(files);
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
        if (getClass() != obj.getClass()) {
            return false;
        }
        QuadSPIModelFile other = (QuadSPIModelFile) obj;

        if (!Objects.equals(files, other.files)) {
            return false;
        }
        return true;
    }

}
