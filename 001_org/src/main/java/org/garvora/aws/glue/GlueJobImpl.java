/*
 * Concrete generator for GlueJob, built over a Jena Model.
 */
package org.garvora.aws.glue;

import org.apache.jena.rdf.model.Model;
import org.garvora.AWSGlueKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class GlueJobImpl extends KosStatefulResourceGenerator.Impl implements GlueJob {

  public GlueJobImpl(Model model, String iri) {
    super(model, iri, AWSGlueKosTerms.GlueJob);
  }
}
