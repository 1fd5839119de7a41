/*
 * Adds a text literal through setLiteral and two references, hasMessageStatus and refersNode,
 * through setReference to the generator's resource. Each property offers a single-value overload,
 * a Jena-object overload, an Iterable overload and a Supplier overload, all returning this for
 * chaining.
 */
package org.garvora.alteryx;

import java.util.function.Supplier;

import org.garvora.AlteryxKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public interface JobMessage extends KosStatefulResourceGenerator {

  default JobMessage text(String literal) {
		return (JobMessage) setLiteral(AlteryxKosTerms.text, literal);
  }

  default JobMessage text(org.apache.jena.rdf.model.Literal literal) {
		return (JobMessage) setLiteral(AlteryxKosTerms.text, literal);
  }

  default JobMessage text(Iterable<String> literals) {
    literals.forEach(lit -> setLiteral(AlteryxKosTerms.text, lit));
    return this;
  }
  
  /**
   * Only NullPointerException is swallowed; other failures from the supplier or setLiteral reach
   * the caller. If the supplier throws, setLiteral is not called.
   */
  default JobMessage text(Supplier<String> supplier) {
    try {
      setLiteral(AlteryxKosTerms.text, supplier.get());
    } catch (NullPointerException e) {
      // Ignore, then
    }
    return this;
  }
  
  /**
   * Restricts the status to JobMessageStatusEnum constants; the Resource and String overloads
   * below bypass that restriction.
   */
  default JobMessage hasMessageStatus(AlteryxKosTerms.JobMessageStatusEnum reference) {
		return (JobMessage) setReference(AlteryxKosTerms.hasMessageStatus, reference);
  }

  default JobMessage hasMessageStatus(org.apache.jena.rdf.model.Resource reference) {
		return (JobMessage) setReference(AlteryxKosTerms.hasMessageStatus, reference);
  }

  default JobMessage hasMessageStatus(String reference) {
		return (JobMessage) setReference(AlteryxKosTerms.hasMessageStatus, reference);
  }

  default JobMessage hasMessageStatus(Iterable<?> references) {
    references.forEach(ref -> setReference(AlteryxKosTerms.hasMessageStatus, ref));
    return this;
  }
  
  /**
   * Only NullPointerException is swallowed here, as in text(Supplier); other exceptions from
   * the supplier or setReference propagate.
   */
  default JobMessage hasMessageStatus(Supplier<?> supplier) {
    try {
      setReference(AlteryxKosTerms.hasMessageStatus, supplier.get());
    } catch (NullPointerException e) {
      // Ignore, then
    }
    return this;
  }
  
  default JobMessage refersNode(AlteryxWorkflowNode reference) {
		return (JobMessage) setReference(AlteryxKosTerms.refersNode, reference);
  }

  default JobMessage refersNode(org.apache.jena.rdf.model.Resource reference) {
		return (JobMessage) setReference(AlteryxKosTerms.refersNode, reference);
  }

  default JobMessage refersNode(String reference) {
		return (JobMessage) setReference(AlteryxKosTerms.refersNode, reference);
  }

  /**
   * Each element goes to setReference unchanged; an empty Iterable makes no setReference call.
   */
  default JobMessage refersNode(Iterable<?> references) {
    references.forEach(ref -> setReference(AlteryxKosTerms.refersNode, ref));
    return this;
  }
  
  default JobMessage refersNode(Supplier<?> supplier) {
    try {
      setReference(AlteryxKosTerms.refersNode, supplier.get());
    } catch (NullPointerException e) {
      // Ignore, then
    }
    return this;
  }
  
}
