package org.garvora.grafana;

import java.net.URI;
import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.GrafanaKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.AnalyticalResource;
import org.garvora.kos.Dashboard;
import org.garvora.kos.Resource;

/**
 * Fluent setters for a Grafana dashboard resource. Each one passes a single GrafanaKosTerms
 * property to setLiteral or setReference, so values are only buffered until emit. Every property
 * has overloads for a single value, a Literal or Resource, an Iterable whose elements each become
 * a separate value, and a Supplier that is evaluated once. The literal and reference Supplier
 * overloads alike catch only NullPointerException, so other failures from the suppliers reach
 * the caller.
 */
public interface GrafanaDashboard 
        extends KosStatefulResourceGenerator, 
    Dashboard, 
    Resource, 
    AnalyticalResource
{
/**
      * Grafana dashboard creator
**/
default GrafanaDashboard dashboardCreatedBy(String literal){
  // A null creator is dropped by setLiteral, and the dashboard is returned unchanged.
  return (GrafanaDashboard) setLiteral(GrafanaKosTerms.dashboardCreatedBy, literal);
}
default GrafanaDashboard dashboardCreatedBy(Literal literal){
  return (GrafanaDashboard) setLiteral(GrafanaKosTerms.dashboardCreatedBy, literal);
}
/**
 * Each element goes through setLiteral's type dispatch, so a list ["a", 3] stores a plain literal
 * and an xsd:integer literal, and null elements are skipped. A null Iterable itself throws.
 */
default GrafanaDashboard dashboardCreatedBy(Iterable literals){
  literals.forEach(lit -> setLiteral(GrafanaKosTerms.dashboardCreatedBy, lit));
  return this;
}
/**
 * The supplier is called right away, not at emit, and a null result adds nothing.
 */
default GrafanaDashboard dashboardCreatedBy(Supplier supplier){
  try {
    // Only a NullPointerException from the supplier or from setLiteral is swallowed, leaving no
    // value for this property; any other failure reaches the caller.
    setLiteral(GrafanaKosTerms.dashboardCreatedBy, supplier.get());
    return this;
  } catch (NullPointerException e) {
    return this;
  }
}
/**
      * Grafana dashboard slug
**/
default GrafanaDashboard dashboardSlug(String literal){
  // A slug is stored as a plain literal, exactly like the creator.
  return (GrafanaDashboard) setLiteral(GrafanaKosTerms.dashboardSlug, literal);
}
default GrafanaDashboard dashboardSlug(Literal literal){
  return (GrafanaDashboard) setLiteral(GrafanaKosTerms.dashboardSlug, literal);
}
default GrafanaDashboard dashboardSlug(Iterable literals){
  literals.forEach(lit -> setLiteral(GrafanaKosTerms.dashboardSlug, lit));
  return this;
}
default GrafanaDashboard dashboardSlug(Supplier supplier){
  try {
    setLiteral(GrafanaKosTerms.dashboardSlug, supplier.get());
    return this;
  } catch (NullPointerException e) {
    return this;
  }
}
/**
      * Grafana dashboard style
**/
default GrafanaDashboard dashboardStyle(String literal){
  return (GrafanaDashboard) setLiteral(GrafanaKosTerms.dashboardStyle, literal);
}
default GrafanaDashboard dashboardStyle(Literal literal){
  return (GrafanaDashboard) setLiteral(GrafanaKosTerms.dashboardStyle, literal);
}
default GrafanaDashboard dashboardStyle(Iterable literals){
  literals.forEach(lit -> setLiteral(GrafanaKosTerms.dashboardStyle, lit));
  return this;
}
default GrafanaDashboard dashboardStyle(Supplier supplier){
  try {
    setLiteral(GrafanaKosTerms.dashboardStyle, supplier.get());
    return this;
  } catch (NullPointerException e) {
    return this;
  }
}
/**
      * Grafana dashboard type
**/
default GrafanaDashboard dashboardType(String literal){
  return (GrafanaDashboard) setLiteral(GrafanaKosTerms.dashboardType, literal);
}
default GrafanaDashboard dashboardType(Literal literal){
  return (GrafanaDashboard) setLiteral(GrafanaKosTerms.dashboardType, literal);
}
default GrafanaDashboard dashboardType(Iterable literals){
  // Elements are not limited to strings: an Integer element gives an xsd:integer type value,
  // unlike the String overload.
  literals.forEach(lit -> setLiteral(GrafanaKosTerms.dashboardType, lit));
  return this;
}
default GrafanaDashboard dashboardType(Supplier supplier){
  try {
    setLiteral(GrafanaKosTerms.dashboardType, supplier.get());
    return this;
  } catch (NullPointerException e) {
    return this;
  }
}
/**
      * Grafana dashboard url
**/
default GrafanaDashboard dashboardUrl(URI literal){
  // A URI is neither a String nor an Integer, so it reaches setLiteral's createTypedLiteral branch
  // and is stored as a literal, not as a resource reference.
  return (GrafanaDashboard) setLiteral(GrafanaKosTerms.dashboardUrl, literal);
}
default GrafanaDashboard dashboardUrl(Literal literal){
  return (GrafanaDashboard) setLiteral(GrafanaKosTerms.dashboardUrl, literal);
}
default GrafanaDashboard dashboardUrl(Iterable literals){
  // String elements become plain literals here, so URLs given this way carry a different datatype
  // from those given through the URI overload.
  literals.forEach(lit -> setLiteral(GrafanaKosTerms.dashboardUrl, lit));
  return this;
}
default GrafanaDashboard dashboardUrl(Supplier supplier){
  try {
    setLiteral(GrafanaKosTerms.dashboardUrl, supplier.get());
    return this;
  } catch (NullPointerException e) {
    return this;
  }
}
/**
      * Grafana dashboard version
**/
default GrafanaDashboard dashboardVersion(String literal){
  // Values accumulate, so calling this twice records two versions; nothing here limits how many
  // there are.
  return (GrafanaDashboard) setLiteral(GrafanaKosTerms.dashboardVersion, literal);
}
default GrafanaDashboard dashboardVersion(Literal literal){
  return (GrafanaDashboard) setLiteral(GrafanaKosTerms.dashboardVersion, literal);
}
default GrafanaDashboard dashboardVersion(Iterable literals){
  literals.forEach(lit -> setLiteral(GrafanaKosTerms.dashboardVersion, lit));
  return this;
}
default GrafanaDashboard dashboardVersion(Supplier supplier){
  try {
    setLiteral(GrafanaKosTerms.dashboardVersion, supplier.get());
    return this;
  } catch (NullPointerException e) {
    return this;
  }
}
/**
      * Grafana dashboard annotation
**/
default GrafanaDashboard containsGrafanaDashboardAnnotation(GrafanaDashboardAnnotation reference){
  // Only the annotation's wrapped resource is linked. Its own triples are written only when emit
  // is called on that annotation.
  return (GrafanaDashboard) setReference(GrafanaKosTerms.containsGrafanaDashboardAnnotation, reference);
}
default GrafanaDashboard containsGrafanaDashboardAnnotation(org.apache.jena.rdf.model.Resource reference){
  return (GrafanaDashboard) setReference(GrafanaKosTerms.containsGrafanaDashboardAnnotation, reference);
}
/**
 * The string is taken as the annotation's IRI as it is, without checking or encoding.
 */
default GrafanaDashboard containsGrafanaDashboardAnnotation(String reference){
  return (GrafanaDashboard) setReference(GrafanaKosTerms.containsGrafanaDashboardAnnotation, reference);
}
default GrafanaDashboard containsGrafanaDashboardAnnotation(Iterable references){
  // Elements may mix generators, KosTermEnum values, Resources, and other objects that become IRIs
  // through String.valueOf.
  references.forEach(ref -> setReference(GrafanaKosTerms.containsGrafanaDashboardAnnotation, ref));
  return this;
}
default GrafanaDashboard containsGrafanaDashboardAnnotation(Supplier supplier){
  try {
    // Only a NullPointerException is swallowed here; any other exception from the supplier or
    // setReference propagates.
    setReference(GrafanaKosTerms.containsGrafanaDashboardAnnotation, supplier.get());
  } catch (NullPointerException e) {}
  return this;
}
/**
      * Grafana variable
**/
default GrafanaDashboard containsGrafanaDashboardVariable(GrafanaDashboardVariable reference){
  return (GrafanaDashboard) setReference(GrafanaKosTerms.containsGrafanaDashboardVariable, reference);
}
default GrafanaDashboard containsGrafanaDashboardVariable(org.apache.jena.rdf.model.Resource reference){
  return (GrafanaDashboard) setReference(GrafanaKosTerms.containsGrafanaDashboardVariable, reference);
}
default GrafanaDashboard containsGrafanaDashboardVariable(String reference){
  return (GrafanaDashboard) setReference(GrafanaKosTerms.containsGrafanaDashboardVariable, reference);
}
default GrafanaDashboard containsGrafanaDashboardVariable(Iterable references){
  references.forEach(ref -> setReference(GrafanaKosTerms.containsGrafanaDashboardVariable, ref));
  return this;
}
default GrafanaDashboard containsGrafanaDashboardVariable(Supplier supplier){
  try {
    setReference(GrafanaKosTerms.containsGrafanaDashboardVariable, supplier.get());
  } catch (NullPointerException e) {}
  return this;
}
/**
      * Grafana folder
**/
default GrafanaDashboard inGrafanaFolder(GrafanaFolder reference){
  // Passing a folder generator links its IRI, but its own triples still need their own emit.
  return (GrafanaDashboard) setReference(GrafanaKosTerms.inGrafanaFolder, reference);
}
default GrafanaDashboard inGrafanaFolder(org.apache.jena.rdf.model.Resource reference){
  return (GrafanaDashboard) setReference(GrafanaKosTerms.inGrafanaFolder, reference);
}
default GrafanaDashboard inGrafanaFolder(String reference){
  return (GrafanaDashboard) setReference(GrafanaKosTerms.inGrafanaFolder, reference);
}
default GrafanaDashboard inGrafanaFolder(Iterable references){
  // Each element adds another folder link, so a dashboard can end up in several folders unless a
  // validate check limits it.
  references.forEach(ref -> setReference(GrafanaKosTerms.inGrafanaFolder, ref));
  return this;
}
default GrafanaDashboard inGrafanaFolder(Supplier supplier){
  try {
    setReference(GrafanaKosTerms.inGrafanaFolder, supplier.get());
  } catch (NullPointerException e) {}
  return this;
}
/**
      * Grafana data source
**/
default GrafanaDashboard usesGrafanaDataSource(GrafanaDataSource reference){
  // This uses the same property as the annotation's usesGrafanaDataSource, so dashboards and
  // annotations link to data sources the same way.
  return (GrafanaDashboard) setReference(GrafanaKosTerms.usesGrafanaDataSource, reference);
}
default GrafanaDashboard usesGrafanaDataSource(org.apache.jena.rdf.model.Resource reference){
  return (GrafanaDashboard) setReference(GrafanaKosTerms.usesGrafanaDataSource, reference);
}
default GrafanaDashboard usesGrafanaDataSource(String reference){
  return (GrafanaDashboard) setReference(GrafanaKosTerms.usesGrafanaDataSource, reference);
}
default GrafanaDashboard usesGrafanaDataSource(Iterable references){
  references.forEach(ref -> setReference(GrafanaKosTerms.usesGrafanaDataSource, ref));
  return this;
}
default GrafanaDashboard usesGrafanaDataSource(Supplier supplier){
  try {
    // A supplier returning null adds no link, because setReference ignores null.
    setReference(GrafanaKosTerms.usesGrafanaDataSource, supplier.get());
  } catch (NullPointerException e) {}
  return this;
}
}
