/*
 * Opens a one-shot TCP connection that uses a UTF-8 text-line codec with CRLF delimiters on both
 * encode and decode. It writes the given string as one line, closes the session and releases the
 * connector. The constructor does the whole exchange synchronously, blocking on connect, write and
 * close in turn. The handler registers itself but overrides no callbacks.
 */
package com.belterex.Drive.client;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.LineDelimiter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class DriveClientHandler extends IoHandlerAdapter {

    // 连接服务端，以一行发送数据后关闭；连接失败时抛出异常
    public DriveClientHandler(String data, String ip, int port) {
        NioSocketConnector connector = new NioSocketConnector();
        // 与服务端相同的编解码
        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new TextLineCodecFactory(
                Charset.forName("UTF-8"), LineDelimiter.WINDOWS.getValue(), LineDelimiter.WINDOWS.getValue())));
        connector.setHandler(this);
        try {
            ConnectFuture future = connector.connect(new InetSocketAddress(ip, port));
            IoSession session = future.awaitUninterruptibly().getSession();
            // Waiting for the write to finish before closeNow matters, because closeNow discards
            // pending writes and the line might otherwise never leave.
            session.write(data).awaitUninterruptibly();
            session.closeNow().awaitUninterruptibly();
        } finally {
            // A new connector is created on every call, so disposing it in finally frees its I/O
            // threads even when the connect fails.
            connector.dispose();
        }
    }
}
