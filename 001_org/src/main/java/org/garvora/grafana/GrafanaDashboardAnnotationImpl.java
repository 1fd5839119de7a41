package org.garvora.grafana;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.GrafanaKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

/**
 * Concrete annotation generator. Both constructors buffer the annotation class as rdf:type.
 * validate requires every grafanaQueryText value to be a literal whose datatype URI is xsd:string,
 * and otherwise throws KosValidationException carrying the collected messages.
 */
public class GrafanaDashboardAnnotationImpl 
    extends KosStatefulResourceGenerator.Impl
    implements GrafanaDashboardAnnotation 
{
  public GrafanaDashboardAnnotationImpl(Model model, String iri) {
    super(model, iri, GrafanaKosTerms.GrafanaDashboardAnnotation);
  }

  public GrafanaDashboardAnnotationImpl(TripleSink sink, String iri) {
    super(sink, iri, GrafanaKosTerms.GrafanaDashboardAnnotation);
  }

  @Override
  public GrafanaDashboardAnnotation validate() throws KosValidationException {
    boolean valid = true;
    List<String> errors = new ArrayList<>();
    // Because valid starts as true, this check always runs. A later check chained with && would be
    // skipped after a failure, and its messages would not be collected.
    valid = valid && 
      checkDatatype("https://open-kos.org/ext/kos-grafana/grafanaQueryText", "http://www.w3.org/2001/XMLSchema#string", errors);
    if (!valid) {
      throw new KosValidationException(errors);
    }
    // Returning this lets a caller chain validate() straight into emit().
    return this;
  }
  
}
