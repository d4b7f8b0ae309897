/*
 * Exposes three web endpoints through @WebExporter. The first replaces the account list for a page
 * type, the second lists stored privileges, and the third forwards a record to the configured
 * record server over a socket. Each endpoint reports failure through retCode and retMessage in the
 * returned Response.
 */
package com.belterex.Drive.controller;

import com.jsits.commons.service.ConfigureService;
import com.jsits.commons.util.Assert;
import com.jsits.commons.util.JsztException;
import com.jsits.commons.util.ServiceAssert;
import com.jsits.commons.util.ServiceUtil;
import com.belterex.Drive.client.DrivePassRecordClient;
import com.belterex.Drive.po.DriveAccountPrivilege;
import com.belterex.Drive.service.DriveAccountPrivilegeService;
import com.belterex.Drive.vo.DrivePassRecordReq;
import com.belterex.boulevard.service.exporter.WebExporter;
import com.belterex.boulevard.webservice.bean.Response;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class DriveAccountPrivilegeController {

	private static Logger logger = Logger.getLogger(DriveAccountPrivilegeController.class);

    @WebExporter("/Service/Drive/addAccoutPrivilege.json")
    public Response<Boolean>  addDriveAccoutPrivilege(DriveAccountPrivilege po) {
    	Response<Boolean> resp=new Response<Boolean>();
    	try{
    	   // Set before the checks so that a caught JsztException overwrites it. Only
    	   // JsztException is caught here, so other exceptions reach the caller.
    	   resp.setRetMessage("成功!");
    	   // The DAO deletes the existing rows for this page type before inserting, so the page
    	   // type must be present.
    	   Assert.notNull(po.getPageType(), 1001, "pageType can not be null!");
    	   Assert.notEmpty(po.getAccountIdList(), 1001, "accountIdList can not be null!");
    	   DriveAccountPrivilegeService service = ServiceUtil.getService(DriveAccountPrivilegeService.class);
    	   service.addDriveAccountPrivilege(po); 
    	}catch(JsztException e){
     	   resp.setRetCode(e.getResultCode());
     	   resp.setRetMessage(e.getMessage());
     	   logger.error("addDriveAccoutPrivilege fail!",e);
     	}
    	return resp;
    }
    
	@WebExporter("/Service/Drive/queryAccountPrivilege.json")
	public Response<List<DriveAccountPrivilege>> queryDriveAccountPrivilege(){
		Response<List<DriveAccountPrivilege>> rsps = new Response<List<DriveAccountPrivilege>>();
        try {
        	DriveAccountPrivilegeService service = ServiceUtil.getService(DriveAccountPrivilegeService.class); 
			// Any exception here yields retCode -1 and its message, and the result stays unset.
			List<DriveAccountPrivilege> ret=service.getDriveAccountPrivilege();
			rsps.setResult(ret);
		} catch (Exception e) {
			rsps.setRetMessage(e.getMessage());
			rsps.setRetCode(-1);
			logger.error("queryDriveAccountPrivilege error!", e);
		}
        
		return rsps;
	}
	
	
	@WebExporter("/Service/Drive/csSocket.json")
	public Response<Boolean> csSocket(DrivePassRecordReq req){
		Response<Boolean> resp=new Response<Boolean>();
    	try{
    		// 只发往配置的过车记录服务端
    		ConfigureService cfgService = ServiceUtil.getService("driveConfigureService");
    		ServiceAssert.isTrue(StringUtils.equals(req.getIp(), cfgService.getConfig("drive.serverHost"))
    				&& req.getPort() == Integer.parseInt(cfgService.getConfig("drive.serverPort")), -1, new String[] { "csSocket target not allowed!" });
    		DrivePassRecordClient drivePassRecordClient = new DrivePassRecordClient();
            drivePassRecordClient.sendData(req.getData(), req.getIp(), req.getPort());
         }catch(Exception e){
     	   resp.setRetCode(-1);
     	   resp.setRetMessage(e.getMessage());
     	   logger.error("csSocket fail!",e);
     	}
    	return resp;
		
	}

}
