/*
 * Maps the Glue table type strings EXTERNAL_TABLE and GOVERNED to their Jena resources from
 * AWSGlueKosTerms for use in the RDF model.
 */
package org.garvora.collectors.aws.glue.enums;

import lombok.Getter;

import org.apache.jena.rdf.model.Resource;
import org.garvora.AWSGlueKosTerms;

@Getter
public enum GlueTableType {
  EXTERNAL_TABLE("EXTERNAL_TABLE", AWSGlueKosTerms.TABLE_TYPE_EXTERNAL_TABLE),
  GOVERNED("GOVERNED", AWSGlueKosTerms.TABLE_TYPE_GOVERNED);

  private final String value;
  private final Resource resource;

  GlueTableType(String value, Resource resource) {
    this.value = value;
    this.resource = resource;
  }

  /**
   * Case-sensitive; null or an unlisted type such as "VIEW" gives null, and the guard stops the
   * switch from throwing on null.
   */
  public static Resource getResourceForType(String type) {
    return type != null ?
        switch (type) {
          case "EXTERNAL_TABLE" -> EXTERNAL_TABLE.getResource();
          case "GOVERNED" -> GOVERNED.getResource();
          default -> null;
        } : null;
  }
}
