/*
 * The kos-grafana vocabulary: Grafana dashboards with their panes, variables and annotations,
 * the folders, playlists, library elements and data sources around them, and the properties the
 * grafana model types write.
 */
package org.garvora;

import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;

public class GrafanaKosTerms {

  /** Name space IRI for https://open-kos.org/ext/kos-grafana/ */
  public static final String NS = "https://open-kos.org/ext/kos-grafana/";

  /**
   * These are class terms, usually the object of an rdf:type statement. Local names are
   * case-sensitive, so any spelling that differs in case from these strings is a different IRI.
   */
  public static final Resource GrafanaDashboard = ResourceFactory.createResource(NS + "GrafanaDashboard");
  public static final Resource GrafanaDashboardAnnotation = ResourceFactory.createResource(NS + "GrafanaDashboardAnnotation");
  public static final Resource GrafanaDashboardPane = ResourceFactory.createResource(NS + "GrafanaDashboardPane");
  public static final Resource GrafanaDashboardVariable = ResourceFactory.createResource(NS + "GrafanaDashboardVariable");
  public static final Resource GrafanaDataSource = ResourceFactory.createResource(NS + "GrafanaDataSource");
  public static final Resource GrafanaFolder = ResourceFactory.createResource(NS + "GrafanaFolder");
  public static final Resource GrafanaLibraryElement = ResourceFactory.createResource(NS + "GrafanaLibraryElement");
  public static final Resource GrafanaPlaylist = ResourceFactory.createResource(NS + "GrafanaPlaylist");

  /**
   * These are made with createProperty rather than createResource, so they can go straight into
   * Jena calls that need a Property, such as addProperty or listStatements.
   */
  public static final Property containsGrafanaDashboardAnnotation = ResourceFactory.createProperty(NS + "containsGrafanaDashboardAnnotation");
  public static final Property containsGrafanaDashboardVariable = ResourceFactory.createProperty(NS + "containsGrafanaDashboardVariable");
  public static final Property dashboardCreatedBy = ResourceFactory.createProperty(NS + "dashboardCreatedBy");
  public static final Property dashboardPaneType = ResourceFactory.createProperty(NS + "dashboardPaneType");
  public static final Property dashboardSlug = ResourceFactory.createProperty(NS + "dashboardSlug");
  public static final Property dashboardStyle = ResourceFactory.createProperty(NS + "dashboardStyle");
  public static final Property dashboardType = ResourceFactory.createProperty(NS + "dashboardType");
  public static final Property dashboardUrl = ResourceFactory.createProperty(NS + "dashboardUrl");
  public static final Property dashboardVersion = ResourceFactory.createProperty(NS + "dashboardVersion");
  /**
   * In grafanaDatasourceJsonData and grafanaDatasourceType, Datasource has a lower-case s, while
   * the GrafanaDataSource class and usesGrafanaDataSource use DataSource. Code that builds these
   * IRIs as strings has to match each spelling exactly.
   */
  public static final Property grafanaDatasourceJsonData = ResourceFactory.createProperty(NS + "grafanaDatasourceJsonData");
  public static final Property grafanaDatasourceType = ResourceFactory.createProperty(NS + "grafanaDatasourceType");
  public static final Property grafanaQueryText = ResourceFactory.createProperty(NS + "grafanaQueryText");
  public static final Property hasChildGrafanaDashboardPane = ResourceFactory.createProperty(NS + "hasChildGrafanaDashboardPane");
  public static final Property inGrafanaFolder = ResourceFactory.createProperty(NS + "inGrafanaFolder");
  public static final Property includesGrafanaDashboard = ResourceFactory.createProperty(NS + "includesGrafanaDashboard");
  public static final Property instanceOfGrafanaLibraryElement = ResourceFactory.createProperty(NS + "instanceOfGrafanaLibraryElement");
  public static final Property usesGrafanaDataSource = ResourceFactory.createProperty(NS + "usesGrafanaDataSource");
}
