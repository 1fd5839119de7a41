/*
 * Concrete generator for QuickSightDataSet, built over a Jena Model.
 */
package org.garvora.aws.quicksight;

import org.apache.jena.rdf.model.Model;
import org.garvora.AWSQuickSightKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class QuickSightDataSetImpl extends KosStatefulResourceGenerator.Impl implements QuickSightDataSet {

  public QuickSightDataSetImpl(Model model, String iri) {
    super(model, iri, AWSQuickSightKosTerms.QuickSightDataSet);
  }
}
