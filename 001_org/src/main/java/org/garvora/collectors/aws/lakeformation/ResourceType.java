/*
 * Maps the Lake Formation resource kinds DATABASE and TABLE to their RDF type resources, and warns
 * through the EventReporter when a name has no match.
 */
package org.garvora.collectors.aws.lakeformation;

import java.util.Arrays;

import lombok.Getter;

import org.apache.jena.rdf.model.Resource;
import org.garvora.AWSLakeFormationKosTerms;
import org.garvora.events.EventReporter;

public enum ResourceType {
  DATABASE("database", AWSLakeFormationKosTerms.RESOURCE_TYPE_DATABASE),
  TABLE("table", AWSLakeFormationKosTerms.RESOURCE_TYPE_TABLE);

  @Getter
  private final String label;
  @Getter
  private final Resource typeResource;


  ResourceType(String label, Resource typeResource) {
    this.label = label;
    this.typeResource = typeResource;
  }

  /**
   * Matches the constant name case-insensitively, so "table" or "TABLE" give RESOURCE_TYPE_TABLE.
   * Null or an unknown name such as "column" returns null after a warning.
   */
  public static Resource getResource(String label, EventReporter eventReporter) {
    var resource = Arrays.stream(values())
        .filter(permission -> permission.name().equalsIgnoreCase(label))
        .map(ResourceType::getTypeResource)
        .findFirst().orElse(null);
    if (resource == null) {
      eventReporter.reportWarning("No LakeFormation Resource Type found for : " + label);
    }
    return resource;
  }
}
