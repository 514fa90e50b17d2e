/*
 * Protobuf enum of relay status codes. Each constant carries its own wire number, fromCode maps
 * numbers back to constants, and the nested StatusValidator accepts exactly the numbers fromCode
 * knows.
 */
package relay.status;

import com.google.protobuf.Internal;

public enum RelayStatus implements Internal.EnumLite {
    OK(100),
    RESERVATION_REFUSED(200),
    RESOURCE_LIMIT_EXCEEDED(201),
    PERMISSION_DENIED(202),
    CONNECTION_FAILED(203),
    NO_RESERVATION(204),
    MALFORMED_MESSAGE(400),
    UNEXPECTED_MESSAGE(401);

    /**
     * Wire number returned by getNumber, set per constant rather than taken from the ordinal, so
     * reordering the constants keeps it.
     */
    public final int code;

    @Override
    public final int getNumber() {
        return this.code;
    }

    private RelayStatus(int code){
        this.code = code;
    }

    // Maps a wire code to its status, or null for an unknown code.
    public static RelayStatus fromCode(int code) {
        RelayStatus relayStatus;
        // The default case is written first but still only takes values no case lists; 300, for
        // example, yields null.
        switch (code){
            default:{
                relayStatus = null;
                break;
            }
            case 401:{
                relayStatus = RelayStatus.UNEXPECTED_MESSAGE;
                break;
            }
            case 400:{
                relayStatus = RelayStatus.MALFORMED_MESSAGE;
                break;
            }
            case 204:{
                relayStatus = RelayStatus.NO_RESERVATION;
                break;
            }
            case 203:{
                relayStatus = RelayStatus.CONNECTION_FAILED;
                break;
            }
            case 202:{
                relayStatus = RelayStatus.PERMISSION_DENIED;
                break;
            }
            case 201:{
                relayStatus = RelayStatus.RESOURCE_LIMIT_EXCEEDED;
                break;
            }
            case 200:{
                relayStatus = RelayStatus.RESERVATION_REFUSED;
                break;
            }
            // Last case in the switch, so it needs no break; 100 yields OK.
            case 100:{
                relayStatus = RelayStatus.OK;
            }
        }
        return relayStatus;
    }

    public static final class StatusValidator
    implements Internal.EnumVerifier {
        public static final StatusValidator INSTANCE = new StatusValidator();

        @Override
        public final boolean isInRange(int code) {
            // A new constant needs a matching case in fromCode, or this verifier rejects its
            // number.
            boolean known = RelayStatus.fromCode(code) != null;
            return known;
        }
    }
}
