/*
 * A plain MenuItem backed only by fields. Every setter stores its value and returns this for
 * chaining, and every getter returns what was stored. Group id, item id and order come from the
 * extra builder-style setters, because the MenuItem interface only offers getters for them. The
 * overloads that take resource ids or listeners leave the item unchanged, and the item never has a
 * submenu or an expandable action view.
 */
package com.garnorio.core.menu;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * 内存中的MenuItem；没有Context，资源id（标题、图标）不会被解析
 */
public class SimpleMenuItem implements MenuItem {

    private int groupId;
    private int itemId;
    private int order;
    private CharSequence title;
    private CharSequence titleCondensed;
    private Drawable icon;
    private Intent intent;
    private char numericShortcut;
    private char alphabeticShortcut;
    private boolean checkable;
    private boolean checked;
    /**
     * New items start visible and enabled. Checkable and checked start false.
     */
    private boolean visible = true;
    private boolean enabled = true;
    /**
     * Stored as given. getActionView returns exactly this view, and nothing is inflated from a
     * resource id.
     */
    private View actionView;
    private ActionProvider actionProvider;

    /**
     * Builder-style setter that returns the concrete type, so a chain can go on with setGroupId,
     * setItemId or setOrder.
     */
    public SimpleMenuItem withTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    /**
     * Returns this without storing anything, so the title stays whatever was set before.
     */
    public SimpleMenuItem withTitleRes(int titleRes) {
        return this;
    }

    public SimpleMenuItem setGroupId(int groupId) {
        this.groupId = groupId;
        return this;
    }

    public SimpleMenuItem setItemId(int itemId) {
        this.itemId = itemId;
        return this;
    }

    public SimpleMenuItem setOrder(int order) {
        this.order = order;
        return this;
    }

    @Override
    public int getItemId() {
        return itemId;
    }

    @Override
    public int getGroupId() {
        return groupId;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public MenuItem setTitle(CharSequence title) {
        return withTitle(title);
    }

    @Override
    public MenuItem setTitle(int title) {
        return withTitleRes(title);
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    @Override
    public MenuItem setTitleCondensed(CharSequence title) {
        this.titleCondensed = title;
        return this;
    }

    @Override
    public CharSequence getTitleCondensed() {
        // Falls back to the full title when no condensed title was set. Both may be null.
        return titleCondensed != null ? titleCondensed : title;
    }

    @Override
    public MenuItem setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    @Override
    public MenuItem setIcon(int iconRes) {
        return this;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public MenuItem setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    /**
     * Sets both shortcuts at once and overwrites values from the earlier single setters.
     */
    @Override
    public MenuItem setShortcut(char numericChar, char alphaChar) {
        this.numericShortcut = numericChar;
        this.alphabeticShortcut = alphaChar;
        return this;
    }

    @Override
    public MenuItem setNumericShortcut(char numericChar) {
        this.numericShortcut = numericChar;
        return this;
    }

    @Override
    public char getNumericShortcut() {
        return numericShortcut;
    }

    @Override
    public MenuItem setAlphabeticShortcut(char alphaChar) {
        this.alphabeticShortcut = alphaChar;
        return this;
    }

    @Override
    public char getAlphabeticShortcut() {
        return alphabeticShortcut;
    }

    @Override
    public MenuItem setCheckable(boolean checkable) {
        this.checkable = checkable;
        return this;
    }

    @Override
    public boolean isCheckable() {
        return checkable;
    }

    @Override
    public MenuItem setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public MenuItem setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public MenuItem setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean hasSubMenu() {
        return false;
    }

    @Override
    public SubMenu getSubMenu() {
        return null;
    }

    @Override
    public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        return this;
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return null;
    }

    @Override
    public void setShowAsAction(int actionEnum) {
    }

    /**
     * Routes through setShowAsAction, which ignores the value, so no show-as-action flags are
     * recorded.
     */
    @Override
    public MenuItem setShowAsActionFlags(int actionEnum) {
        setShowAsAction(actionEnum);
        return this;
    }

    @Override
    public MenuItem setActionView(View view) {
        this.actionView = view;
        return this;
    }

    @Override
    public MenuItem setActionView(int resId) {
        return this;
    }

    @Override
    public View getActionView() {
        return actionView;
    }

    @Override
    public MenuItem setActionProvider(ActionProvider actionProvider) {
        this.actionProvider = actionProvider;
        return this;
    }

    @Override
    public ActionProvider getActionProvider() {
        return actionProvider;
    }

    /**
     * No expansion state exists: expand and collapse both report false, and isActionViewExpanded
     * always reports false.
     */
    @Override
    public boolean expandActionView() {
        return false;
    }

    @Override
    public boolean collapseActionView() {
        return false;
    }

    @Override
    public boolean isActionViewExpanded() {
        return false;
    }

    @Override
    public MenuItem setOnActionExpandListener(OnActionExpandListener listener) {
        return this;
    }
}
