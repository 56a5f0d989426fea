// Stand-in for the vendor SDK's PaymentParam: one order, as the game gives it.
package com.t.common;

public class PaymentParam {

	public final String serverId;
	public final String serverName;
	public final String roleId;
	public final String roleName;
	public final String productId;
	public final String productDescription;
	public final float priceAmount;
	public final String currencyCode;
	public final String orderIdInGame;

	public PaymentParam(String serverId, String serverName, String roleId, String roleName, String productId,
			String productDescription, float priceAmount, String currencyCode, String orderIdInGame) {
		this.serverId = serverId;
		this.serverName = serverName;
		this.roleId = roleId;
		this.roleName = roleName;
		this.productId = productId;
		this.productDescription = productDescription;
		this.priceAmount = priceAmount;
		this.currencyCode = currencyCode;
		this.orderIdInGame = orderIdInGame;
	}
}
