/*
 * A concrete task generator whose constructors bind an IRI to a Jena Model or a TripleSink with
 * the AirflowKosTerms.AirflowTask type. Its validate checks the six literal properties set through
 * AirflowTask against xsd:boolean, xsd:string and xsd:float. Reference properties, such as
 * downstream tasks and rule links, are not checked here.
 */
package org.garvora.airflow;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.AirflowKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class AirflowTaskImpl extends KosStatefulResourceGenerator.Impl implements AirflowTask {

	public AirflowTaskImpl(Model model, String iri) {
		super(model, iri, AirflowKosTerms.AirflowTask);
  }

	public AirflowTaskImpl(TripleSink sink, String iri) {
		super(sink, iri, AirflowKosTerms.AirflowTask);
  }

  /**
   * Runs every check in the order written, even after one fails, so errors holds every failure.
   * Throws KosValidationException with that list, or returns this for chaining.
   */
  @Override
  public AirflowTask validate() throws KosValidationException {
		boolean valid = true;
		List<String> errors = new ArrayList<>();

    // AirflowTask.dependsOnPast
    valid = checkDatatype(
      "https://open-kos.org/ext/kos-airflow/dependsOnPast",
      "http://www.w3.org/2001/XMLSchema#boolean",
      errors
    ) && valid;

    // AirflowTask.isMapped
    valid = checkDatatype(
      "https://open-kos.org/ext/kos-airflow/isMapped",
      "http://www.w3.org/2001/XMLSchema#boolean",
      errors
    ) && valid;

    // AirflowTask.operatorName
    valid = checkDatatype(
      "https://open-kos.org/ext/kos-airflow/operatorName",
      "http://www.w3.org/2001/XMLSchema#string",
      errors
    ) && valid;

    // AirflowTask.priorityWeight
    valid = checkDatatype(
      "https://open-kos.org/ext/kos-airflow/priorityWeight",
      "http://www.w3.org/2001/XMLSchema#float",
      errors
    ) && valid;

    // AirflowTask.templateFields
    valid = checkDatatype(
      "https://open-kos.org/ext/kos-airflow/templateFields",
      "http://www.w3.org/2001/XMLSchema#string",
      errors
    ) && valid;

    // AirflowTask.waitForDownstream
    valid = checkDatatype(
      "https://open-kos.org/ext/kos-airflow/waitForDownstream",
      "http://www.w3.org/2001/XMLSchema#boolean",
      errors
    ) && valid;
    
		if (!valid) {
			throw new KosValidationException(errors);
		}

		return this;
  }

  
}
