package threads.server.ipfs;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.List;

import elnedor.Multiaddr;
import elnedor.PeerId;

@RunWith(RobolectricTestRunner.class)
public class IpfsServiceTest {

    @Test
    public void theNodeListensOnThePortOfItsSettingsUnderAnIdentityKeptAcrossStarts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int port;
        try (DatagramSocket free = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        context.getSharedPreferences(IpfsService.SETTINGS, Context.MODE_PRIVATE).edit().putInt(IpfsService.PORT, port).commit();

        IpfsService first = new IpfsService(context);
        PeerId peerId = first.host.peerId;
        List<Multiaddr> addresses = first.host.getAddresses();
        first.host.close();
        assertEquals(List.of("/ip4/127.0.0.1/udp/" + port + "/quic-v1/p2p/" + peerId),
                List.of(addresses.get(0).toString()));

        // Another socket may take the freed port at once: the second start takes any port.
        context.getSharedPreferences(IpfsService.SETTINGS, Context.MODE_PRIVATE).edit().putInt(IpfsService.PORT, 0).commit();
        IpfsService second = new IpfsService(context);
        second.host.close();
        assertEquals(peerId, second.host.peerId);
    }
}
