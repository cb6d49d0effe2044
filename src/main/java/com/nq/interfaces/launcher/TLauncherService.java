package com.nq.interfaces.launcher;

import com.nq.interfaces.userinfo.TActiveResult;
import com.nq.interfaces.userinfo.TUserInfo;
import com.nq.thriftcommon.annotaion.ParameterName;

import java.util.List;

import org.apache.thrift.TException;

/**
 * 启动器服务接口
 * 
 */
public class TLauncherService {

	public interface Iface {

		/**
		 * 获取主题列表
		 * 
		 * @param userInfo
		 *            用户信息
		 * @param column
		 *            栏目id
		 * @param offset
		 *            记录偏移
		 * @param length
		 *            记录大小
		 */
		public List<ThemeInfo> getThemeList(
				@ParameterName("userInfo") TUserInfo userInfo,
				@ParameterName("column") int column,
				@ParameterName("offset") int offset,
				@ParameterName("length") int length)
				throws TLauncherException, TException;

		/**
		 * 获取壁纸列表
		 * 
		 * @param userInfo
		 *            用户信息
		 * @param type
		 *            图片类型
		 * @param column
		 *            栏目id
		 * @param offset
		 *            记录偏移
		 * @param length
		 *            记录大小
		 */
		public List<WallpaperInfo> getWallpaperList(
				@ParameterName("userInfo") TUserInfo userInfo,
				@ParameterName("type") int type,
				@ParameterName("column") int column,
				@ParameterName("offset") int offset,
				@ParameterName("length") int length)
				throws TLauncherException, TException;
		
		/**
		 * 激活用户
		 * 
		 * @param userInfo
		 *            用户信息
		 * @param activeFlag
		 *            激活标志
		 */
		public TActiveResult activateUser(
				@ParameterName("userInfo") TUserInfo userInfo,
				@ParameterName("activeFlag") int activeFlag)
				throws TLauncherException, TException;

	}
}
