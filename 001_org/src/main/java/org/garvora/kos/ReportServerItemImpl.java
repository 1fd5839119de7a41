/*
 * Concrete generator for ReportServerItem, built over a Jena Model; the kos-ssrs class it is typed
 * with (folder, report, data source, ...) is given at construction.
 */
package org.garvora.kos;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.garvora.generator.KosStatefulResourceGenerator;

public class ReportServerItemImpl extends KosStatefulResourceGenerator.Impl implements ReportServerItem {

	public ReportServerItemImpl(Model model, String iri, Resource type) {
		super(model, iri, type);
	}
}
