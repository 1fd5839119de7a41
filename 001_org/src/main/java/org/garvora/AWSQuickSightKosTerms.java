/*
 * The kos-aws-quicksight RDF vocabulary: the dashboard, analysis, data set and data source
 * classes, the data source type, and a generator that coins their IRIs from their ARNs (which is
 * how QuickSight objects refer to each other). The links between them, and to the database tables
 * a data set reads, are kos sourcedDataFrom; a data set's custom SQL is kos definitionSql.
 */
package org.garvora;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;
import org.garvora.aws.quicksight.QuickSightAnalysis;
import org.garvora.aws.quicksight.QuickSightAnalysisImpl;
import org.garvora.aws.quicksight.QuickSightDashboard;
import org.garvora.aws.quicksight.QuickSightDashboardImpl;
import org.garvora.aws.quicksight.QuickSightDataSet;
import org.garvora.aws.quicksight.QuickSightDataSetImpl;
import org.garvora.aws.quicksight.QuickSightDataSource;
import org.garvora.aws.quicksight.QuickSightDataSourceImpl;
import org.garvora.generator.KosOntologyGeneratorBase;

public class AWSQuickSightKosTerms {

  /** Name space IRI for https://open-kos.org/ext/kos-aws-quicksight/ */
  public static final String NS = "https://open-kos.org/ext/kos-aws-quicksight/";

  public static final Map<String, String> CANONICAL_NS_MAP = ImmutableMap.<String, String> builder().
      putAll(KosTerms.CANONICAL_NS_MAP).
      put("kos-aws-quicksight", NS).
      build();

  public static final Resource QuickSightDashboard = ResourceFactory.createResource(NS + "QuickSightDashboard");

  public static final Resource QuickSightAnalysis = ResourceFactory.createResource(NS + "QuickSightAnalysis");

  public static final Resource QuickSightDataSet = ResourceFactory.createResource(NS + "QuickSightDataSet");

  public static final Resource QuickSightDataSource = ResourceFactory.createResource(NS + "QuickSightDataSource");

  /** The kind of store a data source connects to, as QuickSight names it (POSTGRESQL, ATHENA, S3, ...). */
  public static final Property dataSourceType = ResourceFactory.createProperty(NS + "dataSourceType");

  public static StatefulGenerator statefulGenerator(Model model, String iriBase) {
    return new StatefulGenerator(model, iriBase);
  }

  public static class StatefulGenerator extends KosOntologyGeneratorBase {

    private final Model model;

    private final String iriBase;

    StatefulGenerator(Model model, String iriBase) {
      this.model = model;
      this.iriBase = iriBase;
    }

    public QuickSightDashboard generateQuickSightDashboard(String context, String subContext, String arn) {
      return new QuickSightDashboardImpl(model, coinIriFromHash(iriBase, "quicksightDashboard", context, subContext, arn));
    }

    public QuickSightAnalysis generateQuickSightAnalysis(String context, String subContext, String arn) {
      return new QuickSightAnalysisImpl(model, coinIriFromHash(iriBase, "quicksightAnalysis", context, subContext, arn));
    }

    public String coinQuickSightDataSetIri(String context, String subContext, String arn) {
      return coinIriFromHash(iriBase, "quicksightDataSet", context, subContext, arn);
    }

    public QuickSightDataSet generateQuickSightDataSet(String context, String subContext, String arn) {
      return new QuickSightDataSetImpl(model, coinQuickSightDataSetIri(context, subContext, arn));
    }

    public String coinQuickSightDataSourceIri(String context, String subContext, String arn) {
      return coinIriFromHash(iriBase, "quicksightDataSource", context, subContext, arn);
    }

    public QuickSightDataSource generateQuickSightDataSource(String context, String subContext, String arn) {
      return new QuickSightDataSourceImpl(model, coinQuickSightDataSourceIri(context, subContext, arn));
    }
  }
}
