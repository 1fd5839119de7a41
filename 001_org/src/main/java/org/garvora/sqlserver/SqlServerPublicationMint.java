/*
 * Mints a publication IRI like the other mints of this package: the type qualifier, a dot and the
 * MD5 hex of the PARAMETERS values joined with "$", a null value counting as "".
 */
package org.garvora.sqlserver;

import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.codec.digest.DigestUtils;
import org.garvora.mint.Mint;

public class SqlServerPublicationMint implements Mint<SqlServerPublicationIriParameters> {

    @Override
    public String coinIri(String iriBase, SqlServerPublicationIriParameters p) {
        String hash = DigestUtils.md5Hex(Stream.of(SqlServerPublicationIriParameters.TYPE_QUALIFIER, p.getContext(), p.getSubcontext(), p.getHost(), p.getPublisherDb(), p.getPublication())
                .map(value -> Objects.toString(value, ""))
                .collect(Collectors.joining("$")));
        return iriBase + SqlServerPublicationIriParameters.TYPE_QUALIFIER + "." + hash;
    }
}
