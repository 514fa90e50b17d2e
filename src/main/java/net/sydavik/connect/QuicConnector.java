/*
 * Builds and opens a QUIC connection to a libp2p peer named by a multiaddr. connect passes the
 * host's responder to createConnection, which fills a throwaway QuicConnector with the target
 * address, local certificate and key, a trust manager tied to the peer id and protocol settings,
 * then builds the QuicConnection from them. connect then names the remote peer, runs the handshake
 * and starts keep-alive if asked, before wrapping the result in a ConnectionAdapter.
 */
package net.sydavik.connect;

import session.Responder;
import core.ConnectionParams;

import tech.kwik.agent15.TlsConstants.CipherSuite;

import java.net.ConnectException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.X509TrustManager;

import lombok.SneakyThrows;

import multiformats.Multiaddr;
import multiformats.PeerId;

import node.ConnectionHandler;
import core.Host;
import libp2p.session.CertificateAuthenticator;
import libp2p.session.PeerTrustManager;
import libp2p.session.ConnectionAdapter;

import quic.QuicConnection;
import app.core.Version;

/** Quic连接器 */
public final class QuicConnector {
	public static final int DEFAULT_VALUE = 0;

	static {
		new AtomicInteger(0);
		new AtomicInteger(0);
	}

	public InetSocketAddress address; // Quic地址
	public Version quicVersion; // quic协议版本
	public Integer initialRttMs; // 初始往返时间
	public X509TrustManager trustManager; // 信任管理器
	public X509Certificate certificate; // 证书
	public PrivateKey privateKey; // 私钥
	public ConnectionParams transportParams; // 传输参数
	public String applicationProtocol; // 应用层协议

	/** 创建Quic连接 */
	public static ConnectionAdapter connect(Host host, Multiaddr address,
			ConnectionParams transportParams, CertificateAuthenticator cert) {
		System.currentTimeMillis();
		PeerId peerId = address.peerId;
		// No socket is given here, so createConnection passes null to the QuicConnection
		// constructor.
		QuicConnection connection = createConnection(host.getResponder(), address, transportParams, cert, null);
		try {
			// Order matters: name the peer, run the handshake, then keep the connection alive
			// only when the settings ask for keep-alive.
			connection.setRemotePeerId(peerId);
			connection.connect();
			if (transportParams.keepAlive) {
				connection.keepAlive();
			}
			return new ConnectionAdapter(connection); // 返回已经连接的Quic连接
		} catch (Throwable e) {
			throw e;
		}
	}


	/**
	 * 创建quic连接
	 *
	 * @param responder 握手机制
	 * @param address libp2p地址
	 * @param transportParams 传输参数
	 * @param cert 本地证书
	 * @param socket quic-socket连接
	 * @return QuicConnection 连接对象
	 * */
	@SneakyThrows
	public static QuicConnection createConnection(Responder responder,
			Multiaddr address, ConnectionParams transportParams, CertificateAuthenticator cert,
			DatagramSocket socket) {
		// 创建quic连接器
		QuicConnector connector = new QuicConnector();
		connector.certificate = cert.certificate;
		connector.privateKey = cert.privateKey;
		// The host text is the second component of the multiaddr (index 1); the port comes from
		// getPort.
		String host = address.components[1].toString();
		int port = address.getPort();
		connector.address = new InetSocketAddress(host, port);
		connector.applicationProtocol = "libp2p";
		connector.transportParams = transportParams;
		PeerId peerId = address.peerId;
		// Peer identity is checked by this trust manager, built from the peer id carried in the
		// address.
		connector.trustManager = new PeerTrustManager(peerId);
		connector.quicVersion = Version.DEFAULT;

		boolean local;
		// If resolving or classifying the address throws, it counts as public, so initialRttMs
		// stays null.
		try {
			local = Multiaddr.isNonPublicAddress(address.toInetAddress());
		} catch (Throwable t) {
			address.toString();
			local = false;
		}
		// Only a non-public address gets an initial RTT of 100 ms; otherwise null is passed on to
		// the connection.
		if (local) {
			connector.initialRttMs = 100;
		}
		ConnectionHandler config = new ConnectionHandler(responder, 1);
		if (connector.address == null) {
			throw new IllegalStateException("Cannot create connection when address is not set");
		}
		// A null RTT passes this check, and the only value set above, 100, is well over the limit
		// of 1.
		if (connector.initialRttMs != null && connector.initialRttMs < 1) {
			throw new IllegalArgumentException("Initial RTT must be larger than 0.");
		}
		if (connector.transportParams == null) {
			throw new IllegalStateException("Connection requires transport parameters");
		}
		if (connector.applicationProtocol == null) {
			throw new IllegalStateException("Connection requires application protocol");
		}
		if (connector.quicVersion == null) {
			throw new IllegalStateException("Connection requires quic version");
		}

		try {
			List<CipherSuite> cipherSuites = new ArrayList<>(1);
			// Exactly one suite, TLS_AES_128_GCM_SHA256, is offered, in a list the connection
			// cannot modify.
			cipherSuites.add(Objects.requireNonNull(CipherSuite.TLS_AES_128_GCM_SHA256));
			QuicConnection connection = new QuicConnection(connector.applicationProtocol,
					connector.address, connector.quicVersion, connector.initialRttMs, Collections.unmodifiableList(cipherSuites),
					connector.certificate, connector.privateKey, connector.transportParams, socket, config);
			X509TrustManager trustManager = connector.trustManager;
			// The trust manager is always set above, so this branch runs; the hostname verifier
			// returns true for any name, leaving the certificate decision to the peer trust
			// manager.
			if (trustManager != null) {
				connection.tlsEngine.trustManager = trustManager;
				connection.tlsEngine.hostnameVerifier = (hostname, certificate) -> true;
			}
			return connection;
		} catch (Throwable t) {
			String message = t.getMessage();
			throw new ConnectException(message);
		}
	}
}
