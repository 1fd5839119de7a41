/*
 * A data connection an Alteryx server shares: a server data connection with its connection
 * string, or a DCM connection with the technology of its data source.
 */
package org.garvora.alteryx;

import org.garvora.AlteryxKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface AlteryxConnection extends KosStatefulResourceGenerator, Resource {

  default AlteryxConnection connectionString(String literal) {
    return (AlteryxConnection) setLiteral(AlteryxKosTerms.connectionString, literal);
  }

  default AlteryxConnection technology(String literal) {
    return (AlteryxConnection) setLiteral(AlteryxKosTerms.technology, literal);
  }
}
