/*
 * Keeps a process-wide cache of violation types keyed by type id, shared by every instance through
 * static fields and guarded by a read-write lock. The cache fills from DriveViolationTypeDao on
 * the first call that finds it empty. Callers always receive a copy of the map, so changes to what
 * they get never reach the cache.
 */
package com.belterex.Drive.service;

import com.jsits.commons.util.ServiceUtil;
import com.belterex.Drive.dao.DriveViolationTypeDao;
import com.belterex.Drive.po.DriveViolationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class DriveCommonService{

	private static final Map<String, DriveViolationType> typeMap = new HashMap<>();
	private static final ReadWriteLock typeLock = new ReentrantReadWriteLock();
	
	public List<DriveViolationType> getDriveViolationType(String typeId) throws Exception{
		Map<String, DriveViolationType> retMap = getAllDriveViolationType();
		List<DriveViolationType> list = new ArrayList<>();
		if (MapUtils.isNotEmpty(retMap)) {
			// An empty or unknown typeId falls back to every type: with types A and B cached, "A"
			// gives [A] while "C" gives [A, B].
			if (StringUtils.isNotEmpty(typeId) && retMap.get(typeId) != null) {
				list.add(retMap.get(typeId));
			} else {
				list.addAll(retMap.values());
			}
		}
		return list;
	}
	
	//获得违法类型map，缓存为空时从数据库加载
	public Map<String, DriveViolationType> getAllDriveViolationType(){
		Map<String, DriveViolationType> retMap = null;
		// An empty database result leaves the cache empty, so the next call queries the database
		// again.
		if (typeMap.isEmpty()) {
			DriveViolationTypeDao typeDao = ServiceUtil.getService(DriveViolationTypeDao.class);
			typeLock.writeLock().lock();
			try {
				List<DriveViolationType> dbList = typeDao.getViolationType();
				typeMap.clear();
				if (CollectionUtils.isNotEmpty(dbList)) {
					for (DriveViolationType type : dbList) {
						typeMap.put(type.getTypeId(), type);
					}
				}
				retMap = new HashMap<>(typeMap); 
			} finally {
				typeLock.writeLock().unlock();
			}
		} else {
			typeLock.readLock().lock();
			retMap = new HashMap<>(typeMap); 
			typeLock.readLock().unlock();
		}
		return retMap;
		
	}
}
