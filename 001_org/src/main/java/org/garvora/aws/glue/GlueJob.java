/*
 * An AWS Glue job: its mode, its script's location and, as lineage, the script file and the
 * catalog tables the script reads.
 */
package org.garvora.aws.glue;

import org.garvora.AWSGlueKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.File;
import org.garvora.kos.Resource;

public interface GlueJob extends KosStatefulResourceGenerator, Resource {

  default GlueJob scriptLocation(String value) {
    return (GlueJob) setLiteral(AWSGlueKosTerms.scriptLocation, value);
  }

  default GlueJob hasScript(File value) {
    return (GlueJob) setReference(AWSGlueKosTerms.hasScript, value);
  }

  default GlueJob readsFrom(String tableIri) {
    return (GlueJob) setReference(AWSGlueKosTerms.readsFrom, tableIri);
  }
}
