package proj.unions.general;

/**
 * Order ids for payments: the ids and counts of the order, then the time and a sequence number,
 * so that no two calls give the same id.
 */
public class OrderIdCreator
{
	private static int mSequence = 0;

	public static synchronized String createOrderId(int serverId, int loginId, long uuid, int unionId, int goodsId, int itemNum)
	{
		mSequence++;
		return serverId + "_" + loginId + "_" + uuid + "_" + unionId + "_" + goodsId + "_" + itemNum
				+ "_" + System.currentTimeMillis() + "_" + mSequence;
	}
}
