package com.zalmevik.dlna.model.interfaces;

/**
 * DMS settings: name, read-write directory chosen by the Java client, and shared folder.
 */
public interface IDMS {
	/**
	 * DMS的名称，该名称识别DMS
	 * @return - DMS的名称
	 */
	public String getDMSName();
	
	/**
	 * 获取DMS读写权限年级所要使用的目录路径,由客户端java层指定
	 * @return - 目录路径
	 */
	public String getDMSReadWriteDir();
	
	/**
	 * @brief	获取DMS共享的目录
	 * @return	共享的目录
	 */
	public String getSharedFolder();
	
	/**
	 * @brief	设置DMS共享的目录
	 * @param	path - 共享的目录
	 */
	public void setSharedFolder(String path);
}
