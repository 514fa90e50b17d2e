/*
 * Applies one of two conversions chosen by kind. Kind 0 overwrites the target ServerConnection's
 * protocolName with the given string and returns the new value. Any other kind returns the encoded
 * bytes of an X509Certificate.
 */
package app.connection;

import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.function.Function;

public final class FunctionAdapter implements Function {
    public final Object target;
    public final int kind;

    public FunctionAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object value) {
        switch (kind) {
            case 0:
                // The operator ignores the old value, so updateAndGet stores the given string
                // atomically and returns that same string.
                return ((ServerConnection) target).protocolName.updateAndGet(new ReplaceStringOperator((String) value));
            default:
                // Any kind other than 0 expects an X509Certificate. The checked encoding
                // exception is rethrown wrapped in a RuntimeException.
                Certificate certificate = (X509Certificate) value;
                try {
                    return certificate.getEncoded();
                } catch (CertificateEncodingException e) {
                    throw new RuntimeException(e);
                }
        }
    }

}
