package org.garvora.grafana;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.GrafanaKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

/**
 * Fluent setters for a dashboard annotation resource: query text is buffered as literals and data
 * sources as references, through the same setLiteral and setReference paths as GrafanaDashboard.
 * Its literal Supplier overload, like its reference Supplier overload, swallows only
 * NullPointerException.
 */
public interface GrafanaDashboardAnnotation 
        extends KosStatefulResourceGenerator, 
    Resource
{
/**
      * Grafana dashboard annotation text
**/
default GrafanaDashboardAnnotation grafanaQueryText(String literal){
  // A null text is skipped. GrafanaDashboardAnnotationImpl.validate later compares each stored
  // value's datatype with xsd:string.
  return (GrafanaDashboardAnnotation) setLiteral(GrafanaKosTerms.grafanaQueryText, literal);
}
default GrafanaDashboardAnnotation grafanaQueryText(Literal literal){
  return (GrafanaDashboardAnnotation) setLiteral(GrafanaKosTerms.grafanaQueryText, literal);
}
default GrafanaDashboardAnnotation grafanaQueryText(Iterable literals){
  // Each element is stored separately, so an Integer element becomes xsd:integer and makes the
  // Impl's validate fail.
  literals.forEach(lit -> setLiteral(GrafanaKosTerms.grafanaQueryText, lit));
  return this;
}
default GrafanaDashboardAnnotation grafanaQueryText(Supplier supplier){
  try {
    setLiteral(GrafanaKosTerms.grafanaQueryText, supplier.get());
    return this;
  } catch (NullPointerException e) {
    return this;
  }
}
/**
      * Grafana dashboard data source
**/
default GrafanaDashboardAnnotation usesGrafanaDataSource(GrafanaDataSource reference){
  return (GrafanaDashboardAnnotation) setReference(GrafanaKosTerms.usesGrafanaDataSource, reference);
}
default GrafanaDashboardAnnotation usesGrafanaDataSource(org.apache.jena.rdf.model.Resource reference){
  return (GrafanaDashboardAnnotation) setReference(GrafanaKosTerms.usesGrafanaDataSource, reference);
}
default GrafanaDashboardAnnotation usesGrafanaDataSource(String reference){
  return (GrafanaDashboardAnnotation) setReference(GrafanaKosTerms.usesGrafanaDataSource, reference);
}
default GrafanaDashboardAnnotation usesGrafanaDataSource(Iterable references){
  references.forEach(ref -> setReference(GrafanaKosTerms.usesGrafanaDataSource, ref));
  return this;
}
default GrafanaDashboardAnnotation usesGrafanaDataSource(Supplier supplier){
  try {
    // Other exceptions from the supplier are not caught here.
    setReference(GrafanaKosTerms.usesGrafanaDataSource, supplier.get());
  } catch (NullPointerException e) {}
  return this;
}
}
