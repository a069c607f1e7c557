/*
 * Stand-in for the QuickGame SDK's payment order (billing service: not rebuilt).
 */
package com.quickgame.android.sdk.bean;

public class QGOrderInfo
{
	private String mOrderSubject;
	private String mProductOrderId;
	private String mExtrasParams;
	private String mGoodsId;
	private int mAmount;

	public void setOrderSubject(String orderSubject)
	{
		mOrderSubject = orderSubject;
	}

	public void setProductOrderId(String productOrderId)
	{
		mProductOrderId = productOrderId;
	}

	public String getProductOrderId()
	{
		return mProductOrderId;
	}

	public void setExtrasParams(String extrasParams)
	{
		mExtrasParams = extrasParams;
	}

	public void setGoodsId(String goodsId)
	{
		mGoodsId = goodsId;
	}

	public void setAmount(int amount)
	{
		mAmount = amount;
	}

	@Override
	public String toString()
	{
		return "QGOrderInfo{subject=" + mOrderSubject + ", productOrderId=" + mProductOrderId + ", extras="
				+ mExtrasParams + ", goodsId=" + mGoodsId + ", amount=" + mAmount + "}";
	}
}
