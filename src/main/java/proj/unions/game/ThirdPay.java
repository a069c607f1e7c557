/*
 * Bridges a game purchase and role updates to the QuickGame SDK. create() stores the current
 * Activity in a static field and returns a fresh instance. run() parses its string arguments,
 * builds a QGOrderInfo with an order id from OrderIdCreator, and passes it to QuickGameManager.pay
 * using that stored Activity. The two setYijieData methods replace null or zero role fields with
 * fixed defaults, then push a QGRoleInfo through updateRoleInfo; they differ only in the boolean
 * flag they pass. openUrl opens a link through the system.
 */
package proj.unions.game;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.bean.QGOrderInfo;
import com.quickgame.android.sdk.bean.QGRoleInfo;

import proj.unions.cppmanager.CPPManager;
import proj.unions.general.L;
import proj.unions.general.OrderIdCreator;
import proj.unions.general.SuperTools;

public class ThirdPay {
	/**
	 * All instances share this field, and every create() call overwrites it. run() pays against
	 * whichever Activity the last create() stored, so if create() has never run, pay receives
	 * null.
	 */
	private static Activity mActivity = null;
	private String cId;
	private String goodsName;
	private int loginId;
	private String extraMsg;
	private int goodsNum;
	private long uuid;
	private int goodsId;
	private int serverId;
	private int goodsPrice;
	private String orderId;
	private String nickName;
	private int level;
	private int unionId;//联运id
	
	public static  ThirdPay create(){
		mActivity=SuperTools.getInstance().getCurActivity();
		return new ThirdPay();
	}
	
	
	public void openUrl(String _url) {
		// Unlike run(), this looks up the current Activity at call time instead of using the
		// static field. The ACTION_VIEW intent lets the system pick the app that handles the URL.
		Activity activity = SuperTools.getInstance().getCurActivity();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_url));
		activity.startActivity(intent);
	}
	
	public void run(String _serverId, final String _loginId, String _uuid, String roleName, int roleLv,
			String itemId, String itemName, int ItemPrice, int itemNum,String _extraMsg,String paymentType,String _unionId) {

		// A non-numeric or null id string makes parseInt or parseLong throw NumberFormatException
		// here, before anything reaches the SDK.
		serverId = Integer.parseInt(_serverId);
		loginId = Integer.parseInt(_loginId);
		uuid = Long.parseLong(_uuid);
		goodsId = Integer.parseInt(itemId);
		goodsName = itemName;
		// The price is multiplied by 100 before it becomes the order amount, so ItemPrice 6 gives
		// 600. The int product wraps for prices above 21474836.
		goodsPrice = ItemPrice*100;
		goodsNum = itemNum;
		extraMsg = _extraMsg;
		nickName=roleName;
		level=roleLv;
		unionId=Integer.parseInt(_unionId);
		
		L.d("--run()-->"+"serverId="+serverId+",uuid="+uuid+",goodsId="+goodsId+",goodsName="+goodsName+",goodsNum="+goodsNum+",extraMsg="+extraMsg+",roleName"+roleName+",level="+roleLv);
		L.d("=========paychadserverId = " +serverId+ "loginId = " +loginId + "uuid = "+String.valueOf(uuid)+"goodsId = "+goodsId+"itemNum = "+ itemNum);
		
		// The product order id is derived from the parsed server, login, uuid and union ids, the
		// goods id and the raw item count.
		String orderId = OrderIdCreator.createOrderId(serverId, loginId, uuid, unionId,
				goodsId, itemNum);
		
		
		QGOrderInfo orderInfo = new QGOrderInfo();
        
        orderInfo.setOrderSubject(goodsName);
        orderInfo.setProductOrderId(orderId);
        // The extras field always gets the fixed text "extra_paras", and the SDK goods id is
        // filled from extraMsg rather than from the parsed itemId.
        orderInfo.setExtrasParams("extra_paras");
        orderInfo.setGoodsId(extraMsg);
        orderInfo.setAmount(goodsPrice);
        
		L.d("--pay-->>"+orderInfo+"```````````````````````````````````"+CPPManager.getInstance().roleInfo);
        QuickGameManager sdkInstance = QuickGameManager.getInstance();
        
        // Role data comes from CPPManager.roleInfo, not from roleName or roleLv, which are only
        // stored and logged here.
        sdkInstance.pay(mActivity, orderInfo, CPPManager.getInstance().roleInfo, new QuickGameManager.QGPaymentCallback() {
            @Override
            public void onPaySuccess(String orderId, String extrasParams) {

            }

            @Override
            public void onPayFailed(String orderId, String errorMessage) {
            }

            @Override
            public void onPayCancel(String orderId, String errorMessage) {
            }
        });
	}  
	

    public void setYijieData2(String statuString,String roleId, String roleName,
                               String roleLevel, String zoneId, String zoneName, String vip) throws Throwable {
        
		L.d("--setYijieData()-->>"+roleId+","+roleName+","+roleLevel+","+zoneId+","+zoneName+","+vip);
		
		// Only exact matches are replaced: "0" becomes "1111" but "00" passes through unchanged.
		// The level and vip checks below work the same way and map null or "0" to "1".
		if(roleId==null||roleId.equals("0")){
    		roleId="1111";
    	}
    	if(roleName==null||roleName.equals("")){
    		roleName="nonononono_roleName";
    	}
    	if(roleLevel==null||roleLevel.equals("0")){
    		roleLevel="1";
    	}
    	if(zoneId!=null&&zoneId.endsWith("0")){
    	}
    	if(zoneName==null||zoneName.equals("")){
    		zoneName="nonononon_zoneName";
    	}
    	if(vip==null||vip.equals("0")){
    		vip="1";
    	}
		
		
	QGRoleInfo roleInfo = new QGRoleInfo();
        roleInfo.setRoleId(roleId);
        roleInfo.setRoleLevel(roleLevel);
        roleInfo.setRoleName(roleName);
        roleInfo.setServerName(zoneName);
        roleInfo.setVipLevel(vip);
        QuickGameManager sdkInstance = QuickGameManager.getInstance();
        sdkInstance.updateRoleInfo(false, roleInfo);
    }
    
    /**
     * Applies the same defaults as setYijieData2; the only difference is the first argument to
     * updateRoleInfo, which is true here and false there.
     */
    public void setYijieData1(String statuString,String roleId, String roleName,
            String roleLevel, String zoneId, String zoneName, String vip) throws Throwable {

L.d("--setYijieData()-->>"+roleId+","+roleName+","+roleLevel+","+zoneId+","+zoneName+","+vip);

if(roleId==null||roleId.equals("0")){
	roleId="1111";
}
if(roleName==null||roleName.equals("")){
	roleName="nonononono_roleName";
}
if(roleLevel==null||roleLevel.equals("0")){
	roleLevel="1";
}
if(zoneId!=null&&zoneId.endsWith("0")){
}
if(zoneName==null||zoneName.equals("")){
	zoneName="nonononon_zoneName";
}
if(vip==null||vip.equals("0")){
	vip="1";
}


QGRoleInfo roleInfo = new QGRoleInfo();
    roleInfo.setRoleId(roleId);
    roleInfo.setRoleLevel(roleLevel);
    roleInfo.setRoleName(roleName);
    roleInfo.setServerName(zoneName);
    roleInfo.setVipLevel(vip);
    QuickGameManager sdkInstance = QuickGameManager.getInstance();
    sdkInstance.updateRoleInfo(true, roleInfo);
    }
}
