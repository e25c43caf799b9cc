/*
 * DiffUtil calls these methods with positions into the two lists held here; it matches rows with
 * areItemsTheSame and calls areContentsTheSame only for matched pairs, to decide whether a row
 * must be rebound.
 */
package com.quadanix.mobiledoctor.util.diff;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.quadanix.mobiledoctor.http.rsp.PersonInfo;

import java.util.List;

/**
 * Diffs two friend lists: the same id is the same row, and a row changes when its shown name or
 * head image changes.
 */
public class FriendDiffCallback extends DiffUtil.Callback {
    /**
     * Neither list may change while the diff runs, since every position indexes straight into
     * them.
     */
    private final List<PersonInfo> oldList;
    private final List<PersonInfo> newList;

    public FriendDiffCallback(List<PersonInfo> oldList, List<PersonInfo> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        PersonInfo oldItem = oldList.get(oldItemPosition);
        PersonInfo newItem = newList.get(newItemPosition);
        // TextUtils.equals counts two null names, or two null head images, as equal, so a row with
        // neither set stays unchanged.
        return TextUtils.equals(oldItem.getName(), newItem.getName())
                && TextUtils.equals(oldItem.getHeadImg(), newItem.getHeadImg());
    }
}
