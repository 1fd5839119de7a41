/*
 * Adds chainable setters for the packages and runtimeVersion literals to a stateful resource
 * generator. Each property has four overloads: a single value, a prebuilt Literal, an Iterable
 * applied one element at a time, and a Supplier whose NullPointerException is swallowed.
 */
package org.garvora.snowflake;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.SnowflakeKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public interface DatabaseObject
  extends KosStatefulResourceGenerator {
  default DatabaseObject packages(String literal) {
    return (DatabaseObject) setLiteral(SnowflakeKosTerms.packages, literal);
  }

  default DatabaseObject packages(Literal literal) {
    return (DatabaseObject) setLiteral(SnowflakeKosTerms.packages, literal);
  }

  /**
   * Each element goes to setLiteral in turn, so an empty Iterable makes no call and a null one
   * throws NullPointerException.
   */
  default DatabaseObject packages(Iterable literals) {
    literals.forEach(lit -> setLiteral(SnowflakeKosTerms.packages, lit));
    return this;
  }

  /**
   * A NullPointerException from the supplier or from setLiteral is caught and the object is
   * returned as is; any other Throwable reaches the caller.
   */
  default DatabaseObject packages(Supplier supplier) {
    try {
      setLiteral(SnowflakeKosTerms.packages, supplier.get());
      return this;
    } catch (NullPointerException e) {
      return this;
    }
  }

  default DatabaseObject runtimeVersion(String literal) {
    return (DatabaseObject) setLiteral(SnowflakeKosTerms.runtimeVersion, literal);
  }

  default DatabaseObject runtimeVersion(Literal literal) {
    return (DatabaseObject) setLiteral(SnowflakeKosTerms.runtimeVersion, literal);
  }

  default DatabaseObject runtimeVersion(Iterable literals) {
    literals.forEach(lit -> setLiteral(SnowflakeKosTerms.runtimeVersion, lit));
    return this;
  }

  default DatabaseObject runtimeVersion(Supplier supplier) {
    try {
      setLiteral(SnowflakeKosTerms.runtimeVersion, supplier.get());
      return this;
    } catch (NullPointerException e) {
      return this;
    }
  }
}
