/*
 * Treats each decoded line as one XML record: DriveXMLParser parses it into a DrivePassRecord,
 * which goes to DriveIllegalRecordService.addRecord. Nothing is written back to the client.
 */
package com.belterex.Drive.client;

import com.jsits.commons.util.ServiceUtil;
import com.belterex.Drive.service.DriveIllegalRecordService;
import com.belterex.Drive.util.DriveXMLParser;

import org.apache.log4j.Logger;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public class DriveServerHandler extends IoHandlerAdapter  {

    private Logger logger = Logger.getLogger(DriveServerHandler.class);
    private DriveIllegalRecordService recordService;

    public DriveServerHandler(){
        // Looked up once per handler; the server installs one handler for all connections, so
        // every session shares this service.
        this.recordService = ServiceUtil.getService(DriveIllegalRecordService.class);
    }

    @Override
    public void sessionCreated(IoSession session) {
        System.out.println("新客户端连接:" + session.getRemoteAddress());
    }

    @Override
    public void sessionOpened(IoSession session) throws Exception {
    }

    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        String receiveMsg = message.toString();

        // The codec has already decoded the bytes as UTF-8; encoding and decoding again returns
        // the same text for ordinary strings.
        receiveMsg = new String(receiveMsg.getBytes("utf-8"), "utf-8");
        logger.info("接收的xml："+receiveMsg);
        DrivePassRecord passRecord = DriveXMLParser.xmlDriveParser(receiveMsg);

        logger.debug("违法记录："+passRecord.toString());
        logger.info("违法记录："+passRecord.toString());
        // An exception from parsing or saving leaves this method and reaches exceptionCaught,
        // which only logs it.
        recordService.addRecord(passRecord);
    }

    @Override
    public void messageSent(IoSession session, Object message) {
    }

    @Override
    public void sessionClosed(IoSession session) {
    }

    @Override
    public void sessionIdle(IoSession session, IdleStatus status) {
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) {
        logger.error(cause.getMessage(),cause);
    }


}
