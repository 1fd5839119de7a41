/*
 * Concrete generator for QuickSightAnalysis, built over a Jena Model.
 */
package org.garvora.aws.quicksight;

import org.apache.jena.rdf.model.Model;
import org.garvora.AWSQuickSightKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class QuickSightAnalysisImpl extends KosStatefulResourceGenerator.Impl implements QuickSightAnalysis {

  public QuickSightAnalysisImpl(Model model, String iri) {
    super(model, iri, AWSQuickSightKosTerms.QuickSightAnalysis);
  }
}
