/*
 * Records which tasks a taskflow uses, through setReference on the usesTaskflowTask property. The
 * target may be given as a Task, a Jena resource, a String or an Iterable. Each form returns a
 * Taskflow for chaining.
 */
package org.garvora.informatica.cdi;

import java.util.function.Supplier;

import org.garvora.InformaticaCdiKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface Taskflow extends KosStatefulResourceGenerator, Asset, Runnable, ApiResource, Resource {

  default Taskflow usesTaskflowTask(Task reference) {
    return (Taskflow) setReference(InformaticaCdiKosTerms.usesTaskflowTask, reference);
  }

  default Taskflow usesTaskflowTask(org.apache.jena.rdf.model.Resource reference) {
    return (Taskflow) setReference(InformaticaCdiKosTerms.usesTaskflowTask, reference);
  }

  default Taskflow usesTaskflowTask(String reference) {
    return (Taskflow) setReference(InformaticaCdiKosTerms.usesTaskflowTask, reference);
  }

  /**
   * Each element becomes its own setReference call. The results are ignored and this is returned.
   */
  default Taskflow usesTaskflowTask(Iterable references) {
    references.forEach((ref) -> {
      setReference(InformaticaCdiKosTerms.usesTaskflowTask, ref);
    });
    return this;
  }

  /**
   * Unlike the literal setters, this catches only NullPointerException. Any other exception from
   * the supplier or setReference reaches the caller.
   */
  default Taskflow usesTaskflowTask(Supplier supplier) {
    try {
      setReference(InformaticaCdiKosTerms.usesTaskflowTask, supplier.get());
    } catch (NullPointerException ex) {
    }
    return this;
  }
}
