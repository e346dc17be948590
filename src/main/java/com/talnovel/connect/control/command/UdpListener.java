/*
 * Receives UDP datagrams, broadcasts included, on one port across all IPv4 interfaces. Each
 * receive call blocks until a datagram arrives and returns it in a new buffer.
 */
package com.talnovel.connect.control.command;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UdpListener {

    private DatagramSocket socket;

    public UdpListener(int port) throws SocketException, UnknownHostException {
        // The socket is created unbound so that broadcast and address reuse are set before bind.
        socket = new DatagramSocket(null);
        socket.setBroadcast(true);
        socket.setReuseAddress(true);
        InetAddress inet = Inet4Address.getByName("0.0.0.0");
        InetSocketAddress socketAddress = new InetSocketAddress(inet, port);
        socket.bind(socketAddress);
    }

    public DatagramPacket receive() throws IOException {
        DatagramPacket datagramPacket = null;
        // Datagrams longer than 1024 bytes are cut to this size. Use getLength for the size
        // actually received.
        byte[] b = new byte[1024];
        datagramPacket = new DatagramPacket(b, b.length);
        socket.receive(datagramPacket);

        return datagramPacket;
    }

    public void close() {
        if (socket != null) {
            socket.close();
        }
    }
}
