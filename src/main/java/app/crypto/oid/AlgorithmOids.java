/*
 * Declares two object identifiers as interface constants, which Java makes implicitly public,
 * static and final.
 */
package app.crypto.oid;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public interface AlgorithmOids {

    ASN1ObjectIdentifier defaultParamsOid = new ASN1ObjectIdentifier("0.4.0.127.0.15.1.1.13.0");

    ASN1ObjectIdentifier alternateParamsOid = new ASN1ObjectIdentifier("0.4.0.127.0.15.1.1.14.0");

}
