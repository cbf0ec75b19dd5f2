package com.pd.sdk;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketImpl;

/**
 * A Socket that carries a DatagramSocket's local port and file descriptor and supports no real
 * operations.
 */
public class DatagramBackedSocket extends Socket {
    /**
     * Creates an instance.
     *
     * @param datagramSocket non-{@code null}; original datagram socket
     * @param fileDesc       non-{@code null}; underlying file descriptor
     * @throws SocketException thrown if any of the socket-related system
     *                         calls fails
     */
    public DatagramBackedSocket(DatagramSocket datagramSocket,
                                FileDescriptor fileDesc) throws SocketException {
        // Socket(SocketImpl) is protected, so a subclass is required to pass in a custom impl.
        super(new UnsupportedSocketImpl(datagramSocket, fileDesc));
    }

    /**
     * {@code SocketImpl} that only carries the datagram socket's local port
     * and file descriptor; every operation throws
     * {@code UnsupportedOperationException}.
     */
    public static class UnsupportedSocketImpl extends SocketImpl {
        /**
         * Creates an instance.
         *
         * @param datagramSocket non-{@code null}; original datagram socket
         * @param fileDesc       non-{@code null}; the file descriptor
         */
        public UnsupportedSocketImpl(DatagramSocket datagramSocket,
                                     FileDescriptor fileDesc) {
            // localport and fd are SocketImpl's protected fields. The remote address and port are
            // left at their defaults, null and 0.
            localport = datagramSocket.getLocalPort();
            // The same descriptor object is stored. This impl cannot close it, so it stays owned
            // by the DatagramSocket.
            fd = fileDesc;
        }

        /**
         * Throws like every other method, so this impl never releases the descriptor.
         */
        @Override
        public void close() throws IOException {
            throw new UnsupportedOperationException();
        }

        /**
         * {@inheritDoc}
         * <p>
         * This implmentation always throws {@code UnsupportedOperationException}.
         */
        @Override
        public void accept(SocketImpl s) throws IOException {
            throw new UnsupportedOperationException();
        }

        /**
         * {@inheritDoc}
         * <p>
         * This implmentation always throws {@code UnsupportedOperationException}.
         */
        @Override
        public int available() throws IOException {
            throw new UnsupportedOperationException();
        }

        /**
         * {@inheritDoc}
         * <p>
         * This implmentation always throws {@code UnsupportedOperationException}.
         */
        @Override
        public void bind(InetAddress host, int port) throws IOException {
            throw new UnsupportedOperationException();
        }

        /**
         * {@inheritDoc}
         * <p>
         * This implmentation always throws {@code UnsupportedOperationException}.
         */
        @Override
        public void connect(InetAddress address, int port)
                throws IOException {
            throw new UnsupportedOperationException();
        }

        /**
         * {@inheritDoc}
         * <p>
         * This implmentation always throws {@code UnsupportedOperationException}.
         */
        @Override
        public void connect(String host, int port) throws IOException {
            throw new UnsupportedOperationException();
        }

        /**
         * {@inheritDoc}
         * <p>
         * This implmentation always throws {@code UnsupportedOperationException}.
         */
        @Override
        public void connect(SocketAddress address, int timeout)
                throws IOException {
            throw new UnsupportedOperationException();
        }

        /**
         * {@inheritDoc}
         * <p>
         * This implmentation always throws {@code UnsupportedOperationException}.
         */
        @Override
        public void create(boolean stream) throws IOException {
            throw new UnsupportedOperationException();
        }

        /**
         * {@inheritDoc}
         * <p>
         * This implmentation always throws {@code UnsupportedOperationException}.
         */
        @Override
        public InputStream getInputStream() throws IOException {
            throw new UnsupportedOperationException();
        }

        /**
         * {@inheritDoc}
         * <p>
         * This implmentation always throws {@code UnsupportedOperationException}.
         */
        @Override
        public OutputStream getOutputStream() throws IOException {
            throw new UnsupportedOperationException();
        }

        /**
         * {@inheritDoc}
         * <p>
         * This implmentation always throws {@code UnsupportedOperationException}.
         */
        @Override
        public void listen(int queueLimit) throws IOException {
            throw new UnsupportedOperationException();
        }

        /**
         * {@inheritDoc}
         * <p>
         * This implmentation always throws {@code UnsupportedOperationException}.
         */
        @Override
        public void sendUrgentData(int value) throws IOException {
            throw new UnsupportedOperationException();
        }

        /**
         * {@inheritDoc}
         * <p>
         * This implmentation always throws {@code UnsupportedOperationException}.
         */
        @Override
        public Object getOption(int optID) throws SocketException {
            // UnsupportedOperationException is unchecked. Callers that catch only SocketException
            // or IOException will not intercept it.
            throw new UnsupportedOperationException();
        }

        /**
         * {@inheritDoc}
         * <p>
         * This implmentation always throws {@code UnsupportedOperationException}.
         */
        @Override
        public void setOption(int optID, Object value) throws SocketException {
            throw new UnsupportedOperationException();
        }
    }
}
