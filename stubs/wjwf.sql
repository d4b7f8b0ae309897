-- stubs/: stand-in for the wjwf database, which can't be had here: the table that drive.isPassRecordFromWjwf reads.
CREATE TABLE IF NOT EXISTS PASS_RECORD (LICENSE_PLATE VARCHAR(16), DATE_KEY INT);
