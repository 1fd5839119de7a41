/*
 * The kos-ssis vocabulary: SSIS catalog projects, environments and environment variables, and the
 * properties that link them to their packages and deployment.
 */
package org.garvora;

import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;

/**
 * Every constant is NS followed by its local name, built once when the class loads.
 * ResourceFactory makes them without a Model, so the same terms can appear in statements of any
 * Model.
 */
public class SsisKosTerms {

  /** Name space IRI for https://open-kos.org/ext/kos-ssis/ */
  public static final String NS = "https://open-kos.org/ext/kos-ssis/";

  /**
   * Class terms for SSIS projects, environments and environment variables; for example,
   * SsisProject's IRI is NS plus the text SsisProject.
   */
  public static final Resource SsisEnvironment = ResourceFactory.createResource(NS + "SsisEnvironment");
  public static final Resource SsisEnvironmentVariable = ResourceFactory.createResource(NS + "SsisEnvironmentVariable");
  public static final Resource SsisProject = ResourceFactory.createResource(NS + "SsisProject");

  /**
   * Property terms. In each one the local name in the IRI is the same as the Java field name.
   */
  public static final Property containsEnvironmentVariable = ResourceFactory.createProperty(NS + "containsEnvironmentVariable");
  public static final Property containsPackage = ResourceFactory.createProperty(NS + "containsPackage");
  public static final Property deployedAt = ResourceFactory.createProperty(NS + "deployedAt");
  public static final Property deployedBy = ResourceFactory.createProperty(NS + "deployedBy");
  public static final Property projectFormatVersion = ResourceFactory.createProperty(NS + "projectFormatVersion");
  public static final Property usesEnvironment = ResourceFactory.createProperty(NS + "usesEnvironment");
}
