/*
 * Adapts Session's window-frame builders to a Function for supplied sends: apply casts its
 * argument to an Integer size and calls createRemoteWindowFrame when kind is 0, and
 * createLocalWindowFrame for any other kind.
 */
package app.stream;

import java.util.function.Function;

public final class FlowFunction implements Function {
    public final int kind;
    public final Session session;

    public FlowFunction(Session session, int kind) {
        this.kind = kind;
        this.session = session;
    }

    @Override
    public final Object apply(Object window) {
        int kind = this.kind;
        Session session = this.session;
        switch (kind) {
            case 0: 
                return session.createRemoteWindowFrame((Integer)window);
            default: 
                return session.createLocalWindowFrame((Integer)window);
        }
    }
}
