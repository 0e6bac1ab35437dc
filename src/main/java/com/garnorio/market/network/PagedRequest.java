/*
 * Base for paged API requests: it holds page, pageSize and sort settings, writes the page
 * parameters in fillParams, and parses the response object stored under apiName. parseResult wraps
 * that object in an ApiResponse and, on success, fills its list through parseList. parseList turns
 * the results string into a JSONArray, and parseArray walks it. parseItem builds each element
 * through the item class's JSONObject constructor, and onItemParsed is told of every element that
 * is kept. Subclasses pick the item type by overriding getItemClass, or replace parseResult
 * entirely.
 */
package com.garnorio.market.network;

import android.content.Context;
import android.text.TextUtils;

import com.garnorio.market.bean.ApiResponse;
import com.garnorio.market.utils.result.ApiResult;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页请求基类
 */
public abstract class PagedRequest extends ApiRequest {
    protected int page;
    protected int pageSize;

    public String sortName;
    public String sortValue;
    public int sortType;

    /**
     * Sets all three sort fields at once and returns this, so the call can be chained after
     * construction.
     */
    public PagedRequest setSort(String sortName, String sortValue, int sortType) {
        this.sortName = sortName;
        this.sortValue = sortValue;
        this.sortType = sortType;
        return this;
    }

    public PagedRequest setSortType(int sortType) {
        this.sortType = sortType;
        return this;
    }

    public PagedRequest(Context context, int page, int pageSize, RequestCallback requestCallback) {
        super(context, requestCallback);
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        // apiResponse stays null only if the apiName lookup or the ApiResponse constructor throws;
        // the fallback below then supplies an empty ApiResponse, so the error result never carries
        // null.
        ApiResponse apiResponse = null;
        int code = -1;

        try {
            JSONObject bean = jsonObject.getJSONObject(apiName);
            apiResponse = new ApiResponse(bean);
            code = apiResponse.success ? 200 : -1;

            if (apiResponse.success) {
                apiResponse.list = parseList(apiResponse.results);
                return new ApiResult<>(code, apiResponse);
            }
            // On failure the result carries only the server message, not the ApiResponse.
            return new ApiResult<>(code, apiResponse.msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached after any exception, including one from parseList; the -1 result then holds
        // whatever ApiResponse was built before the throw.
        if (apiResponse == null) {
            apiResponse = new ApiResponse();
        }
        return new ApiResult<>(-1, apiResponse);
    }


    protected Object parseList(String data) throws IllegalAccessException,
            InstantiationException, NoSuchMethodException,
            InvocationTargetException, JSONException {
        List list = new ArrayList();
        // Empty input and the literal text "null" both yield an empty list instead of a parse
        // error.
        if (!TextUtils.isEmpty(data) && !"null".equals(data)) {
            Class<?> clazz = getItemClass();
            // getItemClass returns null unless overridden, so by default the list stays empty.
            if (clazz == null) {
                return list;
            }
            // A results string that is not a JSON array makes this constructor throw
            // JSONException, which parseResult catches.
            JSONArray jsonArray = new JSONArray(data);
            if (jsonArray == null) {
                return list;
            }
            list.addAll(parseArray(clazz, jsonArray));
        }

        return list;
    }

    protected List parseArray(Class<?> clazz, JSONArray jsonArray) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {

        List list = new ArrayList();
        JSONObject jsonObject;
        Object item;
        //解析每一个item
        for (int i = 0; i < jsonArray.length(); i++) {
            // optJSONObject gives null for elements that are not objects, and parseItem then
            // returns null, so the element is dropped. onItemParsed still receives the original
            // positions: for [obj, 5, obj] it is called with 0 and 2, and the list holds two
            // items.
            jsonObject = jsonArray.optJSONObject(i);
            item = parseItem(clazz, jsonObject);
            if (item != null) {
                onItemParsed(i, item, clazz);
                list.add(item);
            }
        }
        return list;
    }

    protected Object parseItem(Class<?> clazz, JSONObject jsonObject) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // clazz needs a public constructor taking a JSONObject; without one, NoSuchMethodException
        // propagates to parseResult and the whole page becomes a -1 result.
        return jsonObject == null ? null : clazz.getConstructor(JSONObject.class).newInstance(jsonObject);
    }

    /**
     * Empty hook, called once for each kept item, in array order, before that item is added to the
     * list.
     */
    protected void onItemParsed(int i, Object item, Class<?> clazz) {

    }

    @Override
    public void fillParams(TreeMap<String, Object> map) {
        map.put("page", page);
        // page is always sent, but page_size only when it is nonzero, so a pageSize of 0 sends
        // just page.
        if (pageSize != 0) {
            map.put("page_size", pageSize);
        }
    }

    protected Class<?> getItemClass() {
        return null;
    }
}
