/*
 * Writes and reads account privilege rows through DriveAccountPrivilegeDao, which is looked up
 * from ServiceUtil on every call instead of being held in a field.
 */
package com.belterex.Drive.service;

import com.jsits.commons.util.JsztException;
import com.jsits.commons.util.ServiceUtil;
import com.belterex.Drive.dao.DriveAccountPrivilegeDao;
import com.belterex.Drive.po.DriveAccountPrivilege;

import java.util.List;
import java.util.UUID;

public class DriveAccountPrivilegeService {
	
	//添加审核、校正权限
	public void addDriveAccountPrivilege(DriveAccountPrivilege req) throws JsztException {
		// A null request or a missing page type is dropped silently, with no insert and no error.
		if (req == null || req.getPageType() == null) {
			return;
		}
		// Any id already on the request is overwritten, so each call inserts a new row.
		req.setId(UUID.randomUUID().toString());//设置主键id
		DriveAccountPrivilegeDao dao = ServiceUtil.getService(DriveAccountPrivilegeDao.class);
		dao.insertAccountPrivilege(req);
	}

	//获取审核、校正权限
	public List<DriveAccountPrivilege> getDriveAccountPrivilege() throws JsztException {
		DriveAccountPrivilegeDao dao = ServiceUtil.getService(DriveAccountPrivilegeDao.class);
		return dao.getAccountPrivilege(null);
	}
}
