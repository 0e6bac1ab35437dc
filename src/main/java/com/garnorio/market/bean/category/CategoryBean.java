/*
 * Parses a category and its nested children from JSON, recursing into each child object. Whenever
 * a children array is present, that level is padded with blank entries so it holds at least six.
 */
package com.garnorio.market.bean.category;

import com.garnorio.util.JsonUtils;
import com.garnorio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分类
 */
public class CategoryBean {
    public int categoryId;
    /** 分类的标识符 */
    public String categorySlug;
    /** 分类名称 */
    public String categoryName;
    /** 展示的名称，默认与categoryName相同 **/
    public String displayName;
    /** 分类的icon */
    public String icon;
    /** 子分类 */
    public List<CategoryBean> children = new ArrayList<>();
    
    public CategoryBean() {
    }
    
    public CategoryBean(JSONObject object) {
        categoryId = JsonUtils.optFirstInt(object, "category_id", "id");
        categorySlug = StringUtils.normalize(object.optString("category_slug"));
        categoryName = JsonUtils.optFirstString(object, "category_name", "name");
        displayName = categoryName;
        icon = StringUtils.normalize(object.optString("icon"));
        JSONArray jsonArray = object.optJSONArray("children");
        // With no children array, the list stays empty and is not padded.
        if (jsonArray != null) {
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject jsonObject = jsonArray.optJSONObject(index);
                // Entries that are not JSON objects are skipped, so they do not count toward the
                // six.
                if (jsonObject != null) {
                    CategoryBean categoryBean = new CategoryBean(jsonObject);
                    children.add(categoryBean);
                }
            }
            // pad the children with empty entries up to 6
            int length = children.size();
            // length is read once before padding, so the loop adds exactly 6 - length items. With
            // 2 parsed children it adds 4, and with 8 it adds none.
            if (length < 6) {
                for (int index = 0; index < 6 - length; index++) {
                    children.add(new CategoryBean());
                }
            }
        }
    }
}
