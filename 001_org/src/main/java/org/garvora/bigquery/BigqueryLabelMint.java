/*
 * Mints BigQuery label IRIs: the base, the escaped type qualifier, a dot and the MD5 hex of the
 * PARAMETERS values joined with "$" (a null counts as ""), as the other mints do.
 */
package org.garvora.bigquery;

import org.garvora.generator.KosOntologyGeneratorBase;
import org.garvora.mint.Mint;

public class BigqueryLabelMint implements Mint<BigqueryLabelIriParameters> {

    @Override
    public String coinIri(String iriBase, BigqueryLabelIriParameters p) {
        return KosOntologyGeneratorBase.coinIriFromHash(iriBase, BigqueryLabelIriParameters.TYPE_QUALIFIER, p.getLabelName());
    }
}
