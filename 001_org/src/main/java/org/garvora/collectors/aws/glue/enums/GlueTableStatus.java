/*
 * Maps the four Glue table status strings, from QUEUED through FAILED, to their Jena resources
 * from AWSGlueKosTerms, so that a status read as text becomes an RDF resource.
 */
package org.garvora.collectors.aws.glue.enums;

import lombok.Getter;

import org.apache.jena.rdf.model.Resource;
import org.garvora.AWSGlueKosTerms;

@Getter
public enum GlueTableStatus {

  QUEUED("QUEUED", AWSGlueKosTerms.TABLE_STATUS_QUEUED),
  IN_PROGRESS("IN_PROGRESS", AWSGlueKosTerms.TABLE_STATUS_IN_PROGRESS),
  SUCCESS("SUCCESS", AWSGlueKosTerms.TABLE_STATUS_SUCCESS),
  FAILED("FAILED", AWSGlueKosTerms.TABLE_STATUS_FAILED);

  private final String value;
  private final Resource resource;

  GlueTableStatus(String value, Resource resource) {
    this.value = value;
    this.resource = resource;
  }

  /**
   * Only the exact upper-case names match; null, "success" or any other string returns null
   * instead of throwing, so callers must handle a null resource.
   */
  public static Resource getResourceForType(String type) {
    return type != null ?
        switch (type) {
          case "QUEUED" -> QUEUED.getResource();
          case "IN_PROGRESS" -> IN_PROGRESS.getResource();
          case "SUCCESS" -> SUCCESS.getResource();
          case "FAILED" -> FAILED.getResource();
          default -> null;
        } : null;
  }
}
