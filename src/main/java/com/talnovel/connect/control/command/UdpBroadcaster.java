/*
 * Sends text as UDP datagrams to the broadcast host from Settings, using one socket for the
 * object's whole lifetime. The socket is bound to the same port it sends to. Call close when
 * finished.
 */
package com.talnovel.connect.control.command;

import static com.talnovel.connect.control.AppLog.log;

import com.talnovel.connect.control.Settings;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Locale;

public class UdpBroadcaster {

    private InetAddress address;
    private DatagramSocket socket;
    private int port;

    public UdpBroadcaster(int port) throws SocketException, UnknownHostException {
        this.port = port;
        // The host name is resolved once here, so later changes in Settings do not affect this
        // object.
        address = InetAddress.getByName(Settings.getBroadcastHost());
        socket = new DatagramSocket(port);
        socket.setBroadcast(true);
        socket.setReuseAddress(true);
    }

    public void broadcast(String data) throws IOException {
        // Encodes the text with the default charset, and the packet length is the byte count.
        byte[] bytes = data.getBytes();
        DatagramPacket datagramPacket = new DatagramPacket(bytes, bytes.length, address, port);
        socket.send(datagramPacket);
        log("BroadcastSend", String.format(Locale.US, "Sent data: %s", data));
    }

    public void close() {
        if (socket != null) {
            socket.close();
        }
    }

}
