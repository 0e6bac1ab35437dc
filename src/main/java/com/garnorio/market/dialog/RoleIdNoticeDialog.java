/*
 * CommonDialog preset with the role-ID notice; the title and content are set in the constructor,
 * before onCreate reads them.
 */
package com.garnorio.market.dialog;

import android.content.Context;

import com.yxxinglin.xzid152422.R;

/**
 * 角色ID说明
 */
public class RoleIdNoticeDialog extends CommonDialog {

    public RoleIdNoticeDialog(Context context) {
        super(context);
        setTitle(R.string.text_role_id_notice_title);
        setContent(context.getString(R.string.text_role_id_notice));
    }
}
