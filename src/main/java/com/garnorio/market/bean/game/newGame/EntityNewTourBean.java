/*
 * Pairs one news item with the app info of its game, each built from its own nested JSON object.
 */
package com.garnorio.market.bean.game.newGame;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityNewTourBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public EntityNewTourNewsBean mNewsBean;

    public EntitySimpleAppInfoBean mAppInfoBean;

    public EntityNewTourBean(JSONObject jsonObject) throws JSONException {
        // getJSONObject throws JSONException if "news" or "app" is missing or is not an object.
        // Construction then fails instead of leaving a half-filled bean.
        mNewsBean = new EntityNewTourNewsBean(jsonObject.getJSONObject("news"));
        mAppInfoBean = new EntitySimpleAppInfoBean(jsonObject.getJSONObject("app"));

    }

    @Override
    public String toString() {
        return "EntityNewTourBean [mNewsBean=" + mNewsBean + ", mAppInfoBean=" + mAppInfoBean + "]";
    }
}
