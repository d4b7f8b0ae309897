// stubs/: stand-in for the jsits commons library, which no registry serves.
package com.jsits.commons.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelUtil {

	public static HSSFSheet getSheet(HSSFWorkbook workBook, String name) {
		HSSFSheet sheet = workBook.getSheet(name);
		return sheet != null ? sheet : workBook.createSheet(name);
	}

	// 数字写成数值单元格，其余写成文本
	public static void setSheetCellValue(HSSFSheet sheet, int rowIndex, int columnIndex, Object value) {
		HSSFRow row = sheet.getRow(rowIndex);
		if (row == null) {
			row = sheet.createRow(rowIndex);
		}
		if (value instanceof Number) {
			row.createCell(columnIndex).setCellValue(((Number) value).doubleValue());
		} else if (value != null) {
			row.createCell(columnIndex).setCellValue(value.toString());
		}
	}

	public static ByteArrayOutputStream getByteArrayOutputStream(HSSFWorkbook workBook) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			workBook.write(out);
			workBook.close();
		} catch (IOException e) {
			throw new ServiceException(e, "write excel error!");
		}
		return out;
	}
}
