/*
 * Concrete generator for QuickSightDataSource, built over a Jena Model.
 */
package org.garvora.aws.quicksight;

import org.apache.jena.rdf.model.Model;
import org.garvora.AWSQuickSightKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

/**
 * Declares no members of its own. All its behaviour comes from KosStatefulResourceGenerator.Impl
 * and from the QuickSightDataSource interface.
 */
public class QuickSightDataSourceImpl extends KosStatefulResourceGenerator.Impl implements QuickSightDataSource {

  public QuickSightDataSourceImpl(Model model, String iri) {
    // Passes the model and IRI through unchanged, with AWSQuickSightKosTerms.QuickSightDataSource
    // as the fixed type argument.
    super(model, iri, AWSQuickSightKosTerms.QuickSightDataSource);
  }
}
