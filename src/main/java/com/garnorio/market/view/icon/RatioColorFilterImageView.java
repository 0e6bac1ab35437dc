/*
 * Image view with the parent's ratio behavior that darkens its drawable while pressed, by toggling
 * a color filter each time the drawable state is refreshed. setShowPressed turns the effect off.
 */
package com.garnorio.market.view.icon;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

/**
 * 带有颜色滤镜的 ImageView
 *
 */
public class RatioColorFilterImageView extends RatioImageView{

    /** 是否展示按下效果 */
    protected boolean showPressed = true;

    public RatioColorFilterImageView(Context context) {
        super(context);
    }

    /**
     * Sets the ratio fields inherited from the parent after the one-argument constructor has run,
     * so these values replace whatever that constructor set.
     */
    public RatioColorFilterImageView(Context context, int widthRatio, int heightRatio) {
        super(context);
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
    }

    public RatioColorFilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowPressed(boolean showPressed) {
        this.showPressed = showPressed;
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        if(getDrawable() == null) return;
        if(!showPressed) return;
        if (isPressed()){
            // Integer.MIN_VALUE as an ARGB color is 0x80000000, half-transparent black. SRC_ATOP
            // lays it only over the drawable's painted pixels, so transparent areas stay clear.
            getDrawable().setColorFilter( Integer.MIN_VALUE, PorterDuff.Mode.SRC_ATOP);
        }else{
            getDrawable().clearColorFilter();
        }
    }
}
