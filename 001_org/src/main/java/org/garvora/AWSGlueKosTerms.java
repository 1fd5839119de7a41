/*
 * The kos-aws-glue RDF vocabulary: the Glue job class, the job mode, table status and table type
 * individuals the enums map to, the properties for storage and script locations, partition keys,
 * extended table metadata and script-derived lineage, and a generator that coins job IRIs from a
 * hash of their parts. Databases, tables and columns are the generic kos types.
 */
package org.garvora;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;
import org.garvora.aws.glue.GlueJob;
import org.garvora.aws.glue.GlueJobImpl;
import org.garvora.generator.KosOntologyGeneratorBase;

public class AWSGlueKosTerms {

  /** Name space IRI for https://open-kos.org/ext/kos-aws-glue/ */
  public static final String NS = "https://open-kos.org/ext/kos-aws-glue/";

  public static final Map<String, String> CANONICAL_NS_MAP = ImmutableMap.<String, String> builder().
      putAll(KosTerms.CANONICAL_NS_MAP).
      put("kos-aws-glue", NS).
      build();

  public static final Resource GlueJob = ResourceFactory.createResource(NS + "GlueJob");

  public static final Property jobMode = ResourceFactory.createProperty(NS + "jobMode");

  public static final Property tableStatus = ResourceFactory.createProperty(NS + "tableStatus");

  public static final Property tableType = ResourceFactory.createProperty(NS + "tableType");

  /** The S3 (or other) URI where a table's data is stored. */
  public static final Property storageLocation = ResourceFactory.createProperty(NS + "storageLocation");

  /** The S3 URI of a job's script. */
  public static final Property scriptLocation = ResourceFactory.createProperty(NS + "scriptLocation");

  /** A job's script, as a kos File (lineage). */
  public static final Property hasScript = ResourceFactory.createProperty(NS + "hasScript");

  /** A table that a job's script reads from the Data Catalog (lineage). */
  public static final Property readsFrom = ResourceFactory.createProperty(NS + "readsFrom");

  /** A column of the table that is one of its partition keys. */
  public static final Property hasPartitionKey = ResourceFactory.createProperty(NS + "hasPartitionKey");

  public static final Property inputFormat = ResourceFactory.createProperty(NS + "inputFormat");

  public static final Property outputFormat = ResourceFactory.createProperty(NS + "outputFormat");

  public static final Property compressed = ResourceFactory.createProperty(NS + "compressed");

  public static final Property serializationLibrary = ResourceFactory.createProperty(NS + "serializationLibrary");

  /** A table or storage parameter (classification, recordCount, ...) as "key=value". */
  public static final Property tableParameter = ResourceFactory.createProperty(NS + "tableParameter");

  public static final Resource JOB_MODE_SCRIPT = ResourceFactory.createResource(NS + "JOB_MODE_SCRIPT");

  public static final Resource JOB_MODE_VISUAL = ResourceFactory.createResource(NS + "JOB_MODE_VISUAL");

  public static final Resource JOB_MODE_NOTEBOOK = ResourceFactory.createResource(NS + "JOB_MODE_NOTEBOOK");

  public static final Resource TABLE_STATUS_QUEUED = ResourceFactory.createResource(NS + "TABLE_STATUS_QUEUED");

  public static final Resource TABLE_STATUS_IN_PROGRESS = ResourceFactory.createResource(NS + "TABLE_STATUS_IN_PROGRESS");

  public static final Resource TABLE_STATUS_SUCCESS = ResourceFactory.createResource(NS + "TABLE_STATUS_SUCCESS");

  public static final Resource TABLE_STATUS_FAILED = ResourceFactory.createResource(NS + "TABLE_STATUS_FAILED");

  public static final Resource TABLE_TYPE_EXTERNAL_TABLE = ResourceFactory.createResource(NS + "TABLE_TYPE_EXTERNAL_TABLE");

  public static final Resource TABLE_TYPE_GOVERNED = ResourceFactory.createResource(NS + "TABLE_TYPE_GOVERNED");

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

    /** Jobs are named uniquely per account and region. */
    public GlueJob generateGlueJob(String context, String subContext, String region, String jobName) {
      return new GlueJobImpl(model, coinIriFromHash(iriBase, "glueJob", context, subContext, region, jobName));
    }
  }
}
