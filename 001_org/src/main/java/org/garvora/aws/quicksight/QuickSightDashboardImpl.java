/*
 * Concrete generator for QuickSightDashboard, built over a Jena Model.
 */
package org.garvora.aws.quicksight;

import org.apache.jena.rdf.model.Model;
import org.garvora.AWSQuickSightKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

/**
 * Declares no members of its own. Its behaviour comes from KosStatefulResourceGenerator.Impl and
 * from the default methods QuickSightDashboard inherits.
 */
public class QuickSightDashboardImpl extends KosStatefulResourceGenerator.Impl implements QuickSightDashboard {

  public QuickSightDashboardImpl(Model model, String iri) {
    // Passes the model and IRI through unchanged, with AWSQuickSightKosTerms.QuickSightDashboard
    // as the type argument.
    super(model, iri, AWSQuickSightKosTerms.QuickSightDashboard);
  }
}
