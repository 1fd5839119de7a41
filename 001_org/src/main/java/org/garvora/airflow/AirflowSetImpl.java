/*
 * Builds a resource typed as AirflowKosTerms.AirflowSet, writing either into a Jena Model or into
 * a TripleSink depending on the constructor. It checks on demand that datasetId and datasetUri
 * carry the xsd:int and xsd:string datatypes. Call validate after setting values; it returns the
 * same object for chaining or throws with the collected errors.
 */
package org.garvora.airflow;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.AirflowKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class AirflowSetImpl extends KosStatefulResourceGenerator.Impl implements AirflowSet {

	public AirflowSetImpl(Model model, String iri) {
		super(model, iri, AirflowKosTerms.AirflowSet);
  }

	public AirflowSetImpl(TripleSink sink, String iri) {
		super(sink, iri, AirflowKosTerms.AirflowSet);
  }

  @Override
  public AirflowSet validate() throws KosValidationException {
		// Each check runs even after an earlier one fails, so errors holds every failure.
		boolean valid = true;
		List<String> errors = new ArrayList<>();

    // AirflowSet.datasetId
    valid = checkDatatype(
      "https://open-kos.org/ext/kos-airflow/datasetId",
      "http://www.w3.org/2001/XMLSchema#int",
      errors
    ) && valid;

    // AirflowSet.datasetUri
    valid = checkDatatype(
      "https://open-kos.org/ext/kos-airflow/datasetUri",
      "http://www.w3.org/2001/XMLSchema#string",
      errors
    ) && valid;
    
		if (!valid) {
			throw new KosValidationException(errors);
		}

		return this;
  }

  
}
