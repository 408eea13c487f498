/*
 * Model filter that matches items whose component belongs to one of the given package names. As a
 * side effect, each matched ComponentName is collected into the shared components set.
 */
package com.welrovan.os14.launcher;

import android.content.ComponentName;

import java.util.HashSet;

class PackageComponentFilter implements LauncherModel.ItemInfoFilter {
    final Workspace owner;
    final HashSet packageNames;
    final HashSet components;

    PackageComponentFilter(Workspace workspace, HashSet packageNameSet, HashSet componentSet) {
        this.owner = workspace;
        this.packageNames = packageNameSet;
        this.components = componentSet;
    }

    public boolean filterItem(ItemInfo parentInfo, ItemInfo itemInfo, ComponentName componentName) {
        // parentInfo and itemInfo are ignored; only the package of componentName decides the
        // match.
        if (!this.packageNames.contains(componentName.getPackageName())) {
            return false;
        }
        this.components.add(componentName);
        return true;
    }
}
