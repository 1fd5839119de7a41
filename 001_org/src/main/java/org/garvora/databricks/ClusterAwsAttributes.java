/*
 * Offers fluent setters for AWS attributes of a Databricks cluster, each storing a literal under
 * its DatabricksKosTerms property through setLiteral. Every property has four overloads: a plain
 * Java value, a prebuilt Jena Literal, an Iterable whose elements each go to setLiteral, and a
 * Supplier. availability, ebsVolumeType and zoneId take String; the rest take Integer. This
 * matches the xsd:string and xsd:int datatypes that ClusterAwsAttributesImpl.validate checks.
 * Unlike the reference-based interfaces, this one does not extend Resource.
 */
package org.garvora.databricks;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.DatabricksKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public interface ClusterAwsAttributes extends KosStatefulResourceGenerator {

    /**
     * The cast assumes setLiteral returns this generator, which implements ClusterAwsAttributes.
     */
    default ClusterAwsAttributes availability(String literal) {
        return (ClusterAwsAttributes) setLiteral(DatabricksKosTerms.availability, literal);
    }

    default ClusterAwsAttributes availability(Literal literal) {
        return (ClusterAwsAttributes) setLiteral(DatabricksKosTerms.availability, literal);
    }

    /**
     * With a raw Iterable, elements of any type reach setLiteral one by one in iteration order,
     * and this is returned directly; a null Iterable throws NullPointerException.
     */
    default ClusterAwsAttributes availability(Iterable literals) {
        literals.forEach(lit -> setLiteral(DatabricksKosTerms.availability, lit));
        return this;
    }

    /**
     * Only a NullPointerException from supplier.get() or setLiteral is swallowed, leaving the
     * property unset while the chain continues; any other failure reaches the caller.
     */
    default ClusterAwsAttributes availability(Supplier supplier) {
        try {
            setLiteral(DatabricksKosTerms.availability, supplier.get());
        } catch (NullPointerException e) {
            // do nothing
        }
        return this;
    }
    /**
     * This is the Integer overload; validate checks this property as xsd:int.
     */
    default ClusterAwsAttributes ebsVolumeCount(Integer literal) {
        return (ClusterAwsAttributes) setLiteral(DatabricksKosTerms.ebsVolumeCount, literal);
    }

    /**
     * A Literal is passed through as given, so its datatype is whatever the caller built; validate
     * checks it against xsd:int.
     */
    default ClusterAwsAttributes ebsVolumeCount(Literal literal) {
        return (ClusterAwsAttributes) setLiteral(DatabricksKosTerms.ebsVolumeCount, literal);
    }

    default ClusterAwsAttributes ebsVolumeCount(Iterable literals) {
        literals.forEach(lit -> setLiteral(DatabricksKosTerms.ebsVolumeCount, lit));
        return this;
    }

    /**
     * Same NullPointerException-only handling as the availability Supplier overload.
     */
    default ClusterAwsAttributes ebsVolumeCount(Supplier supplier) {
        try {
            setLiteral(DatabricksKosTerms.ebsVolumeCount, supplier.get());
        } catch (NullPointerException e) {
            // do nothing
        }
        return this;
    }
    /**
     * ebsVolumeIops follows the same four-overload pattern, and its literal is checked as xsd:int.
     */
    default ClusterAwsAttributes ebsVolumeIops(Integer literal) {
        return (ClusterAwsAttributes) setLiteral(DatabricksKosTerms.ebsVolumeIops, literal);
    }

    default ClusterAwsAttributes ebsVolumeIops(Literal literal) {
        return (ClusterAwsAttributes) setLiteral(DatabricksKosTerms.ebsVolumeIops, literal);
    }

    /**
     * Each element is a separate setLiteral call, so a list of two values makes two calls for this
     * property.
     */
    default ClusterAwsAttributes ebsVolumeIops(Iterable literals) {
        literals.forEach(lit -> setLiteral(DatabricksKosTerms.ebsVolumeIops, lit));
        return this;
    }

    default ClusterAwsAttributes ebsVolumeIops(Supplier supplier) {
        try {
            setLiteral(DatabricksKosTerms.ebsVolumeIops, supplier.get());
        } catch (NullPointerException e) {
            // do nothing
        }
        return this;
    }
    /**
     * Integer overload for ebsVolumeSize, checked as xsd:int by validate.
     */
    default ClusterAwsAttributes ebsVolumeSize(Integer literal) {
        return (ClusterAwsAttributes) setLiteral(DatabricksKosTerms.ebsVolumeSize, literal);
    }

    default ClusterAwsAttributes ebsVolumeSize(Literal literal) {
        return (ClusterAwsAttributes) setLiteral(DatabricksKosTerms.ebsVolumeSize, literal);
    }

    default ClusterAwsAttributes ebsVolumeSize(Iterable literals) {
        literals.forEach(lit -> setLiteral(DatabricksKosTerms.ebsVolumeSize, lit));
        return this;
    }

    /**
     * If supplier.get() throws, setLiteral is never called; only a NullPointerException is dropped.
     */
    default ClusterAwsAttributes ebsVolumeSize(Supplier supplier) {
        try {
            setLiteral(DatabricksKosTerms.ebsVolumeSize, supplier.get());
        } catch (NullPointerException e) {
            // do nothing
        }
        return this;
    }
    /**
     * ebsVolumeThroughput takes Integer, checked as xsd:int.
     */
    default ClusterAwsAttributes ebsVolumeThroughput(Integer literal) {
        return (ClusterAwsAttributes) setLiteral(DatabricksKosTerms.ebsVolumeThroughput, literal);
    }

    default ClusterAwsAttributes ebsVolumeThroughput(Literal literal) {
        return (ClusterAwsAttributes) setLiteral(DatabricksKosTerms.ebsVolumeThroughput, literal);
    }

    default ClusterAwsAttributes ebsVolumeThroughput(Iterable literals) {
        literals.forEach(lit -> setLiteral(DatabricksKosTerms.ebsVolumeThroughput, lit));
        return this;
    }

    default ClusterAwsAttributes ebsVolumeThroughput(Supplier supplier) {
        try {
            setLiteral(DatabricksKosTerms.ebsVolumeThroughput, supplier.get());
        } catch (NullPointerException e) {
            // do nothing
        }
        return this;
    }
    /**
     * ebsVolumeType is one of the three string properties, and validate checks it as xsd:string.
     */
    default ClusterAwsAttributes ebsVolumeType(String literal) {
        return (ClusterAwsAttributes) setLiteral(DatabricksKosTerms.ebsVolumeType, literal);
    }

    default ClusterAwsAttributes ebsVolumeType(Literal literal) {
        return (ClusterAwsAttributes) setLiteral(DatabricksKosTerms.ebsVolumeType, literal);
    }

    /**
     * Element types are not checked here; each element reaches setLiteral as it is, and its
     * datatype is left to setLiteral and validate.
     */
    default ClusterAwsAttributes ebsVolumeType(Iterable literals) {
        literals.forEach(lit -> setLiteral(DatabricksKosTerms.ebsVolumeType, lit));
        return this;
    }

    default ClusterAwsAttributes ebsVolumeType(Supplier supplier) {
        try {
            setLiteral(DatabricksKosTerms.ebsVolumeType, supplier.get());
        } catch (NullPointerException e) {
            // do nothing
        }
        return this;
    }
    /**
     * firstOnDemand takes Integer and is checked as xsd:int.
     */
    default ClusterAwsAttributes firstOnDemand(Integer literal) {
        return (ClusterAwsAttributes) setLiteral(DatabricksKosTerms.firstOnDemand, literal);
    }

    default ClusterAwsAttributes firstOnDemand(Literal literal) {
        return (ClusterAwsAttributes) setLiteral(DatabricksKosTerms.firstOnDemand, literal);
    }

    default ClusterAwsAttributes firstOnDemand(Iterable literals) {
        literals.forEach(lit -> setLiteral(DatabricksKosTerms.firstOnDemand, lit));
        return this;
    }

    default ClusterAwsAttributes firstOnDemand(Supplier supplier) {
        try {
            setLiteral(DatabricksKosTerms.firstOnDemand, supplier.get());
        } catch (NullPointerException e) {
            // do nothing
        }
        return this;
    }
    /**
     * spotBidPricePercent takes Integer; nothing here bounds it to a percentage range.
     */
    default ClusterAwsAttributes spotBidPricePercent(Integer literal) {
        return (ClusterAwsAttributes) setLiteral(DatabricksKosTerms.spotBidPricePercent, literal);
    }

    default ClusterAwsAttributes spotBidPricePercent(Literal literal) {
        return (ClusterAwsAttributes) setLiteral(DatabricksKosTerms.spotBidPricePercent, literal);
    }

    default ClusterAwsAttributes spotBidPricePercent(Iterable literals) {
        literals.forEach(lit -> setLiteral(DatabricksKosTerms.spotBidPricePercent, lit));
        return this;
    }

    default ClusterAwsAttributes spotBidPricePercent(Supplier supplier) {
        try {
            setLiteral(DatabricksKosTerms.spotBidPricePercent, supplier.get());
        } catch (NullPointerException e) {
            // do nothing
        }
        return this;
    }
    /**
     * zoneId is the last string property and the last one validate checks, so it is only checked
     * when all earlier properties passed.
     */
    default ClusterAwsAttributes zoneId(String literal) {
        return (ClusterAwsAttributes) setLiteral(DatabricksKosTerms.zoneId, literal);
    }

    default ClusterAwsAttributes zoneId(Literal literal) {
        return (ClusterAwsAttributes) setLiteral(DatabricksKosTerms.zoneId, literal);
    }

    default ClusterAwsAttributes zoneId(Iterable literals) {
        literals.forEach(lit -> setLiteral(DatabricksKosTerms.zoneId, lit));
        return this;
    }

    /**
     * As elsewhere in this interface, a NullPointerException from the supplier is discarded and
     * this is returned; other failures reach the caller.
     */
    default ClusterAwsAttributes zoneId(Supplier supplier) {
        try {
            setLiteral(DatabricksKosTerms.zoneId, supplier.get());
        } catch (NullPointerException e) {
            // do nothing
        }
        return this;
    }
}
