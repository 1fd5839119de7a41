/*
 * Fluent setters for a Marquez job: sqlQuery, hasInput, hasLatestRun and hasOutput each take a
 * single value, an Iterable or a Supplier. All forms write through setLiteral or setReference,
 * which come from KosStatefulResourceGenerator. The single-value forms cast the generator that
 * comes back to MarquezJob so calls can be chained. The Iterable and Supplier forms return this
 * directly. Namespace and timestamp setters are inherited from MarquezNamespacedResource.
 */
package org.garvora.marquez;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.MarquezKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface MarquezJob extends KosStatefulResourceGenerator, MarquezNamespacedResource, Resource, MarquezResource {

  default MarquezJob sqlQuery(String literal) {
    return (MarquezJob) setLiteral(MarquezKosTerms.sqlQuery, literal);
  }

  default MarquezJob sqlQuery(Literal literal) {
    return (MarquezJob) setLiteral(MarquezKosTerms.sqlQuery, literal);
  }

  /**
   * Calls setLiteral once per element, in iteration order. An empty Iterable adds nothing, and a
   * null one throws NullPointerException from forEach.
   */
  default MarquezJob sqlQuery(Iterable literals) {
    literals.forEach(lit -> setLiteral(MarquezKosTerms.sqlQuery, lit));
    return this;
  }

  /**
   * The supplier is called once. A NullPointerException from it or from setLiteral is caught and
   * this is still returned, so the chain continues with no sqlQuery written; any other exception
   * reaches the caller.
   */
  default MarquezJob sqlQuery(Supplier supplier) {
    try {
      setLiteral(MarquezKosTerms.sqlQuery,supplier.get());
      return this;
    } catch (NullPointerException e) {
      return this;
    }
  }

  default MarquezJob hasInput(MarquezDataset reference) {
    return (MarquezJob) setReference(MarquezKosTerms.hasInput, reference);
  }

  default MarquezJob hasInput(org.apache.jena.rdf.model.Resource reference) {
    return (MarquezJob) setReference(MarquezKosTerms.hasInput, reference);
  }

  default MarquezJob hasInput(String reference) {
    return (MarquezJob) setReference(MarquezKosTerms.hasInput, reference);
  }

  default MarquezJob hasInput(Iterable references) {
    references.forEach(ref -> setReference(MarquezKosTerms.hasInput, ref));
    return this;
  }

  /**
   * As in the sqlQuery Supplier form, only NullPointerException is caught here. Any other
   * exception from the supplier or setReference reaches the caller.
   */
  default MarquezJob hasInput(Supplier supplier) {
    try {
      setReference(MarquezKosTerms.hasInput,supplier.get());
    } catch (NullPointerException e) {
    }
    return this;
  }

  default MarquezJob hasLatestRun(MarquezJobRun reference) {
    return (MarquezJob) setReference(MarquezKosTerms.hasLatestRun, reference);
  }

  default MarquezJob hasLatestRun(org.apache.jena.rdf.model.Resource reference) {
    return (MarquezJob) setReference(MarquezKosTerms.hasLatestRun, reference);
  }

  default MarquezJob hasLatestRun(String reference) {
    return (MarquezJob) setReference(MarquezKosTerms.hasLatestRun, reference);
  }

  /**
   * Adds one reference per element, so several runs can be written. MarquezJobImpl.validate passes
   * hasLatestRun to checkMaxCardinality with a limit of 1.
   */
  default MarquezJob hasLatestRun(Iterable references) {
    references.forEach(ref -> setReference(MarquezKosTerms.hasLatestRun, ref));
    return this;
  }

  default MarquezJob hasLatestRun(Supplier supplier) {
    try {
      setReference(MarquezKosTerms.hasLatestRun,supplier.get());
    } catch (NullPointerException e) {
    }
    return this;
  }

  default MarquezJob hasOutput(MarquezDataset reference) {
    return (MarquezJob) setReference(MarquezKosTerms.hasOutput, reference);
  }

  default MarquezJob hasOutput(org.apache.jena.rdf.model.Resource reference) {
    return (MarquezJob) setReference(MarquezKosTerms.hasOutput, reference);
  }

  default MarquezJob hasOutput(String reference) {
    return (MarquezJob) setReference(MarquezKosTerms.hasOutput, reference);
  }

  default MarquezJob hasOutput(Iterable references) {
    references.forEach(ref -> setReference(MarquezKosTerms.hasOutput, ref));
    return this;
  }

  default MarquezJob hasOutput(Supplier supplier) {
    try {
      setReference(MarquezKosTerms.hasOutput,supplier.get());
    } catch (NullPointerException e) {
    }
    return this;
  }

}
