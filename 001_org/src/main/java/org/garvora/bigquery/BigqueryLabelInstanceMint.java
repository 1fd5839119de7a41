/*
 * Mints BigQuery label instance IRIs: the base, the escaped type qualifier, a dot and the MD5 hex
 * of the PARAMETERS values joined with "$" (a null counts as ""), as the other mints do.
 */
package org.garvora.bigquery;

import org.garvora.generator.KosOntologyGeneratorBase;
import org.garvora.mint.Mint;

public class BigqueryLabelInstanceMint implements Mint<BigqueryLabelInstanceIriParameters> {

    @Override
    public String coinIri(String iriBase, BigqueryLabelInstanceIriParameters p) {
        return KosOntologyGeneratorBase.coinIriFromHash(iriBase, BigqueryLabelInstanceIriParameters.TYPE_QUALIFIER,
            p.getLabelKey(), p.getLabelUri());
    }
}
