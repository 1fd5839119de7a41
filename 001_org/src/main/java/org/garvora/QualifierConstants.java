/*
 * Shares three short qualifier strings as interface fields, which are implicitly public, static
 * and final.
 */
package org.garvora;

public interface QualifierConstants {
  /**
   * Qualifiers for functions, stored procedures and synonyms
   */

  final String 
    FUNCTION_QUALIFIER = "fn",
    STORED_PROCEDURE_QUALIFIER = "spr",
    SYNONYM_QUALIFIER = "syn";

}
