/*
 * Covers the payment beans. A recharge channel derives isThirdPartyPay from its code and must keep
 * it after ParcelTrip.of rebuilds it. A card group parses its nested numberList, and a recharge
 * rate reads desc from the nested recharge_rate object.
 */
package com.garnorio.market.bean.pay;

import static org.junit.Assert.*;

import com.garnorio.market.bean.ParcelTrip;
import com.garnorio.market.bean.user.RechargeRateBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RechargeBeanTest {

    @Test
    public void channelsCardsAndRates() throws Exception {
        EntityRechargeChannelBean alipay = new EntityRechargeChannelBean(new JSONObject("{\"name\":\"支付宝\",\"code\":\"alipay\"}"));
        // The code alipay yields true and balance yields false, and the rebuilt copy must still
        // report true.
        assertTrue(alipay.isThirdPartyPay);
        assertFalse(new EntityRechargeChannelBean(new JSONObject("{\"code\":\"balance\"}")).isThirdPartyPay);
        EntityRechargeChannelBean back = ParcelTrip.of(alipay, EntityRechargeChannelBean.CREATOR);
        assertEquals("支付宝", back.channelName);
        assertTrue(back.isThirdPartyPay);

        RechargeCardGroupBean group = new RechargeCardGroupBean(new JSONObject(
                "{\"code\":\"cmcc\",\"numberList\":[{\"code\":\"50\"},{\"code\":\"100\",\"name\":\"100元\"}]}"));
        assertEquals("100元", group.numberList.get(1).name);

        RechargeRateBean rate = new RechargeRateBean(new JSONObject(
                "{\"recharge_rate\":{\"desc\":\"1元=10虫币\"},\"amount_list\":[{\"code\":\"10\"},\"x\"]}"));
        assertEquals("1元=10虫币", rate.desc);
        // amount_list holds one object and the plain string x; only the object becomes an entry,
        // so the size is 1 and the stray string does not throw.
        assertEquals(1, rate.amountList.size());
    }
}
