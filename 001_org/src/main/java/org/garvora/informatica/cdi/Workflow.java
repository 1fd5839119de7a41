/*
 * Records which tasks a workflow uses, through setReference on the usesWorkflowTask property. The
 * target may be given as a Task, a Jena resource, a String or an Iterable. Each form returns a
 * Workflow for chaining.
 */
package org.garvora.informatica.cdi;

import java.util.function.Supplier;

import org.garvora.InformaticaCdiKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface Workflow extends KosStatefulResourceGenerator, Asset, Runnable, ApiResource, Resource {

  default Workflow usesWorkflowTask(Task reference) {
    return (Workflow) setReference(InformaticaCdiKosTerms.usesWorkflowTask, reference);
  }

  default Workflow usesWorkflowTask(org.apache.jena.rdf.model.Resource reference) {
    return (Workflow) setReference(InformaticaCdiKosTerms.usesWorkflowTask, reference);
  }

  default Workflow usesWorkflowTask(String reference) {
    return (Workflow) setReference(InformaticaCdiKosTerms.usesWorkflowTask, reference);
  }

  /**
   * Each element becomes its own setReference call. The results are ignored and this is returned.
   */
  default Workflow usesWorkflowTask(Iterable references) {
    references.forEach((ref) -> {
      setReference(InformaticaCdiKosTerms.usesWorkflowTask, ref);
    });
    return this;
  }

  /**
   * This catches only NullPointerException. Any other exception from the supplier or setReference
   * reaches the caller.
   */
  default Workflow usesWorkflowTask(Supplier supplier) {
    try {
      setReference(InformaticaCdiKosTerms.usesWorkflowTask, supplier.get());
    } catch (NullPointerException ex) {
    }
    return this;
  }
}
