/*
 * Fluent setters shared by namespaced Marquez resources such as MarquezJob. createdAt, namespace
 * and updatedAt each accept a typed value, a Jena Literal, an Iterable or a Supplier, and every
 * form writes through setLiteral. The single-value forms cast the setLiteral result to
 * MarquezNamespacedResource, while the Iterable and Supplier forms return this. Because the return
 * type is MarquezNamespacedResource, a MarquezJob chain must cast back before calling job-specific
 * setters.
 */
package org.garvora.marquez;

import java.util.function.Supplier;

import org.apache.jena.datatypes.xsd.XSDDateTime;
import org.apache.jena.rdf.model.Literal;
import org.garvora.MarquezKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface MarquezNamespacedResource extends KosStatefulResourceGenerator, MarquezResource, Resource {

  /**
   * Timestamps take a Jena XSDDateTime here, whereas namespace takes a plain String.
   */
  default MarquezNamespacedResource createdAt(XSDDateTime literal) {
    return (MarquezNamespacedResource) setLiteral(MarquezKosTerms.createdAt, literal);
  }

  default MarquezNamespacedResource createdAt(Literal literal) {
    return (MarquezNamespacedResource) setLiteral(MarquezKosTerms.createdAt, literal);
  }

  /**
   * Calls setLiteral once per element. An empty Iterable writes nothing, and a null one throws
   * NullPointerException from forEach.
   */
  default MarquezNamespacedResource createdAt(Iterable literals) {
    literals.forEach(lit -> setLiteral(MarquezKosTerms.createdAt, lit));
    return this;
  }

  /**
   * The supplier runs once. A NullPointerException from it or from setLiteral is swallowed,
   * leaving createdAt unwritten while the chain continues; other failures reach the caller.
   */
  default MarquezNamespacedResource createdAt(Supplier supplier) {
    try {
      setLiteral(MarquezKosTerms.createdAt,supplier.get());
      return this;
    } catch (NullPointerException e) {
      return this;
    }
  }

  default MarquezNamespacedResource namespace(String literal) {
    return (MarquezNamespacedResource) setLiteral(MarquezKosTerms.namespace, literal);
  }

  default MarquezNamespacedResource namespace(Literal literal) {
    return (MarquezNamespacedResource) setLiteral(MarquezKosTerms.namespace, literal);
  }

  default MarquezNamespacedResource namespace(Iterable literals) {
    literals.forEach(lit -> setLiteral(MarquezKosTerms.namespace, lit));
    return this;
  }

  /**
   * Same swallowing rule as createdAt. A supplier that throws adds no namespace value.
   */
  default MarquezNamespacedResource namespace(Supplier supplier) {
    try {
      setLiteral(MarquezKosTerms.namespace,supplier.get());
      return this;
    } catch (NullPointerException e) {
      return this;
    }
  }

  default MarquezNamespacedResource updatedAt(XSDDateTime literal) {
    return (MarquezNamespacedResource) setLiteral(MarquezKosTerms.updatedAt, literal);
  }

  default MarquezNamespacedResource updatedAt(Literal literal) {
    return (MarquezNamespacedResource) setLiteral(MarquezKosTerms.updatedAt, literal);
  }

  default MarquezNamespacedResource updatedAt(Iterable literals) {
    literals.forEach(lit -> setLiteral(MarquezKosTerms.updatedAt, lit));
    return this;
  }

  /**
   * Like the other Supplier forms in this interface, it catches only NullPointerException, so
   * other errors raised by setLiteral reach the caller.
   */
  default MarquezNamespacedResource updatedAt(Supplier supplier) {
    try {
      setLiteral(MarquezKosTerms.updatedAt,supplier.get());
      return this;
    } catch (NullPointerException e) {
      return this;
    }
  }

}
