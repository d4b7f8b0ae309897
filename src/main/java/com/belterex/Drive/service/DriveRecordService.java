/*
 * Queries, counts, deletes and exports traffic-violation records, picking one of three DAOs by the
 * condition's process state: 1 for passed records, 2 for records verified valid, 3 for records
 * verified invalid. Page types 1 and 2 first require the requesting account to appear in the
 * configured privilege list. Listed and exported records are filled with each plate's violation
 * count over a configured number of months. Exports go to an in-memory Excel sheet whose violation
 * type names come from DriveCommonService's cache. Any other process state yields null lists, zero
 * counts and no deletes.
 */
package com.belterex.Drive.service;

import com.jsits.commons.db.ConnectionFactory;
import com.jsits.commons.service.ConfigureService;
import com.jsits.commons.util.ConvertUtils;
import com.jsits.commons.util.DateUtils;
import com.jsits.commons.util.ExcelUtil;
import com.jsits.commons.util.ServiceAssert;
import com.jsits.commons.util.ServiceException;
import com.jsits.commons.util.ServiceUtil;
import com.belterex.Drive.dao.DriveAccountPrivilegeDao;
import com.belterex.Drive.dao.DriveInvalidRecordDao;
import com.belterex.Drive.dao.DriveRecordDao;
import com.belterex.Drive.dao.DriveValidRecordDao;
import com.belterex.Drive.po.DriveAccountPrivilege;
import com.belterex.Drive.po.DriveViolationType;
import com.belterex.Drive.vo.DriveIllegalApproval;
import com.belterex.Drive.vo.DriveIllegalRecord;
import com.belterex.Drive.vo.DriveIllegalRecordQueryConditionReq;

import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class DriveRecordService {

	/**
	 * Returns null when the process state is not 1, 2 or 3, and the count step then skips it.
	 */
	public List<DriveIllegalRecord> queryDriveRecord(DriveIllegalRecordQueryConditionReq condition) {
		List<DriveIllegalRecord> records = getDriveRecordForPage(condition);
		buildIllegalData(records);
		return records;
	}

	private List<DriveIllegalRecord> getDriveRecordForPage(DriveIllegalRecordQueryConditionReq condition) {
		List<DriveIllegalRecord> ret = null;
		// 1 - 审核页面；2 - 校正页面，需校验账户权限
		if (condition.getPageType() == 1 || condition.getPageType() == 2) {
			DriveAccountPrivilegeDao dao = ServiceUtil.getService(DriveAccountPrivilegeDao.class);
			List<DriveAccountPrivilege> retList = dao.getAccountPrivilege(condition.getPageType());
			// Only the first privilege row for the page type is consulted. No rows, or an empty id
			// list, stops the query with an error naming the missing role.
			String accountList = CollectionUtils.isNotEmpty(retList) ? retList.get(0).getAccountIdList() : null;
			if (StringUtils.isEmpty(accountList)) {
				throw new ServiceException("请先配置" + (condition.getPageType() == 1 ? "审核" : "校正") + "人员");
			}
			// StringUtils.split drops empty tokens, so "a,,b" yields [a, b]. Matching is exact and
			// case-sensitive, so with "a,b" the account "b" passes while " b" or "B" is refused.
			String[] idList = StringUtils.split(accountList, ",");
			boolean isExist = false;
			for (String id : idList) {
				if (StringUtils.equals(id, condition.getAccount())) {
					isExist = true;
					break;
				}
			}
			
			if (!isExist) {
				throw new ServiceException("该账户" + condition.getAccount() + "无" + (condition.getPageType() == 1 ? "审核" : "校正") + "权限");
			} else {// 权限验证通过
				ret = getList(condition);
			}
		} else {// 其他情况不校验
			ret = getList(condition);
		}
		return ret;
	}

	private List<DriveIllegalRecord> getList(DriveIllegalRecordQueryConditionReq condition) {
		List<DriveIllegalRecord> ret = null;
		// getPassRecord repeats this dispatch, so listed and exported rows come from the same
		// queries.
		if (condition.getProcessState() == 1) {
			ret = ServiceUtil.getService(DriveRecordDao.class).queryPassRecord(condition);
		} else if (condition.getProcessState() == 2) {			
			ret = ServiceUtil.getService(DriveValidRecordDao.class).queryDimViolationValid(condition);
		} else if (condition.getProcessState() == 3) {
			ret = ServiceUtil.getService(DriveInvalidRecordDao.class).queryViolationInvalid(condition);
		}
		return ret;
	}

	// 统计每辆车在配置的月数内的违法次数
	private void buildIllegalData(List<DriveIllegalRecord> records) {
		// The month window comes from drive.IllegalCountMouth, with 3 passed as the default.
		int month = ConvertUtils.parseInt(ServiceUtil.<ConfigureService> getService("driveConfigureService").getConfig("drive.IllegalCountMouth"), 3);
		// The cutoff is the current time moved back that many months and written as yyyyMMdd. With
		// 3 months it is the day three months before today.
		String time = DateUtils.formater(DateUtils.adjustMonth(DateUtils.getCurrentTime(), -month), "yyyyMMdd");
		if (CollectionUtils.isNotEmpty(records)) {
			for (DriveIllegalRecord illegalRecord : records) {
				// One count query runs per record, so a list of n rows costs n extra database
				// calls. The count is looked up by licence plate, not by record.
				illegalRecord.setIllegalCount(ServiceUtil.getService(DriveValidRecordDao.class).getViolationCount(time, illegalRecord.getLicensePlate()));
			}
		}
	}

	// 获取数据条数
	public int getRecordCount(DriveIllegalRecordQueryConditionReq condition) {
		// These count queries differ from the ones checkExportRecord uses, though both are chosen
		// by the same process states.
		if (condition.getProcessState() == 1) {
			return ServiceUtil.getService(DriveRecordDao.class).getViolationPassRecordCout(condition);// 已处理通过的已处理信息总数
		} else if (condition.getProcessState() == 2) {
			return ServiceUtil.getService(DriveValidRecordDao.class).getViolationValidCount(condition);// 核实有效的信息总数
		} else if (condition.getProcessState() == 3) {
			return ServiceUtil.getService(DriveInvalidRecordDao.class).getViolationInvalidCount(condition);// 核实无效的信息总数
		}
		// Any other process state counts as zero.
		return 0;
	}
	
	//从数据库中删除数据
	public void deleteRecord(List<DriveIllegalApproval> datas, final int processState){
		ConnectionFactory factory = ServiceUtil.getService("driveConnectionFactory");
		// One connection is shared by every delete in the loop and is closed when the block ends.
		// A SQLException from opening or closing it is rethrown as ServiceException.
		try (Connection connection = factory.getConnection()) {
			for (DriveIllegalApproval illegalApproval : datas) {
				// A process state outside 1 to 3 makes the loop run without deleting anything.
				if (processState == 1) {
					ServiceUtil.getService(DriveRecordDao.class).deletePassRecord(connection, illegalApproval);
				} else if (processState == 2) {
					ServiceUtil.getService(DriveValidRecordDao.class).deleteViolationValid(connection, illegalApproval);
				} else if (processState == 3) {
					ServiceUtil.getService(DriveInvalidRecordDao.class).deleteViolationInvalid(connection, illegalApproval);
				} 
			}
		} catch (SQLException e) {
			throw new ServiceException(e, "getConnection error!");
		}
	}
	
	//导出
	public ByteArrayOutputStream exportRecord(DriveIllegalRecordQueryConditionReq condition){
		// Setting the page count to 0 also changes the caller's condition object. This method does
		// not check the size limit; checkExportRecord does that.
		condition.setPageCount(0);//不分页查询
		List<DriveIllegalRecord> datas = getPassRecord(condition); // 查询需要导出的数据
		buildIllegalData(datas);// 填充违法次数
		HSSFWorkbook workBook = new HSSFWorkbook();
		HSSFSheet sheet = ExcelUtil.getSheet(workBook, "导出单行道抓拍数据统计");
		// Row 0 holds the nine headers, and the value columns written below must stay in this same
		// order.
		int rowIndex = 0;
		int columnIndex = 0;
		ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, "车牌号");
		ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, "车辆类型");
		ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, "拥有者");
		ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, "违法日期");
		ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, "违法类型");
		ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, "违法次数");
		ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, "处理状态");
		ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, "上传状态");
		ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, "通知状态");

		if (CollectionUtils.isNotEmpty(datas)) {
			// The type map is fetched once for the whole sheet rather than once per row.
			Map<String, DriveViolationType> retMap = ServiceUtil.getService(DriveCommonService.class).getAllDriveViolationType();
			rowIndex = 1;
			for (DriveIllegalRecord res : datas) {
				columnIndex = 0;
				ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, res.getLicensePlate());
				// Plate type "1" is written as a large vehicle; any other value, null included, is
				// written as a small one.
				ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, "1".equals(res.getPlateTypeId()) ? "大型车辆" : "小型车辆");
				ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, res.getOwnerName());
				ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, res.getDateKey());
				ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, getTypeName(retMap, res.getViolationType()));
				ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, res.getIllegalCount());
				ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, res.getProcessState());
				ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, res.getUploadState());
				ExcelUtil.setSheetCellValue(sheet, rowIndex, columnIndex++, res.getNoticeState());
				rowIndex++;
			}
		}
		return ExcelUtil.getByteArrayOutputStream(workBook);
	}
	/**
	 * Returns null when the map is empty or the type id is not in it, and that null is what goes
	 * into the cell.
	 */
	private String getTypeName(Map<String, DriveViolationType> retMap, String typeId) {
		if (MapUtils.isNotEmpty(retMap)) {
			return retMap.get(typeId) != null ? retMap.get(typeId).getTypeName() : null;
		}
		return null;
	}

	//按处理状态获取违法记录
	private List<DriveIllegalRecord> getPassRecord(DriveIllegalRecordQueryConditionReq condition) {
		List<DriveIllegalRecord> ret = null;
		if (condition.getProcessState() == 1) {
			ret = ServiceUtil.getService(DriveRecordDao.class).queryPassRecord(condition);// 已处理通过的信息
		} else if (condition.getProcessState() == 2) {
			ret = ServiceUtil.getService(DriveValidRecordDao.class).queryDimViolationValid(condition);// 核实有效的信息
		} else if (condition.getProcessState() == 3) {
			ret = ServiceUtil.getService(DriveInvalidRecordDao.class).queryViolationInvalid(condition);// 核实无效的信息
		}
		return ret;
	}

	//判断数据是否满足导出条件
	public void checkExportRecord(DriveIllegalRecordQueryConditionReq condition) {
		condition.setPageCount(0);// 查询所有符合条件的数据个数
		int count = 0;
		// The limit comes from drive.exportMaxRecord with 0 passed as the default, so the default
		// limit admits only a count of 0.
		int maxRecord = ConvertUtils.parseInt(ServiceUtil.<ConfigureService> getService("driveConfigureService").getConfig("drive.exportMaxRecord"), 0);// 返回可导出的最高上限
		if (condition.getProcessState() == 1) {
			count = ServiceUtil.getService(DriveRecordDao.class).queryPassRecordCount(condition);// 已处理通过的数据个数
		} else if (condition.getProcessState() == 2) {
			count = ServiceUtil.getService(DriveValidRecordDao.class).queryValidPassRecordCount(condition);// 核实有效的数据个数
		} else if (condition.getProcessState() == 3) {
			count = ServiceUtil.getService(DriveInvalidRecordDao.class).queryInvalidPassRecordCount(condition);// 核实无效的数据个数
		}
		// A process state outside 1 to 3 keeps count at 0, so it meets any limit of 0 or more.
		ServiceAssert.isTrue(count <= maxRecord, -1, new String[] { "query count > " + maxRecord });
	}
	
	//查询所有的违法类型
	public List<DriveViolationType> getAllViolationType() throws Exception{	
		// A null type id makes DriveCommonService return every cached type.
		return ServiceUtil.getService(DriveCommonService.class).getDriveViolationType(null);
	}
	
}
