/*
 * Refers to a separate trust model file through its link attribute and holds that model once load
 * has read it. load resolves the link against a given folder, and until then trustModel is an
 * empty TrustModel.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.io.File;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A sub-module, i.e., a complete sub-model.
 */

@Root(name = "sub_module", strict = false)
public class SubModule {

    @Attribute(name = "link")
    private String link = "";

    /**
     * Carries no Simple XML annotation, so it is set by load or setTrustModel rather than from the
     * sub_module element.
     */
    private TrustModel trustModel = new TrustModel();

    protected void load(File folder) {
        final TrustModel trustModelLoc = TrustModel.loadTrustModel(new File(folder, link));
        // A null result from loadTrustModel is replaced by an empty model, so load never leaves
        // trustModel null.
        trustModel = (trustModelLoc == null) ? new TrustModel() : trustModelLoc;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public TrustModel getTrustModel() {
        return trustModel;
    }

    public void setTrustModel(TrustModel trustModel) {
        this.trustModel = trustModel;
    }

    public SubModule() {}

    @Override
    public int hashCode() {
        return Objects.hash(link, trustModel);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        final SubModule other = (SubModule) obj;
        return Objects.equals(link, other.link) && Objects.equals(trustModel, other.trustModel);
    }

}
