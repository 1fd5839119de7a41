/*
 * The kos-dbt-cloud vocabulary: dbt Cloud projects, jobs and the ordered command steps of a job,
 * with the properties that link them to their account and environment.
 */
package org.garvora;

import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;

public class DbtCloudKosTerms {

  /** Name space IRI for https://open-kos.org/ext/kos-dbt-cloud/ */
  public static final String NS = "https://open-kos.org/ext/kos-dbt-cloud/";

  public static final Resource Job = ResourceFactory.createResource(NS + "Job");
  public static final Resource JobCommand = ResourceFactory.createResource(NS + "JobCommand");
  public static final Resource JobCommandList = ResourceFactory.createResource(NS + "JobCommandList");
  public static final Resource Project = ResourceFactory.createResource(NS + "Project");

  public static final Property command = ResourceFactory.createProperty(NS + "command");
  public static final Property configuredBy = ResourceFactory.createProperty(NS + "configuredBy");
  public static final Property controlledBy = ResourceFactory.createProperty(NS + "controlledBy");
  public static final Property hasCommandSteps = ResourceFactory.createProperty(NS + "hasCommandSteps");
  public static final Property hasStep = ResourceFactory.createProperty(NS + "hasStep");
  public static final Property repositoryName = ResourceFactory.createProperty(NS + "repositoryName");
  public static final Property scheduleCronSpecification = ResourceFactory.createProperty(NS + "scheduleCronSpecification");
  public static final Property scheduleDescription = ResourceFactory.createProperty(NS + "scheduleDescription");
}
