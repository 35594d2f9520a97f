/*
 * Represents a folder node in the media-server browse tree, extending Media and holding child
 * components in a list that is created on the first add or insert. Flags record browse progress:
 * loaded, load completed and need browse. The first visible position is stored so a view can
 * restore its scroll place.
 */
package com.zalmevik.dlna.model.implementation;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.model.interfaces.IDMSComponent;

import java.util.ArrayList;
import java.util.List;

public class DMSContainer extends Media implements IDMSComponent {
    /**
     * Null until the first add or insert; readers treat null as having no children.
     */
    protected List<IDMSComponent> mChildren;
    /**
     * Stored independently of the children actually held; getCurrentChildCount counts the list
     * instead.
     */
    private int mTotalCount = 0;
    private boolean loaded = false;
    private boolean isDeviceRoot = false;
    private boolean loadCompleted = false;
    private boolean NeedBrowse = true;
    private int firstVisibleItemPosition = 0;

    public DMSContainer(String id, String name, String url, String uri,IDMSComponent parent) {
        super(id, name, url,uri,parent, null);
    }


    @Override
    public void add(IDMSComponent compoment) {
        if(mChildren == null)
            mChildren = new ArrayList<IDMSComponent>();
        mChildren.add(compoment);
    }


    @Override
    public void remove(int index) {
        // Null lists and out-of-range indexes are ignored silently.
        if(mChildren == null || index >= mChildren.size() || index < 0)
            return;
        mChildren.remove(index);
    }

    @Override
    public IDMSComponent getChild(int index) {
        // Returns null when there is no list or the index is out of range; the exception is logged
        // rather than thrown.
        try {
            if(mChildren!=null)
                return mChildren.get(index);
        } catch (IndexOutOfBoundsException e){
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public int getCurrentChildCount() {
        return mChildren!=null ? mChildren.size() : 0;
    }


    @Override
    public int getType() {
        return 4;
    }


    @Override
    public boolean getLoadedBefore() {
        return loaded;
    }


    @Override
    public void setLoaded(boolean b) {
        loaded = b;
    }

    /**
     * Drops the list itself, unlike clear, which empties it in place. The child count becomes 0
     * and the next add builds a new list.
     */
    public void resetLoaded()
    {
        mChildren=null;
        loaded = false;
    }

    @Override
    public void insert(IDMSComponent component, int index) {
        if(mChildren == null)
            mChildren = new ArrayList<IDMSComponent>();
        // The index must lie between 0 and size inclusive, or ArrayList throws
        // IndexOutOfBoundsException; on a new list only 0 is valid.
        mChildren.add(index,component);
    }


    @Override
    public boolean isDevice() {
        return isDeviceRoot;
    }


    /**
     * Returns this so the call can be chained right after construction.
     */
    @Override
    public IDMSComponent setIsDevice(boolean b) {
        isDeviceRoot = b;
        return this;
    }


    @Override
    public boolean getLoadCompleted() {
        return loadCompleted;
    }


    @Override
    public void setLoadCompleted(boolean b) {
        loadCompleted = b;
    }


    @Override
    public boolean getNeedBrowse() {
        return NeedBrowse;
    }


    @Override
    public void setNeedBrowse(boolean b) {
        NeedBrowse = b;
    }

    @Override
    public int getIndex(IDMSComponent folderToLocate) {
        // Returns -1 both when there are no children and when no child equals folderToLocate.
        return mChildren!=null && mChildren.size()>0 ? mChildren.indexOf(folderToLocate):-1;
    }


    @Override
    public int getDefaultThumbnialRes() {
        return isDevice() ? R.drawable.ic_default_device : R.drawable.ic_default_folder;
    }

    public int getFirstVisibleItemPosition() {
        return firstVisibleItemPosition;
    }

    public void setFirstVisibleItemPosition(int firstVisibleItemPos) {
        this.firstVisibleItemPosition = firstVisibleItemPos;
    }

    public void clear() {
        if(mChildren!=null)
            mChildren.clear();
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int totalCount) {
        this.mTotalCount = totalCount;
    }
}
