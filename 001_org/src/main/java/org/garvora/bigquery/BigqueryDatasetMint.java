/*
 * Mints BigQuery dataset IRIs: the base, the escaped type qualifier, a dot and the MD5 hex of the
 * PARAMETERS values joined with "$" (a null counts as ""), as the other mints do.
 */
package org.garvora.bigquery;

import org.garvora.generator.KosOntologyGeneratorBase;
import org.garvora.mint.Mint;

public class BigqueryDatasetMint implements Mint<BigqueryDatasetIriParameters> {

    @Override
    public String coinIri(String iriBase, BigqueryDatasetIriParameters p) {
        return KosOntologyGeneratorBase.coinIriFromHash(iriBase, BigqueryDatasetIriParameters.TYPE_QUALIFIER,
            p.getProjectName(), p.getDatasetId());
    }
}
