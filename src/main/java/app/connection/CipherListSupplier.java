/*
 * Supplies one of three values chosen by kind, reading source as a different type in each case.
 * Kind 0 wraps the source list in a NegotiationResult. Kind 1 builds a NegotiationResult with code
 * 2 and a message listing the ServerEngine's ciphers, each mapped through IndexedFunction(24) and
 * joined with ", ". Any other kind builds a cipher list from the CipherSettings mode.
 */
package app.connection;

import app.ciphers.CipherLists;
import app.core.IndexedFunction;
import app.negotiation.NegotiationResult;
import app.settings.CipherSettings;
import app.tls.ServerEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public final class CipherListSupplier implements Supplier {
    public final Object source;
    public final int kind;

    public CipherListSupplier(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get() {
        if (kind == 0) {
            return new NegotiationResult(((List) source));
        } else if (kind == 1) {
            return new NegotiationResult(2, String.join("",
                    new StringBuilder("Failed to negotiate a cipher (server only supports "),
                    (String) ((ServerEngine) source).serverCiphers.stream()
                            .map(new IndexedFunction(24))
                            .collect(Collectors.joining(", ")), ")"));
        } else {
            int ordinal = ((CipherSettings) source).mode.get().ordinal();
            // A new list is built on each call, so adding to or removing from the result leaves
            // CipherLists.primary and CipherLists.secondary unchanged.
            List ciphers = new ArrayList<>();
            // The mode's enum ordinal picks the lists: 0 gives only primary, 1 gives only
            // secondary, and any other ordinal gives primary followed by secondary.
            if (ordinal == 0) {
                ciphers.addAll(CipherLists.primary);
            } else if (ordinal != 1) {
                ciphers.addAll(CipherLists.primary);
                ciphers.addAll(CipherLists.secondary);
            } else {
                ciphers.addAll(CipherLists.secondary);
            }
            return ciphers;
        }

    }
}
