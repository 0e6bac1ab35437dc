/*
 * Image picker slot that shows either an add prompt or the chosen image with a delete button,
 * depending on whether an image path is set. setImagePath drives the display: it switches the
 * visibility of the three inflated children, loads or clears the image through ImageLoadHelper,
 * and reports the new path to an optional listener. Add and delete taps are passed on to click
 * listeners the caller supplies. The separate real path is only stored for callers.
 */
package com.garnorio.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnorio.market.utils.i.ImageLoadHelper;
import com.yxxinglin.xzid152422.R;

/**
 * 功能：添加图片控件
 */
public class AddImageView extends RelativeLayout {

    private View.OnClickListener deleteClickListener;
    private View.OnClickListener addClickListener;

    private ImageView imageView;
    private ImageView deleteView;
    private TextView defaultText;

    private String imagePath;
    // 图片的真实路径
    private String imageRealPath;
    private ImagePathListener imagePathListener;

    public AddImageView(Context context) {
        super(context);
        initView();
    }

    public AddImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_add_image, this);
        imageView = (ImageView) findViewById(R.id.layout_add_image_img);
        deleteView = (ImageView) findViewById(R.id.layout_add_image_delete);
        defaultText = (TextView) findViewById(R.id.layout_add_image_default);
        // Listeners receive this AddImageView rather than the tapped child, so one handler can
        // tell several slots apart.
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteClickListener != null) {
                    deleteClickListener.onClick(AddImageView.this);
                }
            }
        });
        // Only the default text acts as the add button, and it is visible only while no path is
        // set.
        defaultText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addClickListener != null) {
                    addClickListener.onClick(AddImageView.this);
                }
            }
        });
    }

    /**
     * 刷新控件的显示
     */
    private void updateVisibility() {
        // Null and empty strings both count as no image.
        if (TextUtils.isEmpty(imagePath)) {
            imageView.setVisibility(GONE);
            deleteView.setVisibility(GONE);
            defaultText.setVisibility(VISIBLE);
        } else {
            defaultText.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
            deleteView.setVisibility(VISIBLE);
        }
    }

    /**
     * 清空数据
     */
    public void clearImage() {
        // Clears only the display path and still fires the path listener with null; the real path
        // keeps its value.
        setImagePath(null);
    }

    /**
     * 获取是否存在图片
     */
    public boolean hasImage() {
        return !TextUtils.isEmpty(imagePath);
    }

    public String getImageRealPath() {
        return imageRealPath;
    }

    /**
     * Never shown or cleared by this view; callers must keep it in step with the display path.
     */
    public void setImageRealPath(String imageRealPath) {
        this.imageRealPath = imageRealPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        // 设置完路径后刷新布局
        updateVisibility();
        if (TextUtils.isEmpty(imagePath)) {
            imageView.setImageDrawable(null);
        } else {
            ImageLoadHelper.displayImage(imagePath, imageView, ImageLoadHelper.getDefaultOptions());
        }
        // 回调设置的值
        if (imagePathListener != null) {
            // Fired on every call, even when the path is unchanged, null or empty.
            imagePathListener.onImagePathSet(imagePath);
        }
    }

    public void setOnDeleteClickListener(View.OnClickListener clickListener) {
        this.deleteClickListener = clickListener;
    }

    public void setOnAddClickListener(View.OnClickListener clickListener) {
        this.addClickListener = clickListener;
    }

    public void setOnSetImagePathListener(ImagePathListener imagePathListener) {
        // Only one listener is kept: setting another replaces it, and null stops the callbacks.
        this.imagePathListener = imagePathListener;
    }

    public interface ImagePathListener {
        void onImagePathSet(String imagePath);
    }
}
