/*
 * Adds fluent setters for the tablePrefix literal on top of Task and its other supertypes. Every
 * overload writes through setLiteral with InformaticaCdiKosTerms.tablePrefix and yields a
 * ReplicationTask, so calls can be chained.
 */
package org.garvora.informatica.cdi;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.InformaticaCdiKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface ReplicationTask extends KosStatefulResourceGenerator, Task, Runnable, ApiResource, Connectable, Resource, Asset {

  default ReplicationTask tablePrefix(String literal) {
    return (ReplicationTask) setLiteral(InformaticaCdiKosTerms.tablePrefix, literal);
  }

  default ReplicationTask tablePrefix(Literal literal) {
    return (ReplicationTask) setLiteral(InformaticaCdiKosTerms.tablePrefix, literal);
  }

  /**
   * Calls setLiteral once per element, in iteration order. An empty iterable sets nothing and
   * still returns this.
   */
  default ReplicationTask tablePrefix(Iterable literals) {
    literals.forEach((lit) -> {
      setLiteral(InformaticaCdiKosTerms.tablePrefix, lit);
    });
    return this;
  }

  /**
   * Only a NullPointerException from supplier.get() or setLiteral is caught, and this is then
   * returned; other failures reach the caller.
   */
  default ReplicationTask tablePrefix(Supplier supplier) {
    try {
      setLiteral(InformaticaCdiKosTerms.tablePrefix, supplier.get());
      return this;
    } catch (NullPointerException ex) {
      return this;
    }
  }
}
