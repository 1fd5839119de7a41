/*
 * Fluent setters for a Marquez job run. Its only property here, jobRunState, is accepted as a
 * String, Literal, Iterable or Supplier, and every form is written through setLiteral.
 */
package org.garvora.marquez;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.MarquezKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface MarquezJobRun extends KosStatefulResourceGenerator, MarquezResource, Resource {

  default MarquezJobRun jobRunState(String literal) {
    return (MarquezJobRun) setLiteral(MarquezKosTerms.jobRunState, literal);
  }

  default MarquezJobRun jobRunState(Literal literal) {
    return (MarquezJobRun) setLiteral(MarquezKosTerms.jobRunState, literal);
  }

  default MarquezJobRun jobRunState(Iterable literals) {
    literals.forEach(lit -> setLiteral(MarquezKosTerms.jobRunState, lit));
    return this;
  }

  /**
   * Only a NullPointerException from the supplier or setLiteral is caught; the call then returns
   * this with jobRunState unset. Any other failure reaches the caller.
   */
  default MarquezJobRun jobRunState(Supplier supplier) {
    try {
      setLiteral(MarquezKosTerms.jobRunState,supplier.get());
      return this;
    } catch (NullPointerException e) {
      return this;
    }
  }

}
