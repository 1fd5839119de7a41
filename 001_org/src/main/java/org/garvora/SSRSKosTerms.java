/*
 * The kos-ssrs vocabulary (https://open-kos.org/ext/kos-ssrs/): the catalog items of a report
 * server (folders, reports, Power BI reports, data sources and data sets), the few properties the
 * core vocabulary lacks for them, and a generator that coins an item's IRI from its server and id,
 * so the same item gets the same IRI in every run and every link to it.
 */
package org.garvora;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;
import org.garvora.generator.KosOntologyGeneratorBase;
import org.garvora.kos.ReportServerItem;
import org.garvora.kos.ReportServerItemImpl;

public class SSRSKosTerms {

  /** Name space IRI for https://open-kos.org/ext/kos-ssrs/ */
  public static final String NS = "https://open-kos.org/ext/kos-ssrs/";

  public static final Map<String, String> CANONICAL_NS_MAP = ImmutableMap.<String, String> builder().
      put("kos-ssrs", NS).
      build();

  public static final Resource Folder = ResourceFactory.createResource(NS + "Folder");

  public static final Resource Report = ResourceFactory.createResource(NS + "Report");

  public static final Resource PowerBIReport = ResourceFactory.createResource(NS + "PowerBIReport");

  public static final Resource DataSource = ResourceFactory.createResource(NS + "DataSource");

  public static final Resource DataSet = ResourceFactory.createResource(NS + "DataSet");

  /** From an item to the folder that holds it. */
  public static final Property inFolder = ResourceFactory.createProperty(NS + "inFolder");

  public static final Property path = ResourceFactory.createProperty(NS + "path");

  public static final Property connectionString = ResourceFactory.createProperty(NS + "connectionString");

  public static final Property dataSourceType = ResourceFactory.createProperty(NS + "dataSourceType");

  /** One access policy of an item as text: the user or group, a colon, and its roles. */
  public static final Property accessPolicy = ResourceFactory.createProperty(NS + "accessPolicy");

  public static final Property inheritsParentPolicy = ResourceFactory.createProperty(NS + "inheritsParentPolicy");

  public static StatefulGenerator statefulGenerator(Model model, String iriBase) {
    return new StatefulGenerator(model, iriBase);
  }

  /**
   * An item is identified by context, subcontext, the server's URL and its id on that server (an
   * embedded data source by its owner's id and its name); the qualifier is the class name.
   */
  public static class StatefulGenerator extends KosOntologyGeneratorBase {

    private final Model model;

    private final String iriBase;

    StatefulGenerator(Model model, String iriBase) {
      this.model = model;
      this.iriBase = iriBase;
    }

    public String coinItemIri(Resource type, String context, String subContext, String server, String... id) {
      return coinIriFromHash(iriBase, "ssrs" + type.getLocalName(), context, subContext, server, String.join("$", id));
    }

    public ReportServerItem generateItem(Resource type, String context, String subContext, String server, String... id) {
      return new ReportServerItemImpl(model, coinItemIri(type, context, subContext, server, id), type);
    }
  }
}
