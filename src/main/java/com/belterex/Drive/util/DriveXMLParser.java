/*
 * Reads a pass-record XML string into a DrivePassRecord. Each field comes from the first element
 * with a fixed tag name found anywhere under the root. Every value stays a string, and any
 * conversion or validation is left to the code that uses the record.
 */
package com.belterex.Drive.util;

import com.belterex.Drive.client.DrivePassRecord;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class DriveXMLParser {

	// 解析<record>过车记录xml
	public static DrivePassRecord xmlDriveParser(String xml) throws Exception {
		// The root element's name is not checked; malformed input makes parse throw, and the
		// exception propagates out of the method.
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		DrivePassRecord record = new DrivePassRecord();
		record.setFacilityId(getText(root, "facility_id"));
		record.setViolationTime(getText(root, "violation_time"));
		record.setPlate(getText(root, "license_plate"));
		record.setPlateType(getText(root, "plate_type_id"));
		record.setDeviceType(getText(root, "device_type"));
		record.setPlateColor(getText(root, "plate_color"));
		record.setDirection(getText(root, "direction"));
		record.setDrive(getText(root, "drive"));
		record.setRealValue(getText(root, "real_value"));
		record.setStandardValue(getText(root, "standard_value"));
		record.setUrl1(getText(root, "license_plate_link1"));
		record.setUrl2(getText(root, "license_plate_link2"));
		record.setUrl3(getText(root, "license_plate_link3"));
		record.setViolationType(getText(root, "violation_type"));
		return record;
	}

	private static String getText(Element root, String tag) {
		NodeList nodes = root.getElementsByTagName(tag);
		// getElementsByTagName searches every descendant in document order. A missing tag gives
		// null, a repeated tag yields its first occurrence, and an empty element such as
		// <plate_color/> gives "".
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
	}
}
