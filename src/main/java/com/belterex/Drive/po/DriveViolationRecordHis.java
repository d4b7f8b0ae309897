package com.belterex.Drive.po;

// 违法历史记录
public class DriveViolationRecordHis extends DriveViolationRecord {
}
