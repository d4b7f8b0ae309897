/*
 * Sends one text record to a host and port by constructing a DriveClientHandler, which is not
 * kept. addPassRecord unpacks a DrivePassRecordReq into the same call.
 */
package com.belterex.Drive.client;

import com.belterex.Drive.vo.DrivePassRecordReq;

public class DrivePassRecordClient {

    public void sendData(String data, String ip, int port) {
        // The handler is discarded, so any result or failure can only come from inside its
        // constructor.
        new DriveClientHandler(data, ip, port);
    }


    public static void main(String[] args) {

        String ip = "127.0.0.1";
        // Must match the server's drive.serverPort setting for the sample to reach
        // DrivePassRecordServer.
        int    port = 10003;
        String data = "<record><facility_id>12</facility_id><violation_time>2014-02-18 23:59:59</violation_time><license_plate>赣A12345</license_plate><plate_type_id>1</plate_type_id><device_type>2</device_type><plate_color>00</plate_color><direction>12</direction><drive>10</drive><real_value>12</real_value><standard_value>34</standard_value><license_plate_link1>http://</license_plate_link1><license_plate_link2></license_plate_link2><license_plate_link3></license_plate_link3><violation_type>1</violation_type></record>";

        DrivePassRecordClient drivePassRecordClient = new DrivePassRecordClient();
        drivePassRecordClient.sendData(data, ip, port);
    }



    public void addPassRecord(DrivePassRecordReq req){
        sendData(req.getData(), req.getIp(), req.getPort());
    }

}
