/*
 * Concrete dynamic mapping task that hands its IRI and the DynamicMappingTask term to the shared
 * generator base.
 */
package org.garvora.informatica.cdi;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.InformaticaCdiKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class DynamicMappingTaskImpl extends KosStatefulResourceGenerator.Impl implements DynamicMappingTask {
    public DynamicMappingTaskImpl(Model model, String iri) {
        super(model, iri, InformaticaCdiKosTerms.DynamicMappingTask);
    }
    /**
     * Targets a TripleSink instead of a Jena Model; both constructors pass the same type term.
     */
    public DynamicMappingTaskImpl(TripleSink sink, String iri) {
        super(sink, iri, InformaticaCdiKosTerms.DynamicMappingTask);
    }

    @Override
    public DynamicMappingTask validate() throws KosValidationException {
        boolean valid = true;
        List<String> errors = new ArrayList<String>();
        if(!valid) throw new KosValidationException(errors);
        return this;
    }
}
