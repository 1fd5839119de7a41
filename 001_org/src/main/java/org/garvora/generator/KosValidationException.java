package org.garvora.generator;

import java.util.List;

import lombok.Getter;

/**
 * Checked exception that carries the validation messages; it keeps the list it is given rather
 * than a copy.
 */
public class KosValidationException extends Exception {

  @Getter
  private List<String> errors;

  public KosValidationException(List<String> errors) {
    super();
    this.errors = errors;
  }
}
