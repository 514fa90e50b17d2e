package app.crypto.oid;

import i5.u_2;

public interface AlgorithmOids {

    /**
     * The two OIDs differ only in the next-to-last arc, 13 versus 14.
     */
    u_2 defaultParamsOid = new u_2("0.4.0.127.0.15.1.1.13.0");

    u_2 alternateParamsOid = new u_2("0.4.0.127.0.15.1.1.14.0");

}
