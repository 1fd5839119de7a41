/*
 * A catalog item of a report server (kos-ssrs): its description, path and folder, the data it is
 * sourced from, a data source's connection, and its access policies.
 */
package org.garvora.kos;

import org.garvora.KosTerms;
import org.garvora.SSRSKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

/**
 * Each setter stores one value on the item through setLiteral or setReference and casts the result
 * back to ReportServerItem. This lets calls chain while keeping these setters and Resource's title
 * and localId.
 */
public interface ReportServerItem extends KosStatefulResourceGenerator, Resource {

	/**
	 * Description uses the general kos term, as sourcedDataFrom does below; the path, folder,
	 * connection and policy properties use kos-ssrs terms.
	 */
	default public ReportServerItem description(String literal) {
		return (ReportServerItem)setLiteral(KosTerms.description, literal);
	}

	default public ReportServerItem path(String literal) {
		return (ReportServerItem)setLiteral(SSRSKosTerms.path, literal);
	}

	/**
	 * The folder is given as a String reference, unlike the Jena Resource that setters such as
	 * DatabaseColumn.hasJdbcType take.
	 */
	default public ReportServerItem inFolder(String reference) {
		return (ReportServerItem)setReference(SSRSKosTerms.inFolder, reference);
	}

	default public ReportServerItem sourcedDataFrom(String reference) {
		return (ReportServerItem)setReference(KosTerms.sourcedDataFrom, reference);
	}

	default public ReportServerItem connectionString(String literal) {
		return (ReportServerItem)setLiteral(SSRSKosTerms.connectionString, literal);
	}

	default public ReportServerItem dataSourceType(String literal) {
		return (ReportServerItem)setLiteral(SSRSKosTerms.dataSourceType, literal);
	}

	default public ReportServerItem accessPolicy(String literal) {
		return (ReportServerItem)setLiteral(SSRSKosTerms.accessPolicy, literal);
	}

	/**
	 * The only setter here whose literal is not a String; the Boolean is passed as it is to
	 * setLiteral.
	 */
	default public ReportServerItem inheritsParentPolicy(Boolean literal) {
		return (ReportServerItem)setLiteral(SSRSKosTerms.inheritsParentPolicy, literal);
	}
}
