/*
 * Fluent setters for three S3 connection literals: bucketName, iamRoleArn and s3AccountType. Each
 * property has String, Literal, Iterable and Supplier overloads. All of them reach setLiteral with
 * the matching InformaticaCdiKosTerms property and return an S3Connection, so one chain can fill
 * all three.
 */
package org.garvora.informatica.cdi;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.InformaticaCdiKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface S3Connection extends KosStatefulResourceGenerator, AwsConnection, ApiResource, Resource, Connection, Environmental {

  /**
   * The String and Literal forms return setLiteral's result cast to S3Connection, not this.
   */
  default S3Connection bucketName(String literal) {
    return (S3Connection) setLiteral(InformaticaCdiKosTerms.bucketName, literal);
  }

  default S3Connection bucketName(Literal literal) {
    return (S3Connection) setLiteral(InformaticaCdiKosTerms.bucketName, literal);
  }

  /**
   * Each element goes through setLiteral for bucketName in turn, and the return values are
   * dropped. A two-element list makes two calls and an empty one makes none. A null iterable
   * throws NullPointerException.
   */
  default S3Connection bucketName(Iterable literals) {
    literals.forEach((lit) -> {
      setLiteral(InformaticaCdiKosTerms.bucketName, lit);
    });
    return this;
  }

  /**
   * The supplier is read once. If supplier.get() throws, nothing is set. A NullPointerException
   * from either call is swallowed and this is returned; other failures reach the caller.
   */
  default S3Connection bucketName(Supplier supplier) {
    try {
      setLiteral(InformaticaCdiKosTerms.bucketName, supplier.get());
      return this;
    } catch (NullPointerException ex) {
      return this;
    }
  }

  default S3Connection iamRoleArn(String literal) {
    return (S3Connection) setLiteral(InformaticaCdiKosTerms.iamRoleArn, literal);
  }

  default S3Connection iamRoleArn(Literal literal) {
    return (S3Connection) setLiteral(InformaticaCdiKosTerms.iamRoleArn, literal);
  }

  /**
   * Uses the same per-element pass as bucketName, keyed on iamRoleArn.
   */
  default S3Connection iamRoleArn(Iterable literals) {
    literals.forEach((lit) -> {
      setLiteral(InformaticaCdiKosTerms.iamRoleArn, lit);
    });
    return this;
  }

  default S3Connection iamRoleArn(Supplier supplier) {
    try {
      setLiteral(InformaticaCdiKosTerms.iamRoleArn, supplier.get());
      return this;
    } catch (NullPointerException ex) {
      return this;
    }
  }

  default S3Connection s3AccountType(String literal) {
    return (S3Connection) setLiteral(InformaticaCdiKosTerms.s3AccountType, literal);
  }

  default S3Connection s3AccountType(Literal literal) {
    return (S3Connection) setLiteral(InformaticaCdiKosTerms.s3AccountType, literal);
  }

  default S3Connection s3AccountType(Iterable literals) {
    literals.forEach((lit) -> {
      setLiteral(InformaticaCdiKosTerms.s3AccountType, lit);
    });
    return this;
  }

  /**
   * As in the other Supplier forms, only a NullPointerException is swallowed; the caller cannot
   * then tell a skipped set from a done one.
   */
  default S3Connection s3AccountType(Supplier supplier) {
    try {
      setLiteral(InformaticaCdiKosTerms.s3AccountType, supplier.get());
      return this;
    } catch (NullPointerException ex) {
      return this;
    }
  }
}
