/*
 * Stores and reads per-page account privileges through JdbcTemplate, with connections from
 * driveConnectionFactory and SQL text partly from driveConfigureService. A write replaces: the
 * rows for a page type are deleted, then one new row is inserted. Both methods wrap SQLException
 * in ServiceException.
 */
package com.belterex.Drive.dao;

import com.jsits.commons.db.ConnectionFactory;
import com.jsits.commons.db.JdbcTemplate;
import com.jsits.commons.service.ConfigureService;
import com.jsits.commons.util.ServiceException;
import com.jsits.commons.util.ServiceUtil;
import com.belterex.Drive.po.DriveAccountPrivilege;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class DriveAccountPrivilegeDao {
	
	public void insertAccountPrivilege(final DriveAccountPrivilege record){
    	try{
    		ConfigureService driveConfigureService=ServiceUtil.getService("driveConfigureService");
            final String sql = driveConfigureService.getConfig("drive.insertAccountPrivilege");
            ConnectionFactory connFactory = ServiceUtil.getService("driveConnectionFactory");
    		JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
    		// Deletes first, so saving a page type again replaces its list instead of adding a
    		// second row.
    		jdbcTemplate.executeUpdate("delete from ACCOUNT_PRIVILEGE where PAGE_TYPE=?", new JdbcTemplate.ParameterFeeder() {
                @Override
                public void setParameter(PreparedStatement ps) throws SQLException {
                    ps.setInt(1, record.getPageType());
                }
            });
			// The configured drive.insertAccountPrivilege statement must take three parameters in
			// this order: id, account id list, page type.
			jdbcTemplate.execute(sql,new JdbcTemplate.ParameterFeeder() {
				@Override
				public void setParameter(PreparedStatement ps) throws SQLException {
					int index=0;
					ps.setString(++index, record.getId());
					ps.setString(++index, record.getAccountIdList());
					ps.setInt(++index, record.getPageType());
				}
			});
    	}catch (SQLException e){
            throw new ServiceException(e, "insertAccountPrivilege error!");
        }
    }
	
	public List<DriveAccountPrivilege> getAccountPrivilege(final Integer pageType){
		List<DriveAccountPrivilege> retList=null;
		
		try{
			ConnectionFactory connFactory = ServiceUtil.getService("driveConnectionFactory");
			JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
			ConfigureService configureService = ServiceUtil.getService("driveConfigureService");
	        // The appended filter begins with "and", so the configured base query must already end
	        // in a WHERE clause.
	        StringBuffer sql=new StringBuffer(configureService.getConfig("drive.getAccountPrivilege"));
	            // With a null pageType no filter is added and the feeder binds nothing, so all
	            // rows are returned.
	            if(pageType!=null) sql.append(" and  PAGE_TYPE=?");
	            retList = jdbcTemplate.getList(sql.toString(), new JdbcTemplate.ParameterFeeder() {
	                @Override
	                public void setParameter(PreparedStatement pst) throws SQLException{
	                	if(pageType!=null) pst.setInt(1, pageType);
	                }
	            }, new JdbcTemplate.Converter<DriveAccountPrivilege, SQLException>() {
	                @Override
	                public DriveAccountPrivilege convert(ResultSet rs) throws SQLException {
	                	DriveAccountPrivilege po = new DriveAccountPrivilege();
	                    // Only ACCOUNT_LIST and PAGE_TYPE are read; id stays unset on the returned
	                    // objects.
	                    po.setAccountIdList(rs.getString("ACCOUNT_LIST"));
	                    po.setPageType(rs.getInt("PAGE_TYPE"));
	                    return po;
	                }
	            });

    		
		}catch (SQLException e){
            throw new ServiceException(e, "getAccountPrivilege error!");
        }
		
		return retList;
	}

}
