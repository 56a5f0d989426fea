// Stand-in for the channel framework's PayParams: the game's order, as it hands it to the plug-in.
package com.u8.sdk;

public class PayParams {

	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private String productId;
	private String productName;
	private String priceStr;
	private String orderID;

	public PayParams(String serverId, String serverName, String roleId, String roleName, String productId,
			String productName, String priceStr, String orderID) {
		this.serverId = serverId;
		this.serverName = serverName;
		this.roleId = roleId;
		this.roleName = roleName;
		this.productId = productId;
		this.productName = productName;
		this.priceStr = priceStr;
		this.orderID = orderID;
	}

	public String getServerId() {
		return serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getPriceStr() {
		return priceStr;
	}

	public String getOrderID() {
		return orderID;
	}
}
