/*
 * Declares the optional picocli option that carries a PEM certificate string for the report
 * server, left null when omitted.
 */
package org.garvora.collectors.ssrs;

import picocli.CommandLine;

public class SSRSSslCertificateOptionsMixin {

    @CommandLine.Option(names = "--ssl-certificate", description =
            "Specify a PEM-encoded SSL certificate to trust for self-signed " +
                    "or custom certificates on the report server. If not " +
                    "specified, the server's certificate is trusted without validation.")
    protected String sslCertificate;
}
