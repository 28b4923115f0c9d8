/*
 * A tree node with a numeric id, child nodes and a list of page IDs, filled from JSON and passed
 * along as a Parcelable. Parceling is recursive: each child writes and reads its own subtree
 * through the same methods.
 */
package com.pelneria.android.surge9.script.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarerio.android.serialize.annotation.JSONProperty;

import java.util.ArrayList;

public class TreeNode implements Parcelable {

    @JSONProperty
    public long id;

    @JSONProperty
    public ArrayList<TreeNode> children;

    @JSONProperty
    public ArrayList<Long> pages;

    public TreeNode() {}

    public long getId() {
        return id;
    }

    public ArrayList<TreeNode> getChildren() {
        return children;
    }

    public ArrayList<Long> getPages() {
        return pages;
    }

    //region Parcelable
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        // writeTypedList calls each child's writeToParcel, so the whole subtree is written.
        dest.writeTypedList(this.children);
        dest.writeList(this.pages);
    }
    public TreeNode(Parcel in) {
        this.id = in.readLong();
        // Passing this class's own CREATOR rebuilds each child with this constructor, recursively
        // down the tree.
        this.children = in.createTypedArrayList(CREATOR);
        // The list is created before readList fills it, so pages is never null after unparceling.
        this.pages = new ArrayList<>();
        in.readList(this.pages, Long.class.getClassLoader());
    }
    public static final Creator<TreeNode> CREATOR = new Creator<TreeNode>() {
        @Override
        public TreeNode createFromParcel(Parcel source) {return new TreeNode(source);}
        @Override
        public TreeNode[] newArray(int size) {return new TreeNode[size];}
    };
    //endregion
}
