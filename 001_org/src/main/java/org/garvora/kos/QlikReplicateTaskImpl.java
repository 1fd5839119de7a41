/*
 * Binds a generated resource to the QlikReplicateTask type and checks that its Qlik Replicate
 * properties hold string literals. Each constructor passes its IRI and the type term to the
 * superclass, writing either into a Jena Model or to a TripleSink. validate() runs the datatype
 * checks and then either returns the same instance for chaining or throws with the collected
 * messages.
 */
package org.garvora.kos;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.QlikReplicateKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class QlikReplicateTaskImpl
extends KosStatefulResourceGenerator.Impl
implements QlikReplicateTask
{
	/**
	 * Writes statements into an in-memory Jena Model; the other constructor sends them to a
	 * TripleSink instead.
	 */
	public QlikReplicateTaskImpl(Model model, String iri) {
	
		super(model,iri,QlikReplicateKosTerms.QlikReplicateTask);
	}
	
	public QlikReplicateTaskImpl(TripleSink sink, String iri) {
	
		super(sink,iri,QlikReplicateKosTerms.QlikReplicateTask);
	}
	
	
	@Override
	public QlikReplicateTask validate() throws KosValidationException {
		
		// Every check is called, even after one fails. If serverName fails, sourceEndpointName
		// through taskUuid are still checked and errors describes them all.
		boolean valid = true;
		List<String> errors = new ArrayList<>();
		
		valid = checkDatatype("https://open-kos.org/ext/kos-qlik-replicate/assignedTag","http://www.w3.org/2001/XMLSchema#string",errors) && valid;
		valid = checkDatatype("https://open-kos.org/ext/kos-qlik-replicate/serverName","http://www.w3.org/2001/XMLSchema#string",errors) && valid;
		valid = checkDatatype("https://open-kos.org/ext/kos-qlik-replicate/sourceEndpointName","http://www.w3.org/2001/XMLSchema#string",errors) && valid;
		valid = checkDatatype("https://open-kos.org/ext/kos-qlik-replicate/stopReason","http://www.w3.org/2001/XMLSchema#string",errors) && valid;
		valid = checkDatatype("https://open-kos.org/ext/kos-qlik-replicate/targetEndpointName","http://www.w3.org/2001/XMLSchema#string",errors) && valid;
		valid = checkDatatype("https://open-kos.org/ext/kos-qlik-replicate/taskMessage","http://www.w3.org/2001/XMLSchema#string",errors) && valid;
		valid = checkDatatype("https://open-kos.org/ext/kos-qlik-replicate/taskName","http://www.w3.org/2001/XMLSchema#string",errors) && valid;
		valid = checkDatatype("https://open-kos.org/ext/kos-qlik-replicate/taskState","http://www.w3.org/2001/XMLSchema#string",errors) && valid;
		valid = checkDatatype("https://open-kos.org/ext/kos-qlik-replicate/taskUuid","http://www.w3.org/2001/XMLSchema#string",errors) && valid;
		
		// Any check failing turns the gathered messages into a single exception.
		if (!valid)
			throw new KosValidationException(errors);
		
		// Returns the same instance so a caller can chain validate() with the setters.
		return this;
	}
}
