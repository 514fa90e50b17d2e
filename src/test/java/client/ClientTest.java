/*
 * Has node A push signed IPNS records to node B over a loopback connection and reads back what B
 * stored for A's peer id. It checks that B keeps sequence 5 through every refused record and only
 * replaces it with a valid, higher one.
 */
package client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.protobuf.ByteString;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.time.Instant;
import java.util.concurrent.TimeUnit;

import core.ConnectionParams;
import multiformats.Multiaddr;
import ipns.pb.Ipns$IpnsEntry;
import session.NodeTest;
import session.Session;
import threads.lite.core.IpnsEntity;

/** A pushes records to B on loopback; B keeps only those that pass its checks. */
@RunWith(RobolectricTestRunner.class)
public class ClientTest {
    Session a;
    Session b;

    @Before
    public void connect() throws Exception {
        a = NodeTest.node();
        b = NodeTest.node();
        // A dials B once before each test so that push can reach B.
        a.swarm.dial(Multiaddr.parse(b.getAddresses().get(0).toString()), new ConnectionParams(10, false));
    }

    @After
    public void close() {
        a.close();
        b.close();
    }

    IpnsEntity push(Ipns$IpnsEntry record) throws Exception {
        Client.send(a.swarm, record).get(20, TimeUnit.SECONDS);
        // Reads what B now holds for A, whether or not the pushed record was taken.
        return b.swarm.env.pageStore.getIpnsEntity(a.peerId.getBytes());
    }

    @Test
    public void aLowerSequenceABadSignatureAnExpiredRecordOrDataThatIsNotItsFieldsAreRefused() throws Exception {
        PrivateKey key = a.identity.getPrivate();
        Client client = new Client();
        assertEquals(5, push(client.create(key, "/ipfs/five".getBytes(), 5)).sequence);

        assertEquals(5, push(client.create(key, "/ipfs/three".getBytes(), 3)).sequence);
        PrivateKey other = KeyPairGenerator.getInstance("Ed25519").generateKeyPair().getPrivate();
        // This record is signed with a key that is not A's identity, so its higher sequence 9 does
        // not count.
        assertEquals(5, push(client.create(other, "/ipfs/other".getBytes(), 9)).sequence);
        // Its end of life is one second in the past.
        assertEquals(5, push(Client.create(key, "/ipfs/old".getBytes(), 9, Instant.now().minusSeconds(1))).sequence);
        // The value is swapped after signing, so the signed fields no longer match.
        Ipns$IpnsEntry changed = client.create(key, "/ipfs/nine".getBytes(), 9).toBuilder()
                .setValue(ByteString.copyFromUtf8("/ipfs/changed")).build();
        assertEquals(5, push(changed).sequence);

        IpnsEntity kept = push(client.create(key, "/ipfs/nine".getBytes(), 9));
        assertEquals(9, kept.sequence);
        assertArrayEquals("/ipfs/nine".getBytes(), kept.value);
    }
}
