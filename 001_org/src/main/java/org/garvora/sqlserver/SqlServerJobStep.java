/*
 * Builds a SQL Server job-step description as a fluent set of setters. Each setter writes one
 * fixed SqlServerKosTerms predicate, either as a literal through setLiteral or as a link to
 * another resource through setReference. Both methods come from the extended types, and this
 * interface holds no state of its own. Each predicate gets a family of overloads that differ only
 * in how the value arrives: a single typed value, an Iterable of values, or a Supplier that is
 * read at once. Every setter returns the same object, so calls chain, and SqlServerJobStepImpl
 * provides the class that runs them and checks their datatypes.
 */
package org.garvora.sqlserver;

import java.math.BigInteger;
import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.SqlServerKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Database;
import org.garvora.kos.Resource;

/**
 * Every behaviour here is a default method, so an implementor only needs the inherited setLiteral
 * and setReference. The argument's static type fixes the overload at compile time. For example, an
 * int passed to flag boxes to Integer and picks flag(Integer). A long boxes to Long, which matches
 * none of BigInteger, Integer, Literal, Iterable or Supplier, so that call does not compile.
 */
public interface SqlServerJobStep extends KosStatefulResourceGenerator, SqlServerResource, Resource {

  /**
   * Sets the "additionalParameters" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep additionalParameters(String literal) {
    // The cast assumes setLiteral returns an object that is a SqlServerJobStep. If it returned
    // anything else, this line would throw ClassCastException instead of continuing the chain.
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.additionalParameters, literal);
  }

  /**
   * Sets the "additionalParameters" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep additionalParameters(Literal literal) {
    // The Literal is handed on with whatever datatype it already carries. Nothing here compares it
    // with the string type that validate in SqlServerJobStepImpl lists for this predicate.
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.additionalParameters, literal);
  }

  /**
   * Sets a list of values for the "additionalParameters" predicate for the "SqlServerJobStep" instance.
   * Please avoid mixed lists! (list of values of different types).
   * @param literals
   * @return this
   */
  default SqlServerJobStep additionalParameters(Iterable literals) {
    // Because the Iterable is raw, each element is statically an Object, so every call binds to a
    // setLiteral overload that accepts Object, whatever the element's runtime type. setLiteral
    // runs once per element in iteration order. An empty Iterable makes no call, and a null
    // Iterable throws NullPointerException before anything is written.
    literals.forEach(lit -> setLiteral(SqlServerKosTerms.additionalParameters, lit));
    // Returns this directly rather than the result of setLiteral, so no cast is needed and the
    // chain continues even when no element was written.
    return this;
  }

  /**
   * Sets (lazy) supplier for a value of the "additionalParameters" predicate for the "SqlServerJobStep" instance.
   * @param literalSupplier
   * @return this
   */
  default SqlServerJobStep additionalParameters(Supplier literalSupplier) {
    // get() is called here at once, not deferred to a later point. Only NullPointerException is
    // caught: a null supplier, or a NullPointerException from get() or setLiteral, leaves the
    // predicate unwritten and gives the caller no sign; any other exception propagates. If get()
    // returns null, that null is passed to setLiteral, and a NullPointerException it raises is dropped too.
    try { setLiteral(SqlServerKosTerms.additionalParameters, literalSupplier.get()); } catch (NullPointerException ignore) {}
    // Reached whenever no exception escapes, including when a NullPointerException dropped the
    // value, so the caller cannot tell a written value from a skipped one.
    return this;
  }

  /**
   * Sets the "command" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep command(String literal) {
    // A bare null argument, as in command(null), matches the String, Literal, Iterable and
    // Supplier overloads alike, so it does not compile. A null held in a String variable picks
    // this overload and goes to setLiteral unchanged.
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.command, literal);
  }

  /**
   * Sets the "command" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep command(Literal literal) {
    // The Literal is passed through as given, with no conversion and no datatype check.
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.command, literal);
  }

  /**
   * Sets a list of values for the "command" predicate for the "SqlServerJobStep" instance.
   * Please avoid mixed lists! (list of values of different types).
   * @param literals
   * @return this
   */
  default SqlServerJobStep command(Iterable literals) {
    // Elements are not unwrapped. A Supplier or a nested Iterable inside the list reaches
    // setLiteral as a plain Object, not through the matching overload of this interface.
    literals.forEach(lit -> setLiteral(SqlServerKosTerms.command, lit));
    return this;
  }

  /**
   * Sets (lazy) supplier for a value of the "command" predicate for the "SqlServerJobStep" instance.
   * @param literalSupplier
   * @return this
   */
  default SqlServerJobStep command(Supplier literalSupplier) {
    // The literal Supplier setters, like the reference Supplier setters further down, catch only
    // NullPointerException, so the two groups fail alike.
    try { setLiteral(SqlServerKosTerms.command, literalSupplier.get()); } catch (NullPointerException ignore) {}
    return this;
  }

  /**
   * Sets the "commandExecSuccessCode" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep commandExecSuccessCode(BigInteger literal) {
    // Both BigInteger and Integer forms feed a predicate that validate pairs with the XML Schema
    // integer type. BigInteger can carry values beyond int range; for example 3000000000 exceeds
    // Integer's maximum of 2147483647 and can only be passed in this form or as a Literal.
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.commandExecSuccessCode, literal);
  }

  /**
   * Sets the "commandExecSuccessCode" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep commandExecSuccessCode(Integer literal) {
    // An int argument boxes to Integer and lands here. A short or byte boxes to Short or Byte
    // instead, which matches no overload, so it must be cast to int first.
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.commandExecSuccessCode, literal);
  }

  /**
   * Sets the "commandExecSuccessCode" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep commandExecSuccessCode(Literal literal) {
    // No check is made that the Literal is numeric, even though validate expects the integer type
    // for this predicate.
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.commandExecSuccessCode, literal);
  }

  /**
   * Sets a list of values for the "commandExecSuccessCode" predicate for the "SqlServerJobStep" instance.
   * Please avoid mixed lists! (list of values of different types).
   * @param literals
   * @return this
   */
  default SqlServerJobStep commandExecSuccessCode(Iterable literals) {
    // Nothing here stops a String or any other non-integer element from reaching setLiteral under
    // this integer-typed predicate. The typed overloads above only guard single-value calls.
    literals.forEach(lit -> setLiteral(SqlServerKosTerms.commandExecSuccessCode, lit));
    return this;
  }

  /**
   * Sets (lazy) supplier for a value of the "commandExecSuccessCode" predicate for the "SqlServerJobStep" instance.
   * @param literalSupplier
   * @return this
   */
  default SqlServerJobStep commandExecSuccessCode(Supplier literalSupplier) {
    // The supplier's result is statically an Object, so whatever it yields goes to setLiteral
    // without passing through the BigInteger or Integer overloads.
    try { setLiteral(SqlServerKosTerms.commandExecSuccessCode, literalSupplier.get()); } catch (NullPointerException ignore) {}
    return this;
  }

  /**
   * Sets the "databaseUserName" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep databaseUserName(String literal) {
    // No trimming or length check is made on the name before it reaches setLiteral.
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.databaseUserName, literal);
  }

  /**
   * Sets the "databaseUserName" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep databaseUserName(Literal literal) {
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.databaseUserName, literal);
  }

  /**
   * Sets a list of values for the "databaseUserName" predicate for the "SqlServerJobStep" instance.
   * Please avoid mixed lists! (list of values of different types).
   * @param literals
   * @return this
   */
  default SqlServerJobStep databaseUserName(Iterable literals) {
    // Each user name in the Iterable produces its own setLiteral call under the same predicate, in
    // iteration order.
    literals.forEach(lit -> setLiteral(SqlServerKosTerms.databaseUserName, lit));
    return this;
  }

  /**
   * Sets (lazy) supplier for a value of the "databaseUserName" predicate for the "SqlServerJobStep" instance.
   * @param literalSupplier
   * @return this
   */
  default SqlServerJobStep databaseUserName(Supplier literalSupplier) {
    // A supplier that throws NullPointerException, for example while computing the name, leaves
    // this predicate unwritten without any error reaching the caller.
    try { setLiteral(SqlServerKosTerms.databaseUserName, literalSupplier.get()); } catch (NullPointerException ignore) {}
    return this;
  }

  /**
   * Sets the "flag" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep flag(BigInteger literal) {
    // flag is typed like the other numeric predicates: BigInteger, Integer and Literal
    // single-value forms, plus the Iterable and Supplier forms.
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.flag, literal);
  }

  /**
   * Sets the "flag" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep flag(Integer literal) {
    // Integer values from boxing keep their sign. A negative flag is passed to setLiteral
    // unchanged, since no range is enforced here.
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.flag, literal);
  }

  /**
   * Sets the "flag" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep flag(Literal literal) {
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.flag, literal);
  }

  /**
   * Sets a list of values for the "flag" predicate for the "SqlServerJobStep" instance.
   * Please avoid mixed lists! (list of values of different types).
   * @param literals
   * @return this
   */
  default SqlServerJobStep flag(Iterable literals) {
    // Order of calls follows the Iterable's own iteration order; a List keeps insertion order,
    // while a HashSet has no defined one.
    literals.forEach(lit -> setLiteral(SqlServerKosTerms.flag, lit));
    return this;
  }

  /**
   * Sets (lazy) supplier for a value of the "flag" predicate for the "SqlServerJobStep" instance.
   * @param literalSupplier
   * @return this
   */
  default SqlServerJobStep flag(Supplier literalSupplier) {
    // The supplier runs exactly once per call, here, so a supplier with side effects takes effect
    // even if setLiteral then fails with a NullPointerException that is hidden.
    try { setLiteral(SqlServerKosTerms.flag, literalSupplier.get()); } catch (NullPointerException ignore) {}
    return this;
  }

  /**
   * Sets the "lastRunDate" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep lastRunDate(BigInteger literal) {
    // Stored as an integer literal, not a date type. A java.time value matches no overload of
    // lastRunDate and does not compile unless it is wrapped in an Iterable or Supplier, where it
    // would reach setLiteral as an Object.
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.lastRunDate, literal);
  }

  /**
   * Sets the "lastRunDate" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep lastRunDate(Integer literal) {
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.lastRunDate, literal);
  }

  /**
   * Sets the "lastRunDate" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep lastRunDate(Literal literal) {
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.lastRunDate, literal);
  }

  /**
   * Sets a list of values for the "lastRunDate" predicate for the "SqlServerJobStep" instance.
   * Please avoid mixed lists! (list of values of different types).
   * @param literals
   * @return this
   */
  default SqlServerJobStep lastRunDate(Iterable literals) {
    // An empty Iterable leaves lastRunDate untouched and still returns this.
    literals.forEach(lit -> setLiteral(SqlServerKosTerms.lastRunDate, lit));
    return this;
  }

  /**
   * Sets (lazy) supplier for a value of the "lastRunDate" predicate for the "SqlServerJobStep" instance.
   * @param literalSupplier
   * @return this
   */
  default SqlServerJobStep lastRunDate(Supplier literalSupplier) {
    // If the supplier returns a String rather than a number, it still reaches setLiteral; only the
    // typed overloads constrain the argument type.
    try { setLiteral(SqlServerKosTerms.lastRunDate, literalSupplier.get()); } catch (NullPointerException ignore) {}
    return this;
  }

  /**
   * Sets the "lastRunDuration" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep lastRunDuration(BigInteger literal) {
    // Duration is an integer literal too; no unit conversion is made before setLiteral.
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.lastRunDuration, literal);
  }

  /**
   * Sets the "lastRunDuration" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep lastRunDuration(Integer literal) {
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.lastRunDuration, literal);
  }

  /**
   * Sets the "lastRunDuration" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep lastRunDuration(Literal literal) {
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.lastRunDuration, literal);
  }

  /**
   * Sets a list of values for the "lastRunDuration" predicate for the "SqlServerJobStep" instance.
   * Please avoid mixed lists! (list of values of different types).
   * @param literals
   * @return this
   */
  default SqlServerJobStep lastRunDuration(Iterable literals) {
    // Passing the same value twice in the list calls setLiteral twice with it; whether that yields
    // one triple or two depends on setLiteral.
    literals.forEach(lit -> setLiteral(SqlServerKosTerms.lastRunDuration, lit));
    return this;
  }

  /**
   * Sets (lazy) supplier for a value of the "lastRunDuration" predicate for the "SqlServerJobStep" instance.
   * @param literalSupplier
   * @return this
   */
  default SqlServerJobStep lastRunDuration(Supplier literalSupplier) {
    // Same handling as the other literal Supplier setters: a supplier that throws
    // NullPointerException leaves lastRunDuration unset silently.
    try { setLiteral(SqlServerKosTerms.lastRunDuration, literalSupplier.get()); } catch (NullPointerException ignore) {}
    return this;
  }

  /**
   * Sets the "lastRunRetries" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep lastRunRetries(BigInteger literal) {
    // No bound is applied to the retry count; a negative Integer reaches setLiteral unchanged.
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.lastRunRetries, literal);
  }

  /**
   * Sets the "lastRunRetries" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep lastRunRetries(Integer literal) {
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.lastRunRetries, literal);
  }

  /**
   * Sets the "lastRunRetries" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep lastRunRetries(Literal literal) {
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.lastRunRetries, literal);
  }

  /**
   * Sets a list of values for the "lastRunRetries" predicate for the "SqlServerJobStep" instance.
   * Please avoid mixed lists! (list of values of different types).
   * @param literals
   * @return this
   */
  default SqlServerJobStep lastRunRetries(Iterable literals) {
    literals.forEach(lit -> setLiteral(SqlServerKosTerms.lastRunRetries, lit));
    return this;
  }

  /**
   * Sets (lazy) supplier for a value of the "lastRunRetries" predicate for the "SqlServerJobStep" instance.
   * @param literalSupplier
   * @return this
   */
  default SqlServerJobStep lastRunRetries(Supplier literalSupplier) {
    // A null supplier throws NullPointerException inside the try, which is caught, so the call is
    // a silent no-op.
    try { setLiteral(SqlServerKosTerms.lastRunRetries, literalSupplier.get()); } catch (NullPointerException ignore) {}
    return this;
  }

  /**
   * Sets the "lastRunTime" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep lastRunTime(BigInteger literal) {
    // Like lastRunDate, the time is kept as a plain integer literal, and no format is imposed on
    // its digits before setLiteral.
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.lastRunTime, literal);
  }

  /**
   * Sets the "lastRunTime" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep lastRunTime(Integer literal) {
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.lastRunTime, literal);
  }

  /**
   * Sets the "lastRunTime" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep lastRunTime(Literal literal) {
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.lastRunTime, literal);
  }

  /**
   * Sets a list of values for the "lastRunTime" predicate for the "SqlServerJobStep" instance.
   * Please avoid mixed lists! (list of values of different types).
   * @param literals
   * @return this
   */
  default SqlServerJobStep lastRunTime(Iterable literals) {
    literals.forEach(lit -> setLiteral(SqlServerKosTerms.lastRunTime, lit));
    return this;
  }

  /**
   * Sets (lazy) supplier for a value of the "lastRunTime" predicate for the "SqlServerJobStep" instance.
   * @param literalSupplier
   * @return this
   */
  default SqlServerJobStep lastRunTime(Supplier literalSupplier) {
    try { setLiteral(SqlServerKosTerms.lastRunTime, literalSupplier.get()); } catch (NullPointerException ignore) {}
    return this;
  }

  /**
   * Sets the "osRunPriority" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep osRunPriority(BigInteger literal) {
    // Any Integer, including negatives and zero, is passed on; no priority range is enforced
    // before setLiteral.
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.osRunPriority, literal);
  }

  /**
   * Sets the "osRunPriority" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep osRunPriority(Integer literal) {
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.osRunPriority, literal);
  }

  /**
   * Sets the "osRunPriority" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep osRunPriority(Literal literal) {
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.osRunPriority, literal);
  }

  /**
   * Sets a list of values for the "osRunPriority" predicate for the "SqlServerJobStep" instance.
   * Please avoid mixed lists! (list of values of different types).
   * @param literals
   * @return this
   */
  default SqlServerJobStep osRunPriority(Iterable literals) {
    literals.forEach(lit -> setLiteral(SqlServerKosTerms.osRunPriority, lit));
    return this;
  }

  /**
   * Sets (lazy) supplier for a value of the "osRunPriority" predicate for the "SqlServerJobStep" instance.
   * @param literalSupplier
   * @return this
   */
  default SqlServerJobStep osRunPriority(Supplier literalSupplier) {
    try { setLiteral(SqlServerKosTerms.osRunPriority, literalSupplier.get()); } catch (NullPointerException ignore) {}
    return this;
  }

  /**
   * Sets the "outputFile" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep outputFile(String literal) {
    // The path text is stored as a string literal. Nothing here checks that it names an existing
    // file or is well formed.
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.outputFile, literal);
  }

  /**
   * Sets the "outputFile" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep outputFile(Literal literal) {
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.outputFile, literal);
  }

  /**
   * Sets a list of values for the "outputFile" predicate for the "SqlServerJobStep" instance.
   * Please avoid mixed lists! (list of values of different types).
   * @param literals
   * @return this
   */
  default SqlServerJobStep outputFile(Iterable literals) {
    literals.forEach(lit -> setLiteral(SqlServerKosTerms.outputFile, lit));
    return this;
  }

  /**
   * Sets (lazy) supplier for a value of the "outputFile" predicate for the "SqlServerJobStep" instance.
   * @param literalSupplier
   * @return this
   */
  default SqlServerJobStep outputFile(Supplier literalSupplier) {
    try { setLiteral(SqlServerKosTerms.outputFile, literalSupplier.get()); } catch (NullPointerException ignore) {}
    return this;
  }

  /**
   * Sets the "proxyId" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep proxyId(BigInteger literal) {
    // proxyId is written as an integer literal. It is not a reference to another resource, so
    // setReference is not involved.
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.proxyId, literal);
  }

  /**
   * Sets the "proxyId" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep proxyId(Integer literal) {
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.proxyId, literal);
  }

  /**
   * Sets the "proxyId" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep proxyId(Literal literal) {
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.proxyId, literal);
  }

  /**
   * Sets a list of values for the "proxyId" predicate for the "SqlServerJobStep" instance.
   * Please avoid mixed lists! (list of values of different types).
   * @param literals
   * @return this
   */
  default SqlServerJobStep proxyId(Iterable literals) {
    literals.forEach(lit -> setLiteral(SqlServerKosTerms.proxyId, lit));
    return this;
  }

  /**
   * Sets (lazy) supplier for a value of the "proxyId" predicate for the "SqlServerJobStep" instance.
   * @param literalSupplier
   * @return this
   */
  default SqlServerJobStep proxyId(Supplier literalSupplier) {
    try { setLiteral(SqlServerKosTerms.proxyId, literalSupplier.get()); } catch (NullPointerException ignore) {}
    return this;
  }

  /**
   * Sets the "retryAttempts" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep retryAttempts(BigInteger literal) {
    // No lower or upper bound is applied; a negative Integer reaches setLiteral unchanged.
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.retryAttempts, literal);
  }

  /**
   * Sets the "retryAttempts" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep retryAttempts(Integer literal) {
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.retryAttempts, literal);
  }

  /**
   * Sets the "retryAttempts" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep retryAttempts(Literal literal) {
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.retryAttempts, literal);
  }

  /**
   * Sets a list of values for the "retryAttempts" predicate for the "SqlServerJobStep" instance.
   * Please avoid mixed lists! (list of values of different types).
   * @param literals
   * @return this
   */
  default SqlServerJobStep retryAttempts(Iterable literals) {
    literals.forEach(lit -> setLiteral(SqlServerKosTerms.retryAttempts, lit));
    return this;
  }

  /**
   * Sets (lazy) supplier for a value of the "retryAttempts" predicate for the "SqlServerJobStep" instance.
   * @param literalSupplier
   * @return this
   */
  default SqlServerJobStep retryAttempts(Supplier literalSupplier) {
    try { setLiteral(SqlServerKosTerms.retryAttempts, literalSupplier.get()); } catch (NullPointerException ignore) {}
    return this;
  }

  /**
   * Sets the "retryInterval" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep retryInterval(BigInteger literal) {
    // Stored as an integer literal like retryAttempts; the two are written independently, so
    // setting one does not require the other.
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.retryInterval, literal);
  }

  /**
   * Sets the "retryInterval" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep retryInterval(Integer literal) {
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.retryInterval, literal);
  }

  /**
   * Sets the "retryInterval" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep retryInterval(Literal literal) {
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.retryInterval, literal);
  }

  /**
   * Sets a list of values for the "retryInterval" predicate for the "SqlServerJobStep" instance.
   * Please avoid mixed lists! (list of values of different types).
   * @param literals
   * @return this
   */
  default SqlServerJobStep retryInterval(Iterable literals) {
    literals.forEach(lit -> setLiteral(SqlServerKosTerms.retryInterval, lit));
    return this;
  }

  /**
   * Sets (lazy) supplier for a value of the "retryInterval" predicate for the "SqlServerJobStep" instance.
   * @param literalSupplier
   * @return this
   */
  default SqlServerJobStep retryInterval(Supplier literalSupplier) {
    try { setLiteral(SqlServerKosTerms.retryInterval, literalSupplier.get()); } catch (NullPointerException ignore) {}
    return this;
  }

  /**
   * Sets the "subsystem" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep subsystem(String literal) {
    // Subsystem is a free-form string here. No list of allowed values is enforced before
    // setLiteral.
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.subsystem, literal);
  }

  /**
   * Sets the "subsystem" predicate for the "SqlServerJobStep" instance.
   * @param literal
   * @return this
   */
  default SqlServerJobStep subsystem(Literal literal) {
    return (SqlServerJobStep) setLiteral(SqlServerKosTerms.subsystem, literal);
  }

  /**
   * Sets a list of values for the "subsystem" predicate for the "SqlServerJobStep" instance.
   * Please avoid mixed lists! (list of values of different types).
   * @param literals
   * @return this
   */
  default SqlServerJobStep subsystem(Iterable literals) {
    // Each subsystem name produces its own setLiteral call under the same predicate.
    literals.forEach(lit -> setLiteral(SqlServerKosTerms.subsystem, lit));
    return this;
  }

  /**
   * Sets (lazy) supplier for a value of the "subsystem" predicate for the "SqlServerJobStep" instance.
   * @param literalSupplier
   * @return this
   */
  default SqlServerJobStep subsystem(Supplier literalSupplier) {
    // The last of the literal Supplier setters. A NullPointerException from get() or setLiteral is
    // dropped and this is returned; any other exception propagates.
    try { setLiteral(SqlServerKosTerms.subsystem, literalSupplier.get()); } catch (NullPointerException ignore) {}
    return this;
  }

  /**
   * Sets the "commandExecutedIn" predicate for the "SqlServerJobStep" instance.
   * @param resource
   * @return this
   */
  default SqlServerJobStep commandExecutedIn(Database resource) {
    // Takes the Database domain type. The next two overloads accept a Jena Resource or a String
    // for the same predicate. All three go to setReference, which decides how each form becomes
    // the link.
    return (SqlServerJobStep) setReference(SqlServerKosTerms.commandExecutedIn, resource);
  }

  /**
   * Sets the "commandExecutedIn" predicate for the "SqlServerJobStep" instance.
   * @param resource
   * @return this
   */
  default SqlServerJobStep commandExecutedIn(org.apache.jena.rdf.model.Resource resource) {
    // The fully qualified name is needed because Resource is already imported as
    // org.garvora.kos.Resource. This overload takes the Jena type instead.
    return (SqlServerJobStep) setReference(SqlServerKosTerms.commandExecutedIn, resource);
  }

  /**
   * Sets the "commandExecutedIn" predicate for the "SqlServerJobStep" instance.
   * @param resource
   * @return this
   */
  default SqlServerJobStep commandExecutedIn(String resource) {
    // The String is handed to setReference untouched; no parsing or IRI check is done here.
    return (SqlServerJobStep) setReference(SqlServerKosTerms.commandExecutedIn, resource);
  }

  /**
   * Sets a list of references for the "commandExecutedIn" predicate for the "SqlServerJobStep" instance.
   * Please avoid mixed lists! (list of values of different types).
   * @param resources
   * @return this
   */
  default SqlServerJobStep commandExecutedIn(Iterable resources) {
    // Each element reaches setReference as an Object, so one list may mix Database objects, Jena
    // resources and Strings. The call binds to the Object-accepting overload regardless of which
    // kind each element is.
    resources.forEach(ref -> setReference(SqlServerKosTerms.commandExecutedIn, ref));
    return this;
  }

  /**
   * Sets (lazy) supplier for a reference value of the "commandExecutedIn" predicate for the "SqlServerJobStep" instance.
   * @param ref
   * @return this
   */
  default SqlServerJobStep commandExecutedIn(Supplier ref) {
    // Only NullPointerException is caught. A null supplier, or a NullPointerException from get()
    // or setReference, is dropped, but any other exception from the supplier propagates out of
    // this setter.
    try { setReference(SqlServerKosTerms.commandExecutedIn, ref.get()); } catch (NullPointerException ignore) {}
    return this;
  }

  /**
   * Sets the "hasLastRunOutcome" predicate for the "SqlServerJobStep" instance.
   * @param resource
   * @return this
   */
  default SqlServerJobStep hasLastRunOutcome(SqlServerKosTerms.RunOutcomeEnum resource) {
    // The enum constant goes straight to setReference. Which resource it stands for is defined by
    // RunOutcomeEnum in SqlServerKosTerms, not here.
    return (SqlServerJobStep) setReference(SqlServerKosTerms.hasLastRunOutcome, resource);
  }

  /**
   * Sets the "hasLastRunOutcome" predicate for the "SqlServerJobStep" instance.
   * @param resource
   * @return this
   */
  default SqlServerJobStep hasLastRunOutcome(org.apache.jena.rdf.model.Resource resource) {
    return (SqlServerJobStep) setReference(SqlServerKosTerms.hasLastRunOutcome, resource);
  }

  /**
   * Sets the "hasLastRunOutcome" predicate for the "SqlServerJobStep" instance.
   * @param resource
   * @return this
   */
  default SqlServerJobStep hasLastRunOutcome(String resource) {
    // A String lets a caller name an outcome that RunOutcomeEnum does not list. Only the enum
    // overload restricts the choice.
    return (SqlServerJobStep) setReference(SqlServerKosTerms.hasLastRunOutcome, resource);
  }

  /**
   * Sets a list of references for the "hasLastRunOutcome" predicate for the "SqlServerJobStep" instance.
   * Please avoid mixed lists! (list of values of different types).
   * @param resources
   * @return this
   */
  default SqlServerJobStep hasLastRunOutcome(Iterable resources) {
    // Elements are not restricted to RunOutcomeEnum constants, because the raw Iterable admits any
    // Object.
    resources.forEach(ref -> setReference(SqlServerKosTerms.hasLastRunOutcome, ref));
    return this;
  }

  /**
   * Sets (lazy) supplier for a reference value of the "hasLastRunOutcome" predicate for the "SqlServerJobStep" instance.
   * @param ref
   * @return this
   */
  default SqlServerJobStep hasLastRunOutcome(Supplier ref) {
    // An exception other than NullPointerException thrown by the supplier escapes to the caller,
    // and nothing is written.
    try { setReference(SqlServerKosTerms.hasLastRunOutcome, ref.get()); } catch (NullPointerException ignore) {}
    return this;
  }

  /**
   * Sets the "onFailureAction" predicate for the "SqlServerJobStep" instance.
   * @param resource
   * @return this
   */
  default SqlServerJobStep onFailureAction(SqlServerKosTerms.ActionEnum resource) {
    // onFailureAction and onSuccessAction both take ActionEnum, so the same constants serve either
    // predicate.
    return (SqlServerJobStep) setReference(SqlServerKosTerms.onFailureAction, resource);
  }

  /**
   * Sets the "onFailureAction" predicate for the "SqlServerJobStep" instance.
   * @param resource
   * @return this
   */
  default SqlServerJobStep onFailureAction(org.apache.jena.rdf.model.Resource resource) {
    return (SqlServerJobStep) setReference(SqlServerKosTerms.onFailureAction, resource);
  }

  /**
   * Sets the "onFailureAction" predicate for the "SqlServerJobStep" instance.
   * @param resource
   * @return this
   */
  default SqlServerJobStep onFailureAction(String resource) {
    // As with the other String reference setters, the text reaches setReference without validation
    // against ActionEnum.
    return (SqlServerJobStep) setReference(SqlServerKosTerms.onFailureAction, resource);
  }

  /**
   * Sets a list of references for the "onFailureAction" predicate for the "SqlServerJobStep" instance.
   * Please avoid mixed lists! (list of values of different types).
   * @param resources
   * @return this
   */
  default SqlServerJobStep onFailureAction(Iterable resources) {
    // Each action in the Iterable produces its own setReference call under onFailureAction, in
    // iteration order.
    resources.forEach(ref -> setReference(SqlServerKosTerms.onFailureAction, ref));
    return this;
  }

  /**
   * Sets (lazy) supplier for a reference value of the "onFailureAction" predicate for the "SqlServerJobStep" instance.
   * @param ref
   * @return this
   */
  default SqlServerJobStep onFailureAction(Supplier ref) {
    // If get() returns null, that null is passed to setReference. A NullPointerException raised
    // for it is caught, leaving the link unset.
    try { setReference(SqlServerKosTerms.onFailureAction, ref.get()); } catch (NullPointerException ignore) {}
    return this;
  }

  /**
   * Sets the "onFailureGoToStep" predicate for the "SqlServerJobStep" instance.
   * @param resource
   * @return this
   */
  default SqlServerJobStep onFailureGoToStep(SqlServerJobStep resource) {
    // Links this step to another step of the same type. The argument is not compared with this, so
    // a step may point at itself.
    return (SqlServerJobStep) setReference(SqlServerKosTerms.onFailureGoToStep, resource);
  }

  /**
   * Sets the "onFailureGoToStep" predicate for the "SqlServerJobStep" instance.
   * @param resource
   * @return this
   */
  default SqlServerJobStep onFailureGoToStep(org.apache.jena.rdf.model.Resource resource) {
    return (SqlServerJobStep) setReference(SqlServerKosTerms.onFailureGoToStep, resource);
  }

  /**
   * Sets the "onFailureGoToStep" predicate for the "SqlServerJobStep" instance.
   * @param resource
   * @return this
   */
  default SqlServerJobStep onFailureGoToStep(String resource) {
    // The String form lets a step be named before any SqlServerJobStep object exists for it.
    return (SqlServerJobStep) setReference(SqlServerKosTerms.onFailureGoToStep, resource);
  }

  /**
   * Sets a list of references for the "onFailureGoToStep" predicate for the "SqlServerJobStep" instance.
   * Please avoid mixed lists! (list of values of different types).
   * @param resources
   * @return this
   */
  default SqlServerJobStep onFailureGoToStep(Iterable resources) {
    // Each target in the list becomes its own setReference call, so one step can end up with
    // several onFailureGoToStep links.
    resources.forEach(ref -> setReference(SqlServerKosTerms.onFailureGoToStep, ref));
    return this;
  }

  /**
   * Sets (lazy) supplier for a reference value of the "onFailureGoToStep" predicate for the "SqlServerJobStep" instance.
   * @param ref
   * @return this
   */
  default SqlServerJobStep onFailureGoToStep(Supplier ref) {
    // Catches only NullPointerException, like the other reference Supplier setters.
    try { setReference(SqlServerKosTerms.onFailureGoToStep, ref.get()); } catch (NullPointerException ignore) {}
    return this;
  }

  /**
   * Sets the "onSuccessAction" predicate for the "SqlServerJobStep" instance.
   * @param resource
   * @return this
   */
  default SqlServerJobStep onSuccessAction(SqlServerKosTerms.ActionEnum resource) {
    // Shares ActionEnum with onFailureAction; the predicate written is onSuccessAction.
    return (SqlServerJobStep) setReference(SqlServerKosTerms.onSuccessAction, resource);
  }

  /**
   * Sets the "onSuccessAction" predicate for the "SqlServerJobStep" instance.
   * @param resource
   * @return this
   */
  default SqlServerJobStep onSuccessAction(org.apache.jena.rdf.model.Resource resource) {
    return (SqlServerJobStep) setReference(SqlServerKosTerms.onSuccessAction, resource);
  }

  /**
   * Sets the "onSuccessAction" predicate for the "SqlServerJobStep" instance.
   * @param resource
   * @return this
   */
  default SqlServerJobStep onSuccessAction(String resource) {
    return (SqlServerJobStep) setReference(SqlServerKosTerms.onSuccessAction, resource);
  }

  /**
   * Sets a list of references for the "onSuccessAction" predicate for the "SqlServerJobStep" instance.
   * Please avoid mixed lists! (list of values of different types).
   * @param resources
   * @return this
   */
  default SqlServerJobStep onSuccessAction(Iterable resources) {
    resources.forEach(ref -> setReference(SqlServerKosTerms.onSuccessAction, ref));
    return this;
  }

  /**
   * Sets (lazy) supplier for a reference value of the "onSuccessAction" predicate for the "SqlServerJobStep" instance.
   * @param ref
   * @return this
   */
  default SqlServerJobStep onSuccessAction(Supplier ref) {
    try { setReference(SqlServerKosTerms.onSuccessAction, ref.get()); } catch (NullPointerException ignore) {}
    return this;
  }

  /**
   * Sets the "onSuccessGoToStep" predicate for the "SqlServerJobStep" instance.
   * @param resource
   * @return this
   */
  default SqlServerJobStep onSuccessGoToStep(SqlServerJobStep resource) {
    // As with onFailureGoToStep, the target is passed to setReference without being compared with
    // this, so self-links are possible.
    return (SqlServerJobStep) setReference(SqlServerKosTerms.onSuccessGoToStep, resource);
  }

  /**
   * Sets the "onSuccessGoToStep" predicate for the "SqlServerJobStep" instance.
   * @param resource
   * @return this
   */
  default SqlServerJobStep onSuccessGoToStep(org.apache.jena.rdf.model.Resource resource) {
    return (SqlServerJobStep) setReference(SqlServerKosTerms.onSuccessGoToStep, resource);
  }

  /**
   * Sets the "onSuccessGoToStep" predicate for the "SqlServerJobStep" instance.
   * @param resource
   * @return this
   */
  default SqlServerJobStep onSuccessGoToStep(String resource) {
    // A String target is passed on without checking that a step with that name exists.
    return (SqlServerJobStep) setReference(SqlServerKosTerms.onSuccessGoToStep, resource);
  }

  /**
   * Sets a list of references for the "onSuccessGoToStep" predicate for the "SqlServerJobStep" instance.
   * Please avoid mixed lists! (list of values of different types).
   * @param resources
   * @return this
   */
  default SqlServerJobStep onSuccessGoToStep(Iterable resources) {
    // Each element reaches setReference as an Object, so steps, Jena resources and Strings may be
    // mixed in one list.
    resources.forEach(ref -> setReference(SqlServerKosTerms.onSuccessGoToStep, ref));
    return this;
  }

  /**
   * Sets (lazy) supplier for a reference value of the "onSuccessGoToStep" predicate for the "SqlServerJobStep" instance.
   * @param ref
   * @return this
   */
  default SqlServerJobStep onSuccessGoToStep(Supplier ref) {
    // If get() returns null, the null goes to setReference, and any NullPointerException that
    // causes is caught here, so the link is silently left unset.
    try { setReference(SqlServerKosTerms.onSuccessGoToStep, ref.get()); } catch (NullPointerException ignore) {}
    return this;
  }

}
