/*
 * Starts the TCP listener for records. The port comes from the drive.serverPort setting, a line
 * codec turns the byte stream into one String per CRLF-terminated line, and DriveServerHandler
 * processes each line. creatDriverServer returns once bind succeeds, and the acceptor lives only
 * in a local variable.
 */
package com.belterex.Drive.client;

import com.jsits.commons.service.ConfigureService;
import com.jsits.commons.util.ServiceUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;

import org.apache.log4j.Logger;
import org.apache.mina.core.RuntimeIoException;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.LineDelimiter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.SocketAcceptor;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

public class DrivePassRecordServer {

    private int bindPort;
    private static Logger logger = Logger.getLogger(DrivePassRecordServer.class);


    public void creatDriverServer() {

        ConfigureService cfgService = ServiceUtil.getService("driveConfigureService");
        // Integer.parseInt throws NumberFormatException if the setting is missing or not a number,
        // before any socket is opened.
        this.bindPort = Integer.parseInt(cfgService.getConfig("drive.serverPort"));

        SocketAcceptor acceptor = new NioSocketAcceptor();

        // 编码和解码的处理类，所以这个地方不需要我们自己处理粘包、断包的情况，mina会自己处理
        TextLineCodecFactory tlcf = new TextLineCodecFactory(Charset.forName("UTF-8"), LineDelimiter.WINDOWS
                .getValue(), LineDelimiter.WINDOWS.getValue());
        // Encoding and decoding both use UTF-8 and CRLF, so a sender must end each record with
        // \r\n before the handler receives it.
        ProtocolCodecFilter filter = new ProtocolCodecFilter(tlcf);
        acceptor.getFilterChain().addLast("codec", filter);

        // 指定业务逻辑处理器
        acceptor.setHandler(new DriveServerHandler());

        // 指定端口
        try {
            acceptor.bind(new InetSocketAddress(this.bindPort));
            System.out.println("Mina Server start! " + this.bindPort);
            logger.info("Mina Server start! " + this.bindPort);
        } catch (IOException e) {
            System.out.println("Mina Server start for error!" + this.bindPort);
            logger.error("Mina Server start for error!" + this.bindPort);
            e.printStackTrace();
            // On bind failure the acceptor is disposed first, then the IOException is rethrown
            // unchecked to the caller.
            acceptor.dispose();
            throw new RuntimeIoException(e);
        }

        // Reached only after a successful bind; the NIO acceptor keeps serving on its own threads
        // after this method returns.
        System.out.println("Mina Server run done! on port:" + this.bindPort);
        logger.info("Mina Server run done! on port:" + this.bindPort);

    }

    public static void main(String[] args) {
        new DrivePassRecordServer().creatDriverServer();
    }



}
