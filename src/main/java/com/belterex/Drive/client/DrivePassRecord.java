/*
 * Holds one vehicle pass record as plain text fields. DriveServerHandler gets it from
 * DriveXMLParser for each received line, logs it and hands it to the record service. Every field
 * is a String with no parsing or checks, so times, codes and measured values keep whatever text
 * the sender wrote. toString is not overridden here and comes from the superclass.
 */
package com.belterex.Drive.client;

import com.jsits.commons.domain.EhsObject;

public class DrivePassRecord extends EhsObject {

    private String  facilityId;
    /**
     * Kept as the sender's text; nothing here checks its format or converts it to a time value.
     */
    private String  violationTime;
    /**
     * May hold non-ASCII characters, as the sample message in DrivePassRecordClient shows, so the
     * UTF-8 line decoding on the server matters for this field.
     */
    private String 	plate;
    private String  plateType;
    private String  deviceType;
    private String  plateColor;
    private String  direction;
    private String  drive;
    /**
     * Stored as text, like standardValue; any numeric comparison between the two must parse both
     * first.
     */
    private String  realValue;
    private String  standardValue;
    /**
     * Three link slots; in the sample message the second and third link elements are empty, so
     * empty values are normal here.
     */
    private String  url1;
    private String  url2;
    private String  url3;
    private String  violationType;

    public String getFacilityId() {
        return facilityId;
    }

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }

    public String getViolationTime() {
        return violationTime;
    }

    public void setViolationTime(String violationTime) {
        this.violationTime = violationTime;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getPlateType() {
        return plateType;
    }

    public void setPlateType(String plateType) {
        this.plateType = plateType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getPlateColor() {
        return plateColor;
    }

    public void setPlateColor(String plateColor) {
        this.plateColor = plateColor;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getDrive() {
        return drive;
    }

    public void setDrive(String drive) {
        this.drive = drive;
    }

    public String getRealValue() {
        return realValue;
    }

    public void setRealValue(String realValue) {
        this.realValue = realValue;
    }

    public String getStandardValue() {
        return standardValue;
    }

    public void setStandardValue(String standardValue) {
        this.standardValue = standardValue;
    }

    public String getUrl1() {
        return url1;
    }

    public void setUrl1(String url1) {
        this.url1 = url1;
    }

    public String getUrl2() {
        return url2;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public String getUrl3() {
        return url3;
    }

    public void setUrl3(String url3) {
        this.url3 = url3;
    }

    public String getViolationType() {
        return violationType;
    }

    public void setViolationType(String violationType) {
        this.violationType = violationType;
    }
}
