package com.quatetia.sdk;

import com.t.SdkManager;
import com.t.common.PaymentParam;
import com.t.listener.AccountListener;
import com.t.listener.FbFriendCallback;
import com.t.listener.FbInviteCallback;
import com.t.listener.FbShareListener;
import com.t.listener.ImageUploadListener;
import com.t.listener.PaymentListener;

import java.util.List;

public class QuatetiaSDK {
	private static class InstanceHolder {
        private static final QuatetiaSDK INSTANCE = new QuatetiaSDK();
	}

	private QuatetiaSDK() {
		
	}
	
	public static QuatetiaSDK getInstance() {
		return InstanceHolder.INSTANCE;
	}
	
    /**
     * 初始化
     * @param testMode 测试模式 
     */
	public static void initSDK(String appId, boolean testMode) {
		SdkManager.init(appId, testMode);
	}
	
	/**
	 * 初始化
	 */
	public static void initSDK(String appId) {
		SdkManager.init(appId, false);
	}
	
    /**
     * 设置支付监听器
     */
	public void setPaymentListener(PaymentListener listener) {
		SdkManager.getInstance().setPaymentListener(listener);
	}
	
	/**
	 * 设置用户登录等账号管理监听器
	 */
	public void setAccountListener(AccountListener listener) {
		SdkManager.getInstance().setAccountListener(listener);
	}
	
	/**
	 * 弹出登录界面
	 */
	public void popLoginView() {
		SdkManager.getInstance().popLoginView();
	}
	
	/**
	 * 退出登录
	 */
	public void logout() {
		SdkManager.getInstance().logout();
	}
	
	/**
	 * 玩家角色数据上报
	 */
	public void roleReport(String serverId, String serverName, String roleId, String roleName, String roleLevel, int roleVip) {
		SdkManager.getInstance().roleReport(serverId, serverName, roleId, roleName, roleLevel, roleVip);
	}
	
	/**
	 * 默认支付
	 */
	public void paymentDefault(PaymentParam param) {
		SdkManager.getInstance().pay(param);
	}
	
	/**
	 * 其它支付
	 */
	public void paymentOther(PaymentParam param) {
		SdkManager.getInstance().pay(param);
	}
	
	/**
	 * 上报游戏服务器信息
	 */
	public void reportGameServer(String serverId, String serverName) {
		SdkManager.getInstance().reportGameServer(serverId, serverName);
	}
	
	/**
	 * 创建主角
	 */
	public void createGameRole(String serverId, String serverName, String roleId, String roleName, String roleLevel) {
		SdkManager.getInstance().createGameRole(serverId, serverName, roleId, roleName, roleLevel);
	}
	
	/**
	 * 角色升级
	 */
	public void roleLevelUpgrade(String serverId, String serverName, String roleId, String roleName, String roleLevel) {
		SdkManager.getInstance().roleLevelUpgrade(serverId, serverName, roleId, roleName, roleLevel);
	}
	
	/**
	 * 分享到facebook
	 */
	public void shareToFb(FbShareListener listener) {
		SdkManager.getInstance().shareToFb(listener);
	}
	
	/**
	 * 分享到facebook
	 */
	public void shareToFb(String title, String msg, FbShareListener listener) {
		SdkManager.getInstance().shareToFb(title, msg, listener);
	}
	
	public void facebookFriendsInvite() {
		SdkManager.getInstance().facebookFriendsInvite();
	}
	
	/**
	 * 资源加载中上报
	 */
	public void onGameResourceLoading(String serverId, String serverName, long curResource, long totalResource, float loadPercent) {
		SdkManager.getInstance().onGameResourceLoading(serverId, serverName, curResource, totalResource, loadPercent);
	}
	
	/**
	 * 资源加载出错上报
	 */
	public void onGameResourceLoadError(String msg) {
		SdkManager.getInstance().onGameResourceLoadError(msg);
	}
	
	/**
	 * 上传图片
	 */
	public void uploadImage(String imgPath, ImageUploadListener listener) {
		SdkManager.getInstance().uploadImage(imgPath, listener);
	}
	
	/**
	 * 获取参与游戏的Facebook好友
	 */
	public void getFacebookFriendsInGame(FbFriendCallback callback) {
		SdkManager.getInstance().getFacebookFriendsInGame(callback);
	}
	
	/**
	 * 获取可邀请的Facebook好友信息
	 */
	public void getFacebookFriendsInvitable(FbFriendCallback callback) {
		SdkManager.getInstance().getFacebookFriendsInvitable(callback);
	}
	
	/**
	 * 发送Facebook邀请
	 */
	public void sendInvite(List<String> ids, FbInviteCallback callback) {
		String idsStr = "";
		for(int i = 0; i < ids.size(); i++) {
			idsStr += ids.get(i);
			if(i < ids.size() - 1) {
				idsStr += ",";
			}
		}
		SdkManager.getInstance().sendInvite(idsStr, callback);
	}
}
