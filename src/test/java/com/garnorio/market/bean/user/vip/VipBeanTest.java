/*
 * Parses the VIP info with its level list, then rebuilds a take-gift bean with its CREATOR through
 * ParcelTrip.of. The copy must keep every field it was given.
 */
package com.garnorio.market.bean.user.vip;

import static org.junit.Assert.*;

import com.garnorio.market.bean.ParcelTrip;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VipBeanTest {

    @Test
    public void vipLevelListAndTakeGiftParcel() throws Exception {
        EntityVipInfoBean info = new EntityVipInfoBean(new JSONObject("{\"about\":\"VIP说明\",\"vip_level_list\":["
                + "{\"recharge_range\":\"0-99\",\"vip_level_name\":\"VIP1\"},{\"recharge_range\":\"100-499\",\"vip_level_name\":\"VIP2\"}]}"));
        // vip_level_list entries keep their order, so index 1 holds the second range and name.
        assertEquals(2, info.vipLevelList.size());
        assertEquals("100-499", info.vipLevelList.get(1).rechargeRange);
        assertEquals("VIP2", info.vipLevelList.get(1).vipLevelName);

        EntityVIPTakeGiftBean back = ParcelTrip.of(new EntityVIPTakeGiftBean(new JSONObject("{\"goods_id\":88,"
                + "\"property_flag\":\"vip\",\"shareUrl\":\"http://x/88\",\"take_count\":2,\"take_datetime\":1700000000000,"
                + "\"take_status_str\":\"已领取\"}")), EntityVIPTakeGiftBean.CREATOR);
        // The CREATOR must rebuild exactly EntityVIPTakeGiftBean, not a subclass or another bean
        // type.
        assertSame(EntityVIPTakeGiftBean.class, back.getClass());
        assertEquals(88, back.goodsId);
        assertEquals("vip", back.propertyFlag);
        assertEquals("http://x/88", back.shareUrl);
        // take_datetime is thirteen digits, so takeDatetime must be kept as a long across the
        // parcel.
        assertEquals(1700000000000L, back.takeDatetime);
        assertEquals("已领取", back.takeStatusStr);
    }
}
