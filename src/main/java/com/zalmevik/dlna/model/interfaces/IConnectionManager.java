package com.zalmevik.dlna.model.interfaces;

/**
 * Current DMR connection and the UUID of the local DMS. The DMR info is one string: IP and port
 * separated by a space.
 */
public interface IConnectionManager {
	/**
	 * 设置当前连接的DMR UUID
	 * @param uuid	- DMR UUID
	 */
	public void setDmrUUID(String uuid);
	
	/**
	 * 获取当前连接的DMR UUID
	 * @return 当前连接的DMR UUID
	 */
	public String getDmrUUID();
	
	/**
	 * 获取当前连接的DMR的IP地址和端口
	 * @return 格式为: "ip地址 端口号"
	 */
	public String getDmrInfo();
	
	/**
	 * 设置当前连接的DMR的IP地址和端口
	 * @param dmrInfo	格式为: "ip地址 端口号"
	 */
	public void setDmrInfo(String dmrInfo);
	
	/**
	 * 为本地发布的DMS设置UUID，用于识别该DMS
	 * @param uuid	为MAC地址转换的UUID
	 */
	public void setLocalDmsUUID(String uuid);
	
	/**
	 * 获取本地发布的DMS通过MAC地址转换的UUID
	 * @return
	 */
	public String getLocalDmsUUID();
	
	/**
	 * 启动按下连接按钮后要执行的操作
	 */
	public void startConnectDmr();
	
	public void clearConnectDmr();
}
