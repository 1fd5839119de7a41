/*
 * Maps the Glue job mode strings SCRIPT, VISUAL and NOTEBOOK to their Jena resources from
 * AWSGlueKosTerms, so that a mode read as text can be written into the RDF model.
 */
package org.garvora.collectors.aws.glue.enums;

import lombok.Getter;

import org.apache.jena.rdf.model.Resource;
import org.garvora.AWSGlueKosTerms;

@Getter
public enum GlueJobMode {

  SCRIPT("SCRIPT", AWSGlueKosTerms.JOB_MODE_SCRIPT),
  VISUAL("VISUAL", AWSGlueKosTerms.JOB_MODE_VISUAL),
  NOTEBOOK("NOTEBOOK", AWSGlueKosTerms.JOB_MODE_NOTEBOOK);

  private final String value;
  private final Resource resource;

  GlueJobMode(String value, Resource resource) {
    this.value = value;
    this.resource = resource;
  }

  /**
   * Matching is exact and case-sensitive, so "script" or any unlisted value yields null; the null
   * guard is needed because a switch on a null String throws NullPointerException.
   */
  public static Resource getResourceForType(String type) {
    return type != null ?
        switch (type) {
          case "SCRIPT" -> SCRIPT.getResource();
          case "VISUAL" -> VISUAL.getResource();
          case "NOTEBOOK" -> NOTEBOOK.getResource();
          default -> null;
        } : null;
  }
}
